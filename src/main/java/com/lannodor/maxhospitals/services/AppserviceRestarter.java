/*
 * On each broadcast it reads app_status from the configuration store through DBAdapter and logs it
 * along with the screen state. It then starts Appservice again unless the status is exactly
 * "LoggedOut". The adapter is opened, queried and closed within a single onReceive call.
 */
package com.lannodor.maxhospitals.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.PowerManager;

import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;

	public class AppserviceRestarter extends BroadcastReceiver {
		private static String TAG = "AppserviceRestarter";
		public AppserviceRestarter() {
		}
		/**
		 * These fields are reassigned on every broadcast and used only inside onReceive.
		 */
		PowerManager powerManager;
		DBAdapter dbAdapter; 
		Cursor cursor;
		@Override
		public void onReceive(Context context, Intent intent) {
			GlobalLog.writefile(TAG + ":Service Stops!!!!!");
			System.out.println("Service Stops!!!!!");
			
			// Used only to choose which log line is written.
			powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			dbAdapter = new DBAdapter(context);
			dbAdapter.open();
			cursor = dbAdapter.fetchConfigAccounts();
			// Reads app_status from the cursor as returned, without moving it; the cursor and
			// database are closed afterwards.
			String appStatus = cursor.getString(cursor.getColumnIndex("app_status"));
			cursor.close();
			dbAdapter.close();
			
			GlobalLog.writefile(TAG + ":appStatus:" + appStatus );
			
			if (powerManager.isScreenOn()) {
				GlobalLog.writefile("Service restarting while screen is on");
			} else {
				GlobalLog.writefile("Service restarting while screen off");
			}
			// Any status other than the exact string "LoggedOut", including different letter case,
			// restarts the service; a null status throws here.
			if (!appStatus.equals("LoggedOut")) {
				
				GlobalLog.writefile(TAG + ":App is not loggedout...Restarting service" );
				System.out.println("app is not loggedout");
				context.startService(new Intent(context, Appservice.class));
			}else{
				GlobalLog.writefile(TAG +  ":app is  loggedout");
				System.out.println("app is  loggedout");
			}

		}
	}
