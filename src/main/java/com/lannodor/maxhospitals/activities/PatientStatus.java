/*
 * Lets the user report from the scene whether the patient is available, by posting a JSON status
 * to the server address stored in the config table with "atscenechallenge" appended. Tapping yes
 * sends status "5" with reason "1". Tapping no first asks for a reason, then sends status "2" with
 * that reason's code. Each send runs in a PatientAvailabilityStatus task, which gives up after 20
 * seconds; on success for app types "1" or "4" it also updates preferences, and a status of "2"
 * closes the job locally and opens VehicleMeterReading. A Timer started from the options menu
 * refreshes a menu title with the network state every 10 seconds.
 */
package com.lannodor.maxhospitals.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.JSONParser;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.services.Appservice;
import com.lannodor.maxhospitals.services.NetworkStatusReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientStatus extends AppCompatActivity {
	private static String TAG = "PatientStatus";
	private long id;
	private DBAdapter mDbHelper;
	private Cursor mCursor;
	private Cursor vehicleCursor;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private String pa_basic_id,jobId, msgId, patient_status_value;
	/**
	 * The reason's position plus one is the code sent as "reason"; for example, "Charges are high"
	 * at index 3 is sent as "4".
	 */
	private String[] sarray = { "Service not required","Patient not ready to shift","Patient want to go to other Hospital","Charges are high","Others" };
	private TextView dialogTitle;
	private Button cancel, ok;
	private Dialog dialog, levelDialog;
	private ProgressDialog progressDialog;
	PatientAvailabilityStatus hospitalUpdate;
	private String DiagValue, not_available_reason, status_value;
	private String statsus_id, reply_id, response;
	/**
	 * Stays "0" if Submit is pressed before any reason is chosen, so that value is sent as the
	 * reason.
	 */
	private String status = "0";
	private Calendar calendar;
	private SimpleDateFormat dateTimeFormatter, dateformatter,timeformatter;
	private String dateNow;
	private String timeNow;
	String netStatus;
	NewJSONParser jParser = new NewJSONParser();
	private String value, json1, app_type;
	Geocoder geocoder;
	String imei;
	String atScene;
	NetworkStatusReceiver networkreceiver;
	private String completeaddress = "Not Available";
	String strAdd = ""; // address resolved from the geocoder
	private Timer networkStatus;
	private Menu menu;
	/**
	 * The database is opened here and stays open for the cursor reads in this method and in
	 * doInBackground. The IMEI read here is placed in every request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		setContentView(R.layout.patientstatus);

		pa_basic_id = getIntent().getStringExtra("basic_id");
		response = getIntent().getStringExtra("atscene_status");
		jobId = getIntent().getStringExtra("event_id");
		reply_id = getIntent().getStringExtra("msg_id");
		mDbHelper = new DBAdapter(PatientStatus.this);
		app_type = prefs.getString("app_type", "");
		mDbHelper.open();
		GlobalLog.writefile(TAG + ":response received :" + response);

		dateTimeFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		dateformatter = new SimpleDateFormat("dd-MM-yyyy");
		timeformatter = new SimpleDateFormat("HH:mm:ss");
		vehicleCursor = mDbHelper.fetchVehicleDetails();
		imei = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));
		vehicleCursor.close();

		//get location here
		try{
			// Runs the geocoder on the UI thread. The return value is ignored because the method
			// stores its result in strAdd, which is what gets sent as "address".
			getCompleteAddressString(Appservice.lat,Appservice.lng);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	// get address from geocoder (gps)
	private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		try {
			List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
			if (addresses != null) {
				Address returnedAddress = addresses.get(0);
				StringBuilder strReturnedAddress = new StringBuilder("");

				for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
					strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
				}
				strAdd = strReturnedAddress.toString();
				Log.w("My Current loction", strReturnedAddress.toString());
			} else {
				Log.w("My Current loction", "No Address returned!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.w("My Current loction", "Canont get Address!");
		}
		return strAdd;
	}

	/**
	 * The task is started before the progress dialog is shown. The task's timeout and
	 * onPostExecute both dismiss whatever progressDialog holds when they run.
	 */
	public void yes(View v) {
		try {
			status = "1";
			status_value = "5";
			new PatientAvailabilityStatus().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, status, status_value);
			progressDialog = ProgressDialog.show(v.getContext(), "",
					"Updating Patient Availability Status......");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets status "2" at once, while the reason code in status is filled in by the single-choice
	 * listener below. The request is sent only from the Submit button.
	 */
	public void no(View v) {
		try {
			status_value = "2";
			final View v1 = v;
			AlertDialog.Builder builder = new AlertDialog.Builder(
					PatientStatus.this);
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							levelDialog.dismiss();
						}
					});
			builder.setPositiveButton("Submit",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							levelDialog.dismiss();
							try {
								System.out.println("Reason calling");
								calendar = Calendar.getInstance();
								dateNow = dateformatter.format(calendar.getTime());
								timeNow = timeformatter.format(calendar.getTime());
								response = "MTS,05,"+imei+","+reply_id+","+jobId+",22,"+dateNow+","+timeNow+","+Appservice.lat+","+Appservice.lng+","+pa_basic_id;
								new PatientAvailabilityStatus()
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,
												status, status_value);
								progressDialog = ProgressDialog
										.show(v1.getContext(),
												"",
												"Updating Patient NonAvailability Status............");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			// Not cancelable, so the dialog closes only through Cancel or Submit. Cancel sends
			// nothing.
			builder.setCancelable(false);
			builder.setTitle("Select the Reason");
			builder.setSingleChoiceItems(sarray, -1,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Maps the list position to the reason code. Positions 0 to 4 give
							// codes "1" to "5", and not_available_reason keeps the matching text.
							switch (which) {
								case 0:
									not_available_reason = sarray[0];
									status = "1";
									System.out.println("$$item "+sarray[0]);
									break;
								case 1:
									not_available_reason = sarray[1];
									status = "2";
									break;
								case 2:
									not_available_reason = sarray[2];
									status = "3";
									break;
								case 3:
									not_available_reason = sarray[3];
									status = "4";
									break;
								case 4:
									not_available_reason = sarray[4];
									status = "5";
									break;
							}
						}
					});
			levelDialog = builder.create();
			levelDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the text in the custom toast layout, centred vertically, for the short duration.
	 */
	public void display(String text) {
		LayoutInflater inflater = getLayoutInflater();

		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		TextView textt = (TextView) layout.findViewById(R.id.text);
		textt.setText(text);

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	public void back(View V) {
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.clear();
		getMenuInflater().inflate(R.menu.network_status_menu, menu);
		this.menu = menu;
		System.out.println("inside onPrepareOptionsMenu");
		// Polls the network state immediately and then every 10 s. The Timer is created only once.
		if (networkStatus == null) {
			networkStatus = new Timer();
			networkStatus.schedule(new Task(), 0, 10000);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Runs on the Timer's background thread. It only posts message 1, so the menu change happens
	 * on the handler's thread.
	 */
	public class Task extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Created with no Looper argument, so it handles messages on the thread that builds the
	 * activity. The receiver's status string is used whenever it is set. ConnectivityManager is
	 * queried only while that string is null.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			System.out.println("NetworkStatusReceiver mystatus:"+ NetworkStatusReceiver.status);
			if(NetworkStatusReceiver.status==null){
				if (checkInternetConnection()) {
					netStatus = "Online";
					System.out.println("ssssssssssssssss");
				} else {
					netStatus = "Offline";
					System.out.println("nnnnnnnnnnnnnnnnnnn");
				}
			}else {
				netStatus= NetworkStatusReceiver.status;
			}

			UpdateMenuTitle(netStatus);
			super.handleMessage(msg);

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		try{
			System.out.println("inside onResume");
			IntentFilter filter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			// Registers for connectivity broadcasts each time the activity resumes. Any exception
			// is caught and printed, so onResume still completes.
			registerReceiver(networkreceiver, filter);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Left empty so the back key does nothing. The screen closes only through finish() after an
	 * update.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops any further Task runs, so no status messages are posted after the
		// activity is destroyed.
		if (networkStatus != null) {
			networkStatus.cancel();
		}
		mDbHelper.close();
		super.onDestroy();
	}


	/**
	 * Sets only the title of the network-status item. The inflated custom_menu_item view is not
	 * attached to it.
	 */
	private void UpdateMenuTitle(String netstaus) {
		MenuItem item = menu.findItem(R.id.action_shownetstatus);
		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.custom_menu_item, null);
		item.setTitle(netstaus);

	}

	private boolean checkInternetConnection() {
		// Relaxes the StrictMode policy for the calling thread, which is the handler's thread when
		// called from handleMessage.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// Counts a network that is still connecting as online.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Takes two strings: params[0] is the reason code and params[1] is the status. The task sends
	 * them and returns the server's "Result" text or "Failure".
	 */
	private class PatientAvailabilityStatus extends
			AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// hospitalUpdate always points to the task most recently started. When an older task's
			// timer finishes, it checks whichever task hospitalUpdate points to at that moment.
			hospitalUpdate = this;
			try {
				// abort the request if it is still running after the timeout
				new CountDownTimer(20000, 7000) {
					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						if (hospitalUpdate.getStatus() == Status.RUNNING) {
							hospitalUpdate.cancel(true);
							Toast.makeText(PatientStatus.this,
									"Please try again", Toast.LENGTH_LONG)
									.show();
							progressDialog.dismiss();
						}
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected String doInBackground(String... params) {

			System.out.println("inside ok logout");
			mCursor = mDbHelper.fetchConfigAccounts();
			String url1 = mCursor.getString(mCursor.getColumnIndex("login_url"));
			mCursor.close();
			// Reads the base URL from the config row's login_url and appends the endpoint name to
			// it.
			url1 += "atscenechallenge";
			statsus_id = params[0];
			// Overwrites the shared status_value field with the value this task was started with,
			// and onPostExecute then compares against that value.
			status_value = params[1];
			JSONObject json = new JSONObject();
			try {
				json.accumulate("imei_no", imei);
				json.accumulate("status", status_value);
				json.accumulate("basic_id", pa_basic_id);
				json.accumulate("reason", statsus_id);
				json.accumulate("event_id", jobId);
				json.accumulate("lat", Appservice.lat);
				json.accumulate("lon", Appservice.lng);
				json.accumulate("address", strAdd);
				json.accumulate("user_app_type", app_type);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			json1 = json.toString();
			GlobalLog.writefile(TAG + ":atscenechallengeJSON passing" + json1);
			JSONObject jso = jParser.makeHttpRequest(url1, "POST", json1);
			GlobalLog.writefile(TAG + ":atscenechallengeJSON result :" + jso);

			try {
				// A null reply and an empty object "{}" both count as failure, as does a
				// JSONException, for example when "Result" is missing. Any other exception leaves
				// value as it was before.
				if (jso == null) {
					value = "Failure";
				} else if (jso.toString().equals("{}")) {
					value = "Failure";
				} else {
					value = jso.getString("Result");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				value = "Failure";
			} catch (Exception e) {
				e.printStackTrace();
			}
			return value;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("onPostExecute :" + result);
			try {
				progressDialog.dismiss();
				// Uses a substring match, so any result containing "Success" counts as success. On
				// either outcome the activity shows a toast and then finishes.
				if (result.contains("Success")) {

					// Only app types "1" and "4" change local state. Other types just show the
					// toast and finish.
					if (app_type.equals("1") || app_type.equals("4")) {

						// Status "2" means the patient was not available. The code clears the PCR
						// data, deletes the job, marks its CFS record "Closed", closes the
						// database, and moves to VehicleMeterReading with the "cfs" extras.
						if (status_value.equals("2")) {
							// clear old PCR data before closing the job
							GlobalLog.clearPCRData(getApplicationContext());
							GlobalLog.writefile(TAG + ":deleting closed job");
							mDbHelper.deleteClosedJob(jobId);
							mDbHelper.updateOldCFSDetails(String.valueOf(jobId), "Closed");

							mDbHelper.close();

							System.out.println("calling clear PCR data after patient not available");
							Intent intent = new Intent(getApplicationContext(),
									VehicleMeterReading.class);
							editor = prefs.edit();
							editor.putString("patient_availability", "no");
							editor.putString("SubStatus", "cfsupdate");
							// commit() writes the preferences synchronously, so the next screen
							// reads the new values.
							editor.commit();

							intent.putExtra("Status", "cfs");
							intent.putExtra("intent", "cfs");
							intent.putExtra("event_id", jobId);
							startActivity(intent);
						} else {
							editor = prefs.edit();
							editor.putString("patient_availability", "yes");
							editor.commit();
						}
					}

					display("Successfully Updated Patient Status");
					finish();

				} else {
					display(getString(R.string.try_again_later));
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				GlobalLog.writefile(TAG + ":Exceptio in onPostexecute"
						+ e.getMessage());
			}

		}

	}

	/**
	 * Fetches the first formatted_address for the current coordinates from the geocoding web
	 * service and stores it in completeaddress. It returns "success" or "failure".
	 */
	private class getAddressInBackground extends AsyncTask<Void, Void, String> {
		public getAddressInBackground(Context context) {

		}

		@Override
		protected String doInBackground(Void... params) {

			System.out.println("Inside getting address");
			Log.d(this.getClass().getCanonicalName(),
					"FETCHING ADDRESS FROM GOOGLE");
			String url = null;
			String state = "failure";
			try {
				// build the geocode URL only when a location is available
				if (Appservice.mLocation != null) {
					Log.d(this.getClass().getCanonicalName(),
							"USING sosLocation to fetch address");
					url = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
							+ Appservice.lat
							+ ","
							+ Appservice.lng
							+ "&sensor=true";
				}

				JSONParser jParser = new JSONParser();
				JSONObject json = jParser.getJSONFromUrl(url);

				// Takes only the first entry of "results". If that array is empty or any earlier
				// step throws, the exception is caught and state stays "failure".
				JSONObject jsonobject = json.getJSONArray("results")
						.getJSONObject(0);
				completeaddress = jsonobject.getString("formatted_address");
				System.out.println("LOC:" + completeaddress.toString());
				state = "success";

			} catch (Exception e) {
				e.printStackTrace();
			}
			return state;
		}

		@Override
		protected void onPostExecute(String state) {
			super.onPostExecute(state);
			// A failure is only logged, and completeaddress keeps its earlier value, initially
			// "Not Available".
			if (!state.equals("success")) {
				Log.d("MyTag", "Failed to fetch address");
			}
		}

	}

}
