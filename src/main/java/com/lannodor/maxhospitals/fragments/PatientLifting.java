/*
 * Shows the patient-lifting page of a job as four yes/no pairs: stretcher, wheelchair, spine board
 * and scoop stretcher. Each pair's highlight is restored from the job's row, and each tap is
 * written straight back through the database adapter. The static newInstance sets the job id that
 * onCreateView and onClick both use, so it has to run before the view is created for the right row
 * to load. The left and right arrows move the activity's shared tab pager by one page, the
 * telephone icon places a call, and an AsyncTask on the thread pool turns the service's last
 * coordinates into completeaddress.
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

public class PatientLifting extends Fragment implements View.OnClickListener{
	private Cursor mCursor;
	/**
	 * Static so that newInstance, which has no instance to work on, can set it; every instance of
	 * this fragment then reads and writes the same job row.
	 */
	private static long jobid;
	/**
	 * Opened in onCreateView and closed in onDestroy.
	 */
	private DBAdapter mDbHelper ;
	ImageView left;
	ImageView right;
	private ImageView telephone;
	RadioButton strecherYes,strecherNo,wheelchairYes,wheelchairNo,spine_boardYes,spine_boardNo,scoop_strecherYes,scoop_strecherNo;
	/**
	 * Values read from the job row, "1" for yes and "0" for no; the spine board and scoop
	 * stretcher click cases reuse the last two to hold the newly chosen value.
	 */
	private String strecher,wheel_chair,spine_board,scoop_strecher;
	/**
	 * Hold the last value written for the stretcher and wheelchair pairs; each is set just before
	 * its update call.
	 */
	private String strech;
	private String wheelchair;
	/**
	 * Set by the background task to the first geocoding result's formatted address; it stays null
	 * when the lookup fails.
	 */
	private String completeaddress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.patient_lifting, container,
								false);
                try {
                    // Opens an adapter only when none exists, so a retained fragment whose view is
                    // rebuilt reuses the one already open.
                    if (mDbHelper == null) {
                        mDbHelper = new DBAdapter((FragmentsActivity)getActivity());
                        mDbHelper.open();
                    }
                    strecherYes=(RadioButton)view.findViewById(R.id.strecherYes);
                    strecherNo=(RadioButton)view.findViewById(R.id.strecherNo);
                    wheelchairYes=(RadioButton)view.findViewById(R.id.wheelchairYes);
                    wheelchairNo=(RadioButton)view.findViewById(R.id.wheelchairNo);
                    spine_boardYes=(RadioButton)view.findViewById(R.id.spine_boardYes);
                    spine_boardNo=(RadioButton)view.findViewById(R.id.spine_boardNo);
                    scoop_strecherYes=(RadioButton)view.findViewById(R.id.scoop_strecherYes);
                    scoop_strecherNo=(RadioButton)view.findViewById(R.id.scoop_strecherNo);
                    
                    

                    left=(ImageView)view.findViewById(R.id.left);
                    right=(ImageView)view.findViewById(R.id.right);
                    
                    // Every clickable view on the page routes to onClick, which dispatches on the
                    // view id.
                    left.setOnClickListener(this);
                    right.setOnClickListener(this);
                    
                    strecherYes.setOnClickListener(this);
                    strecherNo.setOnClickListener(this);
                    wheelchairYes.setOnClickListener(this);
                    wheelchairNo.setOnClickListener(this);
                    spine_boardYes.setOnClickListener(this);
                    spine_boardNo.setOnClickListener(this);
                    
                    telephone = (ImageView) view.findViewById(R.id.telephone);
                    telephone.setOnClickListener(this);
                    scoop_strecherYes.setOnClickListener(this);
                    scoop_strecherNo.setOnClickListener(this);
                    
                    // The fetched row drives the initial highlight. Values other than "1" or "0"
                    // leave both buttons unhighlighted, a null column value included.
                    mCursor = mDbHelper.fetchJob(jobid, "Job_Details");
                    // Keeps this fragment instance, with its open adapter and field values, across
                    // activity recreation; only the view is rebuilt.
                    setRetainInstance(true);
                    if(mCursor!=null){
                    	// Values are read at the cursor's current position, so fetchJob must hand
                    	// the cursor back already positioned on the job's row.
                    	strecher = mCursor.getString(mCursor.getColumnIndex("strecher"));
                    	wheel_chair = mCursor.getString(mCursor.getColumnIndex("wheel_chair"));
                    	spine_board = mCursor.getString(mCursor.getColumnIndex("spine_board"));
                    	scoop_strecher = mCursor.getString(mCursor.getColumnIndex("scoop_strecher"));
                    	if("1".equals(strecher)){
                    		strecherYes.setBackgroundResource(R.drawable.button_reed);
                    	}
                    	if("0".equals(strecher)){
                    		strecherNo.setBackgroundResource(R.drawable.button_reed);
                    	}
                    	if("1".equals(wheel_chair)){
                    		wheelchairYes.setBackgroundResource(R.drawable.button_reed);
                    	}
                    	if("0".equals(wheel_chair)){
                    		wheelchairNo.setBackgroundResource(R.drawable.button_reed);
                    	}
                    	if("1".equals(spine_board)){
                    		spine_boardYes.setBackgroundResource(R.drawable.button_reed);
                    	}
                    	if("0".equals(spine_board)){
                    		spine_boardNo.setBackgroundResource(R.drawable.button_reed);
                    	}
                    	if("1".equals(scoop_strecher)){
                    		scoop_strecherYes.setBackgroundResource(R.drawable.button_reed);
                    	}
                    	if("0".equals(scoop_strecher)){
                    		scoop_strecherNo.setBackgroundResource(R.drawable.button_reed);
                    	}
                    	// Closed once the four values are copied into fields; nothing reads the
                    	// cursor after this.
                    	mCursor.close();
                    }

        	// Runs on the thread pool rather than the default serial executor, so this lookup does
        	// not queue behind other AsyncTasks; a failure to start is logged and the view is
        	// still returned.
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
		// Closes the adapter only when the fragment itself is destroyed, not when its view is,
		// which matches the retained instance keeping it between views.
		mDbHelper.close();
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.left:
				// Tab is a static field on the activity, read on each click, so paging needs no
				// reference to the host activity.
				FragmentsActivity.Tab.setCurrentItem(FragmentsActivity.Tab.getCurrentItem()-1, true);
				
				break;
			case R.id.telephone:
				try {
					System.out.println("inside call");
					// ACTION_CALL dials at once instead of opening the dialer; a refusal to start,
					// such as a SecurityException without the call permission, is caught here so
					// the click handler carries on.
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
			case R.id.strecherYes:
				// Each yes/no case follows the same order: highlight the chosen button, reset its
				// partner to sky blue, set both checked states explicitly, then write the value to
				// the job's column.
				strecherYes.setBackgroundResource(R.drawable.button_reed);
				strecherNo.setBackgroundResource(R.drawable.button_skyblue);
				strecherYes.setChecked(true);
				strecherNo.setChecked(false);
				strech ="1";
				// For example, tapping yes on the stretcher calls updateConcious(jobid,
				// "STRECHER", "1"); the click writes at once, with no separate save step.
				mDbHelper.updateConcious(jobid, "STRECHER", strech);
				break;
			case R.id.strecherNo:
				strecherNo.setBackgroundResource(R.drawable.button_reed);
				strecherYes.setBackgroundResource(R.drawable.button_skyblue);
				strecherNo.setChecked(true);
				strecherYes.setChecked(false);
				strech ="0";
				mDbHelper.updateConcious(jobid, "STRECHER", strech);
				break;
			case R.id.wheelchairYes:
				wheelchair = "1";
				wheelchairYes.setBackgroundResource(R.drawable.button_reed);
				wheelchairNo.setBackgroundResource(R.drawable.button_skyblue);
				wheelchairYes.setChecked(true);
				wheelchairNo.setChecked(false);
				mDbHelper.updateConcious(jobid, "WHEEL_CHAIR", wheelchair);
				break;
			case R.id.wheelchairNo:
				wheelchair = "0";
				wheelchairNo.setBackgroundResource(R.drawable.button_reed);
				wheelchairYes.setBackgroundResource(R.drawable.button_skyblue);
				wheelchairNo.setChecked(true);
				wheelchairYes.setChecked(false);
				mDbHelper.updateConcious(jobid, "WHEEL_CHAIR", wheelchair);
				break;
			case R.id.spine_boardYes:
				spine_board = "1";
				spine_boardYes.setBackgroundResource(R.drawable.button_reed);
				spine_boardNo.setBackgroundResource(R.drawable.button_skyblue);
				spine_boardYes.setChecked(true);
				spine_boardNo.setChecked(false);
				mDbHelper.updateConcious(jobid, "SPINE_BOARD", spine_board);
				break;
			case R.id.spine_boardNo:
				spine_board = "0";
				spine_boardNo.setBackgroundResource(R.drawable.button_reed);
				spine_boardYes.setBackgroundResource(R.drawable.button_skyblue);
				spine_boardNo.setChecked(true);
				spine_boardYes.setChecked(false);
				mDbHelper.updateConcious(jobid, "SPINE_BOARD", spine_board);
				break;
			case R.id.scoop_strecherYes:
				scoop_strecher = "1";
				scoop_strecherYes.setBackgroundResource(R.drawable.button_reed);
				scoop_strecherNo.setBackgroundResource(R.drawable.button_skyblue);
				scoop_strecherYes.setChecked(true);
				scoop_strecherNo.setChecked(false);
				mDbHelper.updateConcious(jobid, "SCOOP_STRECHER", scoop_strecher);
				break;
			case R.id.scoop_strecherNo:
				scoop_strecher = "0";
				scoop_strecherNo.setBackgroundResource(R.drawable.button_reed);
				scoop_strecherYes.setBackgroundResource(R.drawable.button_skyblue);
				scoop_strecherNo.setChecked(true);
				scoop_strecherYes.setChecked(false);
				mDbHelper.updateConcious(jobid, "SCOOP_STRECHER", scoop_strecher);
				break;

			default:
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	// Only stores the job id; no fragment instance is created.
	public static PatientBreath newInstance(long id) {

		jobid =id;
		return null;
	}
	/**
	 * Returns "success" only when the URL is built, fetched and parsed down to the first result's
	 * formatted_address; any exception on the way, including one from getJSONObject(0) on an empty
	 * results array, leaves "failure".
	 */
	private class getAddressInBackground extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			System.out.println("Inside getting address");
			String result = "failure";
			Log.d(getClass().getCanonicalName(), "FETCHING ADDRESS FROM GOOGLE");
			String url = null;
			try {
				// The URL is built only when the service has a location, but the coordinates come
				// from Appservice's static lat and lng fields, not from mLocation itself.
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
			// Runs on the UI thread and only logs a failure; a success changes nothing on screen.
			if (!result.equals("success")) {
				Log.d("MyTag", "Failed to fetch address");
			}
		}
	}
	


}
