/*
 * Asks whether the patient's bill was paid and reports the answer to the server. The yes and no
 * handlers set status_id to "1" or "0" and start updateBillPaymentStatus, which posts basic_id and
 * the status to "UpdateBillPaidStatus" under the configured login_url. onCreate must run first: it
 * reads the event id, the "hanover_status" text and the row id from the Intent, and loads basic_id
 * from that Job_Details row. On success the screen opens AmbulanceCleaning with the same extras
 * and finishes; on failure it shows a toast and stays. A Timer started in onPrepareOptionsMenu
 * makes the Handler refresh an Online/Offline menu title every 10 seconds.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.services.NetworkStatusReceiver;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BillPaymentStatus extends Activity {
	Button btn_yes,btn_no;
	/**
	 * status_id is set by yes or no just before the task starts. basic_id is filled in onCreate
	 * and sent in the request. response is only carried through to the next screen.
	 */
	String status_id,response,event_id,basic_id;
	private Cursor mCursor;
	private DBAdapter mDbHelper;
	/**
	 * Job_Details row id from the "id" extra, or -1 when absent; it is sent back to
	 * PatientDetailsTab and forward to AmbulanceCleaning.
	 */
	private long id;
	NewJSONParser jParser = new NewJSONParser();
	//############### Network check ###########
		private Timer networkStatus;
		private Menu menu;
		String netStatus;
		NetworkStatusReceiver networkreceiver;
		
		/**
		 * Built while the activity is created on the main thread, so handleMessage runs there and
		 * may change the menu even though the Timer ticks on its own thread.
		 */
		Handler handler = new Handler(){
		 	@Override
		 	public void handleMessage(Message msg) {
		 		System.out.println("NetworkStatusReceiver mystatus:"+NetworkStatusReceiver.status);
		 		// A status left by NetworkStatusReceiver is shown as it is; only while it is null
		 		// is the active network queried directly.
		 		if(NetworkStatusReceiver.status == null){
					if(checkInternetConnection()){
						netStatus = "Online";}
					else{
						netStatus = "Offline";}
				}else {
					netStatus = NetworkStatusReceiver.status;}
		 		UpdateMenuTitle(netStatus);	 		
			    super.handleMessage(msg);
		 	}
	  };
	//############### Network check ###########
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_billpayment);
			
			btn_yes = (Button)findViewById(R.id.btnyes);
			btn_no = (Button)findViewById(R.id.btnno);
			event_id = getIntent().getStringExtra("Event_id");
			response = getIntent().getStringExtra("hanover_status");
			System.out.println("eventid:"+event_id);
			
			mDbHelper = new DBAdapter(this);
			mDbHelper.open();
			
			id = getIntent().getLongExtra("id", -1);
			// The cursor is read without being moved, so fetchJob must return it already on the
			// row. If this throws, the error is only printed and basic_id stays null.
			mCursor = mDbHelper.fetchJob(id,"Job_Details");
			basic_id = mCursor.getString(mCursor.getColumnIndex("basic_id"));
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}	
	
	/**
	 * Sets the status before starting the task, whose worker thread reads status_id when building
	 * the request.
	 */
	public void yes(View v){
		status_id = "1";
		 new updateBillPaymentStatus().execute();
	}
	
	public void no(View v){
		status_id = "0";
		 new updateBillPaymentStatus().execute();
	}
	
	 /**
	  * Every call clears and inflates the menu again and replaces the Timer with one that ticks
	  * at once and then every 10 seconds.
	  */
	 public boolean onPrepareOptionsMenu(Menu menu) {
		  super.onCreateOptionsMenu(menu);
		  menu.clear();
		  getMenuInflater().inflate(R.menu.network_status_menu, menu);
		  this.menu = menu;
		  System.out.println("inside onPrepareOptionsMenu");
		  
		//################ Start showing network status ##############
			if (networkStatus != null) {
				networkStatus.cancel();
			}
			networkStatus = new Timer();
			networkStatus.schedule(new Task(), 0,10000);	
			return super.onPrepareOptionsMenu(menu);
	 }
	 /**
	  * Runs on the Timer thread and only posts message 1, so all menu work happens on the
	  * Handler's thread.
	  */
	 public class Task extends TimerTask{
		    public void run(){
		     handler.sendEmptyMessage(1);
		    }
	}
	 @Override
	 protected void onDestroy() {
	  // Stops the ticks so no further messages reach the Handler after the activity is gone.
	  if (networkStatus != null) {
	   networkStatus.cancel();
	  }
	  super.onDestroy();
	 }
	 @Override
	 protected void onResume() {
	  super.onResume();
	  try{
	   System.out.println("inside onResume");
	   IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	                   registerReceiver(networkreceiver,intentFilter);   
	  }
	  catch(Exception e){
	   e.printStackTrace();
	  }
	 }
	    @Override
	    public void onBackPressed() {
	    	// Back opens PatientDetailsTab with the row id under "RowId" and the event id, then
	    	// finishes this screen instead of returning through the stack.
	    	Intent intent = new Intent(getApplicationContext(),PatientDetailsTab.class);
			
			intent.putExtra("RowId", id);
			intent.putExtra("Event_id", event_id);
			startActivity(intent);
			finish();
	    }
	/**
	 * Relies on menu having been set by onPrepareOptionsMenu; this holds because the Timer that
	 * leads here is only started there.
	 */
	private void UpdateMenuTitle(String netStatus) {
		
			MenuItem menuitemStatus = menu.findItem(R.id.action_shownetstatus);
			LayoutInflater layoutinflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layoutinflater.inflate(R.layout.custom_menu_item, null);
			menuitemStatus.setTitle(netStatus);
			
		
	}
	private boolean checkInternetConnection() {
		// Relaxes StrictMode for the calling thread, which is the main thread when called from the
		// Handler.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo network = cm.getActiveNetworkInfo();
		// A network that is only connecting counts as online; no active network counts as offline.
		boolean isConn =network != null  && network.isConnectedOrConnecting();
		return isConn;
	}
	//############### Network check ###########
	
	public void display(String msg){
		// Shows msg in the custom toast layout, centred vertically, for the short duration.
		View layout = getLayoutInflater().inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(msg);

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	
	/**
	 * Shows a progress dialog, sends the status on a worker thread, then dismisses the dialog and
	 * either moves on or shows an error.
	 */
	private class updateBillPaymentStatus extends AsyncTask<String, Void, String> {
				
		private String json;
		ProgressDialog progressDialog;
		String value = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(BillPaymentStatus.this);
			progressDialog.setMessage("Please wait..Updating Status");
			progressDialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) {

				// Reuses the activity's mDbHelper and replaces mCursor from the worker thread; the
				// previous cursor is closed first and later uses of mCursor see the config cursor.
				if (mDbHelper == null) {
					mDbHelper = new DBAdapter(getApplicationContext());
					mDbHelper.open();
				}
				if (mCursor != null) {
					mCursor.close();
				}
				mCursor = mDbHelper.fetchConfigAccounts();
	         	
				// The config cursor must already be on its row; the endpoint name is appended to
				// the stored login_url.
				String URL = mCursor.getString(mCursor.getColumnIndex("login_url")) + "UpdateBillPaidStatus";
			
			try {

				JSONObject holder = new JSONObject();

				// For basic_id "B1" and a yes answer the body is
				// {"basic_id":"B1","bill_paid_status":"1"}.
				holder.accumulate("basic_id", basic_id);
				holder.accumulate("bill_paid_status", status_id);

				json = holder.toString();

				System.out.println("JSON passing*******"+json + ",url:"+URL);
				GlobalLog.writefile("JSON passing*******"+json + ",url:"+URL);
				JSONObject jobj = jParser.makeHttpRequest(URL, "POST", json);
				System.out.println("returning json:"+jobj);
				try {
					// Only a Result containing "Success" counts as success. A null reply or a
					// missing Result key throws and is mapped to Failure below.
					if (jobj.equals("{}") || !jobj.getString("Result").contains("Success")){
						value = "Failure";
					}else {
						value = "Success";
					}	
				} catch (Exception e) {
					e.printStackTrace();
					value = "Failure";
				}
			} catch (Exception e) {
				e.printStackTrace();
				value = "Failure";
			}
			// Failure if building or sending the request throws.
			return value;		
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Every path in doInBackground sets value, so result here is always "Success" or
			// "Failure".
			if(result.equals("Success")){
				display("Bill payment status Updated Successfully");
				// Moves on with the same event id, handover status and row id that this screen
				// received.
				Intent i = new Intent(getApplicationContext(),AmbulanceCleaning.class);
				i.putExtra("Event_id", event_id);
	    		i.putExtra("hanover_status", response);
	    		i.putExtra("id", id);
				startActivity(i);
				finish();
			}else{
				display("Error..Bill payment status not Updated");
			
			}
		}
	}

}
