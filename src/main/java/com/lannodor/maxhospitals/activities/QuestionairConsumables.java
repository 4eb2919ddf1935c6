/*
 * Runs the second questionnaire step. It records "QuestionairConsumables" as app_status so
 * start-up routing returns here. Yes moves on to the oxygen step and closes this screen, while No
 * opens ALLEquipmentRequest and keeps this screen to come back to.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class QuestionairConsumables extends Activity 
{
	DBAdapter dbAdapter;
	Cursor cursor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

		dbAdapter = new DBAdapter(this);
		dbAdapter.open();
		dbAdapter.updateConfig("app_status", "QuestionairConsumables");
		setContentView(R.layout.questionair_consumables);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbAdapter.close();
	}
	/**
	 * Back does nothing, so the question can only be left through Yes or No.
	 */
	@Override
	public void onBackPressed()
	{}
	public void yes(View view)
	{
		Intent intent = new Intent(getApplicationContext(), QuestionairOxygenFilling.class);
		intent.putExtra("intent", "login_intent");
		startActivity(intent);
		finish();
	}
	public void no(View view)
	{
		startActivity(new Intent(getApplicationContext(), ALLEquipmentRequest.class));
	}
	
}
