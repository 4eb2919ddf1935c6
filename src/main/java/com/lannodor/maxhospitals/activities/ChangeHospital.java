/*
 * Changes the hospital a patient is referred to. onCreate loads hospital names of type "1" from
 * the local database into an autocomplete box, reads the vehicle IMEI, and fills basic_id,
 * patient_id and the row id from the event details when the Intent gives no basic_id. update asks
 * for a referral reason; when that dialog is dismissed after a choice, the hospital id and reason
 * id are looked up locally and EPCRHOSPITALUPDATE posts the change to "fromupdatehospital" under
 * the configured jsp_url. On a reply, the task stores the new hospital name and its coordinates in
 * the local row. On success the readiness preferences are cleared, and in every case the screen
 * closes.
 */
package com.lannodor.maxhospitals.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeHospital extends ListActivity {

	private AutoCompleteTextView text;
	/**
	 * mCursor is reused for several queries, both on the UI thread and in the worker task, and
	 * each use closes it after reading.
	 */
	private Cursor mCursor,mCursor2,vehicleCursor;
	private DBAdapter mDbHelper;
	private Spinner spinnerHospitals;
	/**
	 * imei comes from the vehicle details row and is sent as imei_no; hospital_id is filled by the
	 * reason dialog's dismiss listener.
	 */
	private String hospital_id,app_type,imei;
	private String patient_id;
	String user_name;
	private long id;
	ArrayList<String> list = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private static String TAG = "HospitalchangeActivity";
	private String event_id;
	private String reason,reasonid;
	private String basic_id;
	private ListView list1;
	private static String type;
	
	private SharedPreferences prefs;	
	private ProgressDialog progressDialog;
	
	NewJSONParser jParser = new NewJSONParser();
	/**
	 * The three reason labels; the chosen label's text is what fetchReason looks up to get a
	 * reason_id.
	 */
	final CharSequence[] itemsD = {
			"Doctor Not Available",
			"Treatment Not Available",
			"Others"
	};
	private Dialog levelDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			setContentView(R.layout.cfs_hospital_change);
			// Hides the keyboard when any view under rowDetails other than an EditText is touched.
			setupParent(findViewById(R.id.rowDetails));
			event_id = getIntent().getStringExtra("event_id");
			patient_id = getIntent().getStringExtra("patient_id");
			basic_id = getIntent().getStringExtra("basic_id");
			text=(AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
			id = getIntent().getLongExtra("id", -1);
			
			type = "1";
			list1 = getListView();
			mDbHelper = new DBAdapter(this);
			mDbHelper.open();
			System.out.println("db opened");
			mCursor = mDbHelper.fetchAllHospital(type);

			System.out.println("total"+mCursor.getCount());
			
			user_name = prefs.getString("UserID1","");
			vehicleCursor = mDbHelper.fetchVehicleDetails();
			// The vehicle cursor is read without being moved, so it must come back already on its
			// row.
			app_type = vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type"));
			imei = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));
			vehicleCursor.close();
			
			//Collect hospital names for the AutoCompleteTextView.
			while( (mCursor).moveToNext()) {      
				list.add((mCursor).getString((mCursor).getColumnIndex("hospital_name")));

			}
			System.out.println("list itm   "+list);
			mCursor.close();

			//Creating the instance of ArrayAdapter containing the list of hospitals
			adapter = new ArrayAdapter<String>(this,R.layout.hospital_list, list);
			// Suggestions start after two typed characters.
			text.setThreshold(2);

			text.setAdapter(adapter);

			// Without a basic_id in the Intent, basic_id, patient_id and the row id all come from
			// the event's stored details.
			if(basic_id == null || basic_id.equals("")) {
				
				mCursor = mDbHelper.fetchEventDetails(event_id);
				if(mCursor!=null) {
					basic_id = mCursor.getString(mCursor.getColumnIndex("basic_id"));
					patient_id  = mCursor.getString(mCursor.getColumnIndex("patient_id"));
					id = mCursor.getLong(mCursor.getColumnIndex("_id"));
					System.out.println("basic_id:"+basic_id+ "patient_id:"+patient_id+ "id:"+id);
					mCursor.close();

				}
			}

			// When the box loses focus, text that is not exactly one of the hospital names is
			// cleared. For example, "City Hosp" is cleared when only "City Hospital" is listed.
			text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						//Create instance of CharSequnce and copy text entered by user in it.   
						CharSequence currentText;   
						currentText= text.getText().toString();

						ListAdapter adpt = text.getAdapter();

						boolean flag1=false;

						// The comparison is exact and case-sensitive, and stops at the first
						// match. An empty adapter leaves flag1 false, so the text is cleared.
						for(int i=0;i<adpt.getCount();i++){              
							boolean isEqual;              
							isEqual = currentText.toString().compareTo(adpt.getItem(i).toString()) == 0;

							if(isEqual){
								//if  user has entered value that is present in list set flag to true            
								flag1 =true;
								break;              
							}else{
								flag1 = false;
							}
						}

						//if Condition for flag==false          
						if(!flag1){      
							text.setText("");    
						} 
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while setting up closes the screen.
			finish();
		}
	}
	
	public void back(View v) {
		finish();		
	}
	
	public void update(final View v){
		try {
			// Reset so that closing the dialog without a choice sends nothing.
			reason = null;
			AlertDialog.Builder builder = new AlertDialog.Builder(ChangeHospital.this);
			builder.setTitle("Refered to other Hospital");
			// Starts with no item checked. Picking one stores its label and dismisses the dialog,
			// which runs the dismiss listener below.
			builder.setSingleChoiceItems(itemsD, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch(which){
					case 0:
						reason = itemsD[0].toString();
						System.out.println("$$item "+itemsD[0].toString());
						break;
					case 1:
						reason = itemsD[1].toString();
						break;
					case 2:
						reason = itemsD[2].toString();
						break;
					}
					levelDialog.dismiss();
				}
			});
			// This also runs when the dialog is dismissed with no choice made; reason is then null
			// and nothing is sent.
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {				
					try {
						if(reason == null) {
							return;
						}
						System.out.println("Reason calling");
						// The hospital is looked up by the exact text in the box and the reason by
						// its label. Both cursors are read in place and must already be on their
						// rows.
						mCursor =  mDbHelper.fetchHospitaltype(text.getText().toString());
						System.out.println("get count"+mCursor.getCount());
						mCursor2 = mDbHelper.fetchReason(reason);
						if(mCursor!=null){
							hospital_id = mCursor.getString(mCursor.getColumnIndex("hospital_id"));
							mCursor.close();
						}
						if(mCursor2!=null){
							reasonid = mCursor2.getString(mCursor2.getColumnIndex("reason_id"));
							mCursor2.close();
						}
						
						// Runs on the thread pool rather than the serial executor, with the
						// hospital id and the typed name as parameters.
						new EPCRHOSPITALUPDATE().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hospital_id,text.getText().toString());
						// Shown after the task starts; onPostExecute dismisses it.
						progressDialog = ProgressDialog.show(v.getContext(), "", "Updating Hospital............................");
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
			levelDialog = builder.create();
			levelDialog.show();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void display(String msg){
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(msg);

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();        
	}
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		System.out.println("on item click");

		String item = l.getItemAtPosition(position).toString();
		text.setText(item);
	}
	/**
	 * Sends the change, then, on a reply, writes the new hospital and its coordinates into the
	 * local row identified by id.
	 */
	private class EPCRHOSPITALUPDATE extends AsyncTask<String, Void, String> {
		private String json1;
		private String value;
		private String hospital_id1;
		private String pa_hospital;
		private String hospital_name;
		@Override
		protected String doInBackground(String... unsued) {
			System.out.println("inside ok logout");
			
			mCursor = mDbHelper.fetchConfigAccounts();
			
			// The endpoint name is appended to the stored jsp_url.
			String URL = mCursor.getString(mCursor.getColumnIndex("jsp_url")) + "fromupdatehospital";
			mCursor.close();
			
		    hospital_id1 = unsued[0];
		    hospital_name = unsued[1];
			JSONObject holder = new JSONObject();
			try {
				holder.accumulate("imei_no",imei);
				holder.accumulate("hospital_id",hospital_id1);
				// The name is read again from the box on this worker thread; unsued[1] holds the
				// same text as it was when the task started.
				holder.accumulate("hospital_name", text.getText().toString());
				holder.accumulate("status", 10);
				holder.accumulate("patient_id",patient_id);
				holder.accumulate("basic_id",basic_id);
				holder.accumulate("reason",reasonid);
				holder.accumulate("event_id", event_id);
				holder.accumulate("user_name", user_name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			json1 = holder.toString();
			GlobalLog.writefile(TAG+":JSON passing^^^^^"+json1);

			JSONObject jobj = jParser.makeHttpRequest(URL, "POST", json1);
			Log.d("R&D","Logout result :" + jobj);
			
			try {
				// A null or empty reply is reported as Failure before any local update.
				if(jobj == null){
					value = "Failure";
					return value;
				}else if(jobj.length() == 0) {
					value = "Failure";
					return value;
				}							
				// value is set before hlat and hlon are read, so if either key is missing the
				// server's Result is still returned, but the local row is left unchanged.
				value = jobj.getString("Result");

				String hospitalLat = jobj.getString("hlat");
				String hospitalLon = jobj.getString("hlon");
				System.out.println("holat "+hospitalLat);
				System.out.println("holon "+hospitalLon);

				// Both updates are keyed by the row id from the Intent or from the event details.
				mDbHelper.updateHospitalInCFSDetails(id, text.getText().toString());
				boolean latLonUpdated = mDbHelper.updatehospitalLatLon(id, hospitalLat, hospitalLon);
				System.out.println("holon update  "+latLonUpdated);

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return value;
		}				
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			GlobalLog.writefile(TAG+"onPostExecute :" + result);
			try{
				progressDialog.dismiss();
				// Success is a substring test on the server's Result.
				if(result.contains("Success")){
					// On success the readiness values are blanked before the toast is shown.
					SharedPreferences.Editor editor = prefs.edit();
			        editor.putString("readiness","");
			        editor.putString("readiness_details","");
			        editor.commit();
			        
					display(getString(R.string.updated_hospital));
					
					mCursor = mDbHelper.fetchJob(id, "Job_Details");
					if(mCursor!=null){
						pa_hospital = mCursor.getString(mCursor.getColumnIndex("nearest_hospital"));
						mCursor.close();
					}
				}else {
					display(getString(R.string.try_again_later));
				}
				// The screen closes after both success and failure.
				finish();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mDbHelper is null if onCreate stopped before the DBAdapter creation.
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}
	// Hide KeyBoard for editText View
	protected void setupParent(View view) {
		// Every view except an EditText gets the listener. The listener returns false, so the
		// touch still reaches the view.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					return false;
				}
			});
		}
		// Walks the whole view tree so nested children also hide the keyboard.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupParent(innerView);
			}
		}
	}
	private void hideSoftKeyboard() {
		try {
			InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view, getCurrentFocus returns null; the resulting exception is
			// caught and printed.
			mgr.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Copies the spinner's selected hospital into the autocomplete box.
	 */
	public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
 
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
		 
			text.setText(spinnerHospitals.getSelectedItem().toString());

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	
}
