/*
 * Shows the availability layout when created; no other behaviour is defined in this activity.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.os.Bundle;

import com.lannodor.maxhospitals.R;

public class AvailabilityActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_availability);
	}
}
