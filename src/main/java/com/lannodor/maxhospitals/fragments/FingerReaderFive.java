package com.lannodor.maxhospitals.fragments;

/**
 * Consent pager page 5: the EMT signs; files "emt_<event id>.jpg",
 * the signer's name under pref emt_name.
 */
public class FingerReaderFive extends FingerReaderone {
	static long jobid;

	public FingerReaderFive() {
		super("emt_", "emt_name", "EMT");
	}

	public static FingerReaderFive newInstance(long id) {
		jobid = id;
		return null;
	}

	@Override
	protected long jobId() {
		return jobid;
	}
}
