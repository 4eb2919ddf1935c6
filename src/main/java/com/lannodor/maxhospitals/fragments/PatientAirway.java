/*
 * Fragment page that records whether the patient's airway is open or compromised for one job.
 * onCreateView opens a DBAdapter, reads the patient_airway column from the job's Job_Details row
 * and highlights the button whose exact string matches. Each click goes through onClick, which
 * sets status and then calls update() to write status and read it back. The job comes from the
 * static jobid that newInstance sets, and a background task reverse-geocodes the service's last
 * coordinates just as the sibling airway-management page does.
 */
package com.lannodor.maxhospitals.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.JSONParser;
import com.lannodor.maxhospitals.services.Appservice;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatientAirway extends Fragment implements View.OnClickListener {

	Button btopen, btcomp;
	public View p2;
	/**
	 * status carries the pending choice into update() and afterwards mirrors what the database
	 * returned; pa_airway is not referenced.
	 */
	private String completeaddress, patient_airway, status, pa_airway;
	private static long jobid;
	private Cursor mCursor;
	private DBAdapter mDbHelper;
	ImageView left, right;
	private ImageView telephone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			p2 = inflater.inflate(R.layout.patient_airway,
					container, false);
			// The instance is retained, so a repeated onCreateView would otherwise leave the
			// earlier helper open.
			if (mDbHelper != null) {
				mDbHelper.close();
			}
			mDbHelper = new DBAdapter((FragmentsActivity) this.getActivity());
			mDbHelper.open();
			btopen = (Button) p2.findViewById(R.id.patent);
			btcomp = (Button) p2.findViewById(R.id.nonPatent);

			left = (ImageView) p2.findViewById(R.id.left);
			right = (ImageView) p2.findViewById(R.id.right);

			telephone = (ImageView) p2.findViewById(R.id.telephone);
			telephone.setOnClickListener(this);
			
			btopen.setOnClickListener(this);
			btcomp.setOnClickListener(this);

			left.setOnClickListener(this);
			right.setOnClickListener(this);

			// Reads the saved answer for the current static jobid; a null cursor leaves both
			// buttons in their layout default.
			mCursor = mDbHelper.fetchJob(jobid, "Job_Details");
			setRetainInstance(true);
			if (mCursor != null) {
				patient_airway = mCursor.getString(mCursor
						.getColumnIndex("patient_airway"));
				mCursor.close();
				// The stored value must match exactly one of the two strings onClick writes; with
				// a null column this call throws, the outer catch prints it, and the address task
				// is not started.
				if (patient_airway.equals("Patient/Open")) {
					btopen.setBackgroundResource(R.drawable.button_reed);
				}

				if (patient_airway.equals("Non-Patient/Compromised")) {
					btcomp.setBackgroundResource(R.drawable.button_reed);
				}

			}

			try {
				new getAddressInBackground(this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return p2;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	public void onPause() {
		super.onPause();

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.patent:
				// The strings written here are the same ones matched when the view is loaded, so
				// changing one side without the other stops the highlight from being restored.
				status = "Patient/Open";
				btopen.setBackgroundResource(R.drawable.button_reed);
				btcomp.setBackgroundResource(R.drawable.button_skyblue);
				break;

			case R.id.nonPatent:
				status = "Non-Patient/Compromised";
				btcomp.setBackgroundResource(R.drawable.button_reed);
				btopen.setBackgroundResource(R.drawable.button_skyblue);
				break;

			case R.id.left:
				FragmentsActivity.Tab.setCurrentItem(
						FragmentsActivity.Tab.getCurrentItem() - 1, true);
				break;

			case R.id.right:
				FragmentsActivity.Tab.setCurrentItem(
						FragmentsActivity.Tab.getCurrentItem() + 1, true);
				break;

			case R.id.telephone:
				try {

					System.out.println("inside call");
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + "102"));
					startActivity(callIntent);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			default:
				break;
			}
			// Runs after every click, including navigation and telephone, so the current status is
			// written again each time; before any choice in this view it is null.
			update();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	/**
	 * Writes status to patient_airway for the current job, then reopens the cursor and copies the
	 * stored value back into status. Any exception is printed and status keeps its last value.
	 */
	private void update() {

		try {
			boolean updated = mDbHelper.updateConcious(jobid,"patient_airway", status);
			System.out.println("Updated boolean value:::"+updated);
			// Closes the cursor from onCreateView or the previous update before replacing it.
			if (mCursor != null) {
				mCursor.close();
			}
			mCursor = mDbHelper.fetchJob(jobid, "Job_Details");
			if (mCursor != null) {
				status = mCursor.getString(mCursor
						.getColumnIndex("patient_airway"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the shared static jobid for every instance and returns null, so the caller constructs
	 * the fragment separately.
	 */
	public static PatientAirway newInstance(long jobIdData) {
		jobid = jobIdData;

		return null;

	}

	/**
	 * Same lookup as in the airway-management page: it builds the geocoding URL from
	 * Appservice.lat and lng, keeps the first formatted_address in completeaddress, and logs on
	 * failure.
	 */
	private class getAddressInBackground extends AsyncTask<Void, Void, String> {
		public getAddressInBackground(PatientAirway patientAirway) {

		}

		@Override
		protected String doInBackground(Void... nothing) {
			System.out.println("Inside getting address");
			String status = "failure";
			Log.d(getClass().getCanonicalName(),
					"FETCHING ADDRESS FROM GOOGLE");
			String urlPath = null;
			try {
				// A null location leaves urlPath null; the request or parsing then fails inside
				// the try, and the status stays "failure".
				if (Appservice.mLocation != null) {
					Log.d(getClass().getCanonicalName(),
							"USING sosLocation to fetch address");
					urlPath = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
							+ Appservice.lat
							+ ","
							+ Appservice.lng
							+ "&sensor=true";
				}
				final JSONParser jsonParser1 = new JSONParser();
				final JSONObject json1 = jsonParser1
						.getJSONFromUrl(urlPath);

				JSONArray results = json1.getJSONArray("results");
				JSONObject firstResult = results.getJSONObject(0);
				completeaddress = firstResult.getString("formatted_address");
				System.out.println("LOC:" + completeaddress.toString());
				status = "success";
			} catch (Exception e) {
				e.printStackTrace();
			}

			return status;

		}

		@Override
		protected void onPostExecute(String status) {
			super.onPostExecute(status);
			if (!status.equals("success")) {
				Log.d("MyTag", "Failed to fetch address");
			}

		}
	}
}
