package com.lannodor.maxhospitals.fragments;

/**
 * Consent pager page 7: the nurse in charge signs; files "nurseincharge_<event id>.jpg",
 * the signer's name under pref nurseincharge.
 */
public class FingerReaderSeven extends FingerReaderone {
	static long jobid;

	public FingerReaderSeven() {
		super("nurseincharge_", "nurseincharge", "Nurse in charge");
	}

	public static FingerReaderSeven newInstance(long id) {
		jobid = id;
		return null;
	}

	@Override
	protected long jobId() {
		return jobid;
	}
}
