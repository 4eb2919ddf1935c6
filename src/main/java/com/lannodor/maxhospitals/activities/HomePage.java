package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.asynctask.GetDriverMasterData;
import com.lannodor.maxhospitals.asynctask.LoadVendors;
import com.lannodor.maxhospitals.asynctask.loadAccidentType;
import com.lannodor.maxhospitals.helpers.ExceptionHandler;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.RadioButtonOptions;
import com.lannodor.maxhospitals.services.Appservice;

import java.util.Calendar;

/**
 * Home screen that every flow returns to. It shows the open event count, starts Appservice and the
 * master data tasks, and opens the event list, the vehicle status, the settings and logout.
 */
public class HomePage extends Activity {
	private static String TAG = "HomePage";
	/**
	 * vehicle_imei of the stored vehicle, set in onCreate.
	 */
	public static String imei;
	/**
	 * Open events of the last 72 hours, counted as CFSList lists them; refreshed in onResume.
	 */
	public static int cfs_count;
	private DBAdapter mDbHelper;
	private TextView txtVehicle, txtCfsCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.home_page);
		setTitle(getString(R.string.appname));
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		// ExceptionHandler brings the crash report of the last run here.
		if (getIntent().getStringExtra("error") != null) {
			GlobalLog.writefile(TAG + ":" + getIntent().getStringExtra("error"));
		}
		txtVehicle = (TextView) findViewById(R.id.txtVehicle);
		txtCfsCount = (TextView) findViewById(R.id.txtCfsCount);
		mDbHelper = new DBAdapter(this);
		mDbHelper.open();
		Cursor vehicleCursor = null;
		try {
			vehicleCursor = mDbHelper.fetchVehicleDetails();
			imei = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			txtVehicle.setText("Vehicle : " + vehicleCursor.getString(vehicleCursor.getColumnIndex("call_sign"))
					+ "\nUser : " + prefs.getString("UserID1", ""));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (vehicleCursor != null) {
				vehicleCursor.close();
			}
		}
		// The abandon dialog reads the reasons LoginActivity stored, through these static lists.
		new RadioButtonOptions(this);
		startService(new Intent(this, Appservice.class));
		new GetDriverMasterData(this).execute("English");
		new loadAccidentType(this).execute("English");
		new LoadVendors(this).execute("English");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Calendar calendar = Calendar.getInstance();
		long now = calendar.getTimeInMillis();
		calendar.add(Calendar.HOUR, -72);
		Cursor jobs = mDbHelper.fetchJobs(calendar.getTimeInMillis(), now, "Job_Details");
		cfs_count = jobs.getCount();
		jobs.close();
		txtCfsCount.setText("Open events : " + cfs_count);
	}

	public void events(View v) {
		startActivity(new Intent(this, CFSList.class));
	}

	public void myStatus(View v) {
		startActivity(new Intent(this, MyStatus.class));
	}

	public void settings(View v) {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	/**
	 * Logout takes the odometer reading first; VehicleMeterReading then stops Appservice and opens
	 * LoginActivity.
	 */
	public void logout(View v) {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("SubStatus", "exiting").commit();
		Intent intent = new Intent(this, VehicleMeterReading.class);
		intent.putExtra("intent", "logout");
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		mDbHelper.close();
		super.onDestroy();
	}
}
