/*
 * Shows the medication and medical-history page of a job: two buttons choose how often medication
 * is taken and two checkboxes mark "Diabetics" and "Hypertension", with every change saved at once
 * through the database adapter. onCreateView opens a fresh adapter, reads the row for the job id
 * set by the static newInstance, and restores the highlights and check states. Medication taps go
 * through onClick to medicationUpdate, which writes the job column and a medication record.
 * Checkbox changes go through onCheckedChanged, which rebuilds the history string from two fields
 * and saves it. Paging, the call button and the background address lookup work as on the lifting
 * page.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.JSONParser;
import com.lannodor.maxhospitals.services.Appservice;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatientMedicationhsitory extends Fragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private Cursor mCursor;
	/**
	 * Static so that newInstance can set it without an instance; every instance shares the same
	 * job row.
	 */
	private static long jobid;
	private ImageView telephone;
	private DBAdapter mDbhelper ;
	ImageView left;
	ImageView right;
	RadioButton radioMone, radioMtwo;
	EditText editallergies,editincident,editfood,edittime;
	
	/**
	 * Stays "NA" until the row or a tap sets it; medicationUpdate reads this field, not an
	 * argument.
	 */
	private String medication="NA";
	private String medicalhistory = "NA";
	private String completeaddress;
	CheckBox checkdb ,checkhyp;
	/**
	 * Holds the history text read from the row, which is the space-joined pair saved by
	 * onCheckedChanged.
	 */
	private String  medi_hstry ="";
	/**
	 * medicalhistory1 and medicalhistory2 each hold one entry, or "" when unchecked;
	 * onCheckedChanged joins them into medicalhistory_status, the string that is saved.
	 */
	private String medicalhistory1 = "";
	private String medicalhistory2 = "";
	private String medicalhistory_status="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.patient_medication, container,
								false);
                try {

                    // Any adapter left by an earlier view of this retained fragment is closed
                    // before a new one opens, so only one stays open at a time.
                    if (mDbhelper != null) {
                    	mDbhelper.close();
                    }
                    mDbhelper = new DBAdapter((FragmentsActivity)getActivity());
                    mDbhelper.open();
                    radioMone = (RadioButton) view.findViewById(R.id.medicationRegular);
                    radioMtwo = (RadioButton) view.findViewById(R.id.medicationSometimes);
                    checkdb = (CheckBox) view.findViewById(R.id.medicalhHistoryDiabetics);
                    checkhyp = (CheckBox) view.findViewById(R.id.medicalhHistoryHypertension);
                    left = (ImageView) view.findViewById(R.id.left);
                    right = (ImageView) view.findViewById(R.id.right);
                    left.setOnClickListener(this);
                    right.setOnClickListener(this);
                    telephone = (ImageView) view.findViewById(R.id.telephone);
                    telephone.setOnClickListener(this);
                    radioMone.setOnClickListener(this);
                    radioMtwo.setOnClickListener(this);
                    // The checkboxes use a checked-change listener, not a click listener.
                    // Programmatic setChecked calls also fire it and save the history from
                    // medicalhistory1 and medicalhistory2.
                    checkdb.setOnCheckedChangeListener(this);
                    checkhyp.setOnCheckedChangeListener(this);
                    
                 
                    
                    // Likewise closes a cursor left from an earlier view before fetching again.
                    if (mCursor != null) {
                    	mCursor.close();
                    }
                    mCursor = mDbhelper.fetchJob(jobid, "Job_Details");
                    setRetainInstance(true);
                    if(mCursor!=null){
                    	
                    	// Read at the cursor's current position, so fetchJob must return it
                    	// positioned on the job's row.
                    	medication = mCursor.getString(mCursor.getColumnIndex("medication"));
                    	medi_hstry = mCursor.getString(mCursor.getColumnIndex("medicalhistory"));

                    	// Exact matches only; any other stored text leaves both buttons
                    	// unhighlighted.
                    	if(medication.equals("Regular Medication")){
                    		radioMone.setBackgroundResource(R.drawable.button_reed);
                    	}
                    	if(medication.equals("Sometimes/Occasional")){
                    		radioMtwo.setBackgroundResource(R.drawable.button_reed);
                    	}
                    	
                    	// Uses contains rather than equals because the stored value is the joined
                    	// pair, such as "Diabetics Hypertension" or " Hypertension".
                    	if(medi_hstry.contains("Diabetics")){
                    		medicalhistory="Diabetics";
                    		// The stored entry is restored into medicalhistory1 and the box is
                    		// checked below, so later toggles keep the other stored entry.
                    		medicalhistory1 = "Diabetics";
                    		checkdb.setBackgroundResource(R.drawable.button_reed);
                    	}
                    	if(medi_hstry.contains("Hypertension")){
                    		medicalhistory="Hypertension";
                    		medicalhistory2 = "Hypertension";
                    		checkhyp.setBackgroundResource(R.drawable.button_reed);
                    	}
                    	// With only " Hypertension" stored, checkdb stays unchecked and fires
                    	// nothing, while checking checkhyp writes " Hypertension" back unchanged.
                    	checkdb.setChecked(medicalhistory1.length() > 0);
                    	checkhyp.setChecked(medicalhistory2.length() > 0);
                    }
                    
                    try {
                		new getAddressInBackground().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                	} catch (Exception e) {
                		e.printStackTrace();
                	}
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
		return view;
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
		// Closes the cursor and then the adapter only when the fragment itself is destroyed.
		if (mCursor != null) {
			mCursor.close();
		}
		mDbhelper.close();
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.left:
				FragmentsActivity.Tab.setCurrentItem(FragmentsActivity.Tab.getCurrentItem()-1, true);
				
				break;
			case R.id.telephone:
				try {
					System.out.println("inside call");
					Intent in = new Intent(Intent.ACTION_CALL);
					in.setData(Uri.parse("tel:102"));
					startActivity(in);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case R.id.right:
				FragmentsActivity.Tab.setCurrentItem(FragmentsActivity.Tab.getCurrentItem()+1, true);
				break;
			// Each case sets medication first, highlights its button, resets the other and sets
			// both checked states before saving.
			case R.id.medicationRegular:
				medication = "Regular Medication";
				radioMone.setBackgroundResource(R.drawable.button_reed);
				radioMtwo.setBackgroundResource(R.drawable.button_skyblue);
				radioMone.setChecked(true);
				radioMtwo.setChecked(false);
				medicationUpdate();
				break;
			case R.id.medicationSometimes:
				medication = "Sometimes/Occasional";
				radioMtwo.setBackgroundResource(R.drawable.button_reed);
				radioMone.setBackgroundResource(R.drawable.button_skyblue);
				radioMone.setChecked(false);
				radioMtwo.setChecked(true);
				medicationUpdate();
				break;


			default:
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Writes the joined history to the job's medicalhistory column; an exception is logged, so a
	 * checkbox change never throws out of the listener.
	 */
	private void medicalhistoryupdate(String medicalhistory){
		try {
			mDbhelper.updateConcious(jobid, "medicalhistory", medicalhistory);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes the text to the job row, then maps it to an id, "1" for "Regular Medication" and "2"
	 * for "Sometimes/Occasional", and passes both to Insert_medication; any other text, such as
	 * the default "NA", gives an empty id.
	 */
	private void medicationUpdate() {


		System.out.println("medication update");
		mDbhelper.updateConcious(jobid, "medication", medication);
		String id = "";
		if (medication.equals("Regular Medication"))
			id = "1";
		else if (medication.equals("Sometimes/Occasional"))
			id = "2";
		mDbhelper.Insert_medication(id, medication);
    
	}
	// Only stores the job id; no fragment instance is created.
	public static PatientHistory newInstance(long id) {

		jobid =id;
		return null;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		switch (buttonView.getId()) {
		case R.id.medicalhHistoryDiabetics:
			if(isChecked){
				medicalhistory1 = "Diabetics";
				checkdb.setBackgroundResource(R.drawable.button_reed);
			}
			if(!isChecked){
				checkdb.setBackgroundResource(R.drawable.button_skyblue);
				medicalhistory1="";
			}
			
			break;
		case R.id.medicalhHistoryHypertension:
			if(isChecked){
				checkhyp.setBackgroundResource(R.drawable.button_reed);
				medicalhistory2 = "Hypertension";
			}else{
				checkhyp.setBackgroundResource(R.drawable.button_skyblue);
				medicalhistory2="";
			}
			
			break;
		default:
			break;
		}
		
		
			
		
		 // For example, "Diabetics" checked and "Hypertension" unchecked gives "Diabetics " with a
		 // trailing space, and both unchecked gives " ". Every change, from a tap or from
		 // setChecked, saves the whole string.
		 medicalhistory_status = medicalhistory1+" "+medicalhistory2;
		 medicalhistoryupdate(medicalhistory_status);
		 System.out.println("history : "+medicalhistory_status);
	}
	/**
	 * Same lookup as on the lifting page: it builds the URL only when the service has a location,
	 * and any exception, including one from an empty results array, leaves the result at
	 * "failure".
	 */
	private class getAddressInBackground extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			System.out.println("Inside getting address");
			String result = "failure";
			Log.d(getClass().getCanonicalName(), "FETCHING ADDRESS FROM GOOGLE");
			String url = null;
			try {
				if (Appservice.mLocation != null) {
					Log.d(getClass().getCanonicalName(), "USING sosLocation to fetch address");
					url = "http://maps.googleapis.com/maps/api/geocode/json?latlng="+ Appservice.lat + "," +  Appservice.lng + "&sensor=true";
				}
				
				
				JSONParser jParser = new JSONParser();

				JSONObject json = jParser.getJSONFromUrl(url);
				JSONArray results = json.getJSONArray("results");
				JSONObject firstResult = results.getJSONObject(0);
				completeaddress = firstResult.getString("formatted_address");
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
			if (!result.equals("success")) {
				Log.d("MyTag", "Failed to fetch address");
			}
		}
	}
	


}
