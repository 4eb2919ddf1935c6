/*
 * Shows the third page of an extrication form, where the user records whether oxygen was given, by
 * which of five methods, and a free-text value, and keeps that page's state in the default
 * SharedPreferences. onCreateView binds the views and reads app_type through DBAdapter. onResume
 * sets prefs and calls load, which rebuilds the buttons from the stored keys. Each click or text
 * edit then calls update to write all three keys back. The left and right arrows move the shared
 * ExtricationFragment.Tab pager by one page, and a static job id set through newInstance picks the
 * job row read at view creation.
 */
package com.lannodor.maxhospitals.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class ExtricationTab3 extends Fragment implements OnClickListener {

	/**
	 * Yes/no toggles and the five method choices; the clicked one gets the button_reed background
	 * and the others get button_skyblue.
	 */
	RadioButton oxygen_yes, oxygen_no, rb_canula, rb_nmb, rb_venturi, rb_sfm,
			rb_ambu,rb_oxygen_lma;
	ImageView left, right;
	/**
	 * Read once from the vehicle details in onCreateView; the yes click and load both compare it
	 * with "2".
	 */
	String app_type;
	TextView lbl1, lb12, lbl_lma,textView1,textView2,textview1;

	EditText edit_lma;
	private SharedPreferences prefs;

	private Editor editor;
	/**
	 * Values mirrored into SharedPreferences. After load, oxygen_administered is "1", "0" or "",
	 * and oxygen_administered_by is one of the five method strings or "". oxygen_lma is the text
	 * of edit_lma.
	 */
	private String oxygen_administered, oxygen_administered_by, oxygen_lma;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.extrication_tab3, container,
				false);

		// Walks the whole layout so that touching anything other than a text field hides the
		// keyboard.
		setupParent(rootView.findViewById(R.id.linear_ext3));
		

		try {

			
			// setRetainInstance(true) keeps this object when its view is rebuilt, so onCreateView
			// can run again with the old helper still open; that helper is closed before a new one
			// replaces it.
			if (mDbhelper != null) {
				mDbhelper.close();
			}
			// The host activity is cast to ExtricationFragment; any other host throws here, and
			// the catch below then skips every binding after this point.
			mDbhelper = new DBAdapter(
					(ExtricationFragment) getActivity());
			mDbhelper.open();
			left = (ImageView) rootView.findViewById(R.id.left);
			right = (ImageView) rootView.findViewById(R.id.right);
			edit_lma = (EditText) rootView.findViewById(R.id.et_lma);

			

			oxygen_yes = (RadioButton) rootView.findViewById(R.id.oxygen_yes);
			oxygen_no = (RadioButton) rootView.findViewById(R.id.oxygen_no);
			rb_canula = (RadioButton) rootView.findViewById(R.id.rb_canula);
			rb_sfm = (RadioButton) rootView.findViewById(R.id.rb_sfm);
			rb_nmb = (RadioButton) rootView.findViewById(R.id.rb_nbm);
			rb_venturi = (RadioButton) rootView.findViewById(R.id.rb_venturi);
			rb_ambu = (RadioButton) rootView.findViewById(R.id.rb_ambu);
			textView2 = (TextView) rootView.findViewById(R.id.textView2);
			textView1 = (TextView) rootView.findViewById(R.id.textview1);
			lbl_lma = (TextView) rootView.findViewById(R.id.lbl_lma);
			
			
			left.setOnClickListener(this);
			right.setOnClickListener(this);

			oxygen_yes.setOnClickListener(this);
			oxygen_no.setOnClickListener(this);
			rb_canula.setOnClickListener(this);
			rb_sfm.setOnClickListener(this);
			rb_nmb.setOnClickListener(this);
			rb_venturi.setOnClickListener(this);
			rb_ambu.setOnClickListener(this);
			rb_nmb.setOnClickListener(this);

			// app_type is read without moving the cursor, so this relies on fetchVehicleDetails
			// returning it already on a row. Both cursors are closed right after use.
			vehicleCursor = mDbhelper.fetchVehicleDetails();
			mCursor = mDbhelper.fetchJob(jobid, "Job_Details");

			setRetainInstance(true);
			app_type = vehicleCursor.getString(vehicleCursor
					.getColumnIndex("app_type"));
			vehicleCursor.close();
			mCursor.close();

			// Every edit of edit_lma saves the whole page through update, so the stored oxygen_lma
			// follows the field as it is typed; load's setText also fires this watcher.
			edit_lma.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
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
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides any keyboard left open when the page is shown again, using the root view's window
		// token.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		// load and update both read prefs, so it is set here before load runs.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		load();

	}

	/**
	 * Stores jobid2 in the static jobid that the next onCreateView passes to fetchJob, and returns
	 * null, so only the static id is affected.
	 */
	public static ExtricationTab3 newInstance(long jobid2) {

		jobid = jobid2;

		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Closes the DBAdapter opened in onCreateView.
		mDbhelper.close();

	}

	@Override
	public void onClick(View v) {
		try {

			switch (v.getId()) {
			// The arrows step the shared pager one page back or forward with smooth scrolling;
			// update below still runs and saves the page.
			case R.id.left:
				ExtricationFragment.Tab.setCurrentItem(
						ExtricationFragment.Tab.getCurrentItem() - 1, true);

				break;
			case R.id.right:

				ExtricationFragment.Tab.setCurrentItem(
						ExtricationFragment.Tab.getCurrentItem() + 1, true);
				break;
			// Yes records "1", unchecks No, and shows the five methods, the text field and the
			// label. The method and text keep whatever values they already had.
			case R.id.oxygen_yes:
				oxygen_administered = "1";
				oxygen_no.setChecked(false);
				oxygen_yes.setBackgroundResource(R.drawable.button_reed);
				oxygen_no.setBackgroundResource(R.drawable.button_skyblue);

				rb_canula.setVisibility(View.VISIBLE);
				rb_nmb.setVisibility(View.VISIBLE);
				rb_venturi.setVisibility(View.VISIBLE);
				rb_sfm.setVisibility(View.VISIBLE);
				rb_ambu.setVisibility(View.VISIBLE);
				
				edit_lma.setVisibility(View.VISIBLE);
				textView1.setVisibility(View.VISIBLE);
				System.out.println("extrication3"+app_type);
				// Both branches give textView1 the label "By " with "By" in black and the trailing
				// space in red.
				if (app_type.equals("2")) {



					SpannableStringBuilder builder1 = new SpannableStringBuilder();

					SpannableString str1 = new SpannableString("By");
					 str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0,"By".length(), 0);
					builder1.append(str1);

					SpannableString str2 = new SpannableString(" ");
					 str2.setSpan(new ForegroundColorSpan(Color.RED), 0," ".length(), 0);
					builder1.append(str2);

					textView1.setText(builder1,TextView.BufferType.SPANNABLE);



				} else {
					System.out.println("extrication4 inside");



					SpannableStringBuilder builder1 = new SpannableStringBuilder();

					SpannableString str1 = new SpannableString("By");
					 str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0,"By".length(), 0);
					builder1.append(str1);

					SpannableString str2 = new SpannableString(" ");
					 str2.setSpan(new ForegroundColorSpan(Color.RED), 0," ".length(), 0);
					builder1.append(str2);

					textView1.setText(builder1,TextView.BufferType.SPANNABLE);


					
				}

				break;

			// No records "0" and sets the method to "", so a later load matches none of the five.
			// It also hides the method buttons and the label and resets them to unchecked and
			// skyblue; the text field and its value are not touched.
			case R.id.oxygen_no:
				oxygen_no.setBackgroundResource(R.drawable.button_reed);
				oxygen_yes.setBackgroundResource(R.drawable.button_skyblue);
				oxygen_administered = "0";
				oxygen_yes.setChecked(false);

				rb_canula.setVisibility(View.GONE);
				rb_nmb.setVisibility(View.GONE);
				rb_venturi.setVisibility(View.GONE);
				rb_sfm.setVisibility(View.GONE);
				rb_ambu.setVisibility(View.GONE);
				textView1.setVisibility(View.GONE);

				oxygen_administered_by = "";
				rb_canula.setChecked(false);
				rb_nmb.setChecked(false);
				rb_venturi.setChecked(false);
				rb_sfm.setChecked(false);
				rb_ambu.setChecked(false);
				rb_canula.setBackgroundResource(R.drawable.button_skyblue);
				rb_nmb.setBackgroundResource(R.drawable.button_skyblue);
				rb_venturi.setBackgroundResource(R.drawable.button_skyblue);
				rb_sfm.setBackgroundResource(R.drawable.button_skyblue);
				rb_ambu.setBackgroundResource(R.drawable.button_skyblue);

				break;
			
			// Each method case marks its own button and resets and unchecks the other four by
			// hand, so only this method stays checked. oxygen_administered_by then holds that
			// method's string; for example, rb_canula stores "nasal prone".
			case R.id.rb_canula:
				rb_canula.setBackgroundResource(R.drawable.button_reed);
				rb_sfm.setBackgroundResource(R.drawable.button_skyblue);
				rb_venturi.setBackgroundResource(R.drawable.button_skyblue);
				rb_nmb.setBackgroundResource(R.drawable.button_skyblue);
				rb_ambu.setBackgroundResource(R.drawable.button_skyblue);
				oxygen_administered_by = "nasal prone";

				rb_nmb.setChecked(false);
				rb_sfm.setChecked(false);
				rb_venturi.setChecked(false);
				rb_ambu.setChecked(false);

				break;
			case R.id.rb_sfm:
				rb_sfm.setBackgroundResource(R.drawable.button_reed);
				rb_canula.setBackgroundResource(R.drawable.button_skyblue);
				rb_venturi.setBackgroundResource(R.drawable.button_skyblue);
				rb_nmb.setBackgroundResource(R.drawable.button_skyblue);

				rb_ambu.setBackgroundResource(R.drawable.button_skyblue);
				oxygen_administered_by = "sfm";

				rb_nmb.setChecked(false);
				rb_canula.setChecked(false);
				rb_venturi.setChecked(false);
				rb_ambu.setChecked(false);

				break;
			case R.id.rb_nbm:
				rb_nmb.setBackgroundResource(R.drawable.button_reed);
				rb_sfm.setBackgroundResource(R.drawable.button_skyblue);
				rb_venturi.setBackgroundResource(R.drawable.button_skyblue);
				rb_canula.setBackgroundResource(R.drawable.button_skyblue);
				rb_ambu.setBackgroundResource(R.drawable.button_skyblue);
				oxygen_administered_by = "nrbm";

				rb_canula.setChecked(false);
				rb_sfm.setChecked(false);
				rb_venturi.setChecked(false);
				rb_ambu.setChecked(false);
				break;
			case R.id.rb_venturi:
				rb_venturi.setBackgroundResource(R.drawable.button_reed);
				rb_sfm.setBackgroundResource(R.drawable.button_skyblue);
				rb_canula.setBackgroundResource(R.drawable.button_skyblue);
				rb_nmb.setBackgroundResource(R.drawable.button_skyblue);
				rb_ambu.setBackgroundResource(R.drawable.button_skyblue);
				oxygen_administered_by = "venturi";

				rb_nmb.setChecked(false);
				rb_sfm.setChecked(false);
				rb_canula.setChecked(false);
				rb_ambu.setChecked(false);

				break;
			case R.id.rb_ambu:
				rb_ambu.setBackgroundResource(R.drawable.button_reed);
				rb_sfm.setBackgroundResource(R.drawable.button_skyblue);
				rb_canula.setBackgroundResource(R.drawable.button_skyblue);
				rb_venturi.setBackgroundResource(R.drawable.button_skyblue);
				rb_nmb.setBackgroundResource(R.drawable.button_skyblue);
				oxygen_administered_by = "Ambu(BVM)";

				rb_sfm.setChecked(false);
				rb_canula.setChecked(false);
				rb_venturi.setChecked(false);
				rb_nmb.setChecked(false);
				break;

			}

			// Runs after every case, arrows included, so each click writes all three keys.
			update();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void update() {
		try {
			// Writes all three keys in one synchronous commit. Passing null to putString removes
			// the key, and load then reads it back as the "" default.
			editor = prefs.edit();
			oxygen_lma = edit_lma.getText().toString();
			editor.putString("oxygen_administered", oxygen_administered);
			editor.putString("oxygen_administered_by", oxygen_administered_by);
			editor.putString("oxygen_lma", oxygen_lma);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds the page from the stored keys. Missing keys default to "", which falls through to
	 * the final branch where nothing is checked.
	 */
	private void load() {
		oxygen_administered = prefs.getString("oxygen_administered", "");
		oxygen_administered_by = prefs.getString("oxygen_administered_by", "");
		oxygen_lma = prefs.getString("oxygen_lma", "");
		// The fields are assigned before setText because setText fires the text watcher, whose
		// update writes these same fields back. Assigning them afterwards would let the watcher
		// save the previous values first.
		edit_lma.setText(oxygen_lma);

		// Only the method whose stored string matches exactly is checked. An empty or unknown
		// method leaves the five method buttons as they were.
		if (oxygen_administered.equals("1")) {
			oxygen_yes.setChecked(true);
			oxygen_yes.setBackgroundResource(R.drawable.button_reed);
			oxygen_no.setBackgroundResource(R.drawable.button_skyblue);
			if (oxygen_administered_by.equals("nasal prone")) {
				rb_canula.setChecked(true);
				rb_canula.setBackgroundResource(R.drawable.button_reed);
				rb_sfm.setBackgroundResource(R.drawable.button_skyblue);
				rb_venturi.setBackgroundResource(R.drawable.button_skyblue);
				rb_nmb.setBackgroundResource(R.drawable.button_skyblue);
				rb_ambu.setBackgroundResource(R.drawable.button_skyblue);

			}
			if (oxygen_administered_by.equals("sfm")) {
				rb_sfm.setChecked(true);
				rb_sfm.setBackgroundResource(R.drawable.button_reed);

				rb_canula.setBackgroundResource(R.drawable.button_skyblue);
				rb_venturi.setBackgroundResource(R.drawable.button_skyblue);
				rb_nmb.setBackgroundResource(R.drawable.button_skyblue);
				rb_ambu.setBackgroundResource(R.drawable.button_skyblue);

			}

			if (oxygen_administered_by.equals("nrbm")) {
				rb_nmb.setChecked(true);
				rb_nmb.setBackgroundResource(R.drawable.button_reed);
				rb_sfm.setBackgroundResource(R.drawable.button_skyblue);
				rb_venturi.setBackgroundResource(R.drawable.button_skyblue);
				rb_canula.setBackgroundResource(R.drawable.button_skyblue);

				rb_ambu.setBackgroundResource(R.drawable.button_skyblue);

			}

			if (oxygen_administered_by.equals("venturi")) {
				rb_venturi.setChecked(true);
				rb_venturi.setBackgroundResource(R.drawable.button_reed);
				rb_sfm.setBackgroundResource(R.drawable.button_skyblue);
				rb_canula.setBackgroundResource(R.drawable.button_skyblue);
				rb_nmb.setBackgroundResource(R.drawable.button_skyblue);
				rb_ambu.setBackgroundResource(R.drawable.button_skyblue);

			}
			if (oxygen_administered_by.equals("Ambu(BVM)")) {
				rb_ambu.setChecked(true);
				rb_ambu.setBackgroundResource(R.drawable.button_reed);
				rb_venturi.setBackgroundResource(R.drawable.button_skyblue);
				rb_sfm.setBackgroundResource(R.drawable.button_skyblue);
				rb_canula.setBackgroundResource(R.drawable.button_skyblue);
				rb_nmb.setBackgroundResource(R.drawable.button_skyblue);

			}

			// app_type must already have been read in onCreateView; each branch builds the same
			// "By " label as the yes click.
			if (app_type.equals("2")) {


				SpannableStringBuilder builder1 = new SpannableStringBuilder();

				SpannableString str1 = new SpannableString("By");
				 str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0,"By".length(), 0);
				builder1.append(str1);

				SpannableString str2 = new SpannableString(" ");
				 str2.setSpan(new ForegroundColorSpan(Color.RED), 0," ".length(), 0);
				builder1.append(str2);

				textView1.setText(builder1,TextView.BufferType.SPANNABLE);


			
			} else {

				System.out.println("extrication4 inside");



				SpannableStringBuilder builder1 = new SpannableStringBuilder();

				SpannableString str1 = new SpannableString("By");
				 str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0,"By".length(), 0);
				builder1.append(str1);

				SpannableString str2 = new SpannableString(" ");
				 str2.setSpan(new ForegroundColorSpan(Color.RED), 0," ".length(), 0);
				builder1.append(str2);

				textView1.setText(builder1,TextView.BufferType.SPANNABLE);
			
			}
		} else if (oxygen_administered.equals("0")) {
				oxygen_no.setChecked(true);
				oxygen_no.setBackgroundResource(R.drawable.button_reed);
				oxygen_yes.setBackgroundResource(R.drawable.button_skyblue);

				rb_venturi.setBackgroundResource(R.drawable.button_skyblue);
				rb_sfm.setBackgroundResource(R.drawable.button_skyblue);
				rb_canula.setBackgroundResource(R.drawable.button_skyblue);

				rb_nmb.setBackgroundResource(R.drawable.button_skyblue);
				rb_ambu.setBackgroundResource(R.drawable.button_skyblue);

				rb_venturi.setChecked(false);
				rb_sfm.setChecked(false);
				rb_canula.setChecked(false);

				rb_nmb.setChecked(false);
				rb_ambu.setChecked(false);
				
				rb_canula.setVisibility(View.GONE);
				rb_nmb.setVisibility(View.GONE);
				rb_venturi.setVisibility(View.GONE);
				rb_sfm.setVisibility(View.GONE);
				rb_ambu.setVisibility(View.GONE);
				textView1.setVisibility(View.GONE);
				
			
			} else {
			// Any other value, including the "" default, clears both toggles and all methods but
			// changes no visibility.
			oxygen_no.setChecked(false);
			oxygen_yes.setChecked(false);
			oxygen_no.setBackgroundResource(R.drawable.button_skyblue);
			oxygen_yes.setBackgroundResource(R.drawable.button_skyblue);

			rb_venturi.setBackgroundResource(R.drawable.button_skyblue);
			rb_sfm.setBackgroundResource(R.drawable.button_skyblue);
			rb_canula.setBackgroundResource(R.drawable.button_skyblue);

			rb_nmb.setBackgroundResource(R.drawable.button_skyblue);
			rb_ambu.setBackgroundResource(R.drawable.button_skyblue);

			rb_venturi.setChecked(false);
			rb_sfm.setChecked(false);
			rb_canula.setChecked(false);

			rb_nmb.setChecked(false);
			rb_ambu.setChecked(false);

		}

	}

	/**
	 * Attaches a keyboard-hiding touch listener to this view and, through recursion, to every
	 * descendant that is not an EditText.
	 */
	protected void setupParent(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					// Returning false leaves the touch unconsumed, so buttons and scrolling still
					// receive it.
					return false;
				}
			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);

				// Call this method for Child View recursively
				setupParent(innerView);
			}
		}
	}

	/**
	 * Hides the keyboard only when some view in the activity has focus; with nothing focused it
	 * does nothing.
	 */
	private void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focus = getActivity().getCurrentFocus();
		if (focus != null) {
			inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}

	}

	/**
	 * Used in onCreateView only to read app_type and the job row, and closed there.
	 */
	private Cursor vehicleCursor, mCursor;

	/**
	 * Static, so it is shared by every instance and keeps its value until newInstance is called
	 * again.
	 */
	private static long jobid;

	/**
	 * Owned by this fragment: opened in onCreateView, replaced if already set, and closed in
	 * onDestroy.
	 */
	private DBAdapter mDbhelper;

}
