/*
 * Records whether CPR was started and when, on one page of the extrication form, keeping both
 * answers in the default SharedPreferences. Clicking yes or no sets cpr_started, shows or hides
 * the time field and then update() writes both keys; tapping the time field opens DateTimePicker,
 * whose result is written back in onActivityResult. load(), run from onResume, restores the
 * buttons, backgrounds and visibility from preferences. A DBAdapter and cursor for the static
 * jobid are opened in onCreateView and closed in onDestroy, and the arrow images page the parent's
 * static Tab.
 */
package com.lannodor.maxhospitals.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.DateTimePicker;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class ExtricationTab9 extends Fragment implements OnClickListener {

	private DBAdapter mDbhelper;

	private Cursor mCursor;

	/**
	 * Static and shared by all instances; set by newInstance and used for fetchJob.
	 */
	private static long jobid;

	ImageView left, right;

	ExtricationTab10 tab10;

	RadioButton cpr_yes, cpr_no;

	/**
	 * cpr_started holds "1" for yes, "0" for no, or "" when unset; cpr_time is the text last
	 * loaded from preferences.
	 */
	String cpr_started, cpr_time, manual_defib;

	EditText edit_cpr_time;

	RadioGroup cpr_grp;

	TextView lbl;

	private SharedPreferences prefs;

	private Editor editor;

	View rootView;

	int SET_OFF_DATE = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.extrication_tab9, container,
				false);
		try {
			// Closes whatever a previous onCreateView on this retained instance opened before
			// replacing it.
			if (mCursor != null)
				mCursor.close();
			if (mDbhelper != null)
				mDbhelper.close();
			mDbhelper = new DBAdapter((ExtricationFragment) getActivity());
			mDbhelper.open();

			left = (ImageView) rootView.findViewById(R.id.left);
			right = (ImageView) rootView.findViewById(R.id.right);
			lbl = (TextView) rootView.findViewById(R.id.textview2);
			edit_cpr_time = (EditText) rootView
					.findViewById(R.id.cpr_time);
			cpr_yes = (RadioButton) rootView.findViewById(R.id.cpr_yes);
			cpr_no = (RadioButton) rootView.findViewById(R.id.cpr_no);

			left.setOnClickListener(this);
			right.setOnClickListener(this);
			edit_cpr_time.setOnClickListener(this);
			cpr_yes.setOnClickListener(this);
			cpr_no.setOnClickListener(this);
			mCursor = mDbhelper.fetchJob(jobid, "Job_Details");
			setRetainInstance(true);
			tab10 = new ExtricationTab10();
			// prefs is assigned here as well as in onResume, so update() can run on clicks made
			// before the first resume.
			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// manual_defib is only read and logged on this page.
			manual_defib = prefs.getString("manual_defib", "");
			System.out.println("Oncreateex9" + manual_defib);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		cpr_started = prefs.getString("cpr_started", "");
		System.out.println("OnResumeex9" + cpr_started);
		load();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCursor != null)
			mCursor.close();
		mDbhelper.close();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.cpr_yes:
				cpr_started = "1";
				edit_cpr_time.setVisibility(View.VISIBLE);
				lbl.setVisibility(View.VISIBLE);
				cpr_yes.setBackgroundResource(R.drawable.button_reed);
				cpr_no.setBackgroundResource(R.drawable.button_skyblue);
				cpr_no.setChecked(false);

				break;

			case R.id.cpr_no:
				// No hides the time with INVISIBLE, clears it and writes an empty cpr_time
				// straight away; update() below then writes the same empty text again.
				lbl.setVisibility(View.INVISIBLE);
				cpr_started = "0";
				edit_cpr_time.setVisibility(View.INVISIBLE);
				cpr_no.setBackgroundResource(R.drawable.button_reed);
				cpr_yes.setBackgroundResource(R.drawable.button_skyblue);
				cpr_yes.setChecked(false);
				edit_cpr_time.setText("");
				this.editor = prefs.edit();
				this.editor.putString( "cpr_time",
						"");
				this.editor.commit();
				break;

			case R.id.cpr_time:
				// The picked time comes back in onActivityResult, which does not check the request
				// code.
				Intent intent = new Intent(getActivity(), DateTimePicker.class);
				startActivityForResult(intent, SET_OFF_DATE);
				break;

			case R.id.left:
				ExtricationFragment.Tab.setCurrentItem(
						ExtricationFragment.Tab.getCurrentItem() - 1, true);
				break;

			case R.id.right:
				ExtricationFragment.Tab.setCurrentItem(
						ExtricationFragment.Tab.getCurrentItem() + 1, true);
				break;
			}
			// Runs after every click, the arrows included.
			update();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the flag and the current text of the time field together and commits synchronously.
	 */
	private void update() {
		try {
			this.editor = prefs.edit();
			this.editor
					.putString( "cpr_started",
							cpr_started);
			this.editor.putString( "cpr_time",
					edit_cpr_time.getText().toString());
			System.out.println("cpt_time:"
					+ edit_cpr_time.getText().toString());

			this.editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void load() {
		// Reads both keys with "" as the default, so a fresh job falls into the last branch with
		// neither button checked.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		cpr_started = prefs.getString( "cpr_started", "");
		cpr_time = prefs.getString( "cpr_time", "");

		edit_cpr_time.setText(cpr_time);
		System.out.println("cpr_time:" + cpr_time);
		System.out.println("cpr_started:" + cpr_started);
		if (cpr_started.equals("1")) {
			lbl.setVisibility(View.VISIBLE);
			edit_cpr_time.setVisibility(View.VISIBLE);
			cpr_yes.setBackgroundResource(R.drawable.button_reed);
			cpr_no.setBackgroundResource(R.drawable.button_skyblue);
			cpr_yes.setChecked(true);
			cpr_no.setChecked(false);

		} else if (cpr_started.equals("0")) {
			lbl.setVisibility(View.INVISIBLE);
			edit_cpr_time.setVisibility(View.GONE);
			cpr_yes.setBackgroundResource(R.drawable.button_skyblue);
			cpr_no.setBackgroundResource(R.drawable.button_reed);
			cpr_yes.setChecked(false);
			cpr_no.setChecked(true);
		} else {

			edit_cpr_time.setVisibility(View.GONE);
			cpr_yes.setBackgroundResource(R.drawable.button_skyblue);
			cpr_no.setBackgroundResource(R.drawable.button_skyblue);
			cpr_yes.setChecked(false);
			cpr_no.setChecked(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With null data the time text is left unchanged, but update() still saves the form.
		if (data != null)
			edit_cpr_time.setText(data.getStringExtra("DateTime"));
		update();

	}

	/**
	 * Only stores id in the static jobid; it returns null.
	 */
	public static ExtricationTab9 newInstance(long id) {
		jobid = id;
		return null;
	}
}
