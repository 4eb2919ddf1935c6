/*
 * A form page that keeps an advice text in the default SharedPreferences as the user types, and on
 * submit reads that key and several more assessment keys back and posts them as JSON. The job id
 * must be set through the static newInstance before the view is built, because onCreateView uses
 * it to read basic_id from the job's row. Submitting runs an AsyncTask. It shows a progress
 * dialog, builds the JSON body from the fields filled from preferences, POSTs it to a URL taken
 * from the stored config account, and reports the outcome in a custom toast.
 */
package com.lannodor.maxhospitals.fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class SecondaryAsessmentTab3 extends Fragment implements
		View.OnClickListener {

	NewJSONParser jParser = new NewJSONParser();
	/**
	 * Static, so one value serves every instance; the last newInstance call wins.
	 */
	private static long jobid;
	private Cursor mCursor;
	private SharedPreferences.Editor editor;
	private DBAdapter mDbhelper;
	/**
	 * Filled from preferences by getSecondaryassesmentdetails just before the task starts, and
	 * read by the task on its worker thread; basic_id is filled in onCreateView instead.
	 */
	String advice, edd, gplas, allergies, medication, history, temp, events,basic_id;
	ImageView left, right;
	Button btn_Submit;
	EditText edit_advice;
	private EditText editsign;
	View rootView;
	private DBAdapter mDbHelper;
	private SharedPreferences prefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.secondary_assessment_tab3, container,
				false);
		try {
			// A retained instance can come back here with the helper from its previous view still
			// open; closing it first means only one stays open.
			if (mDbhelper != null) {
				mDbhelper.close();
			}
			mDbhelper = new DBAdapter((FragmentsActivity) getActivity());
			mDbhelper.open();
			left = (ImageView) rootView.findViewById(R.id.left);
			right = (ImageView) rootView.findViewById(R.id.right);
			btn_Submit = (Button)rootView.findViewById(R.id.btn_submit);
			edit_advice = (EditText) rootView.findViewById(R.id.advice_details);
			left.setOnClickListener(this);
			right.setOnClickListener(this);
			btn_Submit.setOnClickListener(this);
			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// Looks up the row for the id stored by newInstance; basic_id is read from the
			// cursor's current row and kept for the submit body.
			mCursor = mDbhelper.fetchJob(jobid, "Job_Details");
			System.out.println("mCursor3:"+mCursor.getCount());
			basic_id = mCursor.getString(mCursor
  					.getColumnIndex("basic_id"));
			System.out.println("basic_id:"+basic_id);
			mCursor.close();
			// Retaining the instance keeps basic_id across configuration changes; the helper is
			// reopened with each new view.
			setRetainInstance(true);
			// All three callbacks call Update so that the stored advice follows the field.
			edit_advice.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					Update();

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					// beforeTextChanged still sees the old text, so it rewrites the previous
					// value; the later onTextChanged and afterTextChanged store the new text,
					// which is what remains.
					Update();

				}

				@Override
				public void afterTextChanged(Editable s) {
					Update();

				}
			});

		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDbhelper.close();

	}

	@Override
	public void onClick(View v) {
		try {
			// Left and right move the static pager in FragmentsActivity by one page with smooth
			// scrolling; ViewPager clamps the target, so pressing left on page 0 asks for -1 and
			// stays on 0.
			switch (v.getId()) {
			case R.id.left:
				FragmentsActivity.Tab.setCurrentItem(
						FragmentsActivity.Tab.getCurrentItem() - 1, true);
				break;
			case R.id.right:
				FragmentsActivity.Tab.setCurrentItem(
						FragmentsActivity.Tab.getCurrentItem() + 1, true);
				break;
				case R.id.btn_submit:
					getSecondaryassesmentdetails();
					break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * commit writes synchronously, so the "advice" key already holds the current text when submit
	 * reads it back.
	 */
	private void Update() {
		String advice = edit_advice.getText().toString();
		System.out.println("advice:"+advice);
		editor = prefs.edit();
		editor.putString("advice", advice);
		editor.commit();
		System.out.println("adviceprefs:"+prefs.getString("advice", ""));
	}

	// Reads the assessment details saved in preferences and submits them
	private void getSecondaryassesmentdetails() {
		// Keys not yet written by any page fall back to "", so a page that was never filled is
		// sent as empty strings.
		advice = prefs.getString("advice", "");
		edd = prefs.getString("edd", "");
		gplas = prefs.getString("gplas", "");
		allergies = prefs.getString("allergies", "");
		medication = prefs.getString("medication", "");
		history = prefs.getString("history", "");
		temp = prefs.getString("temp", "");
		events = prefs.getString("events", "");

		System.out.println("Secondaryassesmentdetails advice:" + advice
				+ "edd:" + edd + "gplas:" + gplas + "allergies:" + allergies
				+ "medication:" + medication + "history:" + history + "temp:"
				+ temp + "events:" + events);
		new updateSecondaryassesment().execute();
	}

	/**
	 * Only records the id in the static field; it must run before onCreateView so that the
	 * basic_id lookup uses the right job.
	 */
	public static SecondaryAsessmentTab3 newInstance(long jobId) {
		jobid = jobId;
		System.out.println("jobid:" + jobid);
		return null;

	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and own the dialog, and doInBackground
	 * opens and closes its own database helper.
	 */
	private class updateSecondaryassesment extends AsyncTask<String, Void, String> {

		/**
		 * value stays null if an exception escapes before it is set; onPostExecute then treats it
		 * as failure.
		 */
		String time, value = null;
		ProgressDialog progressDialog;

		private String response_json;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			mDbHelper = new DBAdapter(getActivity());
			mDbHelper.open();
			mCursor = mDbHelper.fetchConfigAccounts();
			Cursor vCursor = mDbHelper.fetchVehicleDetails();

			// The first config row's login_url is used as a base with "secondary_assessment"
			// appended, so a base of "x/" gives "x/secondary_assessment".
			String login_url = mCursor.getString(mCursor
					.getColumnIndex("login_url"))
					+ "secondary_assessment";
			try {

				JSONObject json = new JSONObject();

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				time = sdf.format(Calendar.getInstance().getTime());

				// The vehicle id sent is the call_sign column of the vehicle details row.
				json.accumulate("vehicle_id", vCursor.getString(vCursor
						.getColumnIndex("call_sign")));
				
				// accumulate acts like put here because every key is added once; adding a key
				// twice would turn its value into a JSON array.
				json.accumulate("basic_id", basic_id);
				json.accumulate("allergies", allergies);
				json.accumulate("past_medication", medication);
				json.accumulate("past_history", history);
				json.accumulate("temprature", temp);
				json.accumulate("events", events);
				json.accumulate("pregnancy_details_edd", edd);
				json.accumulate("pregnancy_details_gplas", gplas);
				json.accumulate("time_starting", "");
				json.accumulate("last_updated_time","");
				response_json = json.toString();
				System.out.println("JSON passing*******" + response_json
						+ ",url:" + login_url);
				GlobalLog
						.writefile(":JSON passing*******" + response_json
								+ ",url:" + login_url);
				JSONObject jsonObject = jParser.makeHttpRequest(login_url,
						"POST", response_json);

				System.out.println("returning json:" + jsonObject);
				// Success needs a Result string containing "Success"; a null response or a missing
				// Result key throws and is caught as Failure.
				try {
					if (!jsonObject.equals("{}")
							&& jsonObject.getString("Result")
									.contains("Success")) {

						value = "Success";

					} else {
						value = "Failure";

					}

				} catch (Exception e) {

					e.printStackTrace();
					value = "Failure";
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
			// Closed after the try, so they are released even when building or posting the request
			// fails.
			vCursor.close();
			mCursor.close();
			mDbHelper.close();
			return value;

		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);

			progressDialog.dismiss();
			// Comparing from the literal makes a null result fall to the failure message.
			if ("Success".equals(file_url)) {
				display("Secondary assessment Updated Successfully");
			} else {

				display("Secondary assessment not updated");
			}

		}
	}

	/**
	 * Shows the message in the custom toast layout, centred vertically, for the short duration.
	 */
	public void display(String s) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) rootView.findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(s);

		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();

	}

}
