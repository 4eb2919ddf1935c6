/*
 * Runs at launch to confirm that this device is a registered vehicle before anyone can log in.
 * onCreate sets up a fullscreen landscape window and calls askPermission. That method walks a
 * fixed chain of permissions: phone calls, phone state, external storage, then fine or coarse
 * location. It requests only the first one that is missing, and onRequestPermissionsResult resumes
 * the chain after each grant. Once all are held and a network is up, the verifyVehicle task posts
 * the device id to the server. On a reply containing "Success" it stores the vehicle details and
 * app type, then opens LoginActivity and closes this screen.
 */
package com.lannodor.maxhospitals.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends Activity  {

	/**
	 * Created in verifyVehicle.onPreExecute and dismissed in its onPostExecute, both on the main
	 * thread.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Opened in verifyVehicle's background step and used again in its onPostExecute to store the
	 * vehicle, so it must still be open between the two.
	 */
	private DBAdapter mDbHelper;
	private Cursor mCursor;
	private static final String TAG = "LaunchActivity";
	/**
	 * Request codes passed to requestPermissions; onRequestPermissionsResult switches on them to
	 * learn which step of the chain answered, so each must stay distinct.
	 */
	public static final int REQUEST_EXTERNAL_STORAGE = 1;
	public static final int REQUEST_GPS = 2;
	public static final int REQUEST_PHONE_STATE = 3;
	public static final int PHONE_CALL = 4;

	NewJSONParser jParser = new NewJSONParser();	
	/**
	 * Assigned after askPermission has already run, but its only reader,
	 * verifyVehicle.onPostExecute, runs later on the main thread, after onCreate has returned.
	 */
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set User Interface 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must come before setContentView, which the platform enforces by
		// throwing, so this order must be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Inflate the layout into the window
		setContentView(R.layout.launch_activity);
		
		askPermission();
		prefs = PreferenceManager.getDefaultSharedPreferences(LaunchActivity.this);
	}

	// function to check internet connection 

	private boolean checkInternetConnection() {
		// Besides answering, this replaces the calling thread's StrictMode policy with one that
		// permits everything, and that policy stays in effect after it returns.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
		// if no network is available networkInfo will be null
		// otherwise check if we are connected
	}



	// function to display alert
	public void display(String s) {

		// Shows s in the custom toast layout, centred vertically for the short duration; it must
		// run on the main thread, as every caller here does.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.text);

		text.setText(s);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();		
	}


	/**
	 * Takes the device id as its only parameter and yields the server's "result" string, "Failure"
	 * for an empty reply, or null after an exception.
	 */
	private class verifyVehicle extends AsyncTask<String, Void, String>{

		private String json;
		private String value;
		String app_type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(LaunchActivity.this);
			progressDialog.setMessage("Please wait...Verifying Vehicle");
			progressDialog.show();
			System.out.println("inside preexecute");
		}

		@Override
		protected String doInBackground(String... contact_param) {
			mDbHelper = new DBAdapter(getApplicationContext());
			mDbHelper.open();
			mCursor = mDbHelper.fetchConfigAccounts();
			// Reads the base URL from the config cursor's current row; "verify_vehicle" is
			// appended with no separator, so the stored URL must already end with one.
			String jsp_url = mCursor.getString(mCursor.getColumnIndex("jsp_url"));
			String url = jsp_url + "verify_vehicle";
			try {
				JSONObject jobj = new JSONObject();
				// The body is a one-field JSON object holding the device id under imei_no.
				jobj.accumulate("imei_no", contact_param[0]);
				json = jobj.toString();
				System.out.println("JSON passing*******" + json + "url:" + url);
				GlobalLog.writefile(TAG + ":JSON passing*******" + json + "to " + url);

				JSONObject jObject = jParser.makeHttpRequest(url, "POST", json);

				// The parser's empty object counts as a failed request; any other reply must carry
				// a "result" string, or getString throws and value stays null.
				if (jObject.toString().equals("{}")) {
					value = "Failure";
				} else {
					value = jObject.getString("result");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				GlobalLog.writefile(TAG + ":asyn task1 " + e.getMessage());
			} catch (Exception e) {
				GlobalLog.writefile("async task2 " + e.getMessage());
				e.printStackTrace();
			}
			// Returns null if either catch ran before value was set. onPostExecute then throws on
			// contains(), which its catch reports with a failure message.
			return value;
		}

		@Override
		protected void onPostExecute(String results) {
			super.onPostExecute(results);
			try {
				progressDialog.dismiss();
				GlobalLog.writefile(TAG + ":vehicle verification " + results);
				System.out.println(TAG + ":vehicle verification " + results);
				// contains matches "Success" anywhere in the reply, not only at its start.
				if (results.contains("Success")) {
					// The reply is split on commas and read by position: index 1 is the type, 2
					// the call sign, 4 the device id. For example "Success,T,C1,x,D123" gives type
					// T, call sign C1 and device id D123, which becomes app_type "1". A reply with
					// fewer than five fields throws and is caught.
					String[] arr_result = results.split(",");
					String vehicle_type = arr_result[1];
					String vehicle_id = arr_result[2];
					String vehicle_imei = arr_result[4];
					System.out.println("vehicletype:" + vehicle_type + ",callsign:" + vehicle_id + ", imei:" + vehicle_imei);

					SharedPreferences.Editor editor = prefs.edit();
					if (vehicle_imei.contains("D")) {
						editor.putString("app_type", "1");
						app_type = "1";

					} else if (vehicle_imei.contains("I")) {
						editor.putString("app_type","4");
						app_type = "4";

					} else if (vehicle_imei.contains("E")) {
						editor.putString("app_type","2");
						app_type = "2";

					}
					// commit writes synchronously, so the preference is saved before LoginActivity
					// starts.
					editor.commit();

					// Stores call sign, device id, vehicle type and app type through the helper
					// opened in doInBackground; LoginActivity reads these vehicle details back to
					// label the screen and log in.
					mDbHelper.insertVehicleDetails(vehicle_id, vehicle_imei, vehicle_type,app_type);
					display("Vehicle Successfully verified");

					Intent log_page = new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(log_page);
					// Closes this screen once the login screen has been started.
					finish();

				} else {
					// Any reply without "Success", including "Failure", leaves the user on this
					// screen.
					display("Invalid Vehicle id");
				}
			} catch (Exception e) {
				e.printStackTrace();
				display("Vehicle verification failed");
			}
		}

	}

	/**
	 * Each call requests at most one missing permission, and the user's answer arrives in
	 * onRequestPermissionsResult, which resumes the chain. For location either fine or coarse is
	 * enough, though only fine is requested.
	 */
	@TargetApi(23)
	private void askPermission() {

		if (checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

			if (checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

				if (checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

					if (checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED||
							checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

						TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
						// getDeviceId needs READ_PHONE_STATE, which is checked earlier in this
						// chain.
						String imei = telephonyManager.getDeviceId();

						// Without a network only a toast is shown, and verification does not start
						// until askPermission runs again.
						if(checkInternetConnection()){


							verifyVehicle vv = new verifyVehicle();
							vv.execute(imei);
						}
						else{

							display("Internet not connected");
						}
					}
					else {
						requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_GPS);
					}
				}
				else {
					requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
				}
			}
			else {
				requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
			}
		}
		else { 
			requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, PHONE_CALL);
		}

	}


	/**
	 * An empty grantResults, which the platform gives when a request is cancelled, is handled like
	 * a denial. A denial stops the chain, and only the phone-state case logs it.
	 */
	@TargetApi(23)
	@Override
	@RequiresApi(api = 23)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
		// On a storage grant this asks for location when it is missing, or otherwise rechecks
		// through askPermission, which starts verification.
		case REQUEST_EXTERNAL_STORAGE:
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

				if((checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
						&& (checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)){

					requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_GPS);
				}
				else{
					askPermission();
				}


			}	  

		}
		break;

		case REQUEST_GPS:
		{
			// Location is requested only after the call, phone-state and storage permissions of
			// this chain are held, so a grant goes straight to verification.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){


				TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
				String  imei = telephonyManager.getDeviceId();

				if(checkInternetConnection()){

					verifyVehicle vv = new verifyVehicle();
					vv.execute(imei);
				}
				else{
					display("Internet not connected");
				}


			}	  

		}
		break;

		// On a phone-state grant the chain goes on to storage, or directly to location, or to
		// verification when both are held. A call permission grant continues through askPermission.
		case REQUEST_PHONE_STATE:
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){


				if((checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)){

					requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_EXTERNAL_STORAGE);
				}
				else{

					if((checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
							&& (checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)){

						requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_GPS);
					}
					else{
						askPermission();
					}

				}

			}
			else{
				GlobalLog.writefile("write permission denied");
			}
			break;
		}

		case PHONE_CALL:
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				askPermission();
			}
		}
		break;
		}
	}


}
