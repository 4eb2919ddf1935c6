/*
 * Shows three yes/no intervention answers for one job, saves each tap straight to the database and
 * starts a background reverse-geocoding lookup. onCreateView opens a DBAdapter, reads the job's
 * row through fetchJob using the static jobid set earlier by newInstance, and gives the stored
 * answer of each pair the red background. onClick writes "1" or "0" to the matching column through
 * updateConcious as soon as a button is tapped, so there is no separate save step. The helper and
 * cursor opened in onCreateView are closed in onDestroy.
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

import org.json.JSONObject;

/* Patient Intervention screen displays the interventions performed on the patient
* This Fragment is loaded in the FragmentsActivity class
* The following widgets are utilized
* Radio Button: extraction, bleeding, stabilization. */

public class PatientIntervention  extends Fragment implements View.OnClickListener
{
    /**Declaring variables */
        private String extraction, stabilization,bleeding,
                bleeding_cntrl,completeaddress;
        ImageView left,right;
        private DBAdapter mDbHelper;
        private ImageView telephone;
        private Cursor mCursor;
        private String stabilizatio;
        /**
         * Static, so it is shared by every instance of this class; newInstance sets it, and
         * onCreateView and onClick read it, so the last id passed to newInstance applies to all of
         * them.
         */
        private static long jobid;
        RadioButton extractionYes,extractionNo,stabilizationYes,stabilizationNo, bleedingYes,bleedingNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        /** Inflating patient_intervention.xml */
        View rootView = inflater.inflate(R.layout.patient_intervention, container, false);
        try{
            // A helper left over from an earlier onCreateView is closed before a new one is
            // opened, so only one helper is open per fragment at a time.
            if (mDbHelper != null) mDbHelper.close();
            mDbHelper = new DBAdapter((FragmentsActivity)getActivity());
            mDbHelper.open();
        	/** Getting the widget's IDs from XML file */
            extractionYes = (RadioButton) rootView
                    .findViewById(R.id.extractionYes);
            extractionNo = (RadioButton) rootView
                    .findViewById(R.id.extractionNo);
            stabilizationYes = (RadioButton) rootView
                    .findViewById(R.id.stabilizationYes);
            stabilizationNo = (RadioButton) rootView
                    .findViewById(R.id.stabilizationNo);
            bleedingYes = (RadioButton) rootView
                    .findViewById(R.id.bleedingYes);
            bleedingNo = (RadioButton) rootView
                    .findViewById(R.id.bleedingNo);

            left = (ImageView) rootView.findViewById(R.id.left);
            left.setOnClickListener(this);
            telephone = (ImageView) rootView.findViewById(R.id.telephone);
            telephone.setOnClickListener(this);

            extractionYes.setOnClickListener(this);
            extractionNo.setOnClickListener(this);
            stabilizationYes.setOnClickListener(this);
            stabilizationNo.setOnClickListener(this);
            bleedingYes.setOnClickListener(this);
            bleedingNo.setOnClickListener(this);
            /** Fetching the job details from DB */
            if (mCursor != null && !mCursor.isClosed()) mCursor.close();
            // Any earlier cursor is closed first, so each view creation holds one open cursor on
            // the job's Job_Details row.
            mCursor = mDbHelper.fetchJob(jobid,"Job_Details");
            // A retained fragment keeps its fields across configuration changes, which is why the
            // helper and cursor checks above can find values from a previous view.
            setRetainInstance( true );
            /** Fetch values from the db and set background based on selected values */
            if( mCursor != null ){
                extraction= mCursor.getString(mCursor.getColumnIndex
                        ("extrication_performance" ));
                stabilization = mCursor.getString(mCursor.getColumnIndex
                        ("manual_stabilization" ));
                bleeding_cntrl = mCursor.getString(mCursor.getColumnIndex
                        ("bleeding_control" ));

                // "1" marks the Yes button and "0" the No button; any other value leaves both with
                // their default background. A null column value throws here, and the outer catch
                // then skips the rest of the method, including starting the address task.
                if(extraction.equals("1")){
                    extractionYes.setBackgroundResource(R.drawable.button_reed);
                }
                if(extraction.equals("0")){
                    extractionNo.setBackgroundResource(R.drawable.button_reed);
                }
                if(stabilization.equals("1")){
                    stabilizationYes.setBackgroundResource(R.drawable.button_reed);
                }
                if(stabilization.equals("0")){
                    stabilizationNo.setBackgroundResource(R.drawable.button_reed);
                }
                if(bleeding_cntrl.equals("1")){
                    bleedingYes.setBackgroundResource(R.drawable.button_reed);
                }
                if(bleeding_cntrl.equals("0")){
                    bleedingNo.setBackgroundResource(R.drawable.button_reed);
                }
            }
            try {
               // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
               // waiting on the default serial queue.
               new getAddressInBackground().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    /* ACTIVITY LIFE CYCLE */
    @Override
    public void onPause()
    {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the cursor and the helper opened in onCreateView.
        if (mCursor != null && !mCursor.isClosed()) mCursor.close();
        mDbHelper.close();
    }
    /** 
     * Called when a view has been clicked. 
     */
    @Override
	public void onClick(View view) {
		try {
			// For each pair, the tapped button turns red and checked while its partner turns
			// skyblue and unchecked, and then the value is written for jobid. For example, tapping
			// bleedingYes sets bleeding to "1" and writes "1" to BLEEDING_CONTROL. The outer catch
			// means a failed write leaves the new colours on screen.
			switch (view.getId()) {
			case R.id.extractionNo:
				extraction = "0";
				extractionNo
						.setBackgroundResource(R.drawable.button_reed);
				extractionYes
						.setBackgroundResource(R.drawable.button_skyblue);
				extractionNo.setChecked(true);
				extractionYes.setChecked(false);
				mDbHelper.updateConcious(jobid,
						"EXTRICATION_PERFORMANCE",
						extraction);

				break;
			case R.id.extractionYes:
				extraction = "1";
				extractionYes
						.setBackgroundResource(R.drawable.button_reed);
				extractionNo
						.setBackgroundResource(R.drawable.button_skyblue);
				extractionYes.setChecked(true);
				extractionNo.setChecked(false);
				mDbHelper.updateConcious(jobid,
						"EXTRICATION_PERFORMANCE",
						extraction);
				break;
			case R.id.stabilizationNo:
				// Stabilization taps go through stabilizatio, so the stabilization field keeps the
				// value read in onCreateView.
				stabilizatio = "0";
				stabilizationNo
						.setBackgroundResource(R.drawable.button_reed);
				stabilizationYes
						.setBackgroundResource(R.drawable.button_skyblue);
				stabilizationNo.setChecked(true);
				stabilizationYes.setChecked(false);
				mDbHelper.updateConcious(jobid,
						"MANUAL_STABILIZATION",
						stabilizatio);
				break;
			case R.id.stabilizationYes:
				stabilizatio = "1";
				stabilizationYes
						.setBackgroundResource(R.drawable.button_reed);
				stabilizationNo
						.setBackgroundResource(R.drawable.button_skyblue);
				stabilizationYes.setChecked(true);
				stabilizationNo.setChecked(false);
				mDbHelper.updateConcious(jobid,
						"MANUAL_STABILIZATION",
						stabilizatio);
				break;
			case R.id.bleedingNo:
				bleeding = "0";
				bleedingNo
						.setBackgroundResource(R.drawable.button_reed);
				bleedingYes
						.setBackgroundResource(R.drawable.button_skyblue);
				bleedingNo.setChecked(true);
				bleedingYes.setChecked(false);
				mDbHelper.updateConcious(jobid,
						"BLEEDING_CONTROL", bleeding);
				break;
			case R.id.bleedingYes:
				bleeding = "1";
				bleedingYes
						.setBackgroundResource(R.drawable.button_reed);
				bleedingNo
						.setBackgroundResource(R.drawable.button_skyblue);
				bleedingYes.setChecked(true);
				bleedingNo.setChecked(false);
				mDbHelper.updateConcious(jobid,
						"BLEEDING_CONTROL", bleeding);
				break;
	/** On Click of back button in the footer, previous screen is loaded */	
			case R.id.left:
				// Tab is the activity's static pager; moving to the current index minus one with
				// smooth scrolling shows the previous form.
				FragmentsActivity.Tab.setCurrentItem(
						FragmentsActivity.Tab.getCurrentItem() - 1, true);
				break;
			case R.id.telephone:
				try {
					System.out.println("inside call");
					// The CALL action dials the number directly rather than opening the dialler;
					// without call permission startActivity throws a SecurityException, which this
					// catch absorbs.
					Intent intentphone = new Intent("android.intent.action.CALL");
					intentphone.setData(Uri.parse("tel:102"));
					startActivity(intentphone);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Stores the job id for the fragment; returns no instance.
     */
    public static PatientBreath newInstance(long id) {
        // Only the static jobid is set; the caller must invoke this before the fragment's view is
        // created so that onCreateView fetches the right row.
        PatientIntervention.jobid = id;
        
        return null;
    }
    /**  Fetching the address of the current location in the background **/
    private class getAddressInBackground extends  AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            System.out.println("Inside getting address");
            // Stays "failure" unless every step of the lookup below completes.
            String status = "failure";
            Log.d(getClass().getCanonicalName(),"FETCHING ADDRESS FROM GOOGLE");
            String urlApi =null;
            try {
                // The URL is built only when Appservice.mLocation is set, using Appservice.lat and
                // lng; otherwise urlApi stays null when it is passed to the parser.
                if(Appservice.mLocation!=null){
                    Log.d(this.getClass().getCanonicalName(),"USING sosLocation to fetch address");
                    urlApi="http://maps.googleapis.com/maps/api/geocode/json?latlng="+
                            Appservice.lat+","+Appservice
                            .lng+"&sensor=true";
                }
                JSONParser jParser = new JSONParser();
                JSONObject jsonObject = jParser.getJSONFromUrl(urlApi);
                // Only the first entry of "results" is used; an empty array throws a
                // JSONException, which the catch below turns into a "failure" status.
                jsonObject = jsonObject.getJSONArray("results").getJSONObject(0);
                // completeaddress is written on the background thread.
                completeaddress = jsonObject.getString("formatted_address");
                System.out.println("LOC:"+completeaddress.toString());
                status = "success";

            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            // onPostExecute runs on the main thread and only logs when the lookup did not succeed.
            if (!status.equals("success"))
                Log.d("MyTag", "Failed to fetch address");
        }
    }


}
