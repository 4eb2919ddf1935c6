/*
 * A fragment for recording a patient's saturation level on the job identified by the static jobid,
 * and for uploading the patient's assessment. Tapping either choice button stores "1" or "2" in
 * the saturation_level column of the Job_Details row and then reads it back. Submitting reads the
 * whole row, replaces blank values with defaults and turns several display texts into lookup ids
 * through DBAdapter. It then posts one JSON object from a background task, showing a progress
 * dialog and then a centred custom toast with the outcome. Opening the view also starts a
 * background reverse-geocoding lookup of the current location into completeaddress.
 */
package com.lannodor.maxhospitals.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.JSONParser;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.services.Appservice;

import org.json.JSONException;
import org.json.JSONObject;

public class Saturationlevel extends Fragment implements View.OnClickListener
{
	/**
	 * Root view from onCreateView; display() finds the toast root inside it, so toasts can only be
	 * shown once the view exists.
	 */
	public View p2;
	private JSONObject jsonObject;
	/**
	 * status holds the chosen saturation code: "1" for the patent button, "2" for nonPatent. It
	 * starts at "0" and is replaced by the stored value after each update().
	 */
	private String saturation_leve,status="0",testType;
	Button btopen,btcomp;
	private ImageView telephone;
	private DBAdapter mDbHelper;
	private Cursor mCursor;
	ImageView left;
	ImageView right;
	private Button submit11;
	private ProgressDialog progressDialog;
	private String web_url="";
	 /**
	  * Static, so it is shared by every instance; every DBAdapter read and update in this fragment
	  * is keyed on it, so newInstance must run before the view is created.
	  */
	 private static long jobid;
	 private String json1;
	 private String symptom;
	 private String diagnos;
	 private String medication;
	 private String allergies;
	 private String medicalhstory;
	 private String capillary,respiratory,oxygen,breathsound,abnormalsound,pulse,pulserate,chestpainn;
	 private String bloodpresure,diastolic;
	 private String patient_airway,patient_id,hourbefore;
	 private String incidentinfo,abdominn;
	 private String pa_gender,pa_name,pa_fathrname,pa_address,pa_age;
	 private String oralintake,concioustype,jobId;
	 private String breath;
	 /**
	  * Of these, pulse_id, patient_airway_id, oxygen_id and capillary_id are filled by
	  * getAllvalues and sent in place of the display text.
	  */
	 private String capillary_id,respiratory_id,oxygen_id,breathsound_id,abnormalsound_id,pulse_id,pulserate_id,patient_airway_id;
	 private String concioustype_id,diagnos_id,medication_id,medicalhstory_id,breath_id,chestpainn_id,abdominn_id,pa_target_id;
	 private String pa_basic_id;
	 private String pa_genderID;
	 private String systolic_id;
	 private String completeaddress;
	 /**
	  * Outcome string from PatientUpdate, "Success" or "Failure", handed to its onPostExecute.
	  */
	 private String value;

	 // Only stores the job id shared by all instances; no fragment is created here.
	 public  static Saturationlevel newInstance(long jobid1) {
		 jobid = jobid1;
		 return null;
	 }
	 
