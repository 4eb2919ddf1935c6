/*
 * Fragment page that records four yes/no airway answers for one job: suction, airway position,
 * oxygen therapy and ventilation support. onCreateView opens its own DBAdapter, reads those
 * columns from the job's Job_Details row to tint the saved choices, and wires every button to
 * onClick, which writes each tap straight back through updateConcious. The job is chosen by the
 * static jobid that newInstance sets and every instance shares, so it must be set before the view
 * is created. The left and right arrows page the activity's static Tab, the telephone icon starts
 * a call, and a background task reverse-geocodes the service's last coordinates.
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
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.JSONParser;
import com.lannodor.maxhospitals.services.Appservice;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so the single onClick below serves every button and icon
 * registered in onCreateView.
 */
public class PatientAirawayManagement extends Fragment implements
		View.OnClickListener {

	/**
	 * Buttons come in yes/no pairs, and a tap on one always resets the other, so each pair shows
	 * one choice.
	 */
	RadioButton	suctionYes, suctionNo, airwayYes, airwayNo, supplimentalYes, supplimentalNo, ventilationYes, ventilationNo;
	/**
	 * Static, so every instance of this fragment reads and writes the same job id.
	 */
	private static long jobid;
	private Cursor mCursor;
	private DBAdapter mDbHelper;
	/**
	 * suction, airway, supplimental and ventilation hold the stored or last tapped answer as "1"
	 * or "0"; completeaddress is filled by the background geocoding task.
	 */
	private String suction, airway, supplimental, ventilation,
			completeaddress, suctio, stabilizatio, extraction,
			bleeding;
	ImageView left, right;
	private ImageView telephone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.patient_airway_management,
				container, false);
		try {
			// The fragment is retained, so onCreateView can run again on the same instance; the
			// previous helper is closed before a new one is opened.
			if (mDbHelper != null) {
				mDbHelper.close();
			}
			mDbHelper = new DBAdapter((FragmentsActivity) this.getActivity());
			mDbHelper.open();
			suctionYes = (RadioButton) view.findViewById(R.id.suctionYes);
			suctionNo = (RadioButton) view.findViewById(R.id.suctionNo);
			airwayYes = (RadioButton) view.findViewById(R.id.airwayYes);
			airwayNo = (RadioButton) view.findViewById(R.id.airwayNo);
			supplimentalYes = (RadioButton) view
					.findViewById(R.id.supplimentalYes);
			supplimentalNo = (RadioButton) view
					.findViewById(R.id.supplimentalNo);
			ventilationYes = (RadioButton) view
					.findViewById(R.id.ventilationYes);
			ventilationNo = (RadioButton) view.findViewById(R.id.ventilationNo);

			left = (ImageView) view.findViewById(R.id.left);
			right = (ImageView) view.findViewById(R.id.right);

			left.setOnClickListener(this);
			right.setOnClickListener(this);

			telephone = (ImageView) view.findViewById(R.id.telephone);
			telephone.setOnClickListener(this);

			suctionYes.setOnClickListener(this);
			suctionNo.setOnClickListener(this);
			airwayYes.setOnClickListener(this);
			airwayNo.setOnClickListener(this);
			supplimentalYes.setOnClickListener(this);
			supplimentalNo.setOnClickListener(this);
			
			ventilationYes.setOnClickListener(this);
			ventilationNo.setOnClickListener(this);
			
			// The row for the current static jobid supplies the saved answers; a null cursor skips
			// all highlighting.
			mCursor = mDbHelper.fetchJob(jobid, "Job_Details");
			// Keeps this instance and its fields alive when the activity is recreated, instead of
			// constructing a new fragment.
			setRetainInstance(true);
			if (mCursor != null) {
				suction = mCursor.getString(mCursor
						.getColumnIndex("suction"));
				airway = mCursor
						.getString(mCursor
								.getColumnIndex("position_of_airway"));
				supplimental = mCursor
						.getString(mCursor
								.getColumnIndex("oxygen_therapy"));
				ventilation = mCursor
						.getString(mCursor
								.getColumnIndex("ventilation_support"));
				// Closed right after reading because the four values now live in the string
				// fields.
				mCursor.close();

				// Only "1" and "0" mark a button. Any other stored value leaves both buttons in
				// their layout default. A null column value marks neither button.
				if ("1".equals(suction)) {
					suctionYes.setBackgroundResource(R.drawable.button_reed);
				}
				if ("0".equals(suction)) {
					suctionNo.setBackgroundResource(R.drawable.button_reed);
				}
				if ("1".equals(airway)) {
					airwayYes.setBackgroundResource(R.drawable.button_reed);
				}
				if ("0".equals(airway)) {
					airwayNo.setBackgroundResource(R.drawable.button_reed);
				}
				if ("1".equals(supplimental)) {
					supplimentalYes.setBackgroundResource(R.drawable.button_reed);
				}
				if ("0".equals(supplimental)) {
					supplimentalNo.setBackgroundResource(R.drawable.button_reed);
				}
				if ("1".equals(ventilation)) {
					ventilationYes.setBackgroundResource(R.drawable.button_reed);
				}
				if ("0".equals(ventilation)) {
					ventilationNo.setBackgroundResource(R.drawable.button_reed);
				}
			}

			// THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queueing it
			// on the default serial executor.
			try {
				new getAddressInBackground(this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			// Any failure during setup is only printed, and the inflated view is still returned,
			// possibly with some buttons left unwired.
			e.printStackTrace();
		}

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreateView.
		mDbHelper.close();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// Each answer case follows one pattern: red background and checked for the tapped
			// button, sky blue and unchecked for its partner, then an immediate write of "1" or
			// "0" to the matching column. For example, tapping suctionNo stores "0" under SUCTION
			// for the current jobid.
			case R.id.suctionYes:
				suctio = "1";
				suctionYes.setBackgroundResource(R.drawable.button_reed);
				suctionNo.setBackgroundResource(R.drawable.button_skyblue);
				suctionYes.setChecked(true);
				suctionNo.setChecked(false);
				mDbHelper.updateConcious(jobid, "SUCTION", suctio);
				break;

			case R.id.suctionNo:
				suctio = "0";
				suctionNo.setBackgroundResource(R.drawable.button_reed);
				suctionYes.setBackgroundResource(R.drawable.button_skyblue);
				suctionNo.setChecked(true);
				suctionYes.setChecked(false);
				mDbHelper.updateConcious(jobid, "SUCTION", suctio);
				break;

			case R.id.airwayYes:
				airway = "1";
				airwayYes.setBackgroundResource(R.drawable.button_reed);
				airwayNo.setBackgroundResource(R.drawable.button_skyblue);
				airwayYes.setChecked(true);
				airwayNo.setChecked(false);
				mDbHelper.updateConcious(jobid, "position_of_airway", airway);
				break;

			case R.id.airwayNo:
				airway = "0";
				airwayNo.setBackgroundResource(R.drawable.button_reed);
				airwayYes.setBackgroundResource(R.drawable.button_skyblue);
				airwayNo.setChecked(true);
				airwayYes.setChecked(false);
				mDbHelper.updateConcious(jobid, "position_of_airway", airway);
				break;

			case R.id.supplimentalYes:
				supplimental = "1";
				supplimentalYes.setBackgroundResource(R.drawable.button_reed);
				supplimentalNo.setBackgroundResource(R.drawable.button_skyblue);
				supplimentalYes.setChecked(true);
				supplimentalNo.setChecked(false);
				mDbHelper.updateConcious(jobid, "OXYGEN_THERAPY", supplimental);
				break;

			case R.id.supplimentalNo:
				supplimental = "0";
				supplimentalNo.setBackgroundResource(R.drawable.button_reed);
				supplimentalYes.setBackgroundResource(R.drawable.button_skyblue);
				supplimentalNo.setChecked(true);
				supplimentalYes.setChecked(false);
				mDbHelper.updateConcious(jobid, "OXYGEN_THERAPY", supplimental);
				break;

			case R.id.ventilationYes:
				ventilation = "1";
				ventilationYes.setBackgroundResource(R.drawable.button_reed);
				ventilationNo.setBackgroundResource(R.drawable.button_skyblue);
				ventilationYes.setChecked(true);
				ventilationNo.setChecked(false);
				mDbHelper.updateConcious(jobid, "VENTILATION_SUPPORT",
						ventilation);
				break;

			case R.id.ventilationNo:
				ventilation = "0";
				ventilationNo.setBackgroundResource(R.drawable.button_reed);
				ventilationYes.setBackgroundResource(R.drawable.button_skyblue);
				ventilationNo.setChecked(true);
				ventilationYes.setChecked(false);
				mDbHelper.updateConcious(jobid, "VENTILATION_SUPPORT",
						ventilation);
				break;

			case R.id.left:
				// Asks the activity's static Tab to move to the item before the current one,
				// passing true; the right arrow does the same with the item after.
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
					// ACTION_CALL dials the fixed number directly rather than opening the dialer;
					// a failure to start the call is printed and the click ends normally.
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

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores the job id in the shared static field that every instance reads, and returns null, so
	 * callers must create the fragment themselves.
	 */
	public static PatientBreath newInstance(long jobIdData) {
		jobid = jobIdData;

		return null;

	}

	/**
	 * Runs the address lookup off the main thread; the constructor ignores its argument, and the
	 * result reaches the outer fragment only through completeaddress.
	 */
	private class getAddressInBackground extends
			AsyncTask<Void, Void, String> {
		public getAddressInBackground(PatientAirawayManagement management) {

		}

		@Override
		protected String doInBackground(Void... nothing) {
			System.out.println("Inside getting address");
			String status = "failure";
			Log.d(getClass().getCanonicalName(),
					"FETCHING ADDRESS FROM GOOGLE");
			String urlPath = null;
			try {
				// Without a known location, urlPath stays null and still goes to getJSONFromUrl;
				// any exception from there on leaves status at "failure".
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

				// Only the first geocoding result is used; an empty results array throws and is
				// reported as failure.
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
			// Runs on the main thread after doInBackground and only logs a failure; nothing on
			// screen changes.
			if (!status.equals("success")) {
				Log.d("MyTag", "Failed to fetch address");
			}

		}
	}

}
