/*
 * A page with one text field for a head-to-toe assessment note, kept in the default
 * SharedPreferences under "headtotoe". The note is loaded into the field when the view is built
 * and again on each resume, and every edit writes it back. Touching any view other than an
 * EditText, or pressing the keyboard's Done action, hides the keyboard. The left and right arrows
 * move the static pager in FragmentsActivity, and the job id arrives through the static
 * newInstance.
 */
package com.lannodor.maxhospitals.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class SecondaryPhysicalAssesment extends Fragment implements
		View.OnClickListener {

	private static long jobid;
	private Cursor mCursor;
	private SharedPreferences.Editor editor;
	private String ld_sec_phy_assessment;
	/**
	 * Static, so it always points to the field of the most recently created view.
	 */
	public static EditText edittext;
	ImageView left, right;
	private DBAdapter mDbHelper;
	private SharedPreferences prefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.physical_assessment,
				container, false);
		// Walks the whole layout tree from this root to attach the hide-keyboard touch listeners.
		setupParent(rootView.findViewById(R.id.linear_physicalassessment));

		try {
			// A retained instance can come back here with the cursor and helper from its previous
			// view still open; they are closed before new ones are made.
			if (mCursor != null) {
				mCursor.close();
			}
			if (mDbHelper != null) {
				mDbHelper.close();
			}
			mDbHelper = new DBAdapter((FragmentsActivity) getActivity());
			mDbHelper.open();
			left = (ImageView) rootView.findViewById(R.id.left);
			right = (ImageView) rootView.findViewById(R.id.right);
			edittext = (EditText) rootView
					.findViewById(R.id.secondaryphysical);

			left.setOnClickListener(this);
			right.setOnClickListener(this);
			// No extract UI keeps the full-screen editor off in landscape, and IME_ACTION_DONE
			// gives the keyboard the Done key that the listener below handles.
			edittext.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
			// Sets plain text as the keyboard's input class without the multi-line flag, so the
			// keyboard offers Done instead of a newline key.
			edittext.setRawInputType(InputType.TYPE_CLASS_TEXT);
			edittext.setOnEditorActionListener(new DoneOnEditorActionListener());

			System.out.println("headtotoe onCreateView");
			// Kept in the field until the next onCreateView or onDestroy closes it.
			mCursor = mDbHelper.fetchJob(jobid, "Job_Details");

			setRetainInstance(true);
			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			ld_sec_phy_assessment = prefs.getString("headtotoe", "");
			System.out.println("headtotoe onCreateView "
					+ ld_sec_phy_assessment);
			edittext.setText(ld_sec_phy_assessment);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume hedto");

		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// getView is non-null here because onCreateView returned the inflated view.
		inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		// Re-reads the stored note so the field shows the last saved value on each return to the
		// page.
		load();
		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Update();
				edittext.setLines(4);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				Update();
				edittext.setLines(4);
			}

			@Override
			public void afterTextChanged(Editable s) {
				Update();
				// afterTextChanged runs last, so each edit leaves the field at 2 lines after the
				// brief switch to 4.
				edittext.setLines(2);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCursor != null) {
			mCursor.close();
		}
		mDbHelper.close();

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
	 * commit writes synchronously; if anything throws, the error is printed and the previous value
	 * stays stored.
	 */
	private void Update() {
		String inputText;
		try {
			inputText = edittext.getText().toString();
			editor = prefs.edit();
			editor.putString("headtotoe", inputText);
			editor.commit();
			System.out.println("Inside update secondary" + inputText);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Only records the id in the static field shared by every instance.
	 */
	public static SecondaryPhysicalAssesment newInstance(long jobId) {
		jobid = jobId;
		return null;

	}

	public void load() {
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		ld_sec_phy_assessment = prefs.getString("headtotoe", "");
		edittext.setText(ld_sec_phy_assessment);

	}

	/**
	 * After onResume has attached the watcher, clearing the field also stores an empty note under
	 * "headtotoe".
	 */
	public void reset() {
		edittext.setText("");
	}

	class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returning true consumes the Done action; any other action returns false so that
			// default handling still runs.
			if (actionId == EditorInfo.IME_ACTION_DONE) {

				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				return true;

			}
			return false;
		}
	}

	/**
	 * this function tends to hide the virtual keyboard whenever any where on
	 * the screen is touched
	 */
	protected void setupParent(View view) {
		// EditTexts get no listener, so touching the field itself does not hide the keyboard;
		// returning false lets the touch go on to normal handling.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					hideSoftKeyboard();
					return false;
				}
			});
		}
		// If a layout container, iterate over children
		if (view instanceof ViewGroup) {
			// Recurses into each child so that nested layouts are covered too.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupParent(innerView);
			}
		}
	}

	/**
	 * hide the softkeyboard
	 */
	private void hideSoftKeyboard() {

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus can return null when nothing has focus; then there is nothing to hide.
		View focus = getActivity().getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus
					.getWindowToken(), 0);
		}
	}

}
