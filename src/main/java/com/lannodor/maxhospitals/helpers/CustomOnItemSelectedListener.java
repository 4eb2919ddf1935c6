/*
 * A spinner selection listener whose two callbacks do nothing, so attaching it leaves selection
 * changes without effect.
 */
package com.lannodor.maxhospitals.helpers;

import android.view.View;
import android.widget.AdapterView;

public class CustomOnItemSelectedListener implements
		AdapterView.OnItemSelectedListener {

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
}
