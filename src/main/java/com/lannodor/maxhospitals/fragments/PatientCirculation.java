/*
 * Edits the circulation part of a job record: pulse present or absent, capillary refill lesser or
 * greater than 2 sec, and pulse rate. onCreateView reads the stored values from the job row, marks
 * the saved choices with the button_reed background, and attaches listeners. Each choice or edit
 * is then written back one column at a time through updateConcious, keyed by the static jobid that
 * newInstance must set beforehand. A background task also requests a street address for the
 * service's last coordinates and keeps the result in completeaddress; the result is only logged.
 */
package com.lannodor.maxhospitals.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.JSONParser;
import com.lannodor.maxhospitals.services.Appservice;

import org.json.JSONObject;

public class PatientCirculation extends Fragment implements View.OnClickListener {
	ImageView left, right;
	private ImageView telephone;
	private DBAdapter mDbHelper;
	/**
	 * Shared by every instance and set only through newInstance, so it must be set before the view
	 * is created.
	 */
	private static long jobid;
	private Cursor mCursor;
	RadioButton radioPresent, radioAbsent, radioCapone, radioCaptwo,
			radioPulserateone, radioPulseratetwo ;
	/**
	 * Starts as "0" so it holds a non-null value even before the job row is read.
	 */
	private String pulse = "0";
	private String pulserate, capillary;
	private String pulse_rate;
	private EditText pulserateone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.patient_circulation, container,
				false);
		try {
			// The fragment is retained, so onCreateView can run again with the adapter from the
			// previous view still open; closing it first avoids leaving it open.
			if (mDbHelper != null) {
				mDbHelper.close();
			}
			mDbHelper = new DBAdapter(getActivity());
			mDbHelper.open();

			radioPresent = (RadioButton) v.findViewById(R.id.pulsePresent);
			radioAbsent = (RadioButton) v.findViewById(R.id.pulseAbsent);
			pulserateone = (EditText) v.findViewById(R.id.pulse_rate);

			radioCapone = (RadioButton) v.findViewById(R.id.capillaryLesser);
			radioCaptwo = (RadioButton) v.findViewById(R.id.capillaryGreater);

			left = (ImageView) v.findViewById(R.id.left);
			right = (ImageView) v.findViewById(R.id.right);
			telephone = (ImageView) v.findViewById(R.id.telephone);

			telephone.setOnClickListener(this);

			radioPresent.setOnClickListener(this);
			radioAbsent.setOnClickListener(this);
			radioCapone.setOnClickListener(this);
			radioCaptwo.setOnClickListener(this);
			left.setOnClickListener(this);
			right.setOnClickListener(this);

			mCursor = mDbHelper.fetchJob(jobid, "Job_Details");
			// Keeps this instance, with its fields, across activity recreation instead of building
			// a new one.
			setRetainInstance(true);

			if (mCursor != null) {

				// If any of these columns is null, the equals checks below throw, and the outer
				// catch skips the rest of setup, including the text watcher and the address task.
				pulse = mCursor.getString(mCursor
						.getColumnIndex("pulse"));
				pulserate = mCursor.getString(mCursor
						.getColumnIndex("pulse_rate"));
				capillary = mCursor.getString(mCursor
						.getColumnIndex("capillary"));
				// The cursor is closed as soon as the three values are copied into fields; nothing
				// later reads it.
				mCursor.close();

                pulserateone.setText(pulserate);
				// Matches the exact strings that onClick stores, so a saved "Present" or "Absent"
				// highlights the matching button on reload.
				if (pulse.equals("Present")) {
					radioPresent.setBackgroundResource(R.drawable.button_reed);
				}
				if (pulse.equals("Absent")) {
					radioAbsent.setBackgroundResource(R.drawable.button_reed);
				}
				
				if (capillary.equals("Lesser than 2 sec")) {
					radioCapone
							.setBackgroundResource(R.drawable.button_reed);
				}
				if (capillary.equals("Greater than 2 sec")) {
					radioCaptwo
							.setBackgroundResource(R.drawable.button_reed);
				}

			}
			// Each watcher callback rewrites the pulse_rate column from the field, so the row
			// follows every keystroke.
			pulserateone.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					pulse_rateUpdate();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

					pulse_rateUpdate();

				}

				@Override
				public void afterTextChanged(Editable s) {
					pulse_rateUpdate();

				}
			});
            // The setText above ran before the watcher was attached, so this one call saves the
            // shown value to the row.
            pulse_rateUpdate();
			try {

				// Uses the thread pool so the request runs alongside other AsyncTasks instead of
				// waiting in the default serial queue.
				new getAddressInBackground().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return v;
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
		mDbHelper.close();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {

			case R.id.telephone:

				try {
					System.out.println("inside call");
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					// Dials the fixed number in this tel: URI directly. Without the call
					// permission, startActivity throws and the catch only prints it.
					callIntent.setData(Uri.parse("tel:102"));
					startActivity(callIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			// Each pulse or capillary case sets the field, gives the chosen button button_reed and
			// the other one button_skyblue, sets both checked states, and saves that single
			// column.
			case R.id.pulsePresent:

				pulse = "Present";
				radioPresent.setBackgroundResource(R.drawable.button_reed);
				radioAbsent.setBackgroundResource(R.drawable.button_skyblue);
				radioPresent.setChecked(true);
				radioAbsent.setChecked(false);
				pulseUpdate();
				break;
				
			case R.id.pulseAbsent:

				pulse = "Absent";
				radioAbsent.setBackgroundResource(R.drawable.button_reed);
				radioPresent.setBackgroundResource(R.drawable.button_skyblue);
				radioPresent.setChecked(false);
				radioAbsent.setChecked(true);
				pulseUpdate();
				break;

			case R.id.capillaryLesser:

				radioCapone.setBackgroundResource(R.drawable.button_reed);
				radioCaptwo.setBackgroundResource(R.drawable.button_skyblue);
				capillary = "Lesser than 2 sec";
				radioCapone.setChecked(true);
				radioCaptwo.setChecked(false);
				capillaryUpdate();
				break;

			case R.id.capillaryGreater:

				capillary = "Greater than 2 sec";
				radioCaptwo.setBackgroundResource(R.drawable.button_reed);
				radioCapone.setBackgroundResource(R.drawable.button_skyblue);
				radioCapone.setChecked(false);
				radioCaptwo.setChecked(true);
				capillaryUpdate();
				break;

			case R.id.left:
				// Jumps to fixed pager indices 3 and 5, not steps relative to the current page.
				FragmentsActivity.Tab.setCurrentItem(3, true);
				System.out.println("patient airway left");
				break;
			case R.id.right:
				FragmentsActivity.Tab.setCurrentItem(5, true);
				break;
			}

			// Runs after every click, including navigation and the call button, and saves the
			// current pulse rate text again.
			pulse_rateUpdate();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void capillaryUpdate() {
		// Writes just the capillary column of the job row identified by jobid.
		mDbHelper.updateConcious(jobid, "capillary", capillary);
	}
	
	private void pulse_rateUpdate() {
		// Reads the field each time, so the saved value is always the full current text, empty
		// string included.
		pulse_rate = pulserateone.getText().toString();
		mDbHelper.updateConcious(jobid, "pulse_rate", pulse_rate);
	}

	private void pulseUpdate() {
		mDbHelper.updateConcious(jobid, "pulse", pulse);

	}

	public static PatientCirculation newInstance(long jId) {
		jobid = jId;
		return null;
	}

	/**
	 * Written by the background task's worker thread and read nowhere else in this class.
	 */
	private String completeaddress;

	private class getAddressInBackground extends
			AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			System.out.println("Inside getting address");
			String result = "failure";
			Log.d(getClass().getCanonicalName(), "FETCHING ADDRESS FROM GOOGLE");
			String url = null;
			try {
				// When there is no location, url stays null. The fetch below then fails inside
				// the try, and result stays "failure".
				if (Appservice.mLocation != null) {
					Log.d(getClass().getCanonicalName(),"USING sosLocation to fetch address");
					url = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
							+ Appservice.lat + "," + Appservice.lng + "&sensor=true";
				}

				// Takes the formatted_address of the first entry in "results". An empty array or
				// missing key throws, and result stays "failure".
				JSONObject jsonobj = new JSONParser().getJSONFromUrl(url);
				JSONObject firstResult = jsonobj.getJSONArray("results")
						.getJSONObject(0);
				completeaddress = firstResult
						.getString("formatted_address");
				System.out.println("LOC:" + completeaddress.toString());
				result = "success";

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A failure is only logged; no view is updated with the address in either case.
			if (!result.equals("success")) {
				Log.d("MyTag", "Failed to fetch address");
			}

		}

	}

}
