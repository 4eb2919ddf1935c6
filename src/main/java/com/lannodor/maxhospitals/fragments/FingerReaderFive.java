package com.lannodor.maxhospitals.fragments;

import android.support.v4.app.Fragment;

public class FingerReaderFive extends Fragment {
	static long jobid;

	public static FingerReaderFive newInstance(long id) {
		jobid = id;
		return null;
	}
}
