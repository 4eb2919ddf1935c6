package com.lannodor.maxhospitals.fragments;

/**
 * Consent pager page 4: the patient signs; files "patient_<event id>.jpg",
 * no name (the sync sends none for this signer).
 */
public class FingerReaderFour extends FingerReaderone {
	static long jobid;

	public FingerReaderFour() {
		super("patient_", null, "Patient");
	}

	public static FingerReaderFour newInstance(long id) {
		jobid = id;
		return null;
	}

	@Override
	protected long jobId() {
		return jobid;
	}
}
