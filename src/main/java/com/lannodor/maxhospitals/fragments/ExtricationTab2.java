/*
 * Shows an airway and hemorrhage-control form tab, used for extrication, and stores its values in
 * the default SharedPreferences under fixed keys. onCreateView opens a DBAdapter and fetches the
 * vehicle details and the job record for the static jobid. onResume then loads the saved values
 * into the widgets, attaches the listeners and reads app_type from the vehicle cursor. Each text
 * change, radio click, arrow click or picker result calls update, which writes all five form keys
 * back. The two time fields open the DateTimePicker activity, and request codes 1 and 2 route its
 * result into the LMA time or the hemorrhage time field.
 */
package com.lannodor.maxhospitals.fragments;

import android.app.Activity;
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
import android.view.Gravity;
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
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.DateTimePicker;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class ExtricationTab2 extends Fragment implements OnClickListener {
	/**
	 * Static, so every instance of this tab shares one job id; newInstance sets it, and
	 * onCreateView reads it when it fetches the job row.
	 */
	private static long jobid;
	ImageView left, right;
	RadioButton rd_yes, rd_no;
	RadioButton rb_suction_yes, rb_suction_no;
	TextView txt1, txt2, lbl_lma;
	TextView txt3, lbl_time;
	private DBAdapter mDbhelper;
	private Cursor mCursor;
	/**
	 * airway_used holds "1", "0" or null until a radio click or load sets it; update writes it
	 * under the airway_used_advanced key.
	 */
	String airway_used, suction_used, lma, time;
	EditText edit_lma, edit_time, et_hemorrage, et_hemorrage_time;
	private SharedPreferences prefs;
	private Editor editor;
	View rootView;
	private Cursor vehicleCursor;
	String app_type;
	TextView textView1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.extrication_tab2, container, false);

		setupParent(rootView.findViewById(R.id.parent));

		try {

			// The instance is retained across configuration changes, so this closes the helper and
			// cursors left from the previous view before new ones are opened.
			closeDb();
			// The host activity must be an ExtricationFragment; otherwise the cast throws, the
			// catch below logs it, and the widget fields after this point stay unassigned.
			mDbhelper = new DBAdapter((ExtricationFragment) getActivity());
			mDbhelper.open();

			left = (ImageView) rootView.findViewById(R.id.left);
			right = (ImageView) rootView.findViewById(R.id.right);
			rd_yes = (RadioButton) rootView.findViewById(R.id.airwayused_yes);
			rd_no = (RadioButton) rootView.findViewById(R.id.airwayused_no);

			txt2 = (TextView) rootView.findViewById(R.id.lbl_lma);
			txt3 = (TextView) rootView.findViewById(R.id.lbl_time);

			textView1 = (TextView) rootView.findViewById(R.id.textView1);

			edit_lma = (EditText) rootView.findViewById(R.id.et_lma);
			edit_time = (EditText) rootView.findViewById(R.id.et_time);
			et_hemorrage = (EditText) rootView.findViewById(R.id.et_hemorrage);
			et_hemorrage_time = (EditText) rootView
					.findViewById(R.id.et_hemorragetime);

			left.setOnClickListener(this);
			right.setOnClickListener(this);
			rd_yes.setOnClickListener(this);
			rd_no.setOnClickListener(this);

			vehicleCursor = mDbhelper.fetchVehicleDetails();
			mCursor = mDbhelper.fetchJob(jobid, "Job_Details");

			// The fragment instance is kept across configuration changes; the database helper and
			// cursors from the previous view are closed and reopened with each new view.
			setRetainInstance(true);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Hides any soft keyboard that opened as the tab was created, using the fragment root's
		// window token.
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getView()
				.getWindowToken(), 0);
	}

	@Override
	public void onResume() {
		super.onResume();

		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getView()
				.getWindowToken(), 0);

		// prefs is first assigned here, so load and update only work from the first onResume on;
		// an earlier update call throws inside its try and only logs.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		load();

		// Each call of onResume adds these watchers and click listeners again to the same widgets.
		edit_lma.addTextChangedListener(new TextWatcher() {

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

		et_hemorrage.addTextChangedListener(new TextWatcher() {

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

		edit_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DateTimePicker.class);
				startActivityForResult(intent, 1);

			}
		});

		et_hemorrage_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DateTimePicker.class);
				startActivityForResult(intent, 2);

			}

		});

		// This runs after load, so it replaces any app_type that load read from preferences with
		// the value in the vehicle cursor.
		app_type = vehicleCursor
				.getString(vehicleCursor
						.getColumnIndex("app_type"));

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The helper and cursors opened by the latest onCreateView are closed here.
		closeDb();
	}

	private void closeDb() {
		if (mCursor != null)
			mCursor.close();
		if (vehicleCursor != null)
			vehicleCursor.close();
		if (mDbhelper != null)
			mDbhelper.close();
	}

	@Override
	public void onClick(View v) {

		try {
			// After the switch, update runs again for every click, including the arrow clicks that
			// only change the page.
			switch (v.getId()) {
			case R.id.airwayused_yes:
				rd_yes.setBackgroundResource(R.drawable.button_reed);
				rd_no.setBackgroundResource(R.drawable.button_skyblue);
				rd_no.setChecked(false);
				// The LMA size and time inputs and their labels show only while
				// an airway is marked as used.
				edit_lma.setVisibility(View.VISIBLE);
				edit_time.setVisibility(View.VISIBLE);
				txt2.setVisibility(View.VISIBLE);
				txt3.setVisibility(View.VISIBLE);

				airway_used = "1";
				update();
				break;

			case R.id.airwayused_no:
				rd_yes.setBackgroundResource(R.drawable.button_skyblue);
				rd_no.setBackgroundResource(R.drawable.button_reed);
				rd_yes.setChecked(false);
				// INVISIBLE, so the fields keep their space and the layout does not
				// shift. Their old text stays in place and is still saved by update.
				edit_lma.setVisibility(View.INVISIBLE);
				edit_time.setVisibility(View.INVISIBLE);
				txt2.setVisibility(View.INVISIBLE);
				txt3.setVisibility(View.INVISIBLE);
				airway_used = "0";
				update();
				break;

			// The arrows move the shared pager in ExtricationFragment one page back or forward,
			// with animation.
			case R.id.left:
				ExtricationFragment.Tab.setCurrentItem(
						ExtricationFragment.Tab.getCurrentItem() - 1, true);
				break;
			case R.id.right:
				ExtricationFragment.Tab.setCurrentItem(
						ExtricationFragment.Tab.getCurrentItem() + 1, true);
				break;
			default:
				break;
			}
			update();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes all five values at once, taken from the current text of the fields, and commits
	 * synchronously, so a stored key never lags behind its field after any call.
	 */
	private void update() {
		try {
			this.editor = prefs.edit();
			lma = edit_lma.getText().toString();
			time = edit_time.getText().toString();
			String htime = et_hemorrage_time.getText().toString();
			String hcontrol = et_hemorrage.getText().toString();

			editor.putString("airway_used_advanced", airway_used);
			editor.putString("lma_size", lma);
			editor.putString("lma_time", time);
			editor.putString("hemorrage", hcontrol);
			editor.putString("hemorrage_time", htime);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A result that carries no Intent leaves both time fields unchanged. Otherwise the request
		// code chooses the field: 1 for the LMA time and 2 for the hemorrhage time, matching the
		// codes passed to startActivityForResult in onResume.
		if (data != null) {
			if (requestCode == 1) {
				String result = data.getStringExtra("DateTime");
				edit_time.setText(result);
				update();

			} else if (requestCode == 2) {
				String result = data.getStringExtra("DateTime");
				et_hemorrage_time.setText(result);
				update();
			}
		}
	}

	/**
	 * Shows the given text in a short custom toast centred vertically, built from the toast
	 * layout, with the toast_layout_root view looked up in this tab's view as the inflate root.
	 */
	public void display(String data) {
		LayoutInflater li = getActivity().getLayoutInflater();
		View layout = li.inflate(R.layout.toast,
				(ViewGroup) rootView.findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(data);

		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Only stores the id in the static jobid field, so it must be called before onCreateView for
	 * the job fetch to use that id.
	 */
	public static ExtricationTab2 newInstance(long id) {

		jobid = id;
		return null;
	}

	/**
	 * Loads three states from airway_used_advanced. "1" marks Yes and shows the LMA fields, "0"
	 * marks No and hides them, and any other value, including the empty default, clears both
	 * buttons while leaving airway_used and the visibilities untouched.
	 */
	public void load() {

		String value = prefs.getString("airway_used_advanced", "");
		String hemorrage = prefs.getString("hemorrage", "");
		String hemorrage_time = prefs.getString("hemorrage_time", "");
		String lma_size = prefs.getString("lma_size", "");
		String lma_time = prefs.getString("lma_time", "");

		et_hemorrage.setText(hemorrage);
		et_hemorrage_time.setText(hemorrage_time);

		edit_lma.setText(lma_size);
		edit_time.setText(lma_time);

		// Only the Yes state also reads app_type from preferences, and onResume later overwrites
		// that value.
		if (value.equals("1")) {
			rd_yes.setBackgroundResource(R.drawable.button_reed);
			rd_no.setBackgroundResource(R.drawable.button_skyblue);
			rd_no.setChecked(false);
			rd_yes.setChecked(true);
			airway_used = "1";
			edit_lma.setVisibility(View.VISIBLE);
			edit_time.setVisibility(View.VISIBLE);
			txt2.setVisibility(View.VISIBLE);
			txt3.setVisibility(View.VISIBLE);

			app_type = prefs.getString("app_type", "");

		} else if (value.equals("0")) {
			rd_yes.setBackgroundResource(R.drawable.button_skyblue);
			rd_no.setBackgroundResource(R.drawable.button_reed);
			rd_yes.setChecked(false);
			rd_no.setChecked(true);
			airway_used = "0";

			edit_lma.setVisibility(View.INVISIBLE);
			edit_time.setVisibility(View.INVISIBLE);
			txt2.setVisibility(View.INVISIBLE);
			txt3.setVisibility(View.INVISIBLE);

		}

		else {
			rd_yes.setBackgroundResource(R.drawable.button_skyblue);
			rd_no.setBackgroundResource(R.drawable.button_skyblue);
			rd_yes.setChecked(false);
			rd_no.setChecked(false);
		}

	}

	/**
	 * Walks the view tree depth-first from the given view. Every view except an EditText gets a
	 * listener that hides the keyboard, so taps outside the text fields close it. The listener
	 * returns false and leaves the touch unconsumed, so clicks still reach the radio buttons and
	 * arrows.
	 */
	protected void setupParent(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {
				@Override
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

	private void hideSoftKeyboard() {
		// With no focused view there is no window token to pass, so the method returns without
		// hiding anything.
		View focused = getActivity().getCurrentFocus();
		if (focused == null) {
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager)
				getActivity().getSystemService(
						Activity.INPUT_METHOD_SERVICE);
		inputMethodManager
				.hideSoftInputFromWindow(focused.getWindowToken(), 0);
	}

}
