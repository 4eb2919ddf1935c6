/*
 * Fragment page with one free-text blood sugar field for the current job. Unlike the airway pages
 * it saves the text to the default SharedPreferences under "blood_sugar", not to the job row, and
 * reloads it in load() on every onResume. load() also reads app_type from the vehicle details and
 * adds a red asterisk to the label when that value is "2". Touching any non-text view hides the
 * soft keyboard, and the arrows page the activity's static Tab.
 */
package com.lannodor.maxhospitals.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class PatientBloodSugar extends Fragment implements View.OnClickListener {

	private static long jobid;
	View rootView;
	private Cursor mCursor;
	/**
	 * Opened in onCreateView and read in load(), so it must stay open until onDestroyView closes
	 * it.
	 */
	Cursor vehicleCursor;
	private DBAdapter mDbHelper;
	/**
	 * Assigned in load(), which runs from onResume, so bloodSugarUpdate finds prefs set only after
	 * the first resume.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private String blood;
	ImageView left, right;
	EditText et_bloodsugar;
	TextView lbl_bloodsugaritem;

	private ImageView telephone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.patient_bloodsugar, container,
				false);
		rootView = view;
		// Attaches keyboard-hiding touch listeners to every view in the tree before the rest of
		// the setup.
		setupParent(view.findViewById(R.id.linear_patientbloodsugar));
		try {
			if (mDbHelper != null) {
				mDbHelper.close();
			}
			mDbHelper = new DBAdapter(this.getActivity());
			mDbHelper.open();
			left = (ImageView) view.findViewById(R.id.left);
			right = (ImageView) view.findViewById(R.id.right);

			et_bloodsugar = (EditText) view
					.findViewById(R.id.patient_bloodsugaritem);
			lbl_bloodsugaritem = (TextView) view
					.findViewById(R.id.lbl_bloodsugaritem);

			left.setOnClickListener(this);
			right.setOnClickListener(this);

			vehicleCursor = mDbHelper.fetchVehicleDetails();
			
			// ADJUST_PAN pans the window so the focused field stays visible, instead of resizing
			// the layout when the keyboard opens.
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

			
			mCursor = mDbHelper.fetchJob(jobid, "Job_Details");
			setRetainInstance(true);

			// All three callbacks save the field, so one keystroke saves up to three times;
			// beforeTextChanged saves the old text first. Typing "9" after "8" saves "8", then
			// "89" twice.
			et_bloodsugar.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					bloodSugarUpdate();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					bloodSugarUpdate();
				}

				@Override
				public void afterTextChanged(Editable s) {
					bloodSugarUpdate();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Hides any keyboard once the view exists, using the fragment view's window token.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

	}

	@Override
	public void onResume() {
		super.onResume();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		// load() runs on every resume, so the field always shows the saved preference value, even
		// if it was edited elsewhere.
		load();
		System.out.println("onResume PBS");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cursors belong to the view and are reopened in the next onCreateView; the helper lives
		// until onDestroy.
		if (vehicleCursor != null) {
			vehicleCursor.close();
		}
		if (mCursor != null) {
			mCursor.close();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	/**
	 * setText fires the TextWatcher, which writes the same value straight back to "blood_sugar".
	 */
	public void load() {
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// With no saved value, the field is cleared.
		blood = prefs.getString("blood_sugar", "");
		et_bloodsugar .setText(blood);
		
		String otherType = vehicleCursor.getString(vehicleCursor
				.getColumnIndex("app_type"));

		// The label text is the same in both branches; only the value "2" adds a red " *" after
		// the black text, and any other value appends an empty suffix.
		if (otherType.equals("2")) {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			SpannableString str1 = new SpannableString("Blood Sugar Details");
			str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
					"Blood Sugar Details".length(), 0);
			builder.append(str1);
			SpannableString str2 = new SpannableString(
					" *");
			str2.setSpan(new ForegroundColorSpan(Color.RED), 0,
					" *".length(), 0);
			builder.append(str2);
			lbl_bloodsugaritem.setText(builder, TextView.BufferType.SPANNABLE);
		} else {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			SpannableString str1 = new SpannableString("Blood Sugar Details");
			str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
					"Blood Sugar Details".length(), 0);
			builder.append(str1);
			SpannableString str2 = new SpannableString(
					"");
			str2.setSpan(new ForegroundColorSpan(Color.RED), 0,
					"".length(), 0);
			builder.append(str2);
			lbl_bloodsugaritem.setText(builder, TextView.BufferType.SPANNABLE);
		}

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.left:
				FragmentsActivity.Tab.setCurrentItem(
						FragmentsActivity.Tab.getCurrentItem() - 1, true);
				break;

			case R.id.right:
				FragmentsActivity.Tab.setCurrentItem(
						FragmentsActivity.Tab.getCurrentItem() + 1, true);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies the field's text into preferences. If mCursor is null or cannot be read, the basic_id
	 * read throws, and the empty catch skips the save without any message.
	 */
	private void bloodSugarUpdate() {
		try {
			System.out.println("Inside update");
			String psr1 = et_bloodsugar.getText().toString();
			// The value read here is discarded; the call only decides whether the save below is
			// reached.
			mCursor.getString(mCursor.getColumnIndex("basic_id"));
			editor = prefs.edit();
			editor.putString("blood_sugar", psr1);
			editor.commit();

			System.out.println("Inside update blood" + psr1);
		} catch (Exception e) {

		}
	}

	/**
	 * Uses rootView, which is assigned in onCreateView.
	 */
	public void display(String message) {
		// Shows the message in a short custom toast centred vertically.
		View toastview = getLayoutInflater(getArguments()).inflate(
				R.layout.toast,
				(ViewGroup) rootView.findViewById(R.id.toast_layout_root));
		TextView text = (TextView) toastview.findViewById(R.id.text);
		text.setText(message);
		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastview);
		toast.show();
	}

	/**
	 * Only stores the shared static jobid and returns null.
	 */
	public static PatientBloodSugar newInstance(long jobIdData) {
		jobid = jobIdData;
		return null;
	}

	/**
	 * Walks the view tree recursively, giving every view except EditText a listener that hides the
	 * keyboard on touch.
	 */
	protected void setupParent(View view) {
		if (!(view instanceof EditText)) {

			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					// Returning false leaves the touch unconsumed, so buttons and other views
					// still handle it normally.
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
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focused = getActivity().getCurrentFocus();
		// Without a focused view there is no window token to pass, so nothing is hidden.
		if (focused == null) {
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
	}

}
