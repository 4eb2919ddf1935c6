/*
 * Shows one dispatched job, chosen by the row id in the launching intent, and moves it through its
 * stages: received, accepted, started, at scene, en route, reached and handover. In most stages
 * the status button shows the stage that comes next. Confirming it runs statusupdate, update and
 * OkOnClickListener, which build a comma-separated status message and pass it to updateCfsStatus.
 * That task posts the message as JSON to a URL taken from the local config table and, on success,
 * writes the stage to the local database and moves the button on. Other buttons dial numbers, open
 * map directions, abandon the job, alert a doctor, show hospital readiness and list clinician
 * advice, each through a dialog or an AsyncTask. The UI thread and the tasks share the same fields
 * (status, mCursor, response, dialog, ok), so whichever ran last decides what they hold.
 */
package com.lannodor.maxhospitals.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.fragments.AbandonStatusOptions;
import com.lannodor.maxhospitals.fragments.AbandonStatusOptions.AlertNegativeListener;
import com.lannodor.maxhospitals.fragments.AbandonStatusOptions.AlertPositiveListener;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.services.Appservice;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Job detail screen. The job row id comes from the "RowId" intent extra, and the vehicle's app
 * type, IMEI and call sign are read once in onCreate and reused by every request.
 */
@SuppressLint("SimpleDateFormat")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CFSUpdate extends Activity implements AlertPositiveListener,AlertNegativeListener {

	/**
	 * Prefix for the GlobalLog lines this screen writes.
	 */
	private static String TAG="CFSPatientDetails";
	public Button btnChangehospital,btncfsstatus;
	private Button cancel, ok,call_patient,change_hospital,btnReadiness,btn_calldoctor,bt_home;
	private TextView patient_name, pickuppoint, droppoint,dispStatus,dialogContent,dialogTitle,cfsid,txtServicetype,txt_complaintType;
	/**
	 * Opened in onCreate and closed in onDestroy. Every handler and task queries the database
	 * through it between those two calls.
	 */
	private DBAdapter mDbHelper;
	private Button btnback,btnMap,btn_abandon,btn_navigate,additional_details,btn_calloperator,btn_advicedetails;
	/**
	 * response is the status message built by OkOnClickListener: "MTS", "05", imei, reply msg id,
	 * job id, status id, date, time, lat, lon and basic id. updateCfsStatus reads it by index, and
	 * it is passed on to PatientStatus and Handoverissue.
	 */
	private String response, reply_msg_id, pa_address;
	/**
	 * status holds a stage label from the database or the button. Once updateCfsStatus has run, it
	 * holds the numeric status id that was sent, until the reached branch puts a label back.
	 */
	private String status, LatLon, destinationLat, destinationLong,
			LatLon1, callsign;
	private String jobId;
	/**
	 * Two parts, [latitude, longitude]. Set by map() and by the en-route success branch of
	 * updateCfsStatus.
	 */
	private String[] latLonArray;
	/**
	 * mCursor is reused for the job row, the config row and status lookups, by the UI thread and
	 * the tasks alike. Read it only straight after the query that filled it.
	 */
	private Cursor mCursor,mCursor1;
	private Cursor vehicleCursor;
	/**
	 * msg holds the status_id for the stage being sent, or for "MDT Abandoned" when abandoning. It
	 * is placed in the status message and the abandon request.
	 */
	private String patient_id,msg;
	private String pa_basic_id,pa_target_id;
	private BigInteger basic_id;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private long id;
	private String hosp_lat, hosp_lon,pa_hospital,previousStatus ="";
	private String patient_lat="0.0",patient_lon="0.0";
	private String dateNow, timeNow,additional_text,destination;
	private SimpleDateFormat dateformatter,timeformatter;
	private Calendar calendar;
	/**
	 * Label of the last stage the server confirmed in this session, seeded in onResume from the
	 * stored status. map() uses it to pick the destination.
	 */
	private String updatedStatus;
	String imei;
	/**
	 * Read from the vehicle row. "2" turns the status button into Close Event and blocks abandon.
	 * "1" adds a PCR check before handover for some service types.
	 */
	private String value,app_type;
	private String hospital_id,hospital_id1;
	private String pa_name,pa_emergency_type,pa_phNo,doctor_number;
	private Dialog dialog;
	private int color;
	private String serviceType;
	ScrollView parentScrollView,childScrollView,secondchildScrollView;
	NewJSONParser jParser = new NewJSONParser();
	private ProgressDialog progressDialog;
	private String json1;
	private SimpleDateFormat dateTimeFormatter;
	/**
	 * Stage labels loaded from string resources in onCreate. Every status comparison uses them, so
	 * a stored status must equal one of them to be recognised.
	 */
	private String started,atScene,enroutetohospital,reached,accept,available,handovertohospital;
	private String statustext = "";
	private String readinessStatus;
	/**
	 * Zero-based index chosen in the abandon options dialog. It is passed back to that dialog as
	 * the preselection and sent to the server as position + 1.
	 */
	int position = 0;
	int Abandon_reason = 0;
	private JobCursorAdapter adapter;
	String pcr_form_status ="";
	/**
	 * Set by JobCursorAdapter.getView to the views of the row built most recently.
	 */
	TextView lbl_advice, txt_advice;
    ListView advice_list;
    /**
     * Column names and view ids paired by index for the advice list adapter.
     */
    private String[] from;
    private int[] to;
    TextView lbl_advicetime,txt_advicetime;

	/**
	 * Binds the views and loads the stage labels, the vehicle row and the job row. The status
	 * button then shows the next stage, for example a stored started stage gives the at-scene
	 * label with the atscenee drawable. Job fields are loaded later, in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this job is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try {
			setContentView(R.layout.new_cfs_patient_details);
			setupParent(findViewById(R.id.linear_cfsupdate));
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			setTitle(getString(R.string.myCFS));
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			Intent myIntent = getIntent();
			// -1 when the extra is missing, and that value is then used as the row id in the job
			// query.
			id = myIntent.getLongExtra("RowId", -1);
			System.out.println("details page:"+id);
			GlobalLog.writefile("details page:"+id);
			parentScrollView=(ScrollView)findViewById(R.id.parentScrollView);
			childScrollView=(ScrollView)findViewById(R.id.childScrollView);
			secondchildScrollView=(ScrollView)findViewById(R.id.secondchildScrollView);
			patient_name = (TextView) findViewById(R.id.patient_name);
			pickuppoint = (TextView) findViewById(R.id.pickuppoint);
			droppoint = (TextView) findViewById(R.id.droppoint);
			dispStatus = (TextView) findViewById(R.id.dispStatus);
			cfsid = (TextView) findViewById(R.id.cfsid);
			txtServicetype = (TextView) findViewById(R.id.dispservicetype);
			btnChangehospital = (Button) findViewById(R.id.change_hospital);
			btncfsstatus = (Button) findViewById(R.id.btncfsstatus);
			txt_complaintType=(TextView)findViewById(R.id.btncompliant);
			btn_navigate=(Button)findViewById(R.id.btn_navigate);
			btn_abandon=(Button)findViewById(R.id.btn_cancelevent);
			btn_advicedetails = (Button)findViewById(R.id.btn_advicedetails);
			additional_details=(Button)findViewById(R.id.additional_details);
			btn_calloperator=(Button)findViewById(R.id.btn_Calloperator);
			btnback=(Button)findViewById(R.id.btnback);
			bt_home=(Button)findViewById(R.id.bt_home);
			started=getString(R.string.started);
			atScene=getString(R.string.at_scene);
			accept=getString(R.string.accept);
			enroutetohospital=getString(R.string.enroute_hospital);
			handovertohospital=getString(R.string.handover_hospital);
		    reached=getString(R.string.reached_hospital);
		    call_patient=(Button)findViewById(R.id.btn_callpatient);
		    btn_calldoctor=(Button)findViewById(R.id.btn_calldoctor);
		    btnReadiness=(Button)findViewById(R.id.btn_readiness);
		    dateTimeFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		    dateformatter=new SimpleDateFormat("dd-MM-yyyy");
		    timeformatter = new SimpleDateFormat("HH:mm:ss");
			mDbHelper=new DBAdapter(this);
			mDbHelper.open();
			
			// The vehicle row supplies app_type, vehicle_imei and call_sign, which every later
			// request and intent uses.
			vehicleCursor=mDbHelper.fetchVehicleDetails();
			app_type = vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type"));
			imei = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));
			callsign = vehicleCursor.getString(vehicleCursor.getColumnIndex("call_sign"));
			
			mCursor = mDbHelper.fetchJob(id,"Job_Details");
			GlobalLog.writefile("Cursor size:"+mCursor.getCount());
			if (mCursor != null) {
				if (mCursor.moveToFirst()) {
					status = mCursor.getString(mCursor.getColumnIndex("status"));				
					System.out.println("cfs status details:"+status);
					GlobalLog.writefile(TAG+":cfs status details:"+status);
					// "CFS Recieved" is matched with this spelling. A received job only gets the
					// accept label, with no drawable or text colour change.
					if(status.equals("CFS Recieved")){
						btncfsstatus.setText(accept);
					}
					else if(status.equals(accept)){
						dispStatus.setTextColor(getResources().getColor(R.color.black));
						btncfsstatus.setBackground(getResources().getDrawable(R.drawable.start));
						btncfsstatus.setText(started);
					}
					else if(status.equals(started)){
						dispStatus.setTextColor(getResources().getColor(R.color.black));
						btncfsstatus.setBackground(getResources().getDrawable(R.drawable.atscenee));
						btncfsstatus.setText(atScene);
					}
					else if(status.equals(atScene)){
						btncfsstatus.setBackground(getResources().getDrawable(R.drawable.enroutee));
						dispStatus.setTextColor(getResources().getColor(R.color.black));
						btncfsstatus.setText(enroutetohospital);
					}
					else if(status.equals(enroutetohospital)){
						btncfsstatus.setBackground(getResources().getDrawable(R.drawable.reachede));
						dispStatus.setTextColor(getResources().getColor(R.color.black));
						btncfsstatus.setText(reached);
					}
					else if(status.equals(reached)){
						dispStatus.setTextColor(getResources().getColor(R.color.black));
						btncfsstatus.setBackground(getResources().getDrawable(R.drawable.handee));
						btncfsstatus.setText(handovertohospital);
					}
					else if(status.equals(handovertohospital)){
						dispStatus.setTextColor(getResources().getColor(R.color.black));
						btncfsstatus.setBackground(getResources().getDrawable(R.drawable.enroutee));
						btncfsstatus.setText(enroutetohospital);
					}
					// Recomputes the colour for the loaded status.
					setColor();
				}
			}
			
			
		    
		    bt_home.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(CFSUpdate.this,HomePage.class);
					startActivity(intent);
					
				}
			});

		
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		// These listeners replace the keyboard-hiding touch listener that setupParent put on these
		// three scroll views. The outer one re-allows its children's parent to intercept, so a
		// drag that starts outside the inner views scrolls the page.
		parentScrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				findViewById(R.id.childScrollView).getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		
		// An inner scroll view stops its parent from intercepting the gesture, so it can scroll
		// its own content.
		childScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		secondchildScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {		
			// With nothing focused this does nothing, and the refresh below still runs.
			hideSoftKeyboard();
			
			mCursor = mDbHelper.fetchJob(id, "Job_Details");
			
			try {
				// Opening the job marks it read in the database the first time.
				int UnreadStatus = mCursor.getColumnIndex("read_unread_status");
				String un_read = mCursor.getString(UnreadStatus);
				if (un_read.equals("unread")) {
					mDbHelper.updateJobReadStatus(id);
				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			
			if (mCursor != null) {
				jobId = mCursor.getString(mCursor.getColumnIndex("job_id"));
				pa_address = mCursor.getString(mCursor.getColumnIndex("patient_address"));
				System.out.println("pa_address"+pa_address);
				pa_name = mCursor.getString(mCursor.getColumnIndex("patient_name"));
				patient_name.setText(pa_name);
				pa_phNo = mCursor.getString(mCursor.getColumnIndex("mobile_no"));
				pa_emergency_type=mCursor.getString(mCursor.getColumnIndex("emergency_type"));
				pa_hospital= mCursor.getString(mCursor.getColumnIndex("nearest_hospital"));
				System.out.println("pa_hospital"+pa_hospital);
				status=mCursor.getString(mCursor.getColumnIndex("status"));
				// map() goes by the stored stage until a status update in this session replaces it.
				updatedStatus = status;
				patient_id=mCursor.getString(mCursor.getColumnIndex("patient_id"));
				System.out.println("patientid:"+patient_id);
				pa_basic_id=mCursor.getString(mCursor.getColumnIndex("basic_id"));
				GlobalLog.writefile("pa_basic_id:"+pa_basic_id);
				pa_target_id=mCursor.getString(mCursor.getColumnIndex("target_id"));
				reply_msg_id=mCursor.getString(mCursor.getColumnIndex("reply_msg_id"));
				patient_lat=mCursor.getString(mCursor.getColumnIndex("latitude"));
				patient_lon=mCursor.getString(mCursor.getColumnIndex("longitude"));
				hosp_lat=mCursor.getString(mCursor.getColumnIndex("hospital_latitude"));
				hosp_lon=mCursor.getString(mCursor.getColumnIndex("hospital_longitude"));
				destination=mCursor.getString(mCursor.getColumnIndex("destination_place"));
				System.out.println("destination:"+destination);
				additional_text=mCursor.getString(mCursor.getColumnIndex("pa_additional"));
				serviceType=mCursor.getString(mCursor.getColumnIndex("call_type"));
				doctor_number=mCursor.getString(mCursor.getColumnIndex("doctor_contact"));
				System.out.println("doctor_number :"+doctor_number);
				
			}
			// These values come from the job row; if that query returned null, they keep the
			// values from an earlier resume.
			txtServicetype.setText(serviceType);
			btn_advicedetails.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					
					showAdviceDetails();
				}
			});
			// An empty hospital name is shown as "NA".
			if(pa_hospital.equals("") || pa_hospital.equals(null)){
				 pa_hospital="NA";
			}
			// For a home destination the hospital is the pickup point and the patient address is
			// the drop point, and changing hospital is hidden. Any other destination shows the
			// reverse.
			if(destination.equalsIgnoreCase("home")){
				btnChangehospital.setVisibility(View.GONE);
				pickuppoint.setText(pa_hospital);
				droppoint.setText(pa_address);
			}else{
				System.out.println("destination:"+destination);
				pickuppoint.setText(pa_address);
				droppoint.setText(pa_hospital);
			}
			cfsid.setText(jobId);
			txt_complaintType.setText(pa_emergency_type);
			dispStatus.setText(status);
			System.out.println("Inside onresume1 Status::"+ status);
			
			// Same label mapping as in onCreate, except that handover keeps the button's current
			// text and only resets the colour and drawable.
			if(status.equals("CFS Recieved")){
				btncfsstatus.setText(accept);
			}else if(status.equals(accept)){
				btncfsstatus.setText(started);
				dispStatus.setTextColor(getResources().getColor(R.color.black));
				btncfsstatus.setBackground(getResources().getDrawable(R.drawable.start));
			}else if(status.equals(started)){
				dispStatus.setTextColor(getResources().getColor(R.color.black));
				btncfsstatus.setBackground(getResources().getDrawable(R.drawable.atscenee));
				btncfsstatus.setText(atScene);
			}else if(status.equals(atScene)){
				btncfsstatus.setBackground(getResources().getDrawable(R.drawable.enroutee));
				dispStatus.setTextColor(getResources().getColor(R.color.black));
				btncfsstatus.setText(enroutetohospital);
			}else if(status.equals(enroutetohospital)){
				btncfsstatus.setBackground(getResources().getDrawable(R.drawable.reachede));
				dispStatus.setTextColor(getResources().getColor(R.color.black));
				btncfsstatus.setText(reached);
			}else if(status.equals(reached)){
				dispStatus.setTextColor(getResources().getColor(R.color.black));
				btncfsstatus.setBackground(getResources().getDrawable(R.drawable.handee));
				btncfsstatus.setText(handovertohospital);
			}else if(status.equals(handovertohospital)){
				dispStatus.setTextColor(getResources().getColor(R.color.black));
				btncfsstatus.setBackground(getResources().getDrawable(R.drawable.enroutee));
			}
			setColor();
			
			// App type "2" always shows Close Event, whatever the stage.
			if(app_type.equals("2")){
				btncfsstatus.setText("Close Event");
			}
			
			System.out.println("Inside onresume Status::"+ status);
			
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}

	/**
	 * Opens map directions to the patient while the job is started, or to the hospital while en
	 * route. Commas inside each coordinate are removed first, so the split yields two parts.
	 * Example: lat "12.97", lon "77.59" gives "12.97,77.59" and then destinationLat "12.97".
	 */
	public void map(View v){
		try {
			System.out.println("Inside map");

			System.out.println("Stauuus valueeee:::"+ updatedStatus);
			
			// Only the started and en route stages set latLonArray. Any other value of
			// updatedStatus leaves the previous array in place, or none, which counts as no location.
			if (started.equals(updatedStatus)) {

				LatLon = patient_lat.replace(",", "") + ","+ patient_lon.replace(",", "");
				latLonArray = LatLon.split(",");

			} else if (enroutetohospital.equals(updatedStatus)) {

				LatLon1 = hosp_lat.replace(",", "") + ","+ hosp_lon.replace(",", "");
				latLonArray = LatLon1.split(",");
			}

			// With no array set, the destination is "0", which parses to zero and shows the
			// location-not-available toast.
			destinationLat = latLonArray == null ? "0" : latLonArray[0];
			destinationLong = latLonArray == null ? "0" : latLonArray[1];
			// A value that is not a number throws here, and the catch below skips the map.
			if(Double.parseDouble(destinationLat)==0){
				display(getString(R.string.lacation_not_available));
			}else{
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://maps.google.com/maps?saddr=&daddr="+ destinationLat.replace(",", "") + ","+ destinationLong.replace(",", ""))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Opens the dialer pre-filled with the fixed number written in the code. ACTION_DIAL only
	 * fills in the number; the user places the call.
	 */
	public void calloperator(View v){
		try {

			String[] splitNumber = doctor_number.split(",");
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
		    callIntent.setData(Uri.parse("tel:" + "01100000000"));
		    startActivity(callIntent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sends the doctor alert in the background; the result is shown as a toast.
	 */
	public void callDoctor(View v){
		new AlertDoctor().execute();
	}
	
	/**
	 * Prefixes "0" to the stored number, so "12345" dials "tel:012345".
	 */
	public void callpatient(View v){
		try {
			System.out.println("patient no:"+pa_phNo);
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
		    callIntent.setData(Uri.parse("tel:" + "0"+pa_phNo));
		    startActivity(callIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens ChangeHospital with the job's ids, the destination type and the local row id, so that
	 * screen can update this job.
	 */
	public void changehospital(View v){
	 
	  try {
		GlobalLog.writefile(TAG+":inside change hospital");
		GlobalLog.writefile(TAG+":apptype:"+app_type);	  
			Intent intent=new Intent(getApplicationContext(),ChangeHospital.class);
			intent.putExtra("imei_no", imei);	
			intent.putExtra("event_id", jobId);
			intent.putExtra("patient_id",patient_id);
			intent.putExtra("basic_id",pa_basic_id);
			intent.putExtra("target_id",pa_target_id);
			intent.putExtra("type", destination);
			intent.putExtra("id", id);
			startActivity(intent);
	  
		} catch (Exception e) {
			e.printStackTrace();
		}    
	}
	
	/**
	 * App type "2" only asks the server whether the job is closed. Other app types open the
	 * confirmation dialog for the stage on the button. update() must run before the listeners are
	 * attached, because it is what assigns cancel and ok.
	 */
	public void statusupdate(View v) {
		try {
			if(app_type.equals("2")){
				btncfsstatus.setText("Close Event");
				try {
					if (checkInternetConnection()) {
	                    new getEventStatus(getApplicationContext()).execute(callsign,imei,jobId);
	                } else {
	                    display("No Internet");
	                }
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else{
				GlobalLog.writefile(TAG+":inside statusupdate");
			    
				GlobalLog.writefile(TAG+":after ifs");
				System.out.println("after ifs");
				update(btncfsstatus.getText().toString());
				GlobalLog.writefile(TAG+":after update");
				System.out.println("after update");
				cancel.setOnClickListener(new CancelOnClickListener());
				ok.setOnClickListener(new OkOnClickListener());
				System.out.println("after ok onclick");
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends one stage change to the server in the background. On success it stores the new stage
	 * locally, advances the button and, for some stages, opens the next screen. Run it with the
	 * comma-separated message from OkOnClickListener as its only argument.
	 */
	private class updateCfsStatus extends
					AsyncTask<String, Void, String> {
		String msg_id, date, time, lat, lon;
		String value = null;
		String basicId;
		private String json;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(CFSUpdate.this);
			progressDialog.setMessage("Please wait..Updating cfs status");
			progressDialog.show(); 
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Fields are read by index. For "MTS,05,IMEI,R1,J9,3,…" this gives imei "IMEI",
				// msg_id "R1" and status "3", then date, time, lat and lon at indices 6 to 9.
				// Index 4 (job id) and index 10 (basic id) are taken from fields instead.
				String cfsResponse = params[0];
				String response[] = cfsResponse.split(",");
				imei = response[2];
				msg_id = response[3];
				// Overwrites the activity's status with the numeric status id, so after this task
				// runs, status holds a code such as "1" or "20" rather than a display label.
				// onPostExecute branches on those codes; the reached branch puts its label back
				// for abandon's check.
				status = response[5];
				date = response[6];
				time = response[7];
				lat = response[8];
				lon = response[9];
				basicId = pa_basic_id;
				// The base URL comes from the jsp_url column of the config row; the endpoint name
				// is appended to it.
				mCursor = mDbHelper.fetchConfigAccounts();
				String Url = mCursor.getString(mCursor.getColumnIndex("jsp_url"))+ "update_cfsstatus";
				GlobalLog.writefile("status_msg:" + status);
				JSONObject jsonObject = new JSONObject();

				jsonObject.accumulate("event_id", jobId);
				jsonObject.accumulate("call_sign", callsign);
				jsonObject.accumulate("event_status", status);
				jsonObject.accumulate("imei_no", imei);
				jsonObject.accumulate("msg_id", msg_id);
				jsonObject.accumulate("date", date);
				jsonObject.accumulate("time", time);
				jsonObject.accumulate("lat", lat);
				jsonObject.accumulate("lon", lon);
				jsonObject.accumulate("basic_id", basicId);

				json = jsonObject.toString();
				System.out.println("JSON passing*******" + json+",url:"+Url);
				GlobalLog.writefile(TAG+":JSON passing*******" + json+",url:"+Url);
				

				JSONObject jObj = jParser.makeHttpRequest(Url, "POST", json);
				System.out.println("returning json:" + jObj);
				try {
					if(jObj.equals("{}")){
						value = "Failure";
					}else{
						// Any Result containing "Success" counts as success. Anything else, or an
						// exception while reading Result, gives "Failure".
						if(jObj.getString("Result").contains("Success")){
							value="Success";
					}else{
							value = "Failure";
					}
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("error 1");
					value = "Failure";
				}

			} catch (Exception e) {
				System.out.println("error 2");
					e.printStackTrace();
			}
			// Stays null if building or sending the request threw before the inner try.
			return value;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				progressDialog.dismiss();
				
				// The branches below key on the numeric code sent: "1" accepted, "2" started, "3"
				// at scene, "4" en route, "20" reached. Each stores the confirmed label and shows
				// the next one.
				if(result.equals("Success")){
					display("Event Status Updated Successfully");
					System.out.println("status:"+status);
					if(status.equals("1")){
						updatedStatus = accept;
						Boolean updateStatus = mDbHelper.updateCFSDetails(String.valueOf(id),accept);
						System.out.println("Updating CFS stats:"+ status);
						btncfsstatus.setText(started);
						btncfsstatus.setBackground(getResources().getDrawable(R.drawable.start));
						GlobalLog.writefile(TAG+":Update to db status##########"+ updateStatus);
						System.out.println("Update to db status##########"+ updateStatus);
					}
					if(status.equals("2")){
						updatedStatus = started;
						Boolean updateStatus = mDbHelper.updateCFSDetails(String.valueOf(id),started);
						System.out.println("Updating CFS stats:"+ status);
						btncfsstatus.setText(atScene);
						btncfsstatus.setBackground(getResources().getDrawable(R.drawable.sta_bg));
						GlobalLog.writefile(TAG+":Update to db status##########"+ updateStatus);
						System.out.println("Update to db status##########"+ updateStatus);
						
					}else if(status.equals("3")){
						// At scene, the basic id, event id and row id are saved in shared
						// preferences, and PatientStatus opens with the same status message.
						updatedStatus = atScene;
						btncfsstatus.setText(enroutetohospital);
						btncfsstatus.setBackground(getResources().getDrawable(R.drawable.sta_bg));
						editor=prefs.edit();
						editor.putString("pa_basic_id", pa_basic_id);
						editor.putString("pa_event_id", jobId);
						editor.putLong("rowId", id);
						editor.commit();
						Boolean updateStatus = mDbHelper.updateCFSDetails(String.valueOf(id),atScene);
						GlobalLog.writefile(TAG+":Update to db status##########"+ updateStatus);
						Intent in = new Intent(getApplicationContext(),PatientStatus.class);
						in.putExtra("msg_id", reply_msg_id);
						in.putExtra("event_id", jobId);
						in.putExtra("basic_id", pa_basic_id);
						in.putExtra("rowId", id);
						in.putExtra("atscene_status", response);
						startActivity(in);
						
					}else if(status.equals("4")){
						Boolean updateStatus = mDbHelper.updateCFSDetails(String.valueOf(id),enroutetohospital);
						System.out.println("Updating CFS stats:"+ status);
						GlobalLog.writefile(TAG+":Update to db status##########"+ updateStatus);
						System.out.println("Update to db status##########"+ updateStatus);
						updatedStatus = enroutetohospital;
						btncfsstatus.setText(reached);
						btncfsstatus.setBackground(getResources().getDrawable(R.drawable.sta_bg));
						// LatLon1 was built from the hospital coordinates by OkOnClickListener
						// before this task ran, so map directions now point to the hospital.
						latLonArray = LatLon1.split(",");
						destinationLat = latLonArray[0];
						destinationLong = latLonArray[1];
						
					}else if(status.equals("20")){
						// Puts the reached label back into status, so abandon() refuses this job
						// from now on.
						status = reached;
						Boolean updateStatus = mDbHelper.updateCFSDetails(String.valueOf(id),reached);
						System.out.println("Updating CFS stats:"+ status);
						GlobalLog.writefile(TAG+":Update to db status##########"+ updateStatus);
						System.out.println("Update to db status##########"+ updateStatus);
						// Hospital and other destinations mark the app status TakeOver and open
						// VehicleMeterReading with intent "cfs".
						if(destination.equalsIgnoreCase("hospital")){
							System.out.println("CFS hos:"+ destination);
							btncfsstatus.setText(handovertohospital);
							btncfsstatus.setBackground(getResources().getDrawable(R.drawable.sta_bg));
							Intent i1 = new Intent(getApplicationContext(),VehicleMeterReading.class);
							editor=prefs.edit();
							mDbHelper.updateConfig("app_status", "TakeOver");
							editor.putString("SubStatus","cfsupdate");
							editor.commit();
							i1.putExtra("Status", "cfs");
							i1.putExtra("event_id", jobId);
							i1.putExtra("id", id);
							i1.putExtra("intent", "cfs");
							startActivity(i1);
						}else if(destination.equalsIgnoreCase("home")){
							
							// A home drop ends the job here: PCR data is cleared, the job is
							// marked Closed and deleted, and VehicleMeterReading opens with intent
							// "cfsreached".
							GlobalLog.clearPCRData(getApplicationContext());
							boolean b=mDbHelper.updateOldCFSDetails(String.valueOf(jobId), "Closed");
							System.out.println("updated closed status:"+b);
							btncfsstatus.setText(handovertohospital);
							btncfsstatus.setBackground(getResources().getDrawable(R.drawable.sta_bg));
							mDbHelper.deleteClosedJob(jobId);
							mDbHelper.updateConfig("app_status", "TakeOver");
							display("Patient Reached Home");
							Intent i1 = new Intent(getApplicationContext(),VehicleMeterReading.class);
							editor=prefs.edit();
							editor.putString("SubStatus","homereached");
							editor.commit();
							i1.putExtra("Status", "cfs");
							i1.putExtra("event_id", jobId);
							i1.putExtra("id", id);
							i1.putExtra("intent", "cfsreached");
							startActivity(i1);
						
						}else{
							btncfsstatus.setText(handovertohospital);
							btncfsstatus.setBackground(getResources().getDrawable(R.drawable.sta_bg));
							Intent i1 = new Intent(getApplicationContext(),VehicleMeterReading.class);
							editor=prefs.edit();
							mDbHelper.updateConfig("app_status", "TakeOver");
							editor.putString("SubStatus","cfsupdate");
							editor.commit();
							i1.putExtra("Status", "cfs");
							i1.putExtra("event_id", jobId);
							i1.putExtra("id", id);
							i1.putExtra("intent", "cfs");
							startActivity(i1);
						}
					}			
				} else{
					display("Error..Event Status not Updated");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Builds the shared confirmation dialog and assigns cancel and ok for the caller. With no
	 * network it only shows a toast, and it shows the dialog only when status is not null.
	 */
	private void update(String title) {
		try {
			if (checkInternetConnection()) {
				dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog);
				cancel = (Button) dialog.findViewById(R.id.btnCancel);
				ok = (Button) dialog.findViewById(R.id.btnOk);
				if (status != null) {
					dialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
					dialogTitle.setText(getString(R.string.are_you_sure_you_want_to_update_CFS_status));
					dialog.show();
					}
			} else {
				display("No Internet Connection");				
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}

	}

	/**
	 * Shows the job's additional text in a dialog that OK dismisses.
	 */
	public void DisplayAdditional(View v) {
		try {
			System.out.println("msg id:"+msg);
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.additional_details_dialog);
			ok = (Button) dialog.findViewById(R.id.btnOk);
			dialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
			dialogTitle.setText("Additional Details");
			dialogContent = (TextView) dialog.findViewById(R.id.details_text);
			dialogContent.setText(additional_text);
				
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * A non-empty "readiness" preference means the hospital rejected the event. In that case only
	 * the first comma-separated part of readiness_details is shown, and the dialog cannot be
	 * cancelled, so OK is the only way out. OK also opens ChangeHospital. With no stored
	 * rejection, the server is asked for readiness instead.
	 */
	public void showReadiness(View v){
		String readiness = prefs.getString("readiness", "");
		String read[] = prefs.getString("readiness_details", "").split(",");
		String readiness_details = read[0];
		if(!readiness.equals("")){
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.readiness_dialog);
			dialog.setCancelable(false);
			ok = (Button) dialog.findViewById(R.id.btnOk);
			dialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
			dialogTitle.setText("Hospital Rejected this Event");
			dialogContent = (TextView) dialog.findViewById(R.id.details_text);
			dialogContent.setText(readiness_details);
				
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					dialog.dismiss();
					changehospital(v);
					
					
				}
			});
			dialog.show();
			
		}else{
			 new getHospitalStatus().execute();
		}	
	
	}
	
	/**
	 * Popup with two images that open map directions, one to the patient and one to the hospital,
	 * using coordinates loaded in onResume.
	 */
	public void navigate(View v){
		try {
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_navigatepopup);
			ImageView im_hospital = (ImageView)dialog.findViewById(R.id.img_hospital);
			ImageView im_pickup = (ImageView)dialog.findViewById(R.id.img_patient);
			im_pickup.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent i = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("http://maps.google.com/maps?saddr=&daddr="+ patient_lat.replace(",", "") + ","+ patient_lon.replace(",", "")));
					startActivity(i);
				}
			});
			im_hospital.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("http://maps.google.com/maps?saddr=&daddr="+ hosp_lat.replace(",", "") + ","+ hosp_lon.replace(",", "")));
					startActivity(i);
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Paramedic vehicles (app type "2") and jobs whose status is the reached label cannot be
	 * abandoned. Otherwise the reason dialog opens, preselected with the last choice, and its
	 * answer arrives in onPositiveClick.
	 */
	public void abandon(View v){
		if(app_type.equals("2")){
			display("Paramedic cannot abandon event");
		}else{
		if(status.equals(reached)){
			display("Event Cannot be Abandoned");
		}else{
		FragmentManager fragmentManager = getFragmentManager();
		AbandonStatusOptions abandonAlert = new AbandonStatusOptions();
		Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        abandonAlert.setArguments(bundle);
        abandonAlert.show(fragmentManager, "alert_dialog_radio");
		}
		}
	}
	
	/**
	 * Returns to the job list and ends this screen with the slide animation.
	 */
	public void back(View v){
		startActivity(new Intent(this, CFSList.class));
		finish();
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	@Override
	protected void onDestroy() {
		// Closes the database helper opened in onCreate; tasks still running after this use the
		// closed helper.
		super.onDestroy();
		try {
			mDbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Looks up the colour for the current status through setColor(String) and keeps it in color.
	 */
	private void setColor() {
	
		color = setColor(status);	
	}
		

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The hardware back key only finishes this screen, without opening CFSList as back() does.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
			return true;	    
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows s in a short custom toast centred vertically.
	 */
	public void display(String s) {
		// inflate the layout over the current view
		View v = getLayoutInflater().inflate(R.layout.toast,(ViewGroup) findViewById(R.id.toast_layout_root));
		TextView tvdisplay = (TextView) v.findViewById(R.id.text);
		tvdisplay.setText(s);
		Toast t = new Toast(getApplicationContext());
		t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		t.setDuration(Toast.LENGTH_SHORT);
		t.setView(v);
		t.show();
	}
	
	/**
	 * Relaxes the StrictMode thread policy of the calling thread to permit all, then reports true
	 * only when an active network exists and is connected or connecting.
	 */
	private boolean checkInternetConnection() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		ConnectivityManager con_manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network_info = con_manager.getActiveNetworkInfo();
		if (network_info != null && network_info.isConnectedOrConnecting()) {
			return true;
				}
		return false;
	}

	/**
	 * Posts the call sign, basic id and event id to alert_doctor. The toast depends only on
	 * whether Result is exactly "Success".
	 */
	private class AlertDoctor extends AsyncTask<String, Void, String> {
		private String json;
		private String value;
		private Context context;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog=new ProgressDialog(CFSUpdate.this);
			progressDialog.setTitle("Sending Alert to Doctor..."); 
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... args) {

			{
				mCursor = mDbHelper.fetchConfigAccounts();
				String Url = mCursor.getString(mCursor.getColumnIndex("jsp_url"))+"alert_doctor";
				JSONObject js = new JSONObject();
				try {
					js.accumulate("call_sign", callsign);
					js.accumulate("basic_id", pa_basic_id);
					js.accumulate("event_id", jobId);
					
					json = js.toString();
					System.out.println("JSON passing*******" + json);
					GlobalLog.writefile(TAG+":JSON passing:"+json+ "url: "+Url);

					JSONObject jObj = jParser.makeHttpRequest(Url,"POST", json);
					
					// An empty object counts as failure; otherwise the server's Result is kept as
					// it is.
					if(jObj.length() == 0){
						value = "Failure";
						}else{
					    value = jObj.getString("Result");
						}
					
				} catch (JSONException e) {
					e.printStackTrace();
					GlobalLog.writefile(TAG+":asyn task1 "+ e.getMessage());
				} catch (NullPointerException e) {
					e.printStackTrace();
					GlobalLog.writefile(TAG+":asyn task111 "+ e.getMessage());
				} catch (Exception e) {
					GlobalLog.writefile(TAG+":async task2 "+ e.getMessage());
					e.printStackTrace();
				}
				return value;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
				if(value.equals("Success")){
					display("Alert Sent to Doctor Successfully");
				}else{
					display("Alert not sent to Doctor");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Shared by the status and abandon confirmations; it dismisses whichever dialog the dialog
	 * field holds at that moment.
	 */
	public class CancelOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Confirms a stage change. The button's label becomes the new status, its status_id is looked
	 * up, the message is built, and then it is sent, checked for a PCR form first, or handed to
	 * Handoverissue, depending on the stage.
	 */
	public class OkOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				dispStatus.setText(btncfsstatus.getText()
						.toString());
				status=btncfsstatus.getText()
						.toString();
				System.out.println("Inside statusupdate Status::"+ updatedStatus);
				GlobalLog.writefile(TAG+":Inside statusupdate Status::"+ updatedStatus);
				setColor();		
				// The status table maps the label to the status_id placed in the message; the
				// server branches on that id.
				mCursor = mDbHelper.fetchstatus(status);
				System.out.println("Frm db:::&&&&&" + mCursor.getCount());
				if (mCursor != null) {
					msg = mCursor.getString(mCursor.getColumnIndex("status_id"));
					System.out.println("The status****" + msg);
					GlobalLog.writefile(TAG+":The status msg****" + msg);
				}

				dialog.dismiss();
				calendar=Calendar.getInstance();
				dateNow=dateformatter.format(calendar.getTime());
				timeNow=timeformatter.format(calendar.getTime());
				// Example: imei "I1", reply id "R1", job "J9", status id "3" gives
				// "MTS,05,I1,R1,J9,3,<date>,<time>,<lat>,<lon>,<basic id>". The location comes
				// from Appservice.lat and Appservice.lng.
				response="MTS"+","+"05"+","+imei+ "," + reply_msg_id + ","+ jobId + "," + msg + ","+ dateNow+","+timeNow+","+Appservice.lat + ","+ Appservice.lng + ","+pa_basic_id;
				// Both coordinate pairs are built here so that map() and the en-route success
				// branch have them.
				LatLon = patient_lat.replace(",", "") + ","+ patient_lon.replace(",", "");
				LatLon1 = hosp_lat.replace(",", "") + ","+ hosp_lon.replace(",", "");
				if(status.equals(accept)){
					System.out.println("cfsStatus id:"+msg);
					new updateCfsStatus().execute(response);
				}
				if (status.equals(started)) {
					System.out.println("cfsStatus id:"+msg);
					new updateCfsStatus().execute(response);
				}
				if (status.equals(atScene)) {
					System.out.println("cfsStatus id:"+msg);
					new updateCfsStatus().execute(response);
				}
				if (status.equals(enroutetohospital)) {
					System.out.println("cfsStatus id:"+msg);
					new updateCfsStatus().execute(response);
				}
				// For a home destination the PCR form must be submitted before the reached stage
				// is sent; getPcrFormStatusTertiary sends it afterwards.
				if (status.equals(reached)) {
					System.out.println("destination:"+destination);
					GlobalLog.writefile("event destination:"+destination);
					System.out.println("mission status:"+msg);
					GlobalLog.writefile("mission status:"+msg);
					
					if(destination.equalsIgnoreCase("home")){
						new getPcrFormStatusTertiary().execute();
						
					}else{
						 new updateCfsStatus().execute(response);
					}
					
				}
				// Handover is not sent through updateCfsStatus. Handoverissue receives the message
				// and the job ids, and this screen finishes.
				if(status.equals(handovertohospital)){
					if(app_type.equals("1")){
						// For app type "1", these six service types need a submitted PCR form
						// before handover; other types go straight on.
						if(serviceType.equals("Primary-OPD")||serviceType.equals("Primary-IPD")||serviceType.equals("Secondary-Inv")||serviceType.equals("Secondary-H2H")||serviceType.equals("Outstation-Primary")||serviceType.equals("Outstation-Secondary")){
							new getPcrFormStatus().execute();
							
						}else{
							Intent intent=new Intent(getApplicationContext(),Handoverissue.class);
							GlobalLog.writefile("inside handovertohospital onclick");
							intent.putExtra("Patient_id",patient_id);
							intent.putExtra("hospital_name", pa_hospital);
							intent.putExtra("job_id",jobId);
							intent.putExtra("basic_id",pa_basic_id);
							intent.putExtra("hanover_status", response);
							intent.putExtra("RowId", id);
							startActivity(intent);
							finish();
						}
					}else{
						
						Intent intent=new Intent(getApplicationContext(),Handoverissue.class);
						GlobalLog.writefile("inside handovertohospital onclick");
						intent.putExtra("Patient_id",patient_id);
						intent.putExtra("hospital_name", pa_hospital);
						intent.putExtra("job_id",jobId);
						intent.putExtra("basic_id",pa_basic_id);
						intent.putExtra("hanover_status", response);
						intent.putExtra("RowId", id);
						startActivity(intent);
						finish();
						
					}	
											
				}
				dialog.dismiss();
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	} 
	/**
	 * Asks check_pcrform_status whether the PCR form for this basic id is submitted. Only
	 * "Submitted" opens Handoverissue with the stored status message; any other answer shows a
	 * reminder toast.
	 */
	private class getPcrFormStatus extends AsyncTask<String, Void, String> {

		private String value;
		private Context context;
		String dest;
		private String json;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog=new ProgressDialog(CFSUpdate.this);
			progressDialog.setTitle("Checking PCR form is submitted or not..."); 
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... args) {

			{
				
				mCursor = mDbHelper.fetchConfigAccounts();
				String Url = mCursor.getString(mCursor.getColumnIndex("jsp_url"))+"check_pcrform_status";
				JSONObject js = new JSONObject();
				try {
				js.accumulate("call_sign", callsign);
				js.accumulate("basic_id", pa_basic_id);
				
				json = js.toString();
				System.out.println("JSON passing*******" + json);
				GlobalLog.writefile(TAG+":JSON passing:"+json+ "url: "+Url);

				JSONObject jObj = jParser.makeHttpRequest(Url,"POST", json);
				
				if(jObj.equals("{}")){
					value = "Failure";
					}else{
				    value = jObj.getString("pcr_status");
					}
				
				} catch (JSONException e) {
				e.printStackTrace();
				GlobalLog.writefile(TAG+":asyn task1 "+ e.getMessage());
				} catch (NullPointerException e) {
				e.printStackTrace();
				GlobalLog.writefile(TAG+":asyn task111 "+ e.getMessage());
				} catch (Exception e) {
				GlobalLog.writefile(TAG+":async task2 "+ e.getMessage());
				e.printStackTrace();
				}
		
				return value;

			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				progressDialog.dismiss();
				if(value.equals("Submitted")){
					pcr_form_status ="Submitted";
					Intent intent=new Intent(getApplicationContext(),Handoverissue.class);
					GlobalLog.writefile("inside handovertohospital onclick");
					intent.putExtra("Patient_id",patient_id);
					intent.putExtra("hospital_name", pa_hospital);
					intent.putExtra("job_id",jobId);
					intent.putExtra("basic_id",pa_basic_id);
					intent.putExtra("hanover_status", response);
					intent.putExtra("RowId", id);
					startActivity(intent);
					finish();
					
				}else{
					pcr_form_status ="not submitted";
					display("Please submit PCR form before handover");
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Same PCR check as getPcrFormStatus, used for the reached stage of a home job. On "Submitted"
	 * it sends the stored status message through updateCfsStatus.
	 */
	private class getPcrFormStatusTertiary extends AsyncTask<String, Void, String> {

		private String value;
		private Context context;
		String dest;
		private String json;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog=new ProgressDialog(CFSUpdate.this);
			progressDialog.setTitle("Checking PCR form is submitted or not..."); 
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... args) {

			{
				
				mCursor = mDbHelper.fetchConfigAccounts();
				String Url = mCursor.getString(mCursor.getColumnIndex("jsp_url"))+"check_pcrform_status";
				JSONObject js = new JSONObject();
				try {
				js.accumulate("call_sign", callsign);
				js.accumulate("basic_id", pa_basic_id);
				
				json = js.toString();
				System.out.println("JSON passing*******" + json);
				GlobalLog.writefile(TAG+":JSON passing:"+json+ "url: "+Url);

				JSONObject jObj = jParser.makeHttpRequest(Url,"POST", json);
				
				if(jObj.equals("{}")){
					value = "Failure";
					}else{
				    value = jObj.getString("pcr_status");
					}
				
				} catch (JSONException e) {
				e.printStackTrace();
				GlobalLog.writefile(TAG+":asyn task1 "+ e.getMessage());
				} catch (NullPointerException e) {
				e.printStackTrace();
				GlobalLog.writefile(TAG+":asyn task111 "+ e.getMessage());
				} catch (Exception e) {
				GlobalLog.writefile(TAG+":async task2 "+ e.getMessage());
				e.printStackTrace();
				}
		
				return value;

			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				progressDialog.dismiss();
				if(value.equals("Submitted")){
					pcr_form_status ="Submitted";
					
						 new updateCfsStatus().execute(response);
					
					
				}else{
					pcr_form_status ="not submitted";
					display("Please submit PCR form");
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Fetches the hospital's ER readiness for this basic id and shows it in a dialog.
	 */
	private class getHospitalStatus extends AsyncTask<String, Void, String> {
		private String json, value;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog = new ProgressDialog(CFSUpdate.this);
			progressDialog.setMessage("Please wait");
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... args) {

			{
				mCursor = mDbHelper.fetchConfigAccounts();
				String Url = mCursor.getString(mCursor.getColumnIndex("jsp_url"))+ "get_hospitalReadiness";
				JSONObject js = new JSONObject();
				try {
					js.accumulate("basic_id", pa_basic_id);
					json = js.toString();
					System.out.println("JSON passing*******" + json+"url:"+Url);
					GlobalLog.writefile(TAG+":JSON passing*******" + json+"to "+Url);
					JSONObject jObj = jParser.makeHttpRequest(Url, "POST", json);

					if (jObj.equals("{}")) {
						value = "Failure";
					} else {
						value = jObj.getString("Result");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					value="Failure";
					GlobalLog.writefile(TAG+":asyn task1 " + e.getMessage());
				} catch (Exception e) {
					value="Failure";
					GlobalLog.writefile("async task2 " + e.getMessage());
					e.printStackTrace();
				}
				return value;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
				System.out.println(TAG+":Hospital status " + result);
				// "ready" and "not ready" get their own messages, while "Failure" or null shows no
				// update yet. Any other result leaves readinessStatus as an earlier call set it,
				// which is null on the first call.
				if(result!= null){
				if (result.equals("ready")) {
					readinessStatus = "Hospital Ready";
				} else if(result.equals("Failure")){
					readinessStatus = "No Update From Hospital yet";
				}else if (result.equals("not ready")) {
					readinessStatus = "Hospital is not Ready";
				}}else{
					readinessStatus = "No Update From Hospital yet";
				}
				dialog = new Dialog(CFSUpdate.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.readiness_dialog);
				ok = (Button) dialog.findViewById(R.id.btnOk);
				dialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
				dialogTitle.setText("Hospital ER readiness");
				dialogContent=(TextView) dialog.findViewById(R.id.details_text);
				dialogContent.setText(readinessStatus);
				ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	/** The on click listener for the ok button of the abandon confirmation dialog */
	
	private class closeEvent implements OnClickListener {

		/**
		 * OK of the abandon confirmation starts AbandonEvent, using the reason index stored by
		 * onPositiveClick.
		 */
		@Override
		public void onClick(View v) {
			
			new AbandonEvent().execute();
		}
	}
	
	/**
	 * Reports the job as abandoned with the chosen reason. On success it clears PCR data, marks
	 * the job Closed, deletes it locally and returns to HomePage.
	 */
	private class AbandonEvent extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		private String json;
		String value = null;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog = new ProgressDialog(CFSUpdate.this);
					progressDialog.setMessage("Please wait");
					progressDialog.show(); 
					
					// The status_id for "MDT Abandoned" is looked up on the UI thread before the
					// background request reads msg.
					mCursor = mDbHelper.fetchstatus("MDT Abandoned");
					System.out.println("Frm db:::cfs status" + mCursor.getCount());
					if (mCursor != null) {
						msg = mCursor.getString(mCursor.getColumnIndex("status_id"));
						System.out.println("The status****" + msg);
						GlobalLog.writefile(TAG+":The status msg****" + msg);
					}
					
				}
				@Override
				protected String doInBackground(String... params) {
					
					mCursor = mDbHelper.fetchConfigAccounts();
					// This endpoint is built on login_url, unlike the others, which use jsp_url.
					String Url = mCursor.getString(mCursor.getColumnIndex("login_url"))+ "update_abandonedStatus";
					try {

						JSONObject jsonObject = new JSONObject();
						String Userid = prefs.getString("UserID1","");
						jsonObject.accumulate("event_id", jobId);			
						jsonObject.accumulate("vehicle_id", callsign);
						jsonObject.accumulate("abandoned_reson", position+1);
						// A msg that is not numeric throws here; the outer catch leaves value
						// null, and the screen then shows the not-cancelled toast.
						jsonObject.accumulate("cfs_status", Integer.valueOf(msg));
						jsonObject.accumulate("user_name", Userid);
						jsonObject.accumulate("basic_id", pa_basic_id);
						
						json = jsonObject.toString();
						System.out.println("JSON passing*******" + json + ",url:"+ Url);
						GlobalLog.writefile(TAG+":JSON passing*******" + json + ",url:"+ Url);

						JSONObject jObj = jParser.makeHttpRequest(Url, "POST", json);
						System.out.println("returning json:" + jObj);
					
						try {
							if(jObj.equals("{}")){
								value = "Failure";
							}else{
								if(jObj.getString("Result").contains("Success")){
									value="Success";
							}else{
									value = "Failure";
							}
							}
						} catch (Exception e) {
							e.printStackTrace();
							value = "Failure";
						}

					} catch (Exception e) {

						e.printStackTrace();
					}
					return value;
				}

				@Override
				protected void onPostExecute(String result) {

					super.onPostExecute(result);
					progressDialog.dismiss();
					
					// Written with the constant first, so a null result takes the error branch.
					if("Success".equals(result)){
						GlobalLog.clearPCRData(getApplicationContext());
						boolean b=mDbHelper.updateOldCFSDetails(String.valueOf(jobId), "Closed");
						System.out.println("updated closed status:"+b);
						mDbHelper.deleteClosedJob(jobId);
						display("Event cancelled Successfully");
						System.out.println("calling clear PCR data after abandon");
						Intent i3 = new Intent(getApplicationContext(),HomePage.class);
						finish(); 
						startActivity(i3);
					}else{
						display("Error..Event not cancelled");
					}
				}
			}
	/**
	 * Close Event path for app type "2": asks the server for the mission status, and only "closed"
	 * deletes the job, marks it Closed and opens HomePage.
	 */
	private class getEventStatus extends AsyncTask<String, Void, String> {	
		String dest;
		private String json;
		private String value;
		private Context context;
		 
		/**
		 * The context is stored; the request reads the activity's fields instead.
		 */
		public getEventStatus(Context applicationContext) {
			this.context = applicationContext;
		}
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog=new ProgressDialog(CFSUpdate.this);
			progressDialog.setTitle("Please wait..."); 
			progressDialog.show();
						
		}

		@Override
		protected String doInBackground(String... args) {
			mCursor = mDbHelper.fetchConfigAccounts();
			String Url = mCursor.getString(mCursor.getColumnIndex("jsp_url"))+"geteventStatus";
			// A home destination is sent as "0", any other destination as "1".
			if(destination.equalsIgnoreCase("home")){
				dest = "0";
			}
			else{
				dest="1";
			}
			try {
				JSONObject jsonObject = new JSONObject();
				// Arguments are expected in the order call sign, IMEI, event id, as statusupdate
				// passes them.
				jsonObject.accumulate("vehicle_id", args[0]);
				jsonObject.accumulate("imei_no", args[1]);
				jsonObject.accumulate("event_id", args[2]);
				jsonObject.accumulate("destination", dest);
				
				json = jsonObject.toString();
				System.out.println("JSON passing*******" + json);
				GlobalLog.writefile(TAG+":JSON passing:"+json+ "url: "+Url);

				JSONObject jObj = jParser.makeHttpRequest(Url, "POST", json);
				
				if(jObj.equals("{}")){
					value = "Failure";
					}else{
				    value = jObj.getString("mission_status");
					}
				
				} catch (JSONException e) {
				e.printStackTrace();
				GlobalLog.writefile(TAG+":asyn task1 "+ e.getMessage());
				} catch (NullPointerException e) {
				e.printStackTrace();
				GlobalLog.writefile(TAG+":asyn task111 "+ e.getMessage());
				} catch (Exception e) {
				GlobalLog.writefile(TAG+":async task2 "+ e.getMessage());
				e.printStackTrace();
				}
				return value;
			}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
				if(value.equals("closed")){
					GlobalLog.writefile(TAG+":event status:"+value);
					mDbHelper.deleteClosedJob(jobId);
					mDbHelper.updateOldCFSDetails(String.valueOf(jobId), "Closed");
					display("Event closed successfully");
					Intent in=new Intent(getApplicationContext(),HomePage.class);
					startActivity(in);
				}else{
					display("Event not Handovered by Pilot");
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Advice list adapter that binds columns to views through from and to, and records the views
	 * of each built row in the activity's fields.
	 */
	public class JobCursorAdapter extends SimpleCursorAdapter{

		public JobCursorAdapter(Context context, int layout, Cursor cursor,
				String[] from, int[] to) {
			super(context, layout, cursor, from, to);
		}
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			
			super.bindView(view, context, cursor);
		}
		
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {

			// Each call overwrites the four fields, so they refer to the row built last.
			View view = super.getView(position, convertView, parent);
			lbl_advice = (TextView)view.findViewById(R.id.lbl_advice);
			lbl_advicetime = (TextView)view.findViewById(R.id.lbl_advicetime);
			txt_advice = (TextView) view.findViewById(R.id.txt_advice);
			txt_advicetime = (TextView) view.findViewById(R.id.txt_advicetime);
			
			return view;
		}  
	}
	/**
	 * Shows the dialog at once, then fills its list from the advice rows for this job. The title
	 * reports when there are no rows.
	 */
	private void showAdviceDetails()
	{

		try {
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advice_details_alert);
			ok = (Button) dialog.findViewById(R.id.btn_custom_alert_ok);
			dialogTitle = (TextView) dialog.findViewById(R.id.txtHead);
			
			advice_list = (ListView)dialog.findViewById(R.id.advice_list);
			ok.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View v) {
					
					dialog.dismiss();
					
				}
			});
			dialog.show();
			
			// clinician_advice_details goes to txt_advice and clinician_advice_time to
			// txt_advicetime.
			from = new String[] {"clinician_advice_details","clinician_advice_time"};
			to = new int[] {R.id.txt_advice,R.id.txt_advicetime};
			mCursor1=mDbHelper.fetchAdvice(jobId);
			System.out.println("mCursor1:"+mCursor1.getCount());
			if(mCursor1!=null){
				// Reads the first advice row only for logging; the adapter shows all rows.
				String advice = mCursor1.getString(mCursor1.getColumnIndex("clinician_advice_details"));
				String time = mCursor1.getString(mCursor1.getColumnIndex("clinician_advice_time"));
				System.out.println("advice:"+advice+"time:"+time);
				

				adapter = new JobCursorAdapter(CFSUpdate.this,R.layout.advice_details_list_view,mCursor1,from,to);
				advice_list.setAdapter(adapter);
				
				
			}
			// An empty cursor keeps the list empty and changes the title.
			if(mCursor1.getCount()==0){
				dialogTitle.setText("Clinician Advice not available");
				
			}else{
			dialogTitle.setText("Clinician Advice ");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the colour for the first branch whose English or paired alternative label equals
	 * status exactly, or 0 when none match.
	 */
	public int setColor(String status) {
		int color = 0;
		if (status.equals("Accepted") || status.equals("स्वीकृत")) {
			color = getResources().getColor(R.color.ackc);
		} else if (status.equals("On Route") || status.equals("ऑन एक्शन") || status.equals("Started") || status.equals("शुरू कर दिया")) {
			color = getResources().getColor(R.color.on_action);
		} else if (status.equals("At Scene") || status.equals("घटनास्थल पर") || status.equals("Not Completed") || status.equals("पूरा नहीं")) {
			color = getResources().getColor(R.color.at_scenec);
		} else if (status.equals("Enroute") || status.equals("अस्पताल में मार्ग")) {
			color = getResources().getColor(R.color.back_to_base);
		} else if (status.equals("Abandoned") || status.equals("बंद") || status.equals("Completed") || status.equals("परित्यक्त")) {
			color = getResources().getColor(R.color.abandoned);
		} else if (status.equals("Hand Over") || status.equals("सौंप दो")) {
			color = getResources().getColor(R.color.handhospital);
		} else if (status.equals("CFS Received") || status.equals("सीएफएस प्राप्त") || status.equals("Pending") || status.equals("अपूर्ण")) {
			color = getResources().getColor(R.color.sky_blue);
		} else if (status.equals("SOS Received") || status.equals("एसओएस प्राप्त") || status.equals("Pending") || status.equals("अपूर्ण")) {
			color = getResources().getColor(R.color.sky_blue);			
		} else if (status.equals("Available") || status.equals("उपलब्ध")) {
			color = getResources().getColor(R.color.available);
		} else if (status.equals("Reached") || status.equals("अस्पताल पहुंचे")) {
			color = getResources().getColor(R.color.pink);

		}
		return color;
	}
	/**
	 * Called by AbandonStatusOptions with the chosen index. It stores the index and reason (index
	 * + 1), then asks for confirmation, where OK leads to closeEvent and AbandonEvent.
	 */
	@Override
	public void onPositiveClick(int position) {
		this.position =position;
		Abandon_reason = position+1;
		System.out.println("reason is "+Abandon_reason);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		cancel = (Button) dialog.findViewById(R.id.btnCancel);
		ok = (Button) dialog.findViewById(R.id.btnOk);
		dialogTitle=(TextView)dialog.findViewById(R.id.txtDialogTitle);
		dialogTitle.setText(getString(R.string.are_you_sure_you_want_to_abandon_event));
		cancel.setOnClickListener(new CancelOnClickListener());
		ok.setOnClickListener(new closeEvent());
		dialog.show();
		}

	/**
	 * Dismissing the reason dialog does nothing here.
	 */
	@Override
	public void onNegativeClick(int positiont) {
	}
	/**
	 * Walks the view tree recursively and gives every view except an EditText a touch listener
	 * that hides the keyboard. A listener set later on the same view replaces this one.
	 */
	protected void setupParent(View view) {     
        if(!(view instanceof EditText)) {         
            view.setOnTouchListener(new OnTouchListener() {          
                @Override
                public boolean onTouch(View v, MotionEvent event) {                 
                    hideSoftKeyboard(); 
                    return false;    
                }     
            }); 
		}             
        if (view instanceof ViewGroup) {           
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {                 
                View innerView = ((ViewGroup) view).getChildAt(i);            
                setupParent(innerView);      
            }    
        }
    }   
    
    /**
     * Hides the keyboard from the window of the focused view.
     */
    private void hideSoftKeyboard() {        
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE); 
        // Does nothing when no view has focus.
        View focus = getCurrentFocus();
        if (focus != null) inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

}
