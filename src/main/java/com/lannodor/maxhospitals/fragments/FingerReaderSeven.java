package com.lannodor.maxhospitals.fragments;

import android.support.v4.app.Fragment;

public class FingerReaderSeven extends Fragment {
	static long jobid;

	public static FingerReaderSeven newInstance(long id) {
		jobid = id;
		return null;
	}
}
