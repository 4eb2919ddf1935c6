/*
 * Confirms arrival at the hospital for one job. onCreate records the reached-hospital status for
 * the job's row in the local database. The yes, no and back handlers then forward the job's
 * identifiers to the next screen and close this one. The back key is disabled, so these handlers
 * are the only way onward.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;

public class Handoverissue extends Activity {

	private DBAdapter mDbHelper;
	String basic_id;
	private Cursor mCursor;
	private String Event_id,patient_id,hospital_name,response;
	private long RowId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.pateintaskhanover);
		try{
		patient_id=getIntent().getStringExtra("Patient_id");
		Event_id=getIntent().getStringExtra("job_id");
		hospital_name=getIntent().getStringExtra("hospital_name");
		response=getIntent().getStringExtra("hanover_status");
		// Defaults to -1 when the launching intent has no "RowId", and that value is still used
		// for the lookup and status update below.
		RowId=getIntent().getLongExtra("RowId", -1);
		basic_id=getIntent().getStringExtra("basic_id");
		GlobalLog.writefile("inside handoverissue");
		mDbHelper = new DBAdapter(this);
		mDbHelper.open();
		mCursor = mDbHelper.fetchJob(RowId, "Job_Details");
		String status= getString(R.string.reached_hospital);
		// Stores the reached_hospital string as the status of this row. Any exception here or
		// earlier is only printed, so the screen still opens.
		mDbHelper.updateCFSDetails(String.valueOf(RowId),status);
		if (mCursor != null) mCursor.close();
		mDbHelper.close();
		}catch(Exception e){e.printStackTrace();}

	}


	/**
	 * Takes a View so it can serve as a layout onClick handler. The id received as "job_id" is
	 * forwarded under the key "Event_id".
	 */
	public void yes(View v)
	{
		try{
		Intent i=new Intent(getApplicationContext(),PatientHandover.class);
		i.putExtra("Event_id", Event_id);
		i.putExtra("hospital_name", hospital_name);
		i.putExtra("hanover_status", response);
		i.putExtra("RowId", RowId);
		i.putExtra("basic_id", basic_id);

		startActivity(i);
		finish();
		}catch(Exception e){e.printStackTrace();GlobalLog.writefile("error in yes click:"+e.getMessage());}
	}

	/**
	 * Unlike yes, forwards the patient id and omits hospital_name and basic_id.
	 */
	public void no(View v)
	{
		try{
		Intent i=new Intent(getApplicationContext(),Patientcasuality.class);
		i.putExtra("Patient_id", patient_id);
		i.putExtra("Event_id", Event_id);
		i.putExtra("hanover_status", response);
		i.putExtra("RowId", RowId);
		startActivity(i);
		finish();}catch(Exception e){e.printStackTrace();GlobalLog.writefile("error in no click:"+e.getMessage());}
	}

	public void back(View v)
	{

		Intent i=new Intent(getApplicationContext(),PatientDetailsTab.class);
		i.putExtra("RowId", RowId);
		i.putExtra("Event_id", Event_id);
		startActivity(i);
		finish();
	}


	@Override
	public void onBackPressed() {

	}



}
