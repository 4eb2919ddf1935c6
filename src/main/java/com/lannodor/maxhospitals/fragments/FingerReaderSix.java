package com.lannodor.maxhospitals.fragments;

import android.support.v4.app.Fragment;

public class FingerReaderSix extends Fragment {
	static long jobid;

	public static FingerReaderSix newInstance(long id) {
		jobid = id;
		return null;
	}
}
