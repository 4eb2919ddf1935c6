/*
 * Shows the manual defibrillation page: a yes/no choice and, when yes, fields for joules and
 * shock. All three are kept in the default shared preferences under manual_defib, joules and
 * shock. onCreateView binds the views into static fields and opens DBAdapter. onResume calls load
 * to restore the choice and the text, then attaches text watchers that save both fields on every
 * edit through update. Clicking yes or no in onClick shows or hides the fields and commits the
 * choice, and no also clears the saved values; the arrows move the pager in ExtricationFragment
 * back or forward one page.
 */
package com.lannodor.maxhospitals.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class ExtricationTab10 extends Fragment implements
		OnClickListener {
	private static long jobid;
	private Cursor mCursor;
	private SharedPreferences prefs;
	private Editor editor;
	/**
	 * Public and static, so every instance shares them and each onCreateView replaces them with
	 * the newest view's widgets.
	 */
	public static EditText edit_joules, edit_shock;
	public static RadioGroup defib_grrp;

	public static RadioButton defib_yes, defib_no;
	private DBAdapter mDbhelper;
	String manual_defib,joules = "",shock;
	TextView textview2, textview3;
	String manual_de;

	ImageView left, right;
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.extrication_tab10, container,
				false);
		View parent = rootView.findViewById(R.id.linear_ex10);
		setupParent(parent);
		try {

			if (mDbhelper != null) {
				mDbhelper.close();
			}
			// The host activity is cast to ExtricationFragment; with any other host the cast
			// throws and is caught below.
			mDbhelper = new DBAdapter((ExtricationFragment) getActivity());
			mDbhelper.open();

			left = (ImageView) rootView.findViewById(R.id.left);
			right = (ImageView) rootView.findViewById(R.id.right);
			edit_joules = (EditText) rootView.findViewById(R.id.et_joules);
			edit_shock = (EditText) rootView.findViewById(R.id.et_shock);
			defib_yes = (RadioButton) rootView.findViewById(R.id.defib_yes);
			defib_no = (RadioButton) rootView.findViewById(R.id.defib_no);

			left.setOnClickListener(this);
			right.setOnClickListener(this);
			defib_yes.setOnClickListener(this);
			defib_no.setOnClickListener(this);
			textview2 = (TextView) rootView.findViewById(R.id.textview2);
			textview3 = (TextView) rootView.findViewById(R.id.textview3);

			mCursor = mDbhelper.fetchJob(jobid, "Job_Details");
			if (mCursor != null) {
				mCursor.close();
			}
			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			manual_defib = prefs.getString("manual_defib", "");
			System.out.println("Oncreateex10" + manual_defib);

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
		// load runs before the watchers are added, so its setText does not trigger update on the
		// first resume; watchers registered on an earlier resume stay attached and do fire.
		load();
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		manual_defib = prefs.getString("manual_defib", "");
		System.out.println("OnResumeex10" + manual_defib);

		// All three callbacks call update. beforeTextChanged saves the old text, but
		// afterTextChanged runs last, so the stored value ends up as the new text.
		edit_joules.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				update();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				update();
			}

			@Override
			public void afterTextChanged(Editable s) {
				update();
			}
		});
		edit_shock.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				update();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				update();
			}

			@Override
			public void afterTextChanged(Editable s) {
				update();
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Assumes onCreateView got far enough to create mDbhelper.
		mDbhelper.close();
	}

	@Override
	public void onClick(View v) {

		try {

			switch (v.getId()) {

			case R.id.left:
				ExtricationFragment.Tab.setCurrentItem(
						ExtricationFragment.Tab.getCurrentItem() - 1, true);
				break;

			case R.id.right:
				ExtricationFragment.Tab.setCurrentItem(
						ExtricationFragment.Tab.getCurrentItem() + 1, true);
				break;
			// Yes reveals both fields and their labels, unticks no, and saves "1" together with
			// whatever joules and shock already hold.
			case R.id.defib_yes:
				edit_joules.setVisibility(View.VISIBLE);
				edit_shock.setVisibility(View.VISIBLE);
				textview3.setVisibility(View.VISIBLE);
				textview2.setVisibility(View.VISIBLE);
				defib_no.setChecked(false);
				defib_yes.setBackgroundResource(R.drawable.button_reed);
				defib_no.setBackgroundResource(R.drawable.button_skyblue);
				editor = prefs.edit();
				editor.putString("manual_defib", "1");

				editor.putString("joules", edit_joules.getText()
						.toString());
				editor.putString("shock", edit_shock.getText().toString());

				editor.commit();
				break;
			case R.id.defib_no:
				// INVISIBLE hides the fields but keeps their space in the layout; the saved joules
				// and shock are emptied, though the EditTexts keep their text.
				edit_joules.setVisibility(View.INVISIBLE);
				edit_shock.setVisibility(View.INVISIBLE);
				textview3.setVisibility(View.INVISIBLE);
				textview2.setVisibility(View.INVISIBLE);
				defib_no.setBackgroundResource(R.drawable.button_reed);
				defib_yes.setBackgroundResource(R.drawable.button_skyblue);
				defib_yes.setChecked(false);
				editor = prefs.edit();
				editor.putString("manual_defib", "0");
				editor.putString("joules", "");
				editor.putString("shock", "");

				editor.commit();

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** Method to edit the shared preferences **/

	private void update() {
		try {
			// Reads both fields fresh on each call, so the saved pair always matches what is on
			// screen at that moment.
			joules = edit_joules.getText().toString();
			shock=edit_shock.getText().toString();
			System.out.println("danger" + manual_de);

			editor = prefs.edit();
			editor.putString("joules", joules);
			editor.putString("shock", shock);
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Method to load Data **/

	private void load() {

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		manual_defib = prefs.getString("manual_defib", "");
		joules = prefs.getString("joules", "");
		shock = prefs.getString("shock", "");
		System.out.println("Onloadex10:" + manual_defib);
		System.out.println("test manual_defib:" + manual_defib);
		System.out.println("test joules:" + joules);
		System.out.println("test shock:" + shock);
		edit_joules.setText(joules);
		edit_shock.setText(shock);

		// Any value other than "1" or "0", such as "" before the first click, shows both buttons
		// unchosen and leaves the fields' visibility as the layout sets it.
		if (manual_defib.equals("1")) {
			edit_joules.setVisibility(View.VISIBLE);
			edit_shock.setVisibility(View.VISIBLE);
			textview3.setVisibility(View.VISIBLE);
			textview2.setVisibility(View.VISIBLE);
			defib_yes.setBackgroundResource(R.drawable.button_reed);
			defib_no.setBackgroundResource(R.drawable.button_skyblue);
			defib_yes.setChecked(true);
			defib_no.setChecked(false);
		} else if (manual_defib.equals("0")) {
			edit_joules.setVisibility(View.INVISIBLE);
			edit_shock.setVisibility(View.INVISIBLE);
			textview3.setVisibility(View.INVISIBLE);
			textview2.setVisibility(View.INVISIBLE);
			defib_yes.setBackgroundResource(R.drawable.button_skyblue);
			defib_no.setBackgroundResource(R.drawable.button_reed);
			defib_yes.setChecked(false);
			defib_no.setChecked(true);

		} else {
			defib_yes.setBackgroundResource(R.drawable.button_skyblue);
			defib_no.setBackgroundResource(R.drawable.button_skyblue);
			defib_yes.setChecked(false);
			defib_no.setChecked(false);
		}

	}

	/**
	 * Only records row_id in the static jobid read by onCreateView; since this returns null, the
	 * caller has to create the fragment itself.
	 */
	public static ExtricationTab10 newInstance(long row_id) {
		jobid = row_id;
		return null;
	}

	/**
	 * Method to setup content parent. ie;; To hide sof-keypad if the focus is
	 * on view other than edit text
	 */
	protected void setupParent(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {

			// Returning false passes the touch on, so the view's own click handling still runs.
			view.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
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

	/** Method to hide softkeyboard **/
	private void hideSoftKeyboard() {

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getActivity().getCurrentFocus();
		// Without a focused view there is no token to pass, so nothing is hidden.
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
