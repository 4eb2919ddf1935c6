/*
 * Runs the first questionnaire step. It saves "QuestionairEquipments" as app_status and schedules
 * a repeating wake-up alarm that launches RunService. Yes goes on to consumables and closes this
 * screen, while No opens OverallEquipments and keeps this screen open.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.services.Appservice;
import com.lannodor.maxhospitals.services.RunService;

import java.util.Calendar;

public class QuestionairEquipments extends Activity 
{
	DBAdapter dbAdapter;
	Cursor cursor;
	private static PendingIntent pendingIntent;
	/**
	 * Static, so it outlives single instances within the process and guards the alarm from being
	 * scheduled a second time.
	 */
	private static AlarmManager alarmManager;
	private Calendar cal;
	private Appservice service;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

		setContentView(R.layout.questionair_equipments);
		dbAdapter = new DBAdapter(this);
		dbAdapter.open();
		dbAdapter.updateConfig("app_status", "QuestionairEquipments");
		
		try
		{

			service = new Appservice();
			// PendingIntent.getActivity makes the alarm start RunService as an activity, with
			// request code 0 and no flags.
			pendingIntent =	PendingIntent.getActivity(this, 0,new Intent(this, RunService.class), 0);
			// Only the first instance in a process schedules the alarm; later instances build
			// pendingIntent but never hand it to the alarm manager.
			if(alarmManager == null)
			{
				//Create new alarm manager who sets alarm based on time specified
				alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				
				//Creating calendar to set next schedule
				cal = Calendar.getInstance();
				
				//Start now and repeat every 30 minutes
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 1000*60*30, pendingIntent);
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbAdapter.close();
	}
	
	public void yes(View view)
	{
		Intent intent = new Intent(getApplicationContext(), QuestionairConsumables.class);
		intent.putExtra("intent", "login_intent");
		startActivity(intent);
		finish();
	}
	/**
	 * Back is ignored, so only Yes or No leave this step.
	 */
	@Override
	public void onBackPressed()
	{}
	public void no(View view)
	{

		startActivity(new Intent(getApplicationContext(), OverallEquipments.class));
	}
}
