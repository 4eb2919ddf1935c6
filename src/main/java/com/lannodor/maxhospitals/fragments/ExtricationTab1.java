/*
 * Shows a page of seven extrication checkboxes for one job and keeps their ticked state in the
 * default shared preferences. onCreateView binds the views, opens DBAdapter and reads the job's
 * call_type and the vehicle row. onResume must then run: it sets prefs, marks the heading with a
 * red asterisk for certain call types, and calls load to restore the boxes from preferences. Each
 * tick or untick goes through onCheckedChanged, which recolours the box and has update write all
 * seven flags at once. The right arrow moves the pager in ExtricationFragment to the next page,
 * and touching any non-text view hides the soft keyboard.
 */
package com.lannodor.maxhospitals.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;

public class ExtricationTab1 extends Fragment implements
		OnClickListener,OnCheckedChangeListener {
	/**
	 * Static, so it is shared by every instance; newInstance sets it and onCreateView passes it to
	 * fetchJob.
	 */
	private static long jobid;
	private Cursor mCursor;
	private Cursor vehicleCursor;
	private String serviceType = "";

	CheckBox checkbox1,checkbox2,checkbox3,checkbox4,checkbox5,checkbox6,checkbox7;
	/**
	 * In-memory flags for the seven boxes: "1" means ticked, "0" means unticked, and "" means not
	 * touched in this instance. update writes all of them together, so a box that was never
	 * touched is saved as "".
	 */
	private String status1="",status2="",status3="",status4="",status5="",status6="",status7="";

	/**
	 * Values read back from preferences by load, one per box, in the same order as the status
	 * fields.
	 */
	private String ld_sts1, ld_sts2,ld_sts3,ld_sts4,ld_sts5,ld_sts6,ld_sts7;
	private SharedPreferences prefs;
	private Editor editor;
	private String service_type;
	private DBAdapter mDbhelper;

    TextView text_ext1;
	ImageView left, right;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((AppCompatActivity) getActivity()).getSupportActionBar().hide();

		View rootView = inflater.inflate(R.layout.extrication_tab1, container,
				false);
		View parent = rootView.findViewById(R.id.parent);
		setupParent(parent);
		try {

			// The instance is retained (see setRetainInstance below), so its fields survive a view
			// rebuild; closing the earlier cursors and helper first keeps a second onCreateView
			// from leaving them open.
			if (mCursor != null) mCursor.close();
			if (vehicleCursor != null) vehicleCursor.close();
			if (mDbhelper != null) mDbhelper.close();
			mDbhelper = new DBAdapter(getActivity());
			mDbhelper.open();
			System.out.println("ExtricationTab1 inside onCreate view");
			right = (ImageView) rootView.findViewById(R.id.right);
			checkbox1 = (CheckBox) rootView.findViewById(R.id.extrication_item1);
			checkbox2 = (CheckBox) rootView.findViewById(R.id.extrication_item2);
			checkbox3 = (CheckBox) rootView.findViewById(R.id.extrication_item3);
			checkbox4 = (CheckBox) rootView.findViewById(R.id.extrication_item4);
			checkbox5 = (CheckBox) rootView.findViewById(R.id.extrication_item5);
			checkbox6 = (CheckBox) rootView.findViewById(R.id.extrication_item6);
			checkbox7 = (CheckBox) rootView.findViewById(R.id.extrication_item7);
            text_ext1=(TextView) rootView.findViewById(R.id.text_ext1);
			// All seven boxes share this fragment as their listener, and onCheckedChanged tells
			// them apart by view id.
			right.setOnClickListener(this);
			checkbox1.setOnCheckedChangeListener(this);
			checkbox2.setOnCheckedChangeListener(this);
			checkbox3.setOnCheckedChangeListener(this);
			checkbox4.setOnCheckedChangeListener(this);
			checkbox5.setOnCheckedChangeListener(this);
			checkbox6.setOnCheckedChangeListener(this);
			checkbox7.setOnCheckedChangeListener(this);
			mCursor = mDbhelper.fetchJob(jobid, "Job_Details");
			vehicleCursor= mDbhelper.fetchVehicleDetails();
			// Any failure here is caught below, leaving serviceType empty.
			serviceType = mCursor.getString(mCursor.getColumnIndex("call_type"));
			GlobalLog.writefile("serviceType:" + serviceType);
			// Reached only if every step above succeeded; an exception earlier skips it, and the
			// instance is then not retained.
			setRetainInstance(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		// prefs is first assigned here, so update and load must not run before onResume.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// The heading is changed only for app_type "2"; otherwise it keeps the layout's text. For
		// example, call_type "Primary-IPD" gives "Extrication" in black followed by a red " *",
		// while any other call type gives black "Extrication" alone.
		if(vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type")).equals("2")) {
            if (serviceType.equals("Primary-OPD") || serviceType.equals("Primary-IPD") ||
                    serviceType.equals("Secondary-Inv") || serviceType.equals("Secondary-H2H")
                    ||serviceType.equals("Outstation-Primary")||serviceType.equals("Outstation-Secondary")) {
                SpannableStringBuilder spn = new SpannableStringBuilder();
                SpannableString blackSpannable = new SpannableString("Extrication");
                blackSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, blackSpannable.length(), 0);

                spn.append(blackSpannable);
                // Now we can continue appending to `spn`
                SpannableString redSpannable = new SpannableString(" *");
                redSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0, redSpannable.length(), 0);
                spn.append(redSpannable);
                text_ext1.setText(spn, TextView.BufferType.SPANNABLE);
            }
                else{
                SpannableStringBuilder spn = new SpannableStringBuilder();
                SpannableString blackSpannable = new SpannableString("Extrication");
                blackSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, blackSpannable.length(), 0);

                spn.append(blackSpannable);
                // Now we can continue appending to `spn`
                SpannableString redSpannable = new SpannableString("");
                redSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0, redSpannable.length(), 0);
                spn.append(redSpannable);
                text_ext1.setText(spn, TextView.BufferType.SPANNABLE);

            }
        }
		// Runs after the heading is set, so the boxes reflect the saved state each time the page
		// comes back.
		load();
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("ExtricationTab1 inside onpause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("ExtricationTab1 inside onDestroy");
		// Releases what onCreateView opened; mDbhelper is not null-checked, so this assumes
		// onCreateView created it.
		if (mCursor != null) mCursor.close();
		if (vehicleCursor != null) vehicleCursor.close();
		mDbhelper.close();
	}

	@Override
	public void onClick(View v) {

		try {

			switch (v.getId()) {
			// Advances the shared pager one page with a smooth scroll; this first page has only a
			// right arrow.
			case R.id.right:
				ExtricationFragment.Tab.setCurrentItem(
						ExtricationFragment.Tab.getCurrentItem() + 1, true);

				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** Method to edit the shared preferences **/
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Each case pairs a box with its own flag. Ticked turns it red (button_reed) and sets "1";
		// unticked turns it sky blue and sets "0". Then update saves all seven flags, not just the
		// one that changed.
		switch (buttonView.getId()) {
			case R.id.extrication_item1:
				if (isChecked) {
                    status1="1";
					checkbox1.setBackgroundResource(R.drawable.button_reed);
                    update();
                }
				else if(!isChecked){
					checkbox1.setBackgroundResource(R.drawable.button_skyblue);
					status1="0";
                    update();

                }
				break;
			case R.id.extrication_item2:
				if (isChecked) {
					checkbox2.setBackgroundResource(R.drawable.button_reed);
					status2="1";
                    update();

                } else {
					checkbox2.setBackgroundResource(R.drawable.button_skyblue);
					status2="0";
                    update();
                }
				break;
			case R.id.extrication_item3:
				if (isChecked) {
					checkbox3.setBackgroundResource(R.drawable.button_reed);
					status3="1";
                    update();

                } else {
					checkbox3.setBackgroundResource(R.drawable.button_skyblue);
					status3="0";
                    update();
                }
				break;
			case R.id.extrication_item4:
				if (isChecked) {
					checkbox4.setBackgroundResource(R.drawable.button_reed);
					status4="1";
                    update();

                } else {
					checkbox4.setBackgroundResource(R.drawable.button_skyblue);
					status4="0";
                    update();
                }
				break;
			case R.id.extrication_item5:
				if (isChecked) {
					checkbox5.setBackgroundResource(R.drawable.button_reed);
					status5="1";
                    update();

                } else {
					checkbox5.setBackgroundResource(R.drawable.button_skyblue);
					status5="0";
                    update();
                }
				break;
			case R.id.extrication_item6:
				if (isChecked) {
					checkbox6.setBackgroundResource(R.drawable.button_reed);
					status6="1";
                    update();

                } else {
					checkbox6.setBackgroundResource(R.drawable.button_skyblue);
					status6="0";
                    update();
                }
				break;
			case R.id.extrication_item7:
				if (isChecked) {
					checkbox7.setBackgroundResource(R.drawable.button_reed);
					status7="1";
                    update();

                } else {
					checkbox7.setBackgroundResource(R.drawable.button_skyblue);
					status7="0";
                    update();
                }
				break;
		}
	}
	/**
	 * Writes the seven in-memory flags in one commit. The seventh goes under the key "dead" rather
	 * than "status7", and load reads it back from that same key. commit is synchronous, so the
	 * values are stored by the time it returns.
	 */
	private void update() {
		try {

			editor = prefs.edit();
			editor.putString("status1", status1);
			editor.putString("status2", status2);
			editor.putString("status3", status3);
			editor.putString("status4", status4);
			editor.putString("status5", status5);
			editor.putString("status6", status6);
			editor.putString("dead", status7);
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only records row_id in the static jobid that onCreateView later passes to fetchJob; since
	 * this returns null, the fragment object has to be created by the caller.
	 */
	public static ExtricationTab1 newInstance(long row_id) {
		jobid = row_id;
		return null;
	}

	/** Method to load Data **/
	public void load() {

		// Only "1" and "" are acted on; a stored "0" leaves the box as it already is. setChecked
		// fires onCheckedChanged when the state actually changes, which calls update and rewrites
		// all seven keys from the in-memory flags as they stand at that moment.
		ld_sts1 = prefs.getString("status1", "");
		ld_sts2 = prefs.getString("status2", "");
		ld_sts3 = prefs.getString("status3", "");
		ld_sts4 = prefs.getString("status4", "");
		ld_sts5 = prefs.getString("status5", "");
		ld_sts6 = prefs.getString("status6", "");
		ld_sts7 = prefs.getString("dead", "");

		if (ld_sts1.equals("1")) {
			checkbox1.setBackgroundResource(R.drawable.button_reed);
			checkbox1.setChecked(true);
		} else if (ld_sts1.equals("")) {
			checkbox1.setBackgroundResource(R.drawable.button_skyblue);
			checkbox1.setChecked(false);
		}
		if (ld_sts2.equals("1")) {
			checkbox2.setBackgroundResource(R.drawable.button_reed);
			checkbox2.setChecked(true);
		} else if (ld_sts2.equals("")) {
			checkbox2.setBackgroundResource(R.drawable.button_skyblue);
			checkbox2.setChecked(false);
		}

		if (ld_sts3.equals("1")) {
			checkbox3.setBackgroundResource(R.drawable.button_reed);
			checkbox3.setChecked(true);
		} else if (ld_sts3.equals("")) {
			checkbox3.setBackgroundResource(R.drawable.button_skyblue);
			checkbox3.setChecked(false);
		}

		if (ld_sts4.equals("1")) {
			checkbox4.setBackgroundResource(R.drawable.button_reed);
			checkbox4.setChecked(true);
		} else if (ld_sts4.equals("")) {
			checkbox4.setBackgroundResource(R.drawable.button_skyblue);
			checkbox4.setChecked(false);
		}

		if (ld_sts5.equals("1")) {
			checkbox5.setBackgroundResource(R.drawable.button_reed);
			checkbox5.setChecked(true);
		} else if (ld_sts5.equals("")) {
			checkbox5.setBackgroundResource(R.drawable.button_skyblue);
			checkbox5.setChecked(false);
		}

		if (ld_sts6.equals("1")) {
			checkbox6.setBackgroundResource(R.drawable.button_reed);
			checkbox6.setChecked(true);
		} else if (ld_sts6.equals("")) {
			checkbox6.setBackgroundResource(R.drawable.button_skyblue);
			checkbox6.setChecked(false);
		}
		if (ld_sts7.equals("1")) {
			checkbox7.setBackgroundResource(R.drawable.button_reed);
			checkbox7.setChecked(true);
		} else if (ld_sts7.equals("")) {
			checkbox7.setBackgroundResource(R.drawable.button_skyblue);
			checkbox7.setChecked(false);
		}
	}

	/**
	 * Method to setup content parent. ie;; To hide sof-keypad if the focus is
	 * on view other than edit text
	 */
	protected void setupParent(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {

			// Returning false lets the touch go on to the view's own handling, so clicks and ticks
			// still work; this replaces any touch listener the view already had.
			view.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					return false;
				}
			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			// The recursion reaches every descendant at any depth.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupParent(innerView);
			}
		}
	}

	/** Method to hide softkeyboard **/
	private void hideSoftKeyboard() {

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getActivity().getCurrentFocus();
		// With nothing focused there is no window token to pass, so the keyboard is left as it is.
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
