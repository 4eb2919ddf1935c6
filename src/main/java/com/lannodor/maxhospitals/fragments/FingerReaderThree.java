package com.lannodor.maxhospitals.fragments;

import android.support.v4.app.Fragment;

public class FingerReaderThree extends Fragment {
	static long jobid;

	public static FingerReaderThree newInstance(long id) {
		jobid = id;
		return null;
	}
}
