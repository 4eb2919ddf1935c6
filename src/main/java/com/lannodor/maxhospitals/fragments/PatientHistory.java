/*
 * Edits five free-text fields of the Job_Details row for the static jobid: allergies, oral intake,
 * incident info, hour before, and signs/symptoms. onCreateView opens a DBAdapter, wires click and
 * text listeners on the EditText fields, and copies the row's values into them. Every edit calls
 * medicalhistoryupdate, which reads all five views and writes each one to its column through
 * updateConcious. onCreateView also starts a background task that turns Appservice's latitude and
 * longitude into completeaddress through a geocoding JSON request. newInstance has to run first,
 * since it alone sets jobid.
 */
package com.lannodor.maxhospitals.fragments;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.JSONParser;
import com.lannodor.maxhospitals.services.Appservice;

import org.json.JSONObject;

public class PatientHistory extends Fragment implements OnClickListener {
	private String hourbfore;
	private String incidentinfo;
	private String oralintake;
	private String allergies;
	private String medication;
	private String medicalhistory;
	private String medicalhstory;
	private String symptoms;
	private String hourbefore;
	private String symptom;
	ImageView left,right;
	private DBAdapter mDbhelper;
	private Cursor mCursor;
	/**
	 * Static and set only by newInstance; every fetchJob and updateConcious call in this class
	 * keys on it.
	 */
	private static long jobid;
	EditText editallergies, editfood,editincident,edittime;
	CheckBox checkhyp,checkdb;
	RadioButton radioMone,radioMtwo;
	private String completeaddress;
	private EditText  editsign;
	private ImageView telephone;

	
		@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.pateintaskhanover, container, false);
		try{
		
			// Opens the adapter only once per instance. Because of setRetainInstance(true) below,
			// a re-created view reuses the same open adapter, which onDestroy closes.
			if (mDbhelper == null) {
			mDbhelper = new DBAdapter(getActivity());
			mDbhelper.open();
			}
		
		left=(ImageView) view.findViewById(R.id.left);
		right=(ImageView) view.findViewById(R.id.right);
		
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		editsign.setOnClickListener(this);
		editallergies.setOnClickListener(this);
		editfood.setOnClickListener(this);
		edittime.setOnClickListener(this);
		editincident.setOnClickListener(this);
		mCursor = mDbhelper.fetchJob(jobid,"Job_Details");
	
		// Keeps the fragment instance across activity re-creation, so fields such as mDbhelper and
		// completeaddress outlive a configuration change.
		setRetainInstance(true);
	
		// The stored values are copied into the fields before the watchers below are attached, so
		// these setText calls trigger no writes.
		if (mCursor != null) {
			allergies = mCursor.getString(mCursor
					.getColumnIndex("allergies"));
			oralintake = mCursor.getString(mCursor
					.getColumnIndex("oralintake"));
			incidentinfo= mCursor.getString(mCursor
					.getColumnIndex("incidentinfo"));
			hourbefore = mCursor.getString(mCursor
					.getColumnIndex("hour_before"));
			symptom= mCursor.getString(mCursor
					.getColumnIndex("sign_symptoms"));
			mCursor.close();
		
			editallergies.setText(allergies);
			editfood.setText(oralintake);
			editincident.setText(incidentinfo);
			edittime.setText(hourbefore);
			editsign.setText(symptom);
		
			
		}
		


	// Each watcher calls medicalhistoryupdate from all three callbacks, so one keystroke writes
	// all five columns three times. beforeTextChanged still sees the old text, so its write stores
	// the previous value before the other two store the new one.
	editsign.addTextChangedListener(new TextWatcher() {
		 
	    @Override
	    public void onTextChanged(CharSequence cs, int start, int before, int count) {
	medicalhistoryupdate();
	    }
	 
	    @Override
	    public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
	medicalhistoryupdate();
	    }
	 
	    @Override
	    public void afterTextChanged(Editable arg0) {
		 medicalhistoryupdate();
	    }
	});
	
	editallergies.addTextChangedListener(new TextWatcher() {
		 
	    @Override
	    public void onTextChanged(CharSequence cs, int start, int before, int count) {
	medicalhistoryupdate();
	    }
	 
	    @Override
	    public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
	medicalhistoryupdate();
	    }
	 
	    @Override
	    public void afterTextChanged(Editable arg0) {
		 medicalhistoryupdate();
	    }
	});
	editfood.addTextChangedListener(new TextWatcher() {
		 
	    @Override
	    public void onTextChanged(CharSequence cs, int start, int before, int count) {
	medicalhistoryupdate();
	    }
	 
	    @Override
	    public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
	medicalhistoryupdate();
	    }
	 
	    @Override
	    public void afterTextChanged(Editable arg0) {
		 medicalhistoryupdate();
	    }
	});
	editincident.addTextChangedListener(new TextWatcher() {
		 
	    @Override
	    public void onTextChanged(CharSequence cs, int start, int before, int count) {
	medicalhistoryupdate();
	    }
	 
	    @Override
	    public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
	medicalhistoryupdate();
	    }
	 
	    @Override
	    public void afterTextChanged(Editable arg0) {
		 medicalhistoryupdate();
	    }
	});
	edittime.addTextChangedListener(new TextWatcher() {
		 
	    @Override
	    public void onTextChanged(CharSequence cs, int start, int before, int count) {
	    	medicalhistoryupdate();
	    }
	 
	    @Override
	    public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
	    	medicalhistoryupdate();
	    }
	 
	    @Override
	    public void afterTextChanged(Editable arg0) {
	    	medicalhistoryupdate();
	    }
	});

	// Writes the current field contents once at creation, even when nothing has been edited.
	medicalhistoryupdate();

	try
	{
		// Runs on the shared thread pool rather than the default serial executor, so it does not
		// wait behind other AsyncTasks.
		new getAddressInBackground().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);//use a new thread to get the address of the place
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
		}
	catch(Exception e)
	{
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
		// Closes the adapter opened in onCreateView; because it is opened once and the instance is
		// retained, this is its single close.
		mDbhelper.close();
	}
	
	

	@Override
	public void onClick(View v) {
		try
		{
		switch(v.getId())
		{
		// Left only saves the fields and does not change page; right moves the pager forward.
		// medicalhistoryupdate then runs after the switch in every case, so a left tap saves
		// twice.
		case R.id.left:
			medicalhistoryupdate();//save the fields
			break;
		case R.id.right:
			FragmentsActivity.Tab.setCurrentItem(FragmentsActivity.Tab.getCurrentItem()+1,true);
			break;
		default:
			break;
		}
		medicalhistoryupdate();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Returns "success" only when the request and the read of the first result's formatted_address
	 * both complete. Any exception leaves "failure", which onPostExecute just logs.
	 */
	private class getAddressInBackground extends AsyncTask<Void,Void,String>
	{


		public getAddressInBackground()
		{
		}	


		@Override
		protected String doInBackground(Void... voids)
		{
			System.out.println("Inside getting address");
			String status = "failure";
			Log.d(this.getClass().getCanonicalName(),"FETCHING ADDRESS FROM GOOGLE");
			String url=null;
		
				try
				{
					// The url is built only when Appservice.mLocation is set, and the coordinates
					// come from Appservice.lat and lng rather than from mLocation itself.
					if(Appservice.mLocation!= null)
					{
						Log.d(this.getClass().getCanonicalName(),"USING sosLocation to fetch address");
						url = "http://maps.googleapis.com/maps/api/geocode/json?"+"latlng="+ Appservice.lat+","+ Appservice.lng+"&sensor=true";
					}
					
					JSONParser jParser = new JSONParser();
					JSONObject json = jParser.getJSONFromUrl(url);
					// Takes the first entry of results. An empty array makes getJSONObject(0)
					// throw, which leaves the status at "failure".
					JSONObject geocode = json.getJSONArray("results").getJSONObject(0);
					completeaddress =geocode.getString("formatted_address");
					System.out.println("LOC:" + completeaddress.toString());
					status = "success";//everything is successful
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
	
			return status;
		}

		@Override
		protected void onPostExecute(String status) 
		{
			super.onPostExecute(status);
		
			if(!status.equals("success"))
			{
				Log.d("MyTag","Failed to fetch address");
			}
		}

	}

	/**
	 * Reads all five EditTexts on each call and writes each to its own column through
	 * updateConcious, so the row mirrors the fields. The returned booleans are only printed. An
	 * exception stops the remaining writes and is only printed.
	 */
	private void medicalhistoryupdate()
	{
		//GET UPDATED VALUES FROM VIEWS
		symptoms=editsign.getText().toString();
		allergies=editallergies.getText().toString();
		oralintake=editfood.getText().toString();
		incidentinfo=editincident.getText().toString();
		hourbfore=edittime.getText().toString();
		
		try
		{
			//UPDATE THE FIELDS WHICH ARE PART OF THIS TAB ONLY
			boolean isUpdatedallergies = mDbhelper.updateConcious(jobid,"allergies", allergies);
			boolean isUpdatedoralintake = mDbhelper.updateConcious(jobid,"oralintake", oralintake);
			boolean isUpdatedhourb = mDbhelper.updateConcious(jobid,"hour_before", hourbfore);
			boolean isUpdatedincident = mDbhelper.updateConcious(jobid,"incidentinfo", incidentinfo);
			boolean isUpdatedsymptoms = mDbhelper.updateConcious(jobid,"sign_symptoms", symptoms);
			System.out.println("^^updates ALLERGIES" +isUpdatedallergies);
			System.out.println("^^updates ORAL_INTAKE" +isUpdatedoralintake);
			System.out.println("^^updates HOUR_BEFORE" +isUpdatedhourb);
			System.out.println("^^updates INCIDENT_INFO" +isUpdatedincident);
			System.out.println("^^updates SIGN_SYMPTOMS" +isUpdatedsymptoms);
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
	
	}
	}
	

	/**
	 * Only records job_id in the static field used by onCreateView and medicalhistoryupdate; the
	 * return value is null.
	 */
	public static PatientHistory newInstance(long job_id) {
        // Set parameters for the fragment
		jobid=job_id;
       return null;
   }
	}
