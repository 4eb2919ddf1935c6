/*
 * Logs a user in off the main thread by posting a JSON body to a login URL taken from the local
 * config table, then acts on the returned status string. The caller passes four strings to
 * execute: user name, password, IMEI and user type, in that order. doInBackground opens the
 * DBAdapter and leaves it open; onPostExecute closes it in each result branch after marking the
 * app as logged in on success. On success the user ids go into default shared preferences, the
 * next screen is picked by user type, and this activity is finished.
 */
package com.lannodor.maxhospitals.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.QuestionairEquipments;
import com.lannodor.maxhospitals.activities.VehicleMeterReading;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.models.ALLparameters;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends AsyncTask<String, Void, String> {
	private static String TAG = LoginTask.class.getSimpleName();
	private ProgressDialog progressDialog;
	private DBAdapter mDbHelper;
	private Cursor mCursor;
	private String userId, user_type;
	private Activity activity;
	SharedPreferences prefs;
	ALLparameters Allparameters = new ALLparameters();
	NewJSONParser jParser = new NewJSONParser();

	/**
	 * The context must be an Activity, since it is cast directly and later used to start
	 * activities and finish itself.
	 */
	public LoginTask(Context context) {
		this.activity = (Activity) context;
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	/**
	 * The dialog cannot be cancelled by the user, so it stays up until onPostExecute dismisses it.
	 */
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.logging_in));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		mDbHelper = new DBAdapter(activity);
		mDbHelper.open();
		// The cursor's current row is read as is, and the login_url column is the base address;
		// mdt_login is appended without a separator, so a base ending in a slash gives base plus
		// mdt_login.
		mCursor = mDbHelper.fetchConfigAccounts();
		String request_url = mCursor.getString(mCursor
				.getColumnIndex("login_url"));
		mCursor.close();
		request_url = request_url + "mdt_login";

		String urlParameters = "", status = null;

		userId = params[0];
		String password = params[1];
		String testIMEI = params[2];

		user_type = params[3];
		try {
			// Each key is new to this object, so accumulate behaves like put and the body becomes
			// a flat JSON object of name, user_type, imei_no and password.
			JSONObject jobj = new JSONObject();
			jobj.accumulate("name", userId);
			jobj.accumulate("user_type", user_type);
			jobj.accumulate("imei_no", testIMEI);
			jobj.accumulate("password", password);
			urlParameters = jobj.toString();
			// the password is masked before the request body is logged
			String loggedParameters = new JSONObject(urlParameters)
					.put("password", "****").toString();
			GlobalLog.writefile(TAG + ":JSON passing*******" + loggedParameters);
			System.out.println(TAG + ":JSON passing*******" + loggedParameters
					+ "," + "url :" + request_url);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		// If the parser returns null, the json.length() call below throws, the generic catch
		// swallows it, and status stays null, which onPostExecute reports as a connection error.
		JSONObject json = jParser.makeHttpRequest(request_url, "POST",
				urlParameters);
		try {
			// An empty reply is treated as Failure; a reply without Login_Status leaves status
			// null.
			if (json.length() == 0) {
				status = "Failure";
			} else if (json.has("Login_Status")) {
				status = json.getString("Login_Status");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		try {
			GlobalLog.writefile(TAG + ":" + "onPostExecute" + result);
			if (result != null) {
				// Any status containing Success counts, so the match is a substring check rather
				// than an exact one.
				if (result.contains("Success")) {
					// Log files in the MAX_MDT_LOG folder on external storage are pruned with an
					// age of one day before the session state is saved.
					GlobalLog.deleteFilesOlderThanNdays(1,
							new File(
									Environment.getExternalStorageDirectory(),
									"MAX_MDT_LOG")
									.getAbsolutePath());

					SharedPreferences.Editor edit1 = prefs.edit();
					// The status is expected as Success followed by a comma and an id; for example
					// Success,57 splits into Success and 57, and 57 is stored as Id1.
					String UserId[] = result.split(",");
					System.out.println("result:" + UserId);
					// UserID1 and uname2 both hold the name the user typed, not the server id.
					edit1.putString("UserID1", userId);
					edit1.putString("Id1", UserId[1]);
					edit1.putString("uname2", userId);
					mDbHelper.updateConfig("app_status", "LoggedIn");
					// User types 1 and 4 go to the meter reading screen with SubStatus set to
					// entering and an intent extra of login; every other type goes to the
					// equipment questionnaire.
					if (user_type.equals("1") || user_type.equals("4")) {
						edit1.putString("SubStatus", "entering");
						Intent intent = new Intent(activity,
								VehicleMeterReading.class);
						intent.putExtra("intent", "login");
						activity.startActivity(intent);
					} else {
						Intent intent = new Intent(activity,
								QuestionairEquipments.class);
						activity.startActivity(intent);
					}
					display(activity.getString(R.string.successfully_logged_in));
					mDbHelper.close();
					activity.finish();
					// finish does not stop this method, so the preference edits are still written
					// synchronously by commit after the next activity has been started.
					edit1.commit();
				} else {
					mDbHelper.close();
					// Any status without Success, including Failure for an empty reply, is shown
					// to the user as it came back.
					Toast.makeText(activity, "Error logging in : " + result, Toast.LENGTH_SHORT).show();
				}
			} else {
				mDbHelper.close();
				Toast.makeText(activity, "Error connecting to server", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the given text in a custom toast built from R.layout.toast and centred vertically on
	 * screen.
	 */
	public void display(String labelValue) {
		// Inflate the Layout
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) activity.findViewById(R.id.toast_layout_root));

		// set a message
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(labelValue);

		// Toast...
		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(100);
		toast.setView(layout);
		toast.show();
	}
}
