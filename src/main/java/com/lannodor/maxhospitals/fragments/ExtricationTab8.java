/*
 * Records spinal and limb immobilization answers on one page of the extrication form, keeping them
 * in the default SharedPreferences. Clicks on the radio buttons set string flags, show or hide the
 * dependent fields, then call update(), which writes all five answers at once. load(), run from
 * onResume, reads them back and rebuilds checked states, backgrounds and visibility. The
 * immobilization time comes from DateTimePicker through startActivityForResult and
 * onActivityResult. A DBAdapter opened in onCreateView fetches a cursor for the static jobid, and
 * both are closed in onDestroy.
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
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.DateTimePicker;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class ExtricationTab8 extends Fragment implements OnClickListener {

	private DBAdapter mDbhelper;

	/**
	 * Static, so it is shared by every instance; newInstance sets it, and onCreateView passes it
	 * to fetchJob.
	 */
	private static long jobid;

	EditText edit_spinalimmobilization_details, et_immobilization_time;

	RadioButton rb_spinal_immobile_no, rb_limb_immobile_yes,
			rb_limb_immobile_item1, rb_limb_immobile_item2,
			rb_spinal_immobile_yes, rb_limb_immobile_no;

	TextView lbl, lbl2, lbl3;

	ImageView left, right;

	private Editor editor;

	private SharedPreferences prefs;

	/**
	 * Current answers, mirrored into preferences: the two immobilization flags hold "1" for yes,
	 * "0" for no, or "" when unset, and limb_immobilization_by holds "fixation", "traction" or "".
	 */
	String spinal_immobilization, limb_immobilization,
			spinal_immobilization_details, limb_immobilization_by,
			immobilization_time;

	/**
	 * Request code handed to DateTimePicker; onActivityResult does not compare it.
	 */
	int SET_OFF_DATE = 3;

	private Cursor mCursor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.extrication_tab8, container,
				false);
		// Walks the whole inflated tree so that touching anything other than an EditText hides the
		// soft keyboard.
		setupParent(rootView.findViewById(R.id.linear_ex8));
		try {
			// The instance is retained (see setRetainInstance below), so the view can be rebuilt
			// on the same object; any adapter or cursor from an earlier onCreateView is closed
			// before being replaced.
			if (mDbhelper != null) {
				mDbhelper.close();
			}
			mDbhelper = new DBAdapter((ExtricationFragment) getActivity());
			mDbhelper.open();

			left = (ImageView) rootView.findViewById(R.id.left);
			right = (ImageView) rootView.findViewById(R.id.right);
			rb_spinal_immobile_no = (RadioButton) rootView
					.findViewById(R.id.Immobilization_no);
			rb_limb_immobile_yes = (RadioButton) rootView
					.findViewById(R.id.limbimmobilization_yes);
			rb_limb_immobile_item1 = (RadioButton) rootView
					.findViewById(R.id.Immobilized_item1);
			rb_limb_immobile_item2 = (RadioButton) rootView
					.findViewById(R.id.Immobilized_item2);
			rb_spinal_immobile_yes = (RadioButton) rootView
					.findViewById(R.id.Immobilization_yes);
			rb_limb_immobile_no = (RadioButton) rootView
					.findViewById(R.id.limbimmobilization_no);
			edit_spinalimmobilization_details = (EditText) rootView
					.findViewById(R.id.immobilization_details);
			et_immobilization_time = (EditText) rootView
					.findViewById(R.id.et_immobilization_time);

			lbl = (TextView) rootView.findViewById(R.id.textview1);
			lbl2 = (TextView) rootView.findViewById(R.id.textView3);
			lbl3 = (TextView) rootView.findViewById(R.id.textView4);

			rb_spinal_immobile_no.setOnClickListener(this);
			rb_limb_immobile_yes.setOnClickListener(this);
			rb_limb_immobile_item1.setOnClickListener(this);
			rb_limb_immobile_item2.setOnClickListener(this);
			rb_spinal_immobile_yes.setOnClickListener(this);
			rb_limb_immobile_no.setOnClickListener(this);
			et_immobilization_time.setOnClickListener(this);
			left.setOnClickListener(this);
			right.setOnClickListener(this);

			// All three callbacks call update(), so each edit to the details text is saved at
			// once; update() reads the whole form every time, not just this field.
			edit_spinalimmobilization_details.addTextChangedListener(new TextWatcher() {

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

			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
			mCursor = mDbhelper.fetchJob(jobid, "Job_Details");
			// Keeps this object and its fields across configuration changes, which is why earlier
			// adapters and cursors are closed above.
			setRetainInstance(true);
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
		// Hides the keyboard with the root view's window token whenever the page comes back into
		// view.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// load() and update() both read prefs, so prefs must be assigned before load() runs.
		load();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		mDbhelper.close();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// The arrows page the parent's static Tab one step forward or back, with smooth
			// scrolling.
			case R.id.right:
				ExtricationFragment.Tab.setCurrentItem(
						ExtricationFragment.Tab.getCurrentItem() + 1, true);

				break;
			case R.id.left:
				ExtricationFragment.Tab.setCurrentItem(
						ExtricationFragment.Tab.getCurrentItem() - 1, true);
				break;
			// Yes sets "1", unchecks No by hand and swaps backgrounds: button_reed marks the
			// chosen option, button_skyblue the other.
			case R.id.Immobilization_yes:
				spinal_immobilization = "1";
				rb_spinal_immobile_no.setChecked(false);
				lbl.setVisibility(View.VISIBLE);
				edit_spinalimmobilization_details.setVisibility(View.VISIBLE);
				rb_spinal_immobile_no.setBackgroundResource(R.drawable.button_skyblue);
				rb_spinal_immobile_yes.setBackgroundResource(R.drawable.button_reed);
				break;
			case R.id.Immobilization_no:
				spinal_immobilization = "0";
				rb_spinal_immobile_yes.setChecked(false);
				// INVISIBLE hides the label and details but keeps their space; clearing the text
				// fires the watcher, which saves the empty value.
				lbl.setVisibility(View.INVISIBLE);
				edit_spinalimmobilization_details.setVisibility(View.INVISIBLE);
				rb_spinal_immobile_yes.setBackgroundResource(R.drawable.button_skyblue);
				rb_spinal_immobile_no.setBackgroundResource(R.drawable.button_reed);
				edit_spinalimmobilization_details.setText("");
				break;
			case R.id.limbimmobilization_yes:
				limb_immobilization = "1";
				rb_limb_immobile_no.setChecked(false);
				rb_limb_immobile_yes.setChecked(true);
				rb_limb_immobile_no.setBackgroundResource(R.drawable.button_skyblue);
				rb_limb_immobile_yes.setBackgroundResource(R.drawable.button_reed);
				rb_limb_immobile_item1.setVisibility(View.VISIBLE);
				rb_limb_immobile_item2.setVisibility(View.VISIBLE);
				et_immobilization_time.setVisibility(View.VISIBLE);
				lbl2.setVisibility(View.VISIBLE);
				lbl3.setVisibility(View.VISIBLE);
				break;
			case R.id.limbimmobilization_no:
				// Limb No collapses the sub-fields with GONE and resets the time, the method and
				// both method buttons, so a later Yes starts blank.
				limb_immobilization = "0";
				rb_limb_immobile_yes.setChecked(false);
				rb_limb_immobile_item1.setVisibility(View.GONE);
				rb_limb_immobile_item2.setVisibility(View.GONE);
				et_immobilization_time.setVisibility(View.GONE);
				lbl2.setVisibility(View.GONE);
				lbl3.setVisibility(View.GONE);
				rb_limb_immobile_yes.setBackgroundResource(R.drawable.button_skyblue);
				rb_limb_immobile_no.setBackgroundResource(R.drawable.button_reed);

				et_immobilization_time.setText("");
				limb_immobilization_by = "";
				rb_limb_immobile_item2.setChecked(false);
				rb_limb_immobile_item1.setChecked(false);
				rb_limb_immobile_item2.setBackgroundResource(R.drawable.button_skyblue);
				rb_limb_immobile_item1.setBackgroundResource(R.drawable.button_skyblue);

				break;

			case R.id.Immobilized_item1:
				// The method is stored as the words "fixation" or "traction", the same strings
				// load() compares against.
				limb_immobilization_by = "fixation";
				rb_limb_immobile_item2.setChecked(false);
				rb_limb_immobile_item2.setBackgroundResource(R.drawable.button_skyblue);
				rb_limb_immobile_item1.setBackgroundResource(R.drawable.button_reed);
				break;

			case R.id.Immobilized_item2:
				limb_immobilization_by = "traction";
				rb_limb_immobile_item1.setChecked(false);
				rb_limb_immobile_item1.setBackgroundResource(R.drawable.button_skyblue);
				rb_limb_immobile_item2.setBackgroundResource(R.drawable.button_reed);
				break;

			case R.id.et_immobilization_time:
				// Opens the picker; the chosen time is written into this field in
				// onActivityResult.
				Intent intent = new Intent(getActivity(), DateTimePicker.class);
				startActivityForResult(intent, SET_OFF_DATE);
				break;

			default:
				break;
			}
			// Runs after every click, arrows included, so the flags just set reach preferences.
			update();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes all five answers in one editor; the two text values are read from their fields here
	 * rather than kept up to date elsewhere.
	 */
	private void update() {
		try {
			editor = prefs.edit();
			spinal_immobilization_details = edit_spinalimmobilization_details
					.getText().toString();
			immobilization_time = et_immobilization_time.getText().toString();

			editor.putString("spinal_immobilization",
					spinal_immobilization);
			editor.putString("limb_immobilization",
					limb_immobilization);
			editor.putString("limb_immobilization_by",
					limb_immobilization_by);
			editor.putString("spinal_immobilization_details",
					spinal_immobilization_details);
			editor.putString("limb_immobilization_time", immobilization_time);

			// commit() writes synchronously, so the values are stored before the next page's load
			// reads preferences.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned Intent is taken as the picked time from its "DateTime" extra; with null
		// data the text stays as it was, and update() still runs.
		if (data != null)
			et_immobilization_time.setText(data.getStringExtra("DateTime"));
		update();
	}

	private void load() {

		// Every value is read before any setText, so the update() fired by the details watcher
		// during restoring writes back these loaded values, not old ones.
		spinal_immobilization = prefs.getString("spinal_immobilization", "");
		spinal_immobilization_details = prefs.getString(
				"spinal_immobilization_details", "");
		limb_immobilization = prefs
				.getString("limb_immobilization", "");
		limb_immobilization_by = prefs.getString("limb_immobilization_by", "");
		immobilization_time = prefs.getString("limb_immobilization_time", "");

		et_immobilization_time.setText(immobilization_time);

		// For example, a stored "1" checks Yes, shows the label and details, and fills in the
		// saved details text.
		if (spinal_immobilization.equals("1")) {
			rb_spinal_immobile_no.setChecked(false);
			rb_spinal_immobile_yes.setChecked(true);
			rb_spinal_immobile_no.setBackgroundResource(R.drawable.button_skyblue);
			rb_spinal_immobile_yes.setBackgroundResource(R.drawable.button_reed);
			lbl.setVisibility(View.VISIBLE);
			edit_spinalimmobilization_details.setVisibility(View.VISIBLE);
			edit_spinalimmobilization_details
					.setText(spinal_immobilization_details);
		} else if (spinal_immobilization.equals("0")) {
			rb_spinal_immobile_no.setChecked(true);
			rb_spinal_immobile_yes.setChecked(false);
			rb_spinal_immobile_no.setBackgroundResource(R.drawable.button_reed);
			rb_spinal_immobile_yes.setBackgroundResource(R.drawable.button_skyblue);
			lbl.setVisibility(View.INVISIBLE);
			edit_spinalimmobilization_details.setVisibility(View.INVISIBLE);
			edit_spinalimmobilization_details
					.setText(spinal_immobilization_details);

		} else {
			// Any other value, including the "" default, clears both buttons and leaves label and
			// details visibility as the layout set it.
			rb_spinal_immobile_no.setChecked(false);
			rb_spinal_immobile_yes.setChecked(false);
			rb_spinal_immobile_no.setBackgroundResource(R.drawable.button_skyblue);
			rb_spinal_immobile_yes.setBackgroundResource(R.drawable.button_skyblue);
			edit_spinalimmobilization_details
					.setText(spinal_immobilization_details);
		}

		if (limb_immobilization.equals("1")) {
			rb_limb_immobile_item1.setVisibility(View.VISIBLE);
			rb_limb_immobile_item2.setVisibility(View.VISIBLE);
			et_immobilization_time.setVisibility(View.VISIBLE);
			lbl2.setVisibility(View.VISIBLE);
			lbl3.setVisibility(View.VISIBLE);
			rb_limb_immobile_yes.setChecked(true);
			rb_limb_immobile_no.setChecked(false);
			rb_limb_immobile_no.setBackgroundResource(R.drawable.button_skyblue);
			rb_limb_immobile_yes.setBackgroundResource(R.drawable.button_reed);
			// The method buttons are restored only inside the "1" branch; under "0" or unset they
			// are always cleared.
			if (limb_immobilization_by.equals("fixation")) {
				rb_limb_immobile_item2.setChecked(false);
				rb_limb_immobile_item1.setChecked(true);
				rb_limb_immobile_item2.setBackgroundResource(R.drawable.button_skyblue);
				rb_limb_immobile_item1.setBackgroundResource(R.drawable.button_reed);
			} else if (limb_immobilization_by.equals("traction")) {
				rb_limb_immobile_item1.setChecked(false);
				rb_limb_immobile_item2.setChecked(true);
				rb_limb_immobile_item1.setBackgroundResource(R.drawable.button_skyblue);
				rb_limb_immobile_item2.setBackgroundResource(R.drawable.button_reed);
			} else {
				rb_limb_immobile_item2.setChecked(false);
				rb_limb_immobile_item1.setChecked(false);
				rb_limb_immobile_item2.setBackgroundResource(R.drawable.button_skyblue);
				rb_limb_immobile_item1.setBackgroundResource(R.drawable.button_skyblue);
			}

		} else if (limb_immobilization.equals("0")) {
			// Stored "0" mirrors the No click: sub-fields collapsed and both method buttons
			// cleared.
			rb_limb_immobile_item1.setVisibility(View.GONE);
			rb_limb_immobile_item2.setVisibility(View.GONE);
			et_immobilization_time.setVisibility(View.GONE);
			lbl2.setVisibility(View.GONE);
			lbl3.setVisibility(View.GONE);
			rb_limb_immobile_yes.setChecked(false);
			rb_limb_immobile_no.setChecked(true);
			rb_limb_immobile_no.setBackgroundResource(R.drawable.button_reed);
			rb_limb_immobile_yes.setBackgroundResource(R.drawable.button_skyblue);
			rb_limb_immobile_item2.setChecked(false);
			rb_limb_immobile_item1.setChecked(false);
			rb_limb_immobile_item2.setBackgroundResource(R.drawable.button_skyblue);
			rb_limb_immobile_item1.setBackgroundResource(R.drawable.button_skyblue);

		} else {
			rb_limb_immobile_yes.setChecked(false);
			rb_limb_immobile_no.setChecked(false);
			rb_limb_immobile_no.setBackgroundResource(R.drawable.button_skyblue);
			rb_limb_immobile_yes.setBackgroundResource(R.drawable.button_skyblue);
			rb_limb_immobile_item2.setChecked(false);
			rb_limb_immobile_item1.setChecked(false);
			rb_limb_immobile_item2.setBackgroundResource(R.drawable.button_skyblue);
			rb_limb_immobile_item1.setBackgroundResource(R.drawable.button_skyblue);
		}
	}

	/**
	 * Only stores id in the static jobid read by onCreateView; it returns null.
	 */
	public static ExtricationTab8 newInstance(long id) {
		jobid = id;
		return null;
	}

	protected void setupParent(View view) {
		// EditTexts get no listener, so touching a text field still brings up the keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					// Returning false leaves the touch unconsumed, so clicks still reach the view.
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

	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getActivity().getCurrentFocus();
		// Hides the keyboard only when some view in the activity has focus; with no focus there is
		// no window token to pass.
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
