package com.lannodor.maxhospitals.fragments;

/**
 * Consent pager page 2: the pilot signs; files "pilot_<event id>.jpg",
 * the signer's name under pref pilot_name.
 */
public class FingerReaderTwo extends FingerReaderone {
	static long jobid;

	public FingerReaderTwo() {
		super("pilot_", "pilot_name", "Pilot");
	}

	public static FingerReaderTwo newInstance(long id) {
		jobid = id;
		return null;
	}

	@Override
	protected long jobId() {
		return jobid;
	}
}
