/*
 * Shows a patient's allergies, medication, history and events in four text fields and saves them
 * to the default SharedPreferences. onResume restores the fields and attaches watchers, and every
 * text change rewrites all four keys. A static job id set through newInstance picks the
 * Job_Details row queried in onCreateView. The right arrow moves the shared Tab pager forward one
 * page, and touching any non-text view hides the soft keyboard.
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
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class SecondaryAsessmentTab1 extends Fragment implements View.OnClickListener {

	ImageView left, right;
	/**
	 * These fields are static, so load and update always act on the views from the most recent
	 * onCreateView.
	 */
	static EditText edit_allergies, edit_medication, edit_history, edit_events;
	/**
	 * Static so newInstance can set it before any instance exists; onCreateView reads it when
	 * querying Job_Details.
	 */
	private static long jobid;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private DBAdapter mDbhelper;
	private Cursor mCursor;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sec_assesment_tab1, container,
				false);
		// Called on the root layout so taps anywhere outside a text field close the keyboard.
		setupParent(view.findViewById(R.id.linear_secondary1));

		try {
			// With setRetainInstance the same instance gets new views, so any adapter opened for
			// an earlier view is closed before a new one is made.
			if (mDbhelper != null) {
				mDbhelper.close();
			}
			// The host activity must be a SecondaryAssesmentFragment; any other type throws here,
			// the catch prints it, and the views below stay unassigned.
			mDbhelper = new DBAdapter(
					(SecondaryAssesmentFragment) SecondaryAsessmentTab1.this
							.getActivity());
			mDbhelper.open();

			right = (ImageView) view.findViewById(R.id.right);
			edit_allergies = (EditText) view.findViewById(R.id.allergies);
			edit_events = (EditText) view.findViewById(R.id.events);
			edit_history = (EditText) view.findViewById(R.id.history);
			edit_medication = (EditText) view.findViewById(R.id.medication);

			right.setOnClickListener(this);
			// The cursor is read only for its row count, printed, and closed at once.
			mCursor = mDbhelper.fetchJob(jobid, "Job_Details");
			System.out.println("mCursor1:"+mCursor.getCount());
			mCursor.close();
			// Keeps the fragment instance across configuration changes, so onDestroy is skipped on
			// rotation; the adapter is closed and reopened with each new view instead.
			setRetainInstance(true);
			// allergies
			edit_allergies.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
					| EditorInfo.IME_ACTION_NEXT);
			edit_allergies.setRawInputType(InputType.TYPE_CLASS_TEXT);
			// The listener acts only on IME_ACTION_DONE; for the NEXT action set above it returns
			// false, so the default focus move still happens.
			edit_allergies
					.setOnEditorActionListener(new DoneOnEditorActionListener());
			// medication
			edit_medication.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
					| EditorInfo.IME_ACTION_NEXT);
			edit_medication.setRawInputType(InputType.TYPE_CLASS_TEXT);
			edit_medication
					.setOnEditorActionListener(new DoneOnEditorActionListener());

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// prefs is first assigned here, so update relies on onResume having run before any text
		// change.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		load();

	}

	private void load() {
		// A missing key yields an empty string, so a new assessment starts with blank fields.
		String allergies = prefs.getString("allergies", "");
		String medication = prefs.getString("medication", "");
		String history = prefs.getString("history", "");
		String events = prefs.getString("events", "");

		edit_allergies.setText(allergies);
		edit_events.setText(events);
		edit_history.setText(history);
		edit_medication.setText(medication);

		// All three callbacks call update, so one keystroke writes the preferences three times.
		edit_allergies.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				update();

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				update();

			}

			public void afterTextChanged(Editable editable) {
				update();
			}
		});
		edit_events.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				update();

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				update();

			}

			public void afterTextChanged(Editable editable) {
				update();
			}
		});
		edit_history.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				update();

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				update();

			}

			public void afterTextChanged(Editable editable) {
				update();
			}
		});
		edit_medication.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				update();

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				update();

			}

			public void afterTextChanged(Editable editable) {
				update();
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// With the instance retained this runs only when the fragment is finally destroyed, not on
		// rotation.
		mDbhelper.close();
		
	}

	class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Hides the keyboard and returns true to consume the action; any other action falls
			// through to default handling.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(
								SecondaryAsessmentTab1.this.getActivity().INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return true;
			}
			return false;
		}
	}

	public void onClick(View view) {
		try {
			if (view.getId() == R.id.right) {
				// Moves the static pager one page ahead with a smooth scroll; any exception is
				// caught and printed.
				SecondaryAssesmentFragment.Tab.setCurrentItem(
						SecondaryAssesmentFragment.Tab.getCurrentItem() + 1,
						true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void update() {
		try {

			String allergies = edit_allergies.getText().toString();
			System.out.println("allergies:"+allergies);
			String medication = edit_medication.getText().toString();
			System.out.println("medication:"+medication);
			String history = edit_history.getText().toString();
			System.out.println("history:"+history);
			String events = edit_events.getText().toString();

			// All four fields are saved together whichever one changed; commit writes
			// synchronously on the calling thread.
			editor = prefs.edit();

			editor.putString("allergies", edit_allergies.getText().toString());
			editor.putString("medication", edit_medication.getText().toString());
			editor.putString("history", edit_history.getText().toString());
			editor.putString("events", edit_events.getText().toString());

			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static SecondaryAsessmentTab1 newInstance(long job) {
		// Because the field is static, the latest call sets the job for every instance created
		// afterwards.
		jobid = job;

		return null;
	}

	protected void setupParent(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			// Returning false leaves the touch unconsumed, so clicks and scrolling still work.
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					return false;
				}
			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			// Recursion reaches every nested child; EditText views are skipped above so they can
			// still take focus and show the keyboard.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupParent(innerView);
			}
		}
	}

	private void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getActivity().getCurrentFocus();
		// With no focused view there is no window token to close the keyboard against.
		if (focus == null) {
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

}
