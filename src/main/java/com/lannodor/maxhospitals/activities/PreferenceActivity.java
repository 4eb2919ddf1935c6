/*
 * Routes the app at start-up. It shows the launch page and app version, reads the device IMEI into
 * a static field when phone permission is granted, then reads the stored configuration row. When
 * the IP address, port and SIM number are all filled in, it opens the screen that matches the
 * saved app_status and finishes itself. For TakeOver, it uses the SubStatus preference to choose
 * between login and logout meter reading. The questionnaire screens write app_status as they open,
 * so a restart resumes at the last step reached. Because onPause also calls finish(), this
 * activity never stays behind the screen it opens.
 */
package com.lannodor.maxhospitals.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;

public class PreferenceActivity extends Activity 
{
	Context context;
	private static String TAG="PreferenceActivity";
	private DBAdapter mDbHelper;
	private TextView version,configMsg;
    private Cursor mCursor;
	private PackageInfo packageInfo;
	private String versionName,ipAddress,portno,simNo,app_status;
	TelephonyManager telephonyManager;
	/**
	 * Static so other classes can read it as PreferenceActivity.Global_imei; it is left unchanged
	 * when the permission is missing.
	 */
	public static String Global_imei;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.launch_page);
		configMsg=(TextView)findViewById(R.id.txtConfigMsg);
		version = (TextView) findViewById(R.id.version);
		mDbHelper = new DBAdapter(this);
		mDbHelper.open();
		context = getApplicationContext();
		try
		{
			// read the device IMEI
			if(checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED)
			{
				telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				Global_imei = telephonyManager.getDeviceId();
			}
			else
			{
				display("Please enable Phone Permission");
			}
			
			mCursor = mDbHelper.fetchConfigAccounts();
			
			// A null cursor skips all routing and leaves the launch page on screen with its
			// version text.
			if(mCursor != null)
			{
			    ipAddress = mCursor.getString(mCursor.getColumnIndex("ip_address"));
				portno = mCursor.getString(mCursor.getColumnIndex("port_no"));
		        simNo = mCursor.getString(mCursor.getColumnIndex("sim_no"));
		        app_status=mCursor.getString(mCursor.getColumnIndex("app_status"));
		        //If net ip configuration is set then
		        if(!(ipAddress.equals(""))&&!(portno.equals(""))&&!(simNo.equals("")))
		        {
			        try
			        {
			        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PreferenceActivity.this);
			        	GlobalLog.writefile(TAG+":app_status"+app_status);
			        	System.out.println(TAG+":app_status"+app_status);
			        	// "Nothing" is the fallback when SubStatus was never saved; it matches
			        	// none of the checks below, so TakeOver then goes to HomePage.
			        	String subStatus=prefs.getString("SubStatus", "Nothing");
			        	System.out.println(TAG+":substatus"+subStatus);
			        	if(app_status.equals("LoggedIn"))
		                {
		        			Intent intent = new Intent(PreferenceActivity.this,HomePage.class);					    								    			
		    				startActivity(intent);
		    				finish();
		                }		
		        		else if (app_status.equals("QuestionairEquipments")) 
		        		{
		        			Intent intent = new Intent(PreferenceActivity.this, QuestionairEquipments.class);
		        			startActivity(intent);
		        			finish();
		        		}
		        		else if(app_status.equals("QuestionairConsumables"))
		        		{
		        			Intent intent = new Intent(PreferenceActivity.this, QuestionairConsumables.class);
		        			startActivity(intent);
		        			finish();
		        		}
		        		 else if (app_status.equals("QuestionairOxygenFilling")) 
		        		{
		        			Intent intent = new Intent(PreferenceActivity.this, QuestionairOxygenFilling.class);
		        			startActivity(intent);
		        			finish();
		        		}  
					    else if (app_status.equals("TakeOver"))
					    {
					    	// "entering" and "cfsupdate" both open meter reading in login mode;
					    	// "exiting" opens it in logout mode.
					    	if (subStatus.equals("entering")||subStatus.equals("cfsupdate")) 
					    	{
	        					Intent intent = new Intent(PreferenceActivity.this, VehicleMeterReading.class);
	        					intent.putExtra("intent", "login");
	        					startActivity(intent);
	        					finish();
	        				}
					    	else if (subStatus.equals("exiting"))
					    	{
					    		Intent intent = new Intent(PreferenceActivity.this, VehicleMeterReading.class);
	        					intent.putExtra("intent", "logout");
	        					startActivity(intent);
	        					finish();
					    	}else{
					    			startActivity(new Intent(PreferenceActivity.this,HomePage.class));
					    			finish();
					    		}
					    }
			        	
					    else if(app_status.equals("LoggedOut"))
					    {
					    	startActivity(new Intent(PreferenceActivity.this,LaunchActivity.class));
			    			finish();
					    }
					    else{
					    	// Any app_status not listed above is handled the same way as
					    	// LoggedOut.
					    	System.out.println("inside nothing status");
					    	startActivity(new Intent(PreferenceActivity.this,LaunchActivity.class));
			    			finish();
					    }
			        }
					catch(Exception e)
					{
						e.printStackTrace();
					}
		        }
			}
			
			//get app version name
			try 
			{
				packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} 
			catch (PackageManager.NameNotFoundException e) 
			{
				e.printStackTrace();
			}
			
			// If the lookup failed, packageInfo is null here, and the outer catch skips setting
			// the version text.
			versionName = "V"+packageInfo.versionName;
			version.setText(versionName);
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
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
		protected void onPause() 
		{
			super.onPause();
			// Leaving the screen for any reason, including the routing above, removes it from the
			// back stack.
			finish();
		}
		
		@Override
		protected void onDestroy() 
		{
			super.onDestroy();
			// mCursor stays null when fetchConfigAccounts returned null, hence the check; the
			// cursor is closed before the database.
			if(mCursor != null)
			{
				mCursor.close();
			}
			mDbHelper.close();
		}
}
