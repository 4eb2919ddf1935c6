/*
 * Lets the user enter a casuality number for one job row and post it to a server, then moves on to
 * the bill payment screen if the server accepts it. On creation it reads the job's status,
 * basic_id and job_id from the local database using the RowId extra. Submit runs UpdateCasuality,
 * which builds a JSON body, posts it to a URL from the config table, and returns "Success" or
 * "Failure" to the main thread. Separately, a Timer sends a message to a main-thread Handler every
 * 10 seconds, which refreshes an options-menu item with an Online or Offline label.
 */
package com.lannodor.maxhospitals.activities;

import android.annotation.SuppressLint;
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
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.services.NetworkStatusReceiver;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Patientcasuality extends Activity {

	private static String TAG = Patientcasuality.class.getSimpleName();
	/**
	 * Job row id taken from the RowId extra, or -1 when the extra is absent; it is passed on to
	 * whichever screen comes next.
	 */
	private long id;
	private String response;
	private ProgressDialog progressDialog;
	/**
	 * Set in onPreExecute so the timeout timer can check and cancel the running task.
	 */
	UpdateCasuality casualityUpdate;
	private DBAdapter mDbHelper;
	/**
	 * Job_Details row read in onCreate; it stays open until back() closes it.
	 */
	private Cursor mCursor;
	String cfs_status;
	NewJSONParser jParser = new NewJSONParser();
	EditText editcasuality;
	private String basic_id;
	private String event_id;
	private Menu menu;
	/**
	 * Polls network status for the menu label; cancelled before rescheduling and in onDestroy.
	 */
	private Timer networkStatus;
	NetworkStatusReceiver networkreceiver;
	String netStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.casuality);
			setupParent(findViewById(R.id.layout1));
			GlobalLog.writefile("inside patientcasuality");

			mDbHelper = new DBAdapter(this);
			mDbHelper.open();
			id = getIntent().getLongExtra("RowId", -1);
			mCursor = mDbHelper.fetchJob(id, "Job_Details");

			// If any lookup here throws, the catch only logs it, so the fields assigned after the
			// failing line stay null.
			cfs_status = mCursor.getString(mCursor
					.getColumnIndex("status"));

			editcasuality = (EditText) findViewById(R.id.editcasuality);
			basic_id = mCursor.getString(mCursor
					.getColumnIndex("basic_id"));
			event_id = mCursor.getString(mCursor
					.getColumnIndex("job_id"));
			// Not used on this screen; it is only forwarded to BillPaymentStatus after a
			// successful update.
			response = getIntent().getStringExtra("hanover_status");

		} catch (Exception e) {
			e.printStackTrace();
			GlobalLog.writefile("error inside oncreate" + e.getMessage());
		}

	}

	public void submit(View view) {

		GlobalLog.writefile(TAG + ":cfs status:" + cfs_status);
		new UpdateCasuality(getApplicationContext()).execute();

		// execute() runs onPreExecute before returning, and onPostExecute is posted to the main
		// thread later, so progressDialog is assigned before anything dismisses it.
		progressDialog = ProgressDialog.show(view.getContext(),
				"",
				"Updating Casuality Number.......");
	}

	public void back(View view) {
		Intent intent = new Intent(getApplicationContext(),
				PatientDetailsTab.class);
		intent.putExtra("RowId", id);
		intent.putExtra("Event_id", event_id);
		// The cursor and database are closed here because this activity finishes and does not
		// return.
		if (mCursor != null) {
			mCursor.close();
		}
		mDbHelper.close();
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		// This callback runs each time the menu is prepared, so clearing it first keeps the
		// inflated items from being added twice.
		menu.clear();
		inflater.inflate(R.menu.network_status_menu, menu);

		this.menu = menu;
		System.out.println("inside onPrepareOptionsMenu");
		// Only one polling timer may exist, so any earlier one is cancelled before the new one is
		// created.
		if (networkStatus != null) {
			networkStatus.cancel();
		}
		networkStatus = new Timer();
		// First run is immediate (delay 0), then one every 10000 ms.
		networkStatus.schedule(new Task(), 0, 10000);
		return super.onPrepareOptionsMenu(menu);

	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can change the menu; the Timer thread only posts to it.
	 */
	final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			System.out.println("NetworkStatusReceiver mystatus:"
					+ NetworkStatusReceiver.status);

			// When the receiver has not set a status yet, the label comes from the
			// ConnectivityManager check.
			if (NetworkStatusReceiver.status == null) {

				if (checkInternetConnection()) {

					netStatus = "Online";
					System.out.println("ssssssssssssssss");
				} else {
					netStatus = "Offline";
					System.out.println("nnnnnnnnnnnnnnnnnnn");
				}

			} else {
				netStatus = NetworkStatusReceiver.status;
			}
			UpdateMenuTitle(netStatus);
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		try {
			System.out.println("inside onResume");
			IntentFilter intentFilter = new IntentFilter(
					"android.net.conn.CONNECTIVITY_CHANGE");
			registerReceiver(networkreceiver, intentFilter);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		if (networkStatus != null) {
			networkStatus.cancel();
		}
		super.onDestroy();
	}

	@SuppressLint("InflateParams")
	private void UpdateMenuTitle(String Message) {

		// By the time any message arrives, menu has been set, because the timer that sends
		// messages is only started in onPrepareOptionsMenu after it is assigned.
		MenuItem itemMessages = menu.findItem(R.id.action_shownetstatus);

		LayoutInflater li = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.custom_menu_item, null);

		itemMessages.setTitle(Message);

	}

	private boolean checkInternetConnection() {

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// A network that is still connecting is also reported as connected, so the label reads
		// Online.
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
			return true;
		}
		return false;

	}

	public void display(String s) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(s);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Walks the whole view tree depth-first, so every non-EditText view, however deeply nested,
	 * hides the keyboard when touched.
	 */
	protected void setupParent(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					// Returning false leaves the touch unconsumed, so the view's own click
					// handling still runs.
					return false;
				}
			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupParent(innerView);
			}
		}

	}

	/* override the back key */
	@Override
	public void onBackPressed() {

	}

	private void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// With no focused view there is no window token to use, so nothing is hidden.
		if (focus != null) {
			inputMethodManager.hideSoftInputFromWindow(focus
					.getWindowToken(), 0);
		}
	}

	private class UpdateCasuality extends AsyncTask<String, Void, String> {

		/**
		 * Separate from the activity's job cursor; it only holds the config row while
		 * doInBackground reads it.
		 */
		private Cursor mCursor;

		public UpdateCasuality(Context paramContext) {
			Log.d("ClockActivity", "UpdateCasuality");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			casualityUpdate = this;
			try {

				// Timeout of 20000 ms; ticks every 7000 ms do nothing.
				new CountDownTimer(20000, 7000) {
					public void onTick(long millisUntilFinished) {

					}

					public void onFinish() {

						// A cancelled AsyncTask never calls onPostExecute, so the progress dialog
						// has to be dismissed here instead.
						if (casualityUpdate.getStatus() == Status.RUNNING) {
							casualityUpdate.cancel(true);
							Toast.makeText(Patientcasuality.this,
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

			// Reads sim_no and jsp_url from the config row and closes the cursor before the
			// network call.
			mCursor = mDbHelper.fetchConfigAccounts();
			String simno = mCursor.getString(mCursor
					.getColumnIndex("sim_no"));
			String jspURL = mCursor.getString(mCursor
					.getColumnIndex("jsp_url"));
			mCursor.close();

			String result = null;

			// The endpoint name is appended directly to the stored URL, so jsp_url must already
			// end with the right separator.
			jspURL = jspURL + "casualitynumber";
			System.out.println("Update URL :" + jspURL);

			String json = "";
			try {
				JSONObject jsonObject = new JSONObject();
				// The body carries two keys, basic_id and casuality_number, the latter being the
				// raw text of the input field.
				jsonObject.accumulate("basic_id", basic_id);
				jsonObject.accumulate("casuality_number", editcasuality
						.getText().toString());
				json = jsonObject.toString();
				System.out.println(TAG + ":JSON passing " + json);
				GlobalLog.writefile(TAG + ":JSON passing " + json);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject responseServer = jParser.makeHttpRequest(jspURL, "POST",
					json);
			try {

				System.out.println("Result :" + responseServer);
				// The update counts as Success only when the response's Result string contains
				// "Report Updated".
				if (responseServer.equals("{}")
						|| !responseServer.getString("Result").contains(
								"Report Updated")) {
					result = "Failure";
				} else {
					result = "Success";
				}
			} catch (Exception e) {
				// A null response or a missing Result key throws, and that is also reported as
				// Failure.
				e.printStackTrace();
				result = "Failure";
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				GlobalLog.writefile(TAG + ":onPostExecute" + result);
				if (result != null) {

					progressDialog.dismiss();

					if (result.contains("Success")) {
						// The database is closed only once the number is accepted, so Submit can
						// be tried again after a failure.
						mDbHelper.close();
						display("Updated Successfully");

						Intent intent = new Intent(getApplicationContext(),
								BillPaymentStatus.class);
						// The row id goes under the key "id" here, whereas back() uses "RowId".
						intent.putExtra("id", id);
						intent.putExtra("hanover_status", response);
						intent.putExtra("Event_id", event_id);
						startActivity(intent);
						finish();

					} else {
						Toast.makeText(getApplicationContext(),
								"Error: " + result.toString(),
								Toast.LENGTH_SHORT).show();

					}
				}

				else {
					Toast.makeText(getApplicationContext(),
							"Error connecting to server", Toast.LENGTH_SHORT)
							.show();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class Task extends TimerTask {
		@Override
		public void run() {
			// The message's what value is not read; handleMessage recomputes the status on each
			// message.
			handler.sendEmptyMessage(1);
		}
	}
}
