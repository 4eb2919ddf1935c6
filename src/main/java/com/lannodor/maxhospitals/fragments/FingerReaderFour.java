package com.lannodor.maxhospitals.fragments;

import android.support.v4.app.Fragment;

public class FingerReaderFour extends Fragment {
	static long jobid;

	public static FingerReaderFour newInstance(long id) {
		jobid = id;
		return null;
	}
}
