/*
 * Runs the last questionnaire step. onCreate loads app_type and vehicle_imei from the vehicle row
 * and login_type from preferences, and saves "QuestionairOxygenFilling" as app_status. Yes records
 * the next status and SubStatus "entering", then moves on to meter reading or HomePage. No either
 * opens HomePage directly or, for app_type "4", asks for confirmation. After confirmation it posts
 * an oxygen alert for this IMEI to the server on a background task, shows the result as a toast
 * and goes to HomePage. Back is ignored.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionairOxygenFilling extends Activity 
{
	DBAdapter dbAdapter;
	private String app_type;
	Cursor cursor;
	NewJSONParser jParser = new NewJSONParser();
	private ProgressDialog progressDialog;
	private Dialog dialog;
	private Button cancel,ok;
	private TextView dialogTitle;
	String imei,login_type;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try
		{
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			setContentView(R.layout.questionair_oxygen);
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			dbAdapter = new DBAdapter(this);
			dbAdapter.open();
			cursor=dbAdapter.fetchVehicleDetails();
			dbAdapter.updateConfig("app_status","QuestionairOxygenFilling");
			// These values are read after updateConfig, so app_status has already changed even if
			// reading the row fails; a failure leaves the fields null and is only printed.
			app_type=cursor.getString(cursor.getColumnIndex("app_type"));
			imei=cursor.getString(cursor.getColumnIndex("vehicle_imei"));
			login_type=prefs.getString("login_type", "");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public void yes(View view)
	{
		editor = prefs.edit();
		// login_type "2" with app_type "4" or "1" sets TakeOver and opens meter reading in login
		// mode. Any other app_type, or any other login_type, sets LoggedIn and opens HomePage; for
		// example, login_type "1" with app_type "4" opens HomePage.
		if(login_type.equals("2"))
		{
			if(app_type.equals("4")||app_type.equals("1"))
			{
				Intent intent = new Intent(getApplicationContext(), VehicleMeterReading.class);
				dbAdapter.updateConfig("app_status", "TakeOver");
				editor.putString("SubStatus","entering");
			 	// commit() writes SubStatus before returning, so start-up routing sees "entering"
			 	// if the app restarts straight after.
			 	editor.commit();
				intent.putExtra("intent", "login");
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(getApplicationContext(), HomePage.class);
     			dbAdapter.updateConfig("app_status", "LoggedIn");
			 	intent.putExtra("Status", "login");

				editor.putString("SubStatus","entering");
			 	editor.commit();
			 	startActivity(intent);
			}
		}
		else
		{
			Intent intent = new Intent(getApplicationContext(), HomePage.class);
 			dbAdapter.updateConfig("app_status", "LoggedIn");
		 	intent.putExtra("intent", "login_intent");

			editor.putString("SubStatus","entering");
		 	editor.commit();
		 	startActivity(intent);
		}
		// finish() runs on every path, so Back from the next screen does not return to this
		// question.
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) cursor.close();
		dbAdapter.close();
	}
	public void no(View view)
	{
		// Only app_type "4" gets the confirmation dialog; other types open HomePage without
		// changing app_status and without finishing this screen.
		if(app_type.equals("4"))
		{
			try
			{
				dialog = new Dialog(QuestionairOxygenFilling.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog);
				cancel=(Button)dialog.findViewById(R.id.btnCancel);
				ok=(Button)dialog.findViewById(R.id.btnOk);
				dialogTitle=(TextView)dialog.findViewById(R.id.txtDialogTitle);
				dialogTitle.setText(getString(R.string.are_you_sure_you_want_to_update_oxygen));
				cancel.setOnClickListener(new CancelOnClickListener());
				ok.setOnClickListener(new OkOnClickListener());
				dialog.show();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			startActivity(new Intent(getApplicationContext(), HomePage.class));
		}
	}
	
	//using this class for onClickListener of cancel button in dialog box
	public class CancelOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Cancel only shows a toast and closes the dialog; the question stays open.
			display(getString(R.string.update_cancelled));
			dialog.dismiss();
		}
	}
	
	//using this class for onClickListener of ok button in dialog box
	public class OkOnClickListener implements View.OnClickListener
	{
		private String status;

		@Override
		public void onClick(View v) 
		{
			try
			{
				// The progress dialog stays up until onPostExecute dismisses it.
				progressDialog = ProgressDialog.show(v.getContext(),"", "Notifying Supervisor............................");
				
				EPCRHOSPITALUPDATE ecprupdate = new EPCRHOSPITALUPDATE();
				// THREAD_POOL_EXECUTOR runs the request alongside other AsyncTasks instead of
				// queueing it on the default serial executor.
				ecprupdate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	//async task for sending the oxygen alert of this vehicle
		private class EPCRHOSPITALUPDATE extends AsyncTask<String, Void, String>
		{
			private Cursor mCursor;
			private String value;
			private String json1;
			
			@Override
			protected String doInBackground(String... params) 
			{
				System.out.println("inside ok logout");
				mCursor = dbAdapter.fetchConfigAccounts();
				// The endpoint is the stored jsp_url with "oxygenalert" appended and no separator
				// added; the config cursor is closed as soon as that value is read.
				String jsp_url_login = mCursor.getString(mCursor.getColumnIndex("jsp_url")) + "oxygenalert";
				mCursor.close();

				JSONObject jObject = new JSONObject();
				try
				{
					// The request body is a JSON object with the single key "imei_no".
					jObject.accumulate("imei_no", imei);
				} catch (JSONException e1){
					e1.printStackTrace();
				}
				json1 = jObject.toString();
				System.out.println("JSON passing^^^^^" + json1);

				//method to make http request
				JSONObject json = jParser.makeHttpRequest(jsp_url_login,
						"POST", json1);

				Log.d("R&D", "Logout result :" + json);
				
				try 
				{
					// A null or empty response gives "Failure". A response without "Result" makes
					// getString throw, so value stays null and onPostExecute logs a null result.
					if (json == null) {
						value = "Failure";
					} else if (json.length() == 0) {
						value = "Failure";
					} else {
						value = json.getString("Result");
					}
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				return value;
			}
			
			@Override
			protected void onPostExecute(String result) 
			{
				super.onPostExecute(result);	
				System.out.println("onPostExecute :" + result);
				try
				{
					progressDialog.dismiss();
					if(result!=null)
					{
						// Any result containing "Success" counts, so "Success" and "Success:
						// saved" both show the success toast.
						if (result.contains("Success"))
						{
							display("Successfully Updated Oxygen Cylinder Status");
						}
						else
						{
							display(getString(R.string.try_again_later));
						}
					}
					else
					{
						GlobalLog.writefile("postexecute null result");
					}
							// HomePage opens and app_status becomes LoggedIn whatever the result,
							// including a null one.
							Intent intent = new Intent(getApplicationContext(), HomePage.class);
							dbAdapter.updateConfig("app_status", "LoggedIn");
							dbAdapter.close();
						
						 	intent.putExtra("intent", "login_intent");
						 	intent.putExtra("Status", "login");
							startActivity(intent);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finish();
			}
		}
	 //toast
	public void display(String text)
	{
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,(ViewGroup) findViewById(R.id.toast_layout_root));
		TextView txtView = (TextView) layout.findViewById(R.id.text);
		txtView.setText(text);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	@Override
	public void onBackPressed()
	{}
}
