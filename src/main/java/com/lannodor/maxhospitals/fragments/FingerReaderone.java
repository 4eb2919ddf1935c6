package com.lannodor.maxhospitals.fragments;

import android.support.v4.app.Fragment;

public class FingerReaderone extends Fragment {
	static long jobid;

	public static FingerReaderone newInstance(long id) {
		jobid = id;
		return null;
	}
}
