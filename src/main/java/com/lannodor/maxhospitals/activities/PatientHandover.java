/*
 * Records a hospital handover issue for a call and posts it to a server. onCreate builds the form
 * and fills the issue spinner. It reads the server base URL and the vehicle IMEI from the local
 * database, and marks the call record with the reached-hospital status. The date field opens a
 * picker, and the picked value comes back through onActivityResult. submit validates the form,
 * maps the spinner label to a numeric code and runs an AsyncTask that POSTs JSON. On success the
 * record gets the at-scene status, the form is cleared, the call list opens and this screen
 * finishes.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientHandover extends Activity implements OnClickListener{
	
	private DBAdapter mDbHelper;
	private Cursor mCursor;
	private Cursor vehicleCursor;
	private EditText patient_rmarks;

	private EditText patient_ralative_name;
	private EditText hospital_persn_name;
	private EditText commu_hospital;
	private EditText action_date;


	private SharedPreferences prefs;
	static final private int SET_OFF_DATE = 0;

	private SimpleDateFormat dateformat;
	private SimpleDateFormat originaldateformat;
	private ProgressDialog progressDialog;


	private String response;
	private String imei;
	private String user_name;
	private String hospital_name;

	private  String patient_relative_name;
	private  String hospital_person_name;
	private  String communication_with_hospital;
	private   String hanover_action_date;
	private   String	message;
	private  Date patient_handover_date;
	private Spinner type_of_issue;

	
	NewJSONParser jParser = new NewJSONParser();
	private String jsp_url;
	/**
	 * Issue code sent to the server, set on each submit from the spinner label; 0 means no
	 * category is chosen.
	 */
	private int handover_type_of_issue_value=0;
	private String handover_type_of_issue;
	long id;
	private String event_id;
	private String basic_id;
	private String patient_remarks;
	private TextView hospital_name1;
	ArrayList<String> list = new ArrayList<String>();
	/**
	 * JSON body built on the background thread and then passed to the HTTP request.
	 */
	String json = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Any failure during setup, such as a database read error, is caught and written to the
		// log, which can leave the screen partly bound.
		try {
			
			setContentView(R.layout.patient_handover_issue);
			View rootView = findViewById(R.id.layout1);
			// Runs before the fields are looked up; it only walks the inflated view tree to attach
			// keyboard-hiding touch listeners.
			setupParent(rootView);
			patient_rmarks=(EditText)findViewById(R.id.patient_rmarks);
			action_date=(EditText)findViewById(R.id.action_date);
			hospital_persn_name=(EditText)findViewById(R.id.hospital_persn_name);
			type_of_issue=(Spinner)findViewById(R.id.type_of_issue);
			hospital_name1=(TextView)findViewById(R.id.hospital_name);
			hospital_name=getIntent().getStringExtra("hospital_name");
			hospital_name1.setText(hospital_name);

			
			response =getIntent().getStringExtra("hanover_status");
			action_date.setOnClickListener(this);
			
			// Position 0 is a prompt entry. The other labels must match the strings compared in
			// patient_handover_issues character for character, or their code falls back to 0.
			List<String> categories = new ArrayList<String>();
			categories.add("Choose Patient Handover Issue");
			categories.add("Infrastructure");
			categories.add("People issues");
			categories.add("Patient refuses himself");
			categories.add("Relative refuses");
			categories.add("Ambulance staff related");
			categories.add("Any other");
			
			event_id = getIntent().getStringExtra("Event_id");
			basic_id = getIntent().getStringExtra("basic_id");
			// -1 when no RowId extra was passed; the value is still used as the key for the status
			// updates.
			id = getIntent().getLongExtra("RowId", -1);
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			user_name = prefs.getString("UserID1", "");
			 // Creating adapter for spinner
	      		 ArrayAdapter<String> type_of_issue_adapter = new ArrayAdapter<String>(this,R.layout.fleet_spinner,categories);
	      		type_of_issue.setAdapter(type_of_issue_adapter);
	      		
	      		
	      		dateformat = new SimpleDateFormat("yyyy-MM-dd");
				originaldateformat = new SimpleDateFormat("yyyy-MM-dd");
	      		
				mDbHelper = new DBAdapter(this);
				mDbHelper.open();
				mCursor = mDbHelper.fetchConfigAccounts();
				vehicleCursor = mDbHelper.fetchVehicleDetails();
				// Values are read from the cursors' current rows; jsp_url is the base that the
				// task appends "patient_handover" to.
				jsp_url = mCursor.getString(mCursor.getColumnIndex("jsp_url"));
				imei=vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));

				String strvalue = getString(R.string.reached_hospital);
				// The reached-hospital status is written as soon as the screen opens, before
				// anything is submitted.
				mDbHelper.updateCFSDetails(String.valueOf(id),strvalue);
				
				
				
				
				// This call replaces the activity-level listener set on action_date above, so taps
				// on the field always launch the picker here. The result arrives in
				// onActivityResult under SET_OFF_DATE.
				action_date.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(),DateTimePicker.class);
						startActivityForResult(i, SET_OFF_DATE);
					}
				});
			
		} catch (Exception e) {
			e.printStackTrace();
			GlobalLog.writefile("error handover page click:"+e.getMessage());
		} finally {
			System.out.println("dgdfs");
		}
	}
	
	/**
	 * Checks only that a date is present; the issue type is validated in patient_handover_issues.
	 */
	public void submit(View view) {
		try {
			if ( action_date.getText().toString().equals("")) {
				display("Please Enter Corrective Action date");
				
			} else {
				patient_handover_issues();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns to the details tab with the same RowId and Event_id. It finishes this activity so it
	 * does not stay on the back stack.
	 */
	public void back(View view) {	
		Intent i = new Intent(getApplicationContext(), PatientDetailsTab.class);
		i.putExtra("RowId", id); 
		i.putExtra("Event_id", event_id);
		startActivity(i);
		finish();
	}
	
	
	// Hardware back is disabled on this screen; navigation goes through back(View).
	@Override
	public void onBackPressed() { 

	}
	
	/**
	 * Copies the field values into member fields, which the background task reads later.
	 */
	private void patient_handover_issues() {
		type_of_issue = (Spinner) findViewById(R.id.type_of_issue);
		patient_remarks=patient_rmarks.getText().toString();
		hospital_person_name=hospital_persn_name.getText().toString();
		hanover_action_date=action_date.getText().toString();
		handover_type_of_issue = String.valueOf(type_of_issue.getSelectedItem());
		
		// Spinner labels map to server issue codes 9 to 14; the prompt entry at position 0 matches
		// none and resets the code to 0.
		if (handover_type_of_issue.equals("Infrastructure")) {
			handover_type_of_issue_value=9;
		}else if (handover_type_of_issue.equals("People issues")) {
			handover_type_of_issue_value=10;
		}else if (handover_type_of_issue.equals("Patient refuses himself")) {
			handover_type_of_issue_value=11;
		}
		else if (handover_type_of_issue.equals("Relative refuses")) {
			handover_type_of_issue_value=12;
		}
		else if (handover_type_of_issue.equals("Ambulance staff related")) {
			handover_type_of_issue_value=13;
		}
		else if (handover_type_of_issue.equals("Any other")) {
			handover_type_of_issue_value=14;
		}
		else {
			handover_type_of_issue_value=0;
		}
		
		// A value of 0 means no category was matched.
		if(handover_type_of_issue_value > 0 && !hanover_action_date.equals("")) {

			try {
				// A new task instance is created on every submit, so its JSONObject starts empty
				// each time.
				new InsertFuelFilling().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			display("Please Select a Type of issue");
		}

	}
	
	
	/**
	 * Inflates a custom toast layout with the message and shows it briefly, centred vertically.
	 */
	public void display(String msg) {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(msg);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	/**
	 * Clears the inputs and then opens the call list; it is reached only after a successful
	 * submit.
	 */
	private void RFRESH() {
		try {
			patient_rmarks.setText("");
			hospital_persn_name.setText("");
			action_date.setText("");
			startActivity(new Intent(getApplicationContext(), CFSList.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the network POST off the UI thread. It reads member fields that the UI thread set
	 * before execute, and returns "Success", "Failure", "" or null for onPostExecute.
	 */
	private class InsertFuelFilling extends AsyncTask<String, Void, String> {
		
		private String web_url;
		JSONObject jsonObject = new JSONObject();
	
	
		@Override
		protected String doInBackground(String... params) {
			
			
			web_url = jsp_url + "patient_handover";
			
			try {

					// Each key is accumulated once on a fresh object, so every key holds a single
					// value, not an array.
					jsonObject.accumulate("imei_no",imei);
					jsonObject.accumulate("name", user_name);
					jsonObject.accumulate("hospital_name", hospital_name);
					jsonObject.accumulate("type_of_issue", handover_type_of_issue_value);
					jsonObject.accumulate("hospital_person_name", hospital_person_name);
					// The date is read straight from the EditText here rather than from
					// hanover_action_date.
					jsonObject.accumulate("corrective_action_date", action_date.getText().toString());
					jsonObject.accumulate("remarks", patient_remarks);
					jsonObject.accumulate("event_id", event_id);

					json = jsonObject.toString();
					System.out.println("JSON passing*******" + json);
					GlobalLog.writefile("JSON passing*******" + json+"url:"+web_url);

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("ClockActivity", "dib web url" + web_url);
			System.out.println("Update URL :" + web_url);
			// A null reply is passed on as null, which onPostExecute reports as a connection
			// error.
			JSONObject json1 = jParser.makeHttpRequest(web_url, "POST", json);
			if (json1 == null) {
				return null;
			}
			String result = "";
			try {
				System.out.println("Result :" + json1);

				// A reply whose Result field contains "Success" yields "Success", and any other
				// Result yields "Failure". A reply with no Result key throws, is caught and leaves
				// "", which onPostExecute treats like "Failure".
				if (!json1.equals("{}")
						&& json1.getString("Result").contains("Success")) {
					result = "Success";
				} else {
					result = "Failure";
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				Log.d("R&D", String.valueOf(result));
				if (result != null) {
					if (result.contains("Success")) {
						display("Successfully Submitted");
						String strvalue = getString(R.string.at_scene);
						// On success the call record moves to the at-scene status before the form
						// is reset.
						mDbHelper.updateCFSDetails(String.valueOf(id),strvalue);
						
						RFRESH();
						// The activity finishes only after a successful submit.
						finish();
					} else {
						display("Please Try Again");
					}
				} else {
					display("Error connecting to server");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}

	}
	/**
	 * The picker's DateTime extra is parsed as yyyy-MM-dd only to fill selectedDate. If parsing
	 * fails, the error is logged and selectedDate stays at the current time.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent Date) {
		super.onActivityResult(requestCode, resultCode, Date);
		try {
			Calendar selectedDate = Calendar.getInstance();
			Calendar todayDate = Calendar.getInstance();
		
			if (requestCode == SET_OFF_DATE && resultCode == RESULT_OK) {
				Log.d("MyTag", "SET FROM DATE");
				try {
					selectedDate.setTime(originaldateformat.parse(Date.getStringExtra("DateTime")));

				} catch (ParseException e) {
					e.printStackTrace();
				}
				Log.d("MyTag", "" + selectedDate.getTimeInMillis());
				Log.d("MyTag", "" + System.currentTimeMillis());
				// Both branches put the same raw extra into the field, so the field always shows
				// exactly the string the picker returned, whatever the comparison gives.
				if (!originaldateformat.format(selectedDate.getTime()).equals(
						originaldateformat.format(todayDate.getTime()))
						&& selectedDate.getTimeInMillis() >= System
								.currentTimeMillis()) {

					action_date.setText(Date.getStringExtra("DateTime"));
				} else {
					action_date.setText(Date.getStringExtra("DateTime"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reacts only to the accident_date id; taps on action_date go to the anonymous listener set in
	 * onCreate.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			
			case R.id.accident_date:
				Intent i = new Intent(getApplicationContext(), DateTimePicker.class);
				startActivityForResult(i, SET_OFF_DATE);
				break;
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks the view tree recursively and gives every view except EditText a touch listener that
	 * hides the keyboard. The listener returns false so the touch still reaches the view's normal
	 * handling.
	 */
	protected void setupParent(View view) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {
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
	 * Needs the focused view's window token to hide the keyboard, so it does nothing when no view
	 * has focus.
	 */
	private void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focused = getCurrentFocus();
		if (focused == null) {
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(focused
				.getWindowToken(), 0);
	}
	
	
}
