/*
 * Lets a vehicle crew view and change the vehicle's duty status against a server. On create it
 * opens DBAdapter, reads a config row (login_url, jsp_url) and a vehicle row (call_sign,
 * vehicle_imei, app_type), then runs getVehicleStatus, which posts the call sign and turns the
 * returned status id into a label, a checked radio button and updatedStatusValue. The Update
 * button and the confirm dialog's OK lead to UpdatedMdtStatus, which posts the chosen code with
 * time, date, IMEI and call sign; on success the label is saved under "mdtStatus" in default
 * SharedPreferences. Once the options menu is prepared, a 10-second Timer drives a Handler that
 * keeps the menu title showing Online or Offline.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.services.NetworkStatusReceiver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStatus extends Activity{
	private static final String TAG = "MyStatus";
	
	Button btnBack,btnPhonebook,btnUpdate;
	ImageView btn_refresh;
	TextView txt_status;
	private Button cancel,ok;
	private TextView dialogTitle;
	
	
	/**
	 * Status labels shown in txt_status and stored under "mdtStatus"; each radio choice pairs one
	 * of them with a server code (1, 3, 4 or 5).
	 */
	private String available="Available",onbreak="On Break",cleaning="Cleaning",breakdown="BreakDown";
	private Menu menu;
	NewJSONParser jParser = new NewJSONParser();
	private SharedPreferences prefs;
	RadioButton rb_available,rb_break,rb_cleaning,rb_breakdown;
	private RadioGroup rg_group;
	/**
	 * mCursor holds the config row read in onCreate; both tasks read their base URL from its
	 * current row, login_url for updates and jsp_url for fetches.
	 */
	private Cursor mCursor1,mCursor;
	private SharedPreferences.Editor editor;
	private SimpleDateFormat dateTimeFormatter,dateFormatter;
	private DateFormat timeformatter, dateformatter;
	NetworkStatusReceiver networkreceiver;
	
	private DBAdapter mDbHelper;	
	ProgressDialog progressDialog;
	private Dialog dialog;
	private Calendar calendar;
	private String time, date;
	/**
	 * Shared by the fetch task, the radio handler, the Update button's event check and the update
	 * payload, so whichever of these wrote last decides the code that is sent.
	 */
	int updatedStatusValue;
	String netStatus;
	private String updatedStatus;
	Cursor vehicleCursor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_mystatus);				
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		rb_available=(RadioButton)findViewById(R.id.rb_available);
		rb_break=(RadioButton)findViewById(R.id.rb_break);				
		rb_cleaning=(RadioButton)findViewById(R.id.rb_cleaning);
		rb_breakdown=(RadioButton)findViewById(R.id.rb_breakdown);
		txt_status=(TextView)findViewById(R.id.txtmdtStatus);
		btnUpdate=(Button)findViewById(R.id.btnUpdate);
		btnBack=(Button)findViewById(R.id.btnBack);
		btnPhonebook=(Button)findViewById(R.id.btn_phonebook);	
		btn_refresh=(ImageView)findViewById(R.id.btn_refresh);
		rg_group=(RadioGroup)findViewById(R.id.radioGroup_status);		
		// Nothing is selected at start; a radio is only checked once the server status arrives in
		// getVehicleStatus.onPostExecute.
		rg_group.clearCheck();
		try{
			dialog=new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDbHelper = new DBAdapter(MyStatus.this);
			mDbHelper.open();
			mCursor = mDbHelper.fetchConfigAccounts();
			vehicleCursor=mDbHelper.fetchVehicleDetails();
			calendar = Calendar.getInstance();
			// The fetch starts before the formatters below exist; that is fine because only the
			// update task uses them.
			new getVehicleStatus().execute();
			
			dateformatter = new SimpleDateFormat("dd-MM-yyyy");
			timeformatter = new SimpleDateFormat("HH:mm:ss");
			// The empty-string default means nothing was stored yet, which shows the "My Status ?"
			// prompt.
			String mdtStatus=prefs.getString("mdtStatus", "");
			
			if("".equals(mdtStatus)){
				txt_status.setText("My Status ?");				
			}
			else{
			 txt_status.setText(mdtStatus);
			}
			
			
			// While HomePage reports events (count above zero), the Available option is hidden so
			// it cannot be picked.
			if(HomePage.cfs_count > 0){				
				GlobalLog.writefile("event present:"+HomePage.cfs_count);
				rb_available.setVisibility(View.INVISIBLE);
			}
			else{
				System.out.println("event not present:"+HomePage.cfs_count);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		//onclick listener for update button
		btnUpdate.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {								
				GlobalLog.writefile("inside update button onclick");				
			  if(checkInternetConnection()){	
				// Reads the vehicle cursor's current row; app type "2" is refused before any event
				// or dialog check.
				String appType=	vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type"));
				if(appType.equals("2")){
					display("Paramedic Not allowed to update vehicle status");	  	
				    return;
				}
					try{
						if(HomePage.cfs_count > 0){  
							// With events open, only On Break (3) and Cleaning (4) are refused
							// here; other codes reach the same confirm dialog as the no-event
							// branch.
							if(updatedStatusValue==3 || updatedStatusValue==4){
							display("Please close the Event and Continue");
							
							}
							else{							
							// The one Dialog built in onCreate is reused, so its layout and button
							// listeners are set again on every press.
							dialog.setContentView(R.layout.dialog);	
							cancel=(Button)dialog.findViewById(R.id.btnCancel);
							ok=(Button)dialog.findViewById(R.id.btnOk);
							dialogTitle=(TextView)dialog.findViewById(R.id.txtDialogTitle);
							dialogTitle.setText("Are you sure you want to update vehicle status");														
							cancel.setOnClickListener(new CancelOnClickListener());
							ok.setOnClickListener(new OkOnClickListener());							
							dialog.show();	
						}
						}
						
						else{
							dialog.setContentView(R.layout.dialog);	
							cancel=(Button)dialog.findViewById(R.id.btnCancel);
							ok=(Button)dialog.findViewById(R.id.btnOk);
							dialogTitle=(TextView)dialog.findViewById(R.id.txtDialogTitle);
							dialogTitle.setText("Are you sure you want to update vehicle status");														
							cancel.setOnClickListener(new CancelOnClickListener());
							ok.setOnClickListener(new OkOnClickListener());							
							dialog.show();
						}
					
					}
					
					catch(Exception  e){
						e.printStackTrace();
					}
			 }
			 
			 else{
				 display("Internet not connected");
			 }
			}
		});	

		//onclick listener for back button
		btnBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				
				// Back returns by starting HomePage explicitly and finishing this activity, rather
				// than relying on the back stack.
				Intent intent = new Intent(MyStatus.this,HomePage.class);
				startActivity(intent);
				MyStatus.this.finish();				
								
			}
		});	
		
		btnPhonebook.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				
				Intent intent=new Intent(getApplicationContext(),PhoneBook.class);
				startActivity(intent);
								
			}
		});
	}
	
	/**
	 * Refetches the status, but the prefs read happens right away, before the task finishes, so
	 * the previous stored label shows until onPostExecute overwrites it.
	 */
	public void reload(View v){
		new getVehicleStatus().execute();
		String mdtStatus=prefs.getString("mdtStatus", "");
		txt_status.setText(mdtStatus);
	}
	
	
	
	/**
	 * Radio click handler; only the numeric code is guarded by checked, while the label is
	 * assigned on every click of that button.
	 */
	public void onRadioButtonClicked(View v){
		try{
			// Is the button now checked?
		boolean checked = ((RadioButton) v).isChecked();
		
		// Check which radio button was clicked
		switch(v.getId()) {
		   case R.id.rb_available:
		    if (checked)		    	
		    	updatedStatusValue=1;
		    updatedStatus=available;		    
		    GlobalLog.writefile("clicking  available button");
		    break;
		   
		   case R.id.rb_break:		    
		    if (checked)		    	
		    	updatedStatusValue=3;
		    updatedStatus=onbreak;
		    GlobalLog.writefile("clicking  onbreak button");
		    break;
		    
		   case R.id.rb_cleaning:		  
		    if (checked)		    	
		    	updatedStatusValue=4;
		    updatedStatus=cleaning;
		    GlobalLog.writefile("clicking  cleaning button");
		    break;
		    
		   case R.id.rb_breakdown:
		    if (checked)
		    	updatedStatusValue=5;
		    updatedStatus=breakdown;
		    GlobalLog.writefile("clicking  breakdown button");
		    break;
		    
		    default:
		    	break;	    
		}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	/**
	 * Confirm handler: the update only runs if no job falls inside the last 72 hours.
	 */
	public class OkOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			GlobalLog.writefile("inside ok onclick for available status");
			try{
				// count jobs of the last 72 hours
				Calendar cal = Calendar.getInstance();
				// Calendar.HOUR with -72 steps back three full days, e.g. 10:00 now gives a window
				// starting at 10:00 three days earlier.
				cal.add(Calendar.HOUR, -72);
				Date sDate=cal.getTime();
				Date eDate=new Date();
				// Bounds are epoch milliseconds; any row at all in that range counts as an open
				// event and blocks the update.
				Cursor jobsCursor=mDbHelper.fetchJobs(sDate.getTime(), eDate.getTime(),"Job_Details");
				int cfs_count=jobsCursor.getCount();
				// The cursor is closed as soon as the count is read since only the count is
				// needed.
				jobsCursor.close();
				GlobalLog.writefile("cfs count:"+cfs_count);
				if(cfs_count >0){				
				GlobalLog.writefile("MyStatus,event present");
				display("Please close the Event and Continue");
				}
			    else{					
			    	new UpdatedMdtStatus().execute();
			    }
			}
		
			catch(Exception e){
				e.printStackTrace();
			}	
		}
		
	}
	
	/**
	 * Cancel only closes the dialog; the selected status and updatedStatusValue keep their values
	 * for the next press.
	 */
	public class CancelOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			dialog.dismiss();
			
		}
		
	}

	//back button override
	@Override
	public void onBackPressed() {
		
		// Same as the Back button: HomePage is started and this activity finished.
		Intent intent = new Intent(MyStatus.this,HomePage.class);
		startActivity(intent);
		MyStatus.this.finish();				
	
	}
	
	/*
	 * Async Task for updating the vehicle status
	 */
	
	private class UpdatedMdtStatus extends AsyncTask<String,Void,String>{		
		UpdatedMdtStatus asyncObject;
		private String json;
		String value = null;				
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			//displaying the progress dialog
			progressDialog = new ProgressDialog(MyStatus.this);
			progressDialog.setTitle("Please wait");
			progressDialog.show();
			
			
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			
			// The time sent is the moment of the update, taken from a freshly read calendar.
			calendar = Calendar.getInstance();
			time = timeformatter.format(calendar.getTime());
			date = dateformatter.format(calendar.getTime());	
			String url_select = mCursor.getString(mCursor.getColumnIndex("login_url"))+"update_mdt_status";	
		
			// The group index maps to codes assuming the children are ordered available, break,
			// cleaning, breakdown. With nothing checked the id is -1, no view is found, the index
			// is -1, and no branch below matches.
			int selectedId = rg_group.indexOfChild(findViewById(rg_group.getCheckedRadioButtonId()));
			if (selectedId == 0) {
			   updatedStatusValue=1;
			   updatedStatus=available;
			} 
			else if (selectedId == 1){
				updatedStatusValue=3;
				updatedStatus=onbreak;
			}
			else if (selectedId == 2){
				updatedStatusValue=4;
				updatedStatus=cleaning;
			}
			else if (selectedId == 3){
				updatedStatusValue=5;
				updatedStatus=breakdown;
			}
			// Null only when no radio was clicked and none is checked, so nothing is sent.
			if (updatedStatus == null) {
				return "Failure";
			}
			
			try {    
				JSONObject jObj = new JSONObject();
				String mImei= vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));
				String callSign= vehicleCursor.getString(vehicleCursor.getColumnIndex("call_sign"));
				jObj.accumulate("imei_no", mImei);
				jObj.accumulate("status", updatedStatusValue);
				jObj.accumulate("substatus", "");
				jObj.accumulate("time", time);
				jObj.accumulate("date", date);
				jObj.accumulate("call_sign", callSign);
				json = jObj.toString();
				System.out.println("JSON passing*******"+json + ",url:" + url_select);
				GlobalLog.writefile("MyStatus:JSON passing*******"+json + ",url:" + url_select);
				// Payload carries the numeric code, not the label, plus an empty substatus and the
				// date and time formatted above.
				JSONObject jsonObject = jParser.makeHttpRequest(url_select, "POST", json);
				System.out.println("returning json:"+jsonObject);
				try{
				if(jsonObject.equals("{}")){
					value="Failure";
				}
				else{
					String mResult=jsonObject.getString("result");
					// Any result containing "Success" counts, e.g. "Update Success"; every other
					// value is treated as a failure.
					if (mResult.contains("Success")){
						value = "Success";
					}
					else {
						value="Failure";		
					}
				}
				}
				catch (Exception e) {		
					// A response without a "result" key, or a null response, ends up here and is
					// reported as a failure.
					e.printStackTrace();
					value="Failure";
				}
				
			} 			
			catch (Exception e) {				
				e.printStackTrace();
			}
			
			// Stays null if building the JSON or the request throws in the outer block.
			return value;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);	
			try{
				// Both dialogs are dismissed first, so they close even when result is null and the
				// comparison below throws into the catch.
				progressDialog.dismiss();
				dialog.dismiss();
				if(result.equals("Success")){
					editor=prefs.edit();
					// Only a confirmed success changes the stored label, so onCreate and reload
					// show the last value the server accepted.
					editor.putString("mdtStatus", updatedStatus);
					editor.commit();
					txt_status.setText(updatedStatus);
					display("Vehicle Status Updated Successfully");
					// Available gets a second toast after the general success message.
					if(updatedStatus.equals(available)){
					display("Vehicle is available to take calls");
					}
				}
				else{
				display("Vehicle Status not updated");
				}
			}						
			catch (Exception e) {				
				e.printStackTrace();				
			}
		}
	}
	
	
	/**
	 * Menu items for showing the network status
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		// This rebuilds the menu and schedules a new Timer every time the menu is prepared.
		// The earlier timer is cancelled first.
		super.onCreateOptionsMenu(menu);
		// The menu is cleared before inflating so repeated prepares don't stack duplicate items.
		menu.clear();
		getMenuInflater().inflate(R.menu.network_status_menu,menu);
		this.menu = menu;
		System.out.println("inside onPrepareOptionsMenu");
		if(networkStatus != null){
			networkStatus.cancel();
		}
		networkStatus = new Timer();		             
		// Zero delay and a 10000 ms period: the first tick runs at once, then one every 10 seconds
		// until cancelled.
		networkStatus.schedule(new Task(), 0, 10000);
		return super.onPrepareOptionsMenu(menu);
	}
	
	private Timer networkStatus;
	
	public class Task extends TimerTask{		
		@Override
		public void run() {		
			// Runs on the Timer's thread, so it only posts message 1; the handler created with
			// this activity applies it on the main thread.
			handler.sendEmptyMessage(1);
		}		
	}
	
	Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {        	        	
        	System.out.println("NetworkStatusReceiver mystatus:"+NetworkStatusReceiver.status);
           	// A status already published by NetworkStatusReceiver wins; only when it is null does
           	// the handler probe connectivity itself.
           	if(NetworkStatusReceiver.status == null){
        	if(checkInternetConnection()){
        		netStatus = "Online";
        		System.out.println("ssssssssssssssss");
        	}
        	else{
        		netStatus = "Offline";
        		System.out.println("nnnnnnnnnnnnnnnnnnn");
        	}
        	}
        	else{        		
        		netStatus = NetworkStatusReceiver.status;
        	}
        	
        	// Safe to reach menu here because messages only start after onPrepareOptionsMenu has
        	// stored it.
        	UpdateMenuTitle(netStatus);
            super.handleMessage(msg);
        }
    };
    
    @Override
    protected void onResume() {
    	super.onResume();
    	try{
    	System.out.println("inside onResume");
    	// Listens for connectivity-change broadcasts while the activity is resumed.
    	IntentFilter intent = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkreceiver, intent);	
    	}
    	catch (Exception e) {
    		e.printStackTrace();
		}
    }
    
    private void UpdateMenuTitle(String status)
    {
        // Requires menu to be set; only the title of the network status item is changed.
        MenuItem mi = menu.findItem(R.id.action_shownetstatus);
        LayoutInflater li = (LayoutInflater)    getBaseContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View actionView = li.inflate(R.layout.custom_menu_item,  null);
        mi.setTitle(status);
    }

    
    private boolean checkInternetConnection() {

		// Each call replaces the calling thread's StrictMode policy with one that permits all
		// operations, and it stays that way after returning.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		// A network that is still connecting already counts as online; no active network counts as
		// offline.
		boolean isInternetPresent = activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();

		return isInternetPresent;
	}
        
	/**
	 * Shows msg in the app's custom toast layout, centred vertically, for the short duration.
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			// Stopping the timer ends new ticks, and removing message 1 drops any already queued,
			// so the menu isn't touched after destroy.
			if(networkStatus != null){
				networkStatus.cancel();
			}
			handler.removeMessages(1);
			// Either task may have left its progress dialog open, and the confirm dialog may still
			// be showing.
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.cancel();
			}
			if(dialog!=null && dialog.isShowing()){
				dialog.cancel();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * Async Task for getting the vehicle status
	 */
	
	private class getVehicleStatus extends AsyncTask<String,Void,String>{		
		private String json,value;
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			//displaying the progress dialog
			progressDialog = new ProgressDialog(MyStatus.this);
			progressDialog.setTitle("Please wait");
			progressDialog.show();
					
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			
			// The fetch sends only the call sign, and its base URL comes from jsp_url, not
			// login_url.
			String mCallsign = vehicleCursor.getString(vehicleCursor.getColumnIndex("call_sign"));
			String url = mCursor.getString(mCursor.getColumnIndex("jsp_url"))+"get_vehicle_status";	
		
			
			try {    
				JSONObject jObj = new JSONObject();
				jObj.accumulate("call_sign", mCallsign);								
				json = jObj.toString();
				System.out.println("JSON passing*******"+json +"url:"+url);
				GlobalLog.writefile("MyStatus:JSON passing*******"+json +"to "+url);
				// Get Response from URL
				JSONObject json1 = jParser.makeHttpRequest(url, "POST", json);					
				if(json1.equals("{}")){
					value="Failure";
				}
				else{
					// Returns the server's Resource_StatusId as text; value stays null if the
					// request or key lookup throws.
					String result=json1.getString("Resource_StatusId");
					value=result;					
				}
					
				
		}catch(JSONException e){
		e.printStackTrace();
		GlobalLog.writefile("MyStatus:asyn task1 "+e.getMessage());
		}
		
		catch (Exception e) {
			GlobalLog.writefile("async task2 "+e.getMessage());
			e.printStackTrace();
		}
		
		return value;
	  }
	
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String status = "";
			 try{				
				 progressDialog.dismiss();
				 GlobalLog.writefile("MyStatus:vehicle status "+result);
				 System.out.println("MyStatus:vehicle status "+result);
				 if(result!= null){
					 // Code 2 shows "Busy" but checks no radio and leaves updatedStatusValue
					 // unchanged, since Busy cannot be chosen here.
					 if (result.equals("2")){
						 status="Busy";
					 }
					 else if(result.equals("1")){
						status="Available";
						rb_available.setChecked(true);
						updatedStatusValue=1;
					 }
					 else if(result.equals("3")){
						status="On Break";
						rb_break.setChecked(true);
						updatedStatusValue=3;
					 }
					 else if(result.equals("4")){
						status="Cleaning";
						rb_cleaning.setChecked(true);
						updatedStatusValue=4;
					 }
					 else if(result.equals("5")){
						// The fetched label is "Vehicle Down", while a successful update stores
						// "BreakDown", so the saved text depends on which path wrote last.
						status="Vehicle Down";
						rb_breakdown.setChecked(true);
						updatedStatusValue=5;
					 }
						// Runs for any non-null result; an unmatched id such as "7" saves the
						// empty string, which onCreate later shows as "My Status ?".
						SharedPreferences.Editor editor=prefs.edit();
						editor.putString("mdtStatus", status);
						editor.commit();
						txt_status.setText(status);
					}
					else{
						System.out.println("No value found");
					}
				}
				 
				catch(Exception e){
					e.printStackTrace();
				}
		}
	}
	
}
