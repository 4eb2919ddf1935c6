package com.lannodor.maxhospitals.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.fragments.FingerReaderone;

/**
 * The first signature page (FingerReaderone) on a screen of its own, opened from the consent
 * page's next button with "event_id" and "RowId". The page signs for the job row "RowId" names and
 * closes this screen once the signature is saved.
 */
public class FingerReader1 extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finger_reader1);
		FingerReaderone.newInstance(getIntent().getLongExtra("RowId", -1));
		System.out.println("FingerReader1 event_id:" + getIntent().getStringExtra("event_id"));
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.finger_container, new FingerReaderone()).commit();
		}
	}
}
