/*
 * Shows the secondary assessment stored for the current case. It reads the data once in onCreate
 * and never refreshes it. The record key comes from the "id_basic" entry in default shared
 * preferences, and only the first matching row's columns are copied into string fields before the
 * cursor is closed. Those strings then fill eight text views. When no record is found, a custom
 * toast is shown and the views stay blank; the button only closes the screen.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class SecondaryAssessmentHistory extends Activity {
	Button bt_secondary;

	private Cursor mCursor;
	private DBAdapter mDbHelper;
	private SharedPreferences prefs;
	/**
	 * Values copied out of the cursor so the views can be filled after the cursor is closed. They
	 * stay null when no row is found or the read fails.
	 */
	String basic_id,eventid,allergies,medication,history,events,edd,gplas,temp,sec_lmp,sec_apgar;
	TextView txt_allergiesdata,txt_medicationdata,txt_historydata,txt_Eventsdata,
	txt_edddata,txt_gpldadata,txt_apgardata,txt_lmpdata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secondaryassement);
		
		txt_allergiesdata = (TextView) findViewById(R.id.txt_allergiesdata);
		txt_medicationdata =(TextView) findViewById(R.id.txt_medicationdata);
		txt_historydata = (TextView) findViewById(R.id.txt_historydata);
		txt_Eventsdata = (TextView) findViewById(R.id.txt_Eventsdata);
		txt_edddata = (TextView) findViewById(R.id.txt_edddata);
		txt_gpldadata = (TextView) findViewById(R.id.txt_gpldadata);
		txt_apgardata = (TextView) findViewById(R.id.txt_apgardata);
		txt_lmpdata = (TextView) findViewById(R.id.txt_lmpdata);
		bt_secondary = (Button) findViewById(R.id.bt_secondary);
		bt_secondary.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}}
			);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// If the key was never saved, the fallback default is passed to the query unchanged.
		basic_id = prefs.getString("id_basic", "");
		mDbHelper = new DBAdapter(SecondaryAssessmentHistory.this);
		mDbHelper.open();
		try {
			mCursor = mDbHelper.fetchSecondaryAssessment(basic_id);
			System.out.println("cursor size:"+mCursor.getCount());
			// Only the first row is used, and any further rows for the same id are ignored. An
			// empty result goes to the toast branch.
			if (mCursor != null && mCursor.moveToFirst()) {
				 edd = mCursor.getString(mCursor.getColumnIndex("edd"));
				 gplas = mCursor.getString(mCursor.getColumnIndex("gplas"));
				 allergies = mCursor.getString(mCursor.getColumnIndex("allergies"));
				
				 medication = mCursor.getString(mCursor.getColumnIndex("past_medication"));

				 history = mCursor.getString(mCursor.getColumnIndex("past_history"));
				 temp = mCursor.getString(mCursor.getColumnIndex("temperature"));
				 events = mCursor.getString(mCursor.getColumnIndex("events"));
				 sec_lmp = mCursor.getString(mCursor.getColumnIndex("sec_ass_lma"));
				sec_apgar = mCursor.getString(mCursor.getColumnIndex("apgar"));
			} else {
				display("Secondary asessment Data not found");
			}

		} catch (Exception e) {
			e.printStackTrace();
		
		} finally {
			// The cursor can be closed before the views are filled because every value has already
			// been copied into a String.
			if (mCursor != null) {
				mCursor.close();
			}
		}
		// A null field gives an empty text view, which is what appears when no record was found.
		txt_allergiesdata.setText(allergies);
		txt_medicationdata.setText(medication);
		txt_Eventsdata.setText(events);
		txt_historydata.setText(history);
		txt_edddata.setText(edd);
		txt_gpldadata.setText(gplas);
		txt_apgardata.setText(sec_apgar);
		txt_lmpdata.setText(sec_lmp);
	}
	
	
	
	/**
	 * Builds a toast from the custom toast layout rather than the default one, sets its text,
	 * centres it vertically and shows it for the short duration.
	 */
	public void display(String message) {
		LayoutInflater inflater = getLayoutInflater();

		// Inflate the Layout
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		TextView text = (TextView) layout.findViewById(R.id.text);
		// Set the Text to show in TextView
		text.setText(message);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

}
