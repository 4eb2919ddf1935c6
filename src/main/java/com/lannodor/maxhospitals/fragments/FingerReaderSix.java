package com.lannodor.maxhospitals.fragments;

/**
 * Consent pager page 6: the doctor in charge signs; files "doctorincharge_<event id>.jpg",
 * the signer's name under pref doctorincharge.
 */
public class FingerReaderSix extends FingerReaderone {
	static long jobid;

	public FingerReaderSix() {
		super("doctorincharge_", "doctorincharge", "Doctor in charge");
	}

	public static FingerReaderSix newInstance(long id) {
		jobid = id;
		return null;
	}

	@Override
	protected long jobId() {
		return jobid;
	}
}
