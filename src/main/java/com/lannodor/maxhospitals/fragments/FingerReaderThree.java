package com.lannodor.maxhospitals.fragments;

/**
 * Consent pager page 3: the accompanying person signs; files "patient_accompany_<event id>.jpg",
 * the signer's name under pref patient_accompany.
 */
public class FingerReaderThree extends FingerReaderone {
	static long jobid;

	public FingerReaderThree() {
		super("patient_accompany_", "patient_accompany", "Accompanying person");
	}

	public static FingerReaderThree newInstance(long id) {
		jobid = id;
		return null;
	}

	@Override
	protected long jobId() {
		return jobid;
	}
}
