/*
 * Shows the login screen for the vehicle that launch verification stored, and logs the user in
 * through LoginTask. onCreate reads the stored vehicle row to label the screen and choose the user
 * type. It then starts background tasks that fetch master data, statuses and abandon reasons.
 * login checks both fields and the network before passing user id, password, device id and user
 * type to LoginTask. A repeating Timer, started when the options menu is prepared, posts to a
 * main-thread Handler that writes the current network status into a menu item title.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.asynctask.GETCFSStatus;
import com.lannodor.maxhospitals.asynctask.GetClockActivityStatus;
import com.lannodor.maxhospitals.asynctask.GetIntegratedMasterData;
import com.lannodor.maxhospitals.asynctask.GetIp;
import com.lannodor.maxhospitals.asynctask.LoginTask;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.services.NetworkStatusReceiver;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	private static String TAG = "LoginActivity";
	private EditText editUname, editPwd;
	private SharedPreferences prefs;
	private String pwd;
	private DBAdapter mDbHelper;
	/**
	 * Both cursors stay open for the activity's life and are closed in onDestroy.
	 */
	private Cursor mCursor, vehicleCursor;
	private String userId = "";
	private String language = "English";
	private String weburl;
	LoginTask login;
	private SharedPreferences.Editor editor;
	/**
	 * imei is filled from the stored vehicle row, not read from the phone, and is sent with each
	 * login.
	 */
	public String json, imei;
	Context context;
	NewJSONParser jParser = new NewJSONParser();

	TextView txt_vehicleId, txt_version, txt_verName;

	String vehicle_type, netStatus, versionName;
	/**
	 * Fires Task every 10 seconds; it is replaced each time the menu is prepared and cancelled in
	 * onDestroy.
	 */
	private Timer networkStatus;
	static int settingCount;
	/**
	 * Set by onPrepareOptionsMenu before the timer is scheduled there, and the timer is the only
	 * path to UpdateMenuTitle, so the menu is set whenever that method runs.
	 */
	private Menu menu;
	NetworkStatusReceiver networkreceiver;
	/**
	 * Holds "1", "2" or "4", copied from the stored app type; it stays null for any other value.
	 */
	private String user_type;
	TelephonyManager telephonyManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
				
		// An exception anywhere in this block, such as a missing vehicle row, skips every later
		// step in it, including the background fetches, and is only printed.
		try {

			setContentView(R.layout.login);
			setTitle(this.getString(R.string.appname));

			editUname = (EditText) findViewById(R.id.editUname);
			editPwd = (EditText) findViewById(R.id.editPwd);
			txt_vehicleId = (TextView) findViewById(R.id.txtvehicleID);
			txt_version = (TextView) findViewById(R.id.txt_version);

			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

			txt_version.setText("Version : " +version);

			mDbHelper = new DBAdapter(this);
			mDbHelper.open();

			vehicleCursor = mDbHelper.fetchVehicleDetails();
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			String callSign = vehicleCursor.getString(vehicleCursor.getColumnIndex("call_sign"));
			String userType = vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type"));
			vehicle_type = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_type"));
			imei = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));


				// The stored app type decides both the login user type and the role label; for
				// example "2" with call sign C1 shows "Vehicle : C1, Paramedic".
				if (userType.equals("1")) {

					user_type ="1";

					txt_vehicleId.setText("Vehicle : " + callSign + ", " + "Pilot");

				}
				else if(userType.equals("2")){
					user_type ="2";
					txt_vehicleId.setText("Vehicle : " + callSign + ", " + "Paramedic");
				}
				else if(userType.equals("4")){
					user_type ="4";
					txt_vehicleId.setText("Vehicle : " + callSign + ", " + "Integrated");
				}

			new GetIp(LoginActivity.this).execute();
			// This task runs on the thread pool, so it can proceed alongside the others, which use
			// AsyncTask's default serial executor.
			new GetIntegratedMasterData(LoginActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, language);
			new GETCFSStatus(LoginActivity.this).execute(language);
			new GetClockActivityStatus(LoginActivity.this).execute(language);

			mCursor = mDbHelper.fetchConfigAccounts();
			String jsp_url = mCursor.getString(mCursor.getColumnIndex("jsp_url"));
			// The URL is the stored base with the path appended directly, as in the launch
			// verification.
			String get_Abandonreasons_Url = jsp_url+"get_abandonreasons";
			
			new GetAbandonReasons().execute(get_Abandonreasons_Url);

		} catch (Exception e) {
			e.printStackTrace();

		}

		try{
			getPackageManager().getPackageInfo(getPackageName(), 0);
		}
		catch(final PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}

		try{
			// Kept in a field; the version label above reads the version separately.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			System.out.println("Application version:::"+versionName);
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}



	public void login(View v) {

		// Both fields are trimmed, so input made only of spaces counts as empty and shows the
		// prompt.
		userId = editUname.getText().toString().trim();
		pwd = editPwd.getText().toString().trim();
		if (userId.equals("") || pwd.equals("")) {
			display(this.getString(R.string.enter_both_uname_and_pwd));

			return;

		} else if (checkInternetConnection()) {
			try {
				System.out.println("calling new login");
				login = new LoginTask(LoginActivity.this);
				System.out.println("calling logintask with :uname:" + userId + ",imei:" + imei +",usertype:" + user_type);
				// Passed by position as user id, password, device id and user type.
				login.execute(userId, pwd, imei, user_type);
				// The helper is closed as soon as the task is queued, so later code in this
				// activity must not rely on it being open; onDestroy closes it again.
				mDbHelper.close();

			} catch (Exception e) {

				e.printStackTrace();

			}

		} else {

			display(this.getString(R.string.gprs_msg));

		}
	}


	private boolean checkInternetConnection() {
		// As in the launch screen, this also leaves the calling thread's StrictMode policy set to
		// permit everything.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
		// if no network is available networkInfo will be null
		// otherwise check if we are connected
	}



	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Rebuilds the menu on every prepare call, and replaces the earlier 10-second timer with a
		// new one.
		super.onCreateOptionsMenu(menu);
		menu.clear();
		getMenuInflater().inflate(R.menu.network_status_menu, menu);
		this.menu = menu;
		System.out.println("inside onPrepareOptionsMenu");

		if (networkStatus != null) {
			networkStatus.cancel();
		}
		networkStatus = new Timer();
		networkStatus.schedule(new Task(), 0, 10000);


		return super.onPrepareOptionsMenu(menu);

	}

	/**
	 * Left empty, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onResume() {

		super.onResume();
		try {

			System.out.println("inside onResume");
			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			// Registers for connectivity broadcasts each time the screen resumes; any error here
			// is printed and ignored.
			this.registerReceiver(networkreceiver, intentFilter);

		}  catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The null checks cover an onCreate that stopped early, and cancelling the timer stops
		// further Task runs.
		if (networkStatus != null) {
			networkStatus.cancel();
		}
		if (vehicleCursor != null) {
			vehicleCursor.close();
		}
		if (mCursor != null) {
			mCursor.close();
		}
		if (mDbHelper != null) {
			mDbHelper.close();
		}
		super.onDestroy();
	}

	// function to display alert
	public void display(String s) {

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

	// Timer task that triggers an update of the menu title with the current network status.
	public class Task extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's own thread, so it only posts a message, and the menu is changed
			// in the handler on the main thread.
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Sets the title of the network-status item; this needs menu to be set and must run on the
	 * main thread, which the handler path provides.
	 */
	private void UpdateMenuTitle(String status) {

		MenuItem menuItem = menu.findItem(R.id.action_shownetstatus);
		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.custom_menu_item, null);
		menuItem.setTitle(status);

	}

	/**
	 * Created in a field initializer on the main thread, so it handles messages there. A status
	 * from NetworkStatusReceiver takes precedence, and only when it is null is the connection
	 * checked here, giving "Online" or "Offline".
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			System.out.println("NetworkStatusReceiver mystatus:" + NetworkStatusReceiver.status);

			if(NetworkStatusReceiver.status == null) {

				if(checkInternetConnection()){
					netStatus="Online";

				}
				else {
					netStatus="Offline";
				}
			}
			else{
				netStatus = NetworkStatusReceiver.status;
			}

			UpdateMenuTitle(netStatus);
			super.handleMessage(msg);
		}

	};

	/**
	 * Fetches the abandon reasons with a GET and saves them to shared preferences; the result is
	 * "Success" once the "Value" array has been read, and null otherwise.
	 */
	private class GetAbandonReasons extends AsyncTask<String, Void, String>{

		private JSONArray jArray ;
		private String  params;
		private String value;
		ArrayList<String> abandon_reasons = new ArrayList<String>();

		@Override
		protected String doInBackground(String... param) {

			try {

				JSONObject jObject = jParser.makeHttpRequest(param[0], "GET", params);

				if(!jObject.equals("{}")){

					jArray =  jObject.getJSONArray("Value");
					System.out.println("jArray  "+jArray.toString());
					// A bad entry is skipped and the loop goes on, so the stored list can be
					// shorter than the array: three entries with one lacking "reason" store two.
					for(int i=0; i < jArray.length(); i++){

						try {

							JSONObject jo = jArray.getJSONObject(i);
							System.out.println("designation object :"+jo.toString());

							String reasons = jo.getString("reason").trim();

							abandon_reasons.add(reasons);

						} catch (Exception e) {
							e.printStackTrace();
							int linenumber = e.getStackTrace()[0].getLineNumber();

						}
					}

					// Set even when the array is empty, so an empty reply stores a count of 0.
					value="Success";
				}
			}

			catch(JSONException e){
				e.printStackTrace();
				int linenumber = e.getStackTrace()[0].getLineNumber();

			}
			catch (Exception e) {
				e.printStackTrace();
				int linenumber = e.getStackTrace()[0].getLineNumber();

			}
			return value;

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);	

			System.out.println("abandonreasonSize data : "+String.valueOf(abandon_reasons.size()));

			if (s == null) {
				return;
			}
			editor = prefs.edit();
			// The count is stored next to keys "reasonslist0" to "reasonslist(n-1)". Readers must
			// use this count, because entries beyond it from an earlier, longer list are not
			// removed. If the request fails, the stored values are kept.
			editor.putInt("abandonreasonSize", abandon_reasons.size());

			// For example, three reasons are written to reasonslist0, reasonslist1 and
			// reasonslist2.
			for (int i = 0; i < abandon_reasons.size(); i++) {
				editor.remove("reasonslist" + i);
				editor.putString("reasonslist" + i, abandon_reasons.get(i));
			}

			editor.commit();

		}
	}

}
