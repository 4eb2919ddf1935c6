/*
 * Shows one page of a multi-page extrication form that records whether a delivery took place, its
 * time, one status choice (alive, stillborn, male or female) and an apgar entry. These values are
 * kept in default shared preferences rather than in the database. onCreateView inflates the
 * layout, opens a DBAdapter for the job id stored by newInstance, binds the widgets and routes
 * their clicks to onClick. onResume fetches the preferences and calls load, which rebuilds
 * visibility, checked state and highlight colours from the saved strings. Every later click, apgar
 * edit or returned date goes through update, which writes all four values back under the keys load
 * reads, so prefs must already be set by onResume.
 */
package com.lannodor.maxhospitals.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.DateTimePicker;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class ExtricationTab7 extends Fragment implements View.OnClickListener {
	/**
	 * Arrow images that step the shared tab holder one item back or forward.
	 */
	ImageView left, right;
	public EditText edit_time;
	
	/**
	 * Request code for the date-time picker; onActivityResult acts only on results carrying this
	 * value.
	 */
	int SET_OFF_DATE = 3;
	RadioButton rb_delivery_yes, rb_delivery_no,rb_alive,rb_stillborn
			,rb_male,rb_female;
	/**
	 * Current form values as stored strings: delivery is "1", "0" or empty, and delivery_status is
	 * one of four words or empty; update saves them and load refills them.
	 */
	String delivery_time, delivery, delivery_status, apgar;
	TextView textView3, textview2,textview_apgar,txt_apgar;
	EditText et_apgar;
	/**
	 * Assigned in onResume. update calls prefs.edit(), so a save attempted earlier throws inside
	 * its try block and is only printed.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Stores the id in a static field, so it is shared by every instance and read by each later
	 * onCreateView; the last call wins.
	 */
	public static ExtricationTab7 newInstance(long id) {
		jobid = id;
		return null;
	}

	private Cursor mCursor;
	private static long jobid;
	private DBAdapter mDbhelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.extrication_tab7, container, false);
		// Wires keyboard hiding onto the view tree before the try block, so it is in place even if
		// the binding below fails.
		setupParent(view.findViewById(R.id.linear_ex7));
		try {
			// A retained instance keeps its fields when its view is rebuilt, so any cursor and
			// adapter left from a previous onCreateView are closed before new ones are opened.
			if (mCursor != null) {
				mCursor.close();
			}
			if (mDbhelper != null) {
				mDbhelper.close();
			}
			// The host activity must be an ExtricationFragment. A failed cast, or any other
			// exception in this block, is printed and the partly bound view is still returned.
			mDbhelper = new DBAdapter((ExtricationFragment) getActivity());
			mDbhelper.open();
			System.out.println("ExtricationTab7 inside onCreate view");
			left = (ImageView) view.findViewById(R.id.left);
			right = (ImageView) view.findViewById(R.id.right);
			edit_time = (EditText) view.findViewById(R.id.delivery_time);
			et_apgar = (EditText) view.findViewById(R.id.et_apgar);
			rb_delivery_yes = (RadioButton) view
					.findViewById(R.id.delivery_yes);
			rb_delivery_no = (RadioButton) view.findViewById(R.id.delivery_no);
			rb_alive = (RadioButton) view
					.findViewById(R.id.delivery_status1);
			rb_stillborn = (RadioButton) view.findViewById(R.id.delivery_status2);
			rb_male = (RadioButton)view.findViewById(R.id.delivery_status3);
			rb_female = (RadioButton)view.findViewById(R.id.delivery_status4);
			textview2 = (TextView) view.findViewById(R.id.textview2);
			textView3 = (TextView) view.findViewById(R.id.textView_status);
			txt_apgar = (TextView) view.findViewById(R.id.txt_apgar);
			left.setOnClickListener(this);
			right.setOnClickListener(this);
			edit_time.setOnClickListener(this);
			rb_delivery_yes.setOnClickListener(this);
			rb_delivery_no.setOnClickListener(this);
			rb_alive.setOnClickListener(this);
			rb_stillborn.setOnClickListener(this);
			rb_male.setOnClickListener(this);
			rb_female.setOnClickListener(this);

			// The cursor stays open until onDestroy or the next onCreateView closes it.
			mCursor = mDbhelper.fetchJob(jobid, "Job_Details");
			// Keeps this instance across configuration changes, so its fields outlive an activity
			// restart while the view is inflated again.
			setRetainInstance(true);
			// Each of the three callbacks saves, so one keystroke triggers three update calls,
			// each rewriting all four keys with the current text.
			et_apgar.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					update();

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					update();

				}

				@Override
				public void afterTextChanged(Editable s) {
					update();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((InputMethodManager) getActivity().getSystemService(
				Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				getView().getWindowToken(), 0);
		System.out.println("ExtricationTab7 inside onResume");
		// Preferences are fetched here and load runs right after, so the widgets are refilled from
		// storage each time the page returns to the foreground.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		load();
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("ExtricationTab7 inside onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCursor != null) {
			mCursor.close();
		}
		mDbhelper.close();
	}

	@Override
	public void onClick(View v) {
		try{
		// After the switch, update saves all values even for the arrow cases, which change nothing
		// that is stored.
		switch (v.getId()) {
		// Moves the tab holder one item back with animation, e.g. from item 6 to item 5; the right
		// arrow below moves it from 6 to 7.
		case R.id.left:
			ExtricationFragment.Tab
					.setCurrentItem(ExtricationFragment.Tab.getCurrentItem() - 1,
							true);
			break;
		case R.id.right:
			ExtricationFragment.Tab
					.setCurrentItem(ExtricationFragment.Tab.getCurrentItem() + 1,
							true);
			break;
		// The picked text comes back through onActivityResult with request code 3.
		case R.id.delivery_time:
			startActivityForResult(
					new Intent(getActivity(), DateTimePicker.class), SET_OFF_DATE);

			break;
		// Yes reveals the time, status and apgar widgets and gives yes the button_reed background
		// and no the button_skyblue one. The other button is unchecked here by hand, so the pair
		// acts as one choice.
		case R.id.delivery_yes:
			delivery = "1";
			rb_delivery_no.setChecked(false);
			rb_delivery_yes.setBackgroundResource(R.drawable.button_reed);
			rb_delivery_no.setBackgroundResource(R.drawable.button_skyblue);
			edit_time.setVisibility(View.VISIBLE);
			rb_alive.setVisibility(View.VISIBLE);
			rb_female.setVisibility(View.VISIBLE);
			rb_male.setVisibility(View.VISIBLE);
			rb_stillborn.setVisibility(View.VISIBLE);
			
			et_apgar.setVisibility(View.VISIBLE);
			textView3.setVisibility(View.VISIBLE);
			textview2.setVisibility(View.VISIBLE);
			txt_apgar.setVisibility(View.VISIBLE);
			break;
		// No hides those widgets but leaves their text and delivery_status unchanged, so update
		// still saves the earlier time, status and apgar.
		case R.id.delivery_no:
			edit_time.setVisibility(View.GONE);
			rb_alive.setVisibility(View.GONE);
			rb_female.setVisibility(View.GONE);
			rb_male.setVisibility(View.GONE);
			rb_stillborn.setVisibility(View.GONE);
			
			et_apgar.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);
			txt_apgar.setVisibility(View.GONE);
			delivery = "0";
			rb_delivery_yes.setChecked(false);
			rb_delivery_no.setBackgroundResource(R.drawable.button_reed);
			rb_delivery_yes.setBackgroundResource(R.drawable.button_skyblue);
			break;
		
		// The four status buttons form one exclusive choice held in delivery_status. Each case
		// unchecks the other three and gives only the chosen one the button_reed background.
		case R.id.delivery_status1:
			delivery_status = "alive";
			rb_stillborn.setChecked(false);
			rb_male.setChecked(false);
			rb_female.setChecked(false);
			rb_alive.setBackgroundResource(R.drawable.button_reed);
			rb_female.setBackgroundResource(R.drawable.button_skyblue);
			rb_male.setBackgroundResource(R.drawable.button_skyblue);
			rb_stillborn.setBackgroundResource(R.drawable.button_skyblue);
			break;

		case R.id.delivery_status2:
			delivery_status = "stillborn";
			rb_alive.setChecked(false);
			rb_male.setChecked(false);
			rb_female.setChecked(false);
			rb_stillborn.setBackgroundResource(R.drawable.button_reed);
			rb_female.setBackgroundResource(R.drawable.button_skyblue);
			rb_male.setBackgroundResource(R.drawable.button_skyblue);
			rb_alive.setBackgroundResource(R.drawable.button_skyblue);
			break;
		case R.id.delivery_status3:
			delivery_status = "male";
			rb_alive.setChecked(false);
			rb_stillborn.setChecked(false);
			rb_female.setChecked(false);
			rb_alive.setBackgroundResource(R.drawable.button_skyblue);
			rb_female.setBackgroundResource(R.drawable.button_skyblue);
			rb_male.setBackgroundResource(R.drawable.button_reed);
			rb_stillborn.setBackgroundResource(R.drawable.button_skyblue);
			
			break;
		case R.id.delivery_status4:
			delivery_status = "female";
			rb_alive.setChecked(false);
			rb_stillborn.setChecked(false);
			rb_male.setChecked(false);
			rb_alive.setBackgroundResource(R.drawable.button_skyblue);
			rb_female.setBackgroundResource(R.drawable.button_reed);
			rb_male.setBackgroundResource(R.drawable.button_skyblue);
			rb_stillborn.setBackgroundResource(R.drawable.button_skyblue);
			break;
		}
		update();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The time is read from the field rather than from delivery_time, so text set by the picker or
	 * by load is what gets saved; commit writes all four keys synchronously on each call.
	 */
	private void update() {
		try{
		delivery_time = edit_time.getText().toString();
		editor = prefs.edit();
		System.out.println("apgar edit:" + et_apgar.getText().toString());
		editor.putString("delivery", delivery);
		editor.putString("delivery_status", delivery_status);
		editor.putString("delivery_time", delivery_time);
		editor.putString("extr_apgar", et_apgar.getText().toString());
		editor.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled picker may return a null intent, which is ignored and leaves the time as it
		// was.
		if (intent != null) {
			if (requestCode == SET_OFF_DATE) {
				// edit_time has no text watcher, so setting its text does not save anything; hence
				// the explicit update.
				edit_time.setText(intent.getStringExtra("DateTime"));
				update();
			}
		}
	}

	private void load() {
		delivery = prefs.getString("delivery", "");

		delivery_time = prefs.getString("delivery_time", "");

		delivery_status = prefs.getString("delivery_status", "");

		// Read into a local, so the apgar field is left untouched.
		String apgar = prefs.getString("extr_apgar", "");
		System.out.println("apgar string:"+apgar);
		System.out.println("delivery_time"+delivery_time);
		// Keys missing from storage read as empty strings, so a job with nothing saved falls to
		// the final branch with nothing selected.
		if (delivery.equals("1")) {
			

			edit_time.setVisibility(View.VISIBLE);
			et_apgar.setVisibility(View.VISIBLE);
			rb_alive.setVisibility(View.VISIBLE);
			rb_female.setVisibility(View.VISIBLE);
			rb_male.setVisibility(View.VISIBLE);
			rb_stillborn.setVisibility(View.VISIBLE);
			
			textView3.setVisibility(View.VISIBLE);
			textview2.setVisibility(View.VISIBLE);
			txt_apgar.setVisibility(View.VISIBLE);
			textview2.setVisibility(View.VISIBLE);
			textview2.setVisibility(View.VISIBLE);
			rb_delivery_yes.setChecked(true);
			rb_delivery_yes.setBackgroundResource(R.drawable.button_reed);
			rb_delivery_no.setBackgroundResource(R.drawable.button_skyblue);
			

			// The time is restored before the apgar text because setting et_apgar fires its
			// watcher, whose update saves edit_time. In the reverse order, an empty time field
			// would be written over the stored time.
			edit_time.setText(delivery_time);
		
			et_apgar.setText(apgar);
			// A status that matches none of the four words, such as an empty one, leaves the
			// status buttons as they were.
			if (delivery_status.equals("alive")) {
				
					rb_stillborn.setChecked(false);
					rb_male.setChecked(false);
					rb_female.setChecked(false);
					rb_alive.setChecked(true);
					rb_alive.setBackgroundResource(R.drawable.button_reed);
					rb_female.setBackgroundResource(R.drawable.button_skyblue);
					rb_male.setBackgroundResource(R.drawable.button_skyblue);
					rb_stillborn.setBackgroundResource(R.drawable.button_skyblue);
				
				
			} else if(delivery_status.equals("stillborn")){
					rb_stillborn.setChecked(true);
					rb_male.setChecked(false);
					rb_female.setChecked(false);
					rb_alive.setChecked(false);
					rb_alive.setBackgroundResource(R.drawable.button_skyblue);
					rb_female.setBackgroundResource(R.drawable.button_skyblue);
					rb_male.setBackgroundResource(R.drawable.button_skyblue);
					rb_stillborn.setBackgroundResource(R.drawable.button_reed);
				
				
			}
			else if(delivery_status.equals("male")){
				
				rb_stillborn.setChecked(false);
				rb_male.setChecked(true);
				rb_female.setChecked(false);
				rb_alive.setChecked(false);
				rb_alive.setBackgroundResource(R.drawable.button_skyblue);
				rb_female.setBackgroundResource(R.drawable.button_skyblue);
				rb_male.setBackgroundResource(R.drawable.button_reed);
				rb_stillborn.setBackgroundResource(R.drawable.button_skyblue);
			}
			else if(delivery_status.equals("female")){
				
				rb_stillborn.setChecked(false);
				rb_male.setChecked(false);
				rb_female.setChecked(true);
				rb_alive.setChecked(false);
				rb_alive.setBackgroundResource(R.drawable.button_skyblue);
				rb_female.setBackgroundResource(R.drawable.button_reed);
				rb_male.setBackgroundResource(R.drawable.button_skyblue);
				rb_stillborn.setBackgroundResource(R.drawable.button_skyblue);
		}

	}
		else if (delivery.equals("0")) {

			// Mirrors the no click and also unchecks and greys every status button; et_apgar keeps
			// whatever text it had.
			edit_time.setVisibility(View.GONE);
			et_apgar.setVisibility(View.GONE);
			rb_alive.setVisibility(View.GONE);
			rb_female.setVisibility(View.GONE);
			rb_male.setVisibility(View.GONE);
			rb_stillborn.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);
			txt_apgar.setVisibility(View.GONE);
			edit_time.setText("");
			edit_time.setText("");
			rb_delivery_yes.setChecked(false);
			rb_delivery_no.setChecked(true);
			rb_delivery_yes.setBackgroundResource(R.drawable.button_skyblue);
			rb_delivery_no.setBackgroundResource(R.drawable.button_reed);
			rb_alive.setBackgroundResource(R.drawable.button_skyblue);
			rb_female.setBackgroundResource(R.drawable.button_skyblue);
			rb_male.setBackgroundResource(R.drawable.button_skyblue);
			rb_stillborn.setBackgroundResource(R.drawable.button_skyblue);
			rb_stillborn.setChecked(false);
			rb_male.setChecked(false);
			rb_female.setChecked(false);
			rb_alive.setChecked(false);
		}

		else {
			// Nothing chosen yet, so every button is unchecked and grey. Clearing et_apgar fires
			// its watcher, which writes the empty values back to storage.
			rb_delivery_yes.setChecked(false);
			rb_delivery_no.setChecked(false);
			rb_delivery_yes.setBackgroundResource(R.drawable.button_skyblue);
			rb_delivery_no.setBackgroundResource(R.drawable.button_skyblue);
			rb_alive.setBackgroundResource(R.drawable.button_skyblue);
			rb_female.setBackgroundResource(R.drawable.button_skyblue);
			rb_male.setBackgroundResource(R.drawable.button_skyblue);
			rb_stillborn.setBackgroundResource(R.drawable.button_skyblue);
			rb_stillborn.setChecked(false);
			rb_male.setChecked(false);
			rb_female.setChecked(false);
			rb_alive.setChecked(false);
			edit_time.setText("");
			et_apgar.setText("");
			
			
		}

}

	/**
	 * Recurses depth first through every ViewGroup child. Because onTouch returns false, each view
	 * still handles the touch normally after the keyboard is hidden, and EditTexts get no
	 * listener, so tapping one leaves the keyboard up.
	 */
	protected void setupParent(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Uses the window's decor view token, so this works when nothing has focus.
					hideSoftKeyboard();
					return false;
				}

			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupParent(innerView);
			}
		}
	}

	/* hides the keyboard */
	private void hideSoftKeyboard() {
		((InputMethodManager) getActivity().getSystemService(
				Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				getActivity().getWindow().getDecorView().getWindowToken(), 0);
	}

}
