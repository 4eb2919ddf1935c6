package com.lannodor.maxhospitals.fragments;

import android.support.v4.app.Fragment;

public class FingerReaderTwo extends Fragment {
	static long jobid;

	public static FingerReaderTwo newInstance(long id) {
		jobid = id;
		return null;
	}
}