	NewJSONParser jParser = new NewJSONParser();
	/**
	 * Inflates R.layout.toast and writes s into its text view. It shows that layout as a short,
	 * vertically centred toast, which needs p2 and an attached activity.
	 */
	public void display(String s){
		 LayoutInflater inflater = getLayoutInflater(getArguments());
		 View toastLayout = inflater.inflate(R.layout.toast,
		   (ViewGroup) p2.findViewById(R.id.toast_layout_root));
		 TextView text = (TextView) toastLayout.findViewById(R.id.text);
		 text.setText(s);
		 Toast toast = new Toast(getActivity());
		 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		 toast.setDuration(Toast.LENGTH_SHORT);
		 toast.setView(toastLayout);
		 toast.show();
	 }
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	   Bundle savedInstanceState) {
	  try {
		
	            // Not attached here (false), because the fragment manager adds the returned view
	            // to the container itself.
	            p2 = inflater.inflate(R.layout.patient_saturationlevel,container, false);
		        // Because the instance is retained, onCreateView can run again on the same object,
		        // so any adapter still open from the earlier view is closed before it is replaced.
		        if(mDbHelper != null){
		        	mDbHelper.close();
		        }
		        // The host must be a FragmentsActivity; if the cast fails, the outer catch prints
		        // the error and the inflated view is returned without listeners.
		        mDbHelper = new DBAdapter((FragmentsActivity)getActivity());
	            mDbHelper.open();
	            btopen=(Button) p2.findViewById(R.id.patent);
	            btcomp=(Button) p2.findViewById(R.id.nonPatent);
	            submit11=(Button) p2.findViewById(R.id.submit11);
			    left=(ImageView) p2.findViewById(R.id.left);
			    telephone=(ImageView) p2.findViewById(R.id.telephone);
			    telephone.setOnClickListener(this);
		        btopen.setOnClickListener(this);
		        btcomp.setOnClickListener(this);
			    left.setOnClickListener(this);
			    submit11.setOnClickListener(this);
			    mCursor = mDbHelper.fetchJob(jobid,"Job_Details");
		  // Keeps this instance when the activity is recreated, so the fields survive a rotation;
		  // the DBAdapter is closed and reopened above.
		  setRetainInstance(true);
		  if(mCursor !=null){
			  saturation_leve = mCursor.getString(mCursor.getColumnIndex("saturation_level"));
			  mCursor.close();
			  // Restores the stored choice: "1" highlights patent, "2" highlights nonPatent, and
			  // any other value leaves both buttons as laid out.
			  if(saturation_leve.equals("1")){
				  btopen.setBackgroundResource(R.drawable.button_reed);
			  }
			  if(saturation_leve.equals("2")){
				  btcomp.setBackgroundResource(R.drawable.button_reed);
			  }
		  }
		  try {
			  // Run on the thread-pool executor so the address lookup does not wait behind other
			  // AsyncTasks queued on the default serial executor.
			  new getAddressInBackground().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
	 @Override
	    public void onPause(){
	   super.onPause();
	  
	 }
	 /**
	  * Same path as a click on submit11: fetchdb, with any error only printed.
	  */
	 public void submit(View v){
		 try{
		    	System.out.println("inside submit");
		    	fetchdb();
		    	
		    }catch(Exception e){
				e.printStackTrace();
			}
		 
	 }
	 @Override
	    public void onClick(View v) {

	        try {

	            switch (v.getId()) {
	           
                case R.id.left:
                	// Moves the host's static pager back one tab with a smooth scroll.
                	FragmentsActivity.Tab.setCurrentItem(FragmentsActivity.Tab.getCurrentItem() - 1, true);
                	break;
             
                case R.id.submit11:
                	try{
    			    	System.out.println("inside submit");
    			    	fetchdb();
    			    	
    			    }catch(Exception e){
    					e.printStackTrace();
    				}
                	break;
              
                case R.id.patent:
                	// For example, tapping patent sets status "1", turns this button red and the
                	// other sky blue, then saves it through update().
                	status="1";
                	btopen.setBackgroundResource(R.drawable.button_reed);
                	btcomp.setBackgroundResource(R.drawable.button_skyblue);
                	update();
                	break;
                	
                case R.id.nonPatent:
                	status="2";
                	btcomp.setBackgroundResource(R.drawable.button_reed);
                	btopen.setBackgroundResource(R.drawable.button_skyblue);
                	update();
                	break;
                	 case R.id.telephone:
                			 try{
             					System.out.println("inside call");
             					// ACTION_CALL dials straight away rather than opening the dialer;
             					// a refusal, such as a missing call permission, is only printed by
             					// the catch.
             					Intent callIntent = new Intent(Intent.ACTION_CALL);
             					callIntent.setData(Uri.parse("tel:"+"102"));
						 startActivity(callIntent);
             				  }catch(Exception e){
             					  e.printStackTrace();
             				  }
                			break;
	            }

	        } catch(Exception e){
	        	e.printStackTrace();
	        }
	    }
	 /**
	  * Copies the job row's columns into fields and closes the cursor. It then normalises the
	  * values and starts the lookups and upload. If fetchJob returns null, nothing is sent, and
	  * any exception stops the chain before getAllvalues.
	  */
	 protected void fetchdb(){
		 try{
			   mCursor = mDbHelper.fetchJob(jobid, "Job_Details");
			   if(mCursor !=null){
				   System.out.println("fetching from db"+mCursor);
				   concioustype = mCursor.getString(mCursor.getColumnIndex("concious_type"));
				   patient_airway = mCursor.getString(mCursor.getColumnIndex("patient_airway"));
				   respiratory = mCursor.getString(mCursor.getColumnIndex("respiratory_rate"));
				   oxygen = mCursor.getString(mCursor.getColumnIndex("patient_oxylevel"));
				   breathsound = mCursor.getString(mCursor.getColumnIndex("breath_sound"));
				   abnormalsound = mCursor.getString(mCursor.getColumnIndex("abnormal_sound"));
				   pulse = mCursor.getString(mCursor.getColumnIndex("pulse"));
				   pulserate = mCursor.getString(mCursor.getColumnIndex("pulse_rate"));
				   capillary = mCursor.getString(mCursor.getColumnIndex("capillary"));
				   bloodpresure = mCursor.getString(mCursor.getColumnIndex("blood_pressure"));
				   diastolic = mCursor.getString(mCursor.getColumnIndex("d_bp"));
				   System.out.println("vALUES abnormalsound "+abnormalsound);
				   patient_id = mCursor.getString(mCursor.getColumnIndex("patient_id"));
				   pa_basic_id = mCursor.getString(mCursor.getColumnIndex("basic_id"));
				   pa_target_id = mCursor.getString(mCursor.getColumnIndex("target_id"));
				   jobId = mCursor.getString(mCursor.getColumnIndex("job_id"));
					 pa_gender = mCursor.getString(mCursor.getColumnIndex("patient_gender"));
					 pa_name = mCursor.getString(mCursor.getColumnIndex("patient_name"));
					 pa_fathrname = mCursor.getString(mCursor.getColumnIndex("father_name"));
					 // The patient_spouse_name column is what is later sent under the "address"
					 // key.
					 pa_address = mCursor.getString(mCursor.getColumnIndex("patient_spouse_name"));
					 pa_age = mCursor.getString(mCursor.getColumnIndex("patient_age"));
					 saturation_leve = mCursor.getString(mCursor.getColumnIndex("saturation_level"));
					 mCursor.close();
					 if(checkvalidation()){
					getAllvalues();
				}
			   }
		
			   
			   
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 
	 }
	 /**
	  * Replaces an empty or literal "null" value with "NA", or with "3" for saturation. For
	  * example, a row never set by the buttons with saturation "" is sent as "3". abnormalsound,
	  * diastolic and the identity fields are left as read. A null field throws here, and the catch
	  * in fetchdb means nothing is uploaded. Returns true in every case that completes.
	  */
	 public boolean checkvalidation(){
		 if(concioustype.equals("") || concioustype.equals("null")){
			 concioustype ="NA";
		 }
		 if(patient_airway.equals("") || patient_airway.equals("null")){
			 patient_airway ="NA";
		 }
		 if(respiratory.equals("") || respiratory.equals("null")){
			 respiratory ="NA";
		 }
		 if(oxygen.equals("") || oxygen.equals("null")){
			 oxygen ="NA";
		 }
		 if(breathsound.equals("") || breathsound.equals("null")){
			 breathsound ="NA";
		 }
		 if(pulserate.equals("") || pulserate.equals("null")){
			 pulserate ="NA";
		 }
		 if(bloodpresure.equals("") || bloodpresure.equals("null")){
			 bloodpresure ="NA";
		 }
		 if(pulse.equals("") || pulse.equals("null")){
			 pulse ="NA";
		 }
		 if(capillary.equals("") || capillary.equals("null")){
			 capillary ="NA";
		 }
		 if(saturation_leve.equals("") || saturation_leve.equals("null")){
			 saturation_leve ="3";
		 }
		
		return true;
	 }
	 /**
	  * Converts display texts into table ids through the DBAdapter lookups. All five lookups share
	  * one try, so an exception in one skips the later ones, but the upload in the second try
	  * still starts.
	  */
	 private void getAllvalues(){
		 try{
			  Cursor genderCursor = mDbHelper.fetchGenderID(pa_gender);
			   if(genderCursor !=null){
				   // Inner try, so a missing gender id only leaves pa_genderID unset and the
				   // remaining lookups still run.
				   try{
					   pa_genderID = genderCursor.getString(genderCursor.getColumnIndex("gender_id"));
					   System.out.println("vALUES pa_genderID "+pa_genderID);
				   }catch (Exception e) {
					e.printStackTrace();
					System.out.println("inside getAllvalues");
				}
				   genderCursor.close();
				  
			   }
		  
			   Cursor pulseCursor = mDbHelper.fetchpulsest(pulse);
			   if(pulseCursor !=null){
					pulse_id = pulseCursor.getString(pulseCursor.getColumnIndex("pulsest_id"));
					pulseCursor.close();
					 System.out.println("vALUES pulse_id"+pulse_id);
				}
			   
			   Cursor airwayCursor = mDbHelper.fetchPatientairway(patient_airway);
			   if(airwayCursor !=null){
				   patient_airway_id = airwayCursor.getString(airwayCursor.getColumnIndex("patientairway_id"));
				   airwayCursor.close();
				   System.out.println("vALUES patient_airway_id "+patient_airway_id);
				}
			   
			   Cursor oxygenCursor = mDbHelper.fetchOxygenStatustype(oxygen);
			   if(oxygenCursor !=null){
				   oxygen_id = oxygenCursor.getString(oxygenCursor.getColumnIndex("oxygen_flow_id"));
				   oxygenCursor.close();
				   System.out.println("vALUES oxygen_id "+oxygen_id);
				}
			   
			   Cursor capillaryCursor = mDbHelper.fetchcapillary(capillary);
			   if(capillaryCursor !=null){
				   capillary_id = capillaryCursor.getString(capillaryCursor.getColumnIndex("capillary_id"));
				   capillaryCursor.close();
				   System.out.println("vALUES capillary_id "+capillary_id);
				}
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 try{
			 // The task starts before the dialog is assigned. This is harmless when called from a
			 // click: onPostExecute is posted to the main thread and cannot run until this method
			 // has returned.
			 new PatientUpdate().execute();
			 progressDialog = ProgressDialog.show(getActivity(), "", "Updating Patient Details............................");
				
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	 }
	 
	 /**
	  * Builds the JSON body from the fields filled by fetchdb and getAllvalues, POSTs it, and
	  * sorts the reply into "Success" or "Failure".
	  */
	 public class PatientUpdate extends AsyncTask<String, Void, String> {

			 @Override
			 protected String doInBackground(String... arg0) {
				 try{
					 Cursor configCursor = mDbHelper.fetchConfigAccounts();
					 System.out.println("vALUES bloodpresure "+systolic_id);
						// The endpoint is the configured jsp_url with "patientinfoupdate"
						// appended.
						web_url = configCursor.getString(configCursor.getColumnIndex("jsp_url"))+"patientinfoupdate";	
						configCursor.close();
						 System.out.println("vALUES concioustype "+concioustype);
						 System.out.println("vALUES patient_airway "+patient_airway_id);
						 System.out.println("vALUES respiratory "+respiratory);
						 System.out.println("vALUES oxygen "+oxygen);
						 System.out.println("vALUES breathsound "+breathsound);
						 System.out.println("vALUES abnormalsound "+abnormalsound);
						 System.out.println("vALUES pulse "+pulse_id);
						 System.out.println("vALUES pulserate "+pulserate);
						 System.out.println("vALUES capillary "+capillary);
						 System.out.println("vALUES bloodpresure "+bloodpresure);
						 System.out.println("vALUES diastolic "+diastolic);
						 System.out.println("vALUES d "+saturation_leve);
						 System.out.println("vALUES patient_id "+patient_id);
						 // Each key is put once on a fresh object, so accumulate behaves like put
						 // here. Ids are sent for airway, oxygen, pulse, capillary and gender, and
						 // raw text for the rest.
						 jsonObject = new JSONObject();
						 jsonObject.accumulate("imei_no",Appservice.imei);
						 jsonObject.accumulate("concioustype", concioustype);
						 jsonObject.accumulate("patient_airway", patient_airway_id);
						 jsonObject.accumulate("respiratory", respiratory);
						 jsonObject.accumulate("oxygen", oxygen_id);
						 jsonObject.accumulate("breathsound", breathsound);
						 jsonObject.accumulate("abnormalsound", abnormalsound);
						 jsonObject.accumulate("pulse", pulse_id);
						 jsonObject.accumulate("pulserate", pulserate);
						 jsonObject.accumulate("capillary", capillary_id);
						 jsonObject.accumulate("bloodpresure",bloodpresure);
						 jsonObject.accumulate("diastolic",diastolic);
						 jsonObject.accumulate("patient_id", patient_id);
						 jsonObject.accumulate("basic_id", pa_basic_id);
						 jsonObject.accumulate("target_id", pa_target_id);
						 jsonObject.accumulate("event_id",jobId);
						 jsonObject.accumulate("gender",pa_genderID);
						 jsonObject.accumulate("patientname",pa_name);
						 jsonObject.accumulate("fathers_name",pa_fathrname);
						 jsonObject.accumulate("address",pa_address);
						 jsonObject.accumulate("age",pa_age);
						 jsonObject.accumulate("saturation",saturation_leve);
						 
						 System.out.println("gender "+pa_genderID);
						 System.out.println("patientname "+pa_name);
						 System.out.println("fathers_name "+pa_fathrname);
						 System.out.println("pa_address "+pa_address);
						 System.out.println("pa_age "+pa_age);
				 }catch(JSONException e){
						e.printStackTrace();
					}

					json1 = jsonObject.toString();
					 System.out.println("JSON passing^^^^^"+json1);
					JSONObject result =  jParser.makeHttpRequest(web_url, "POST", json1);
					try{
						// A null reply or an empty object "{}" counts as Failure; any other
						// object, such as {"status":"ok"}, counts as Success regardless of its
						// content.
						if(result ==null){
							value = "Failure";

						}else if(result.toString().equals("{}")){
							value = "Failure";
						}else{
							value = "Success";
						}

					}catch(Exception e){
						e.printStackTrace();
					}

				 return value;
			 }

			 @Override
			 protected void onPostExecute(String result) {
	                super.onPostExecute(result);
	               System.out.println("onPostExecute :"+result);
	               try{
	            	   progressDialog.dismiss();
	            	   if(result.contains("Success")){
		            	   display("Initial Assessment Submitted Successfully");
		               }else if(result.contains("Failure")){
		            	   display("Please Try again");
		               }else{
		            	   display("Please check Your Internet Connection");
		               }
	               }catch(Exception e){
	            	   e.printStackTrace();
	               }
	              
	         }
		}
		 @Override
		 public void onDestroy() {
		  super.onDestroy();
		  // With setRetainInstance, this runs only when the fragment is really destroyed, not on
		  // rotation, so the adapter stays open across recreation.
		  mDbHelper.close();
		 }
		 
		
		 /**
		  * Saves status into saturation_level for the job, then re-reads the row so status mirrors
		  * what was stored. If the re-read returns null, status keeps the tapped value.
		  */
		 private void update(){
		  		try{
		  			 boolean tt=mDbHelper.updateConcious(jobid, "saturation_level", status);
		  			 System.out.println("Updated boolean value:::"+tt);
		  			 mCursor = mDbHelper.fetchJob(jobid,"Job_Details");
					if(mCursor!=null){
						status = mCursor.getString(mCursor.getColumnIndex("saturation_level"));	
						mCursor.close();
				
					}
		  		}catch(Exception e){
		  			e.printStackTrace();
		  		}
		  	}
		 /**
		  * Reverse-geocodes Appservice.lat and lng through the Google geocoding JSON service and
		  * stores the first result's formatted_address in completeaddress. The local status in
		  * doInBackground shadows the fragment's field, so the saturation choice is not touched.
		  */
		 private class getAddressInBackground extends AsyncTask<Void, Void, String>{
				

				@Override
				protected String doInBackground(Void... arg0) {
					 System.out.println("Inside getting address");
					 String status = "failure";
					 Log.d(getClass().getCanonicalName(), "FETCHING ADDRESS FROM GOOGLE");
					    String url = null;
						try
						{
							// The request URL is built only when a location is known; otherwise
							// url stays null.
							if(Appservice.mLocation != null){
								Log.d(getClass().getCanonicalName(), "USING sosLocation to fetch address");
								url = "http://maps.googleapis.com/maps/api/geocode/json?latlng="+Appservice.lat+","+Appservice.lng+"&sensor=true";
							}
							JSONParser jsonParser = new JSONParser();
							// Takes the first entry of "results". An empty array, or any other
							// error in this chain, lands in the catch and leaves the result
							// "failure".
							JSONObject JSONPlace = jsonParser.getJSONFromUrl(url).getJSONArray("results").getJSONObject(0);
							completeaddress =  JSONPlace.getString("formatted_address");
							System.out.println("LOC:" + completeaddress.toString());
							status = "success";
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					return status;
				}
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					
		            
					// A failure is only logged; completeaddress keeps whatever it held before.
					if(!result.equals("success")){
						Log.d("MyTag", "Failed to fetch address");
					}
					
				}
				
			    
			}
		 
		 
}
