/*
 * Shows the stored initial assessment for one basic_id as read-only text and links to related
 * history screens. onCreate binds the views and saves basic_id to the default shared preferences.
 * It then reads the first matching row from the local database into string fields and copies them
 * into the text views. The buttons open other history screens, passing basic_id or event_id taken
 * from the launching intent. If no row exists, the text views keep whatever the layout gives them.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class InitialAssessmentHistory extends Activity {
	
	/**
	 * txt_bloodsugar and txt_bsdata are bound to the same view id, so both refer to one TextView.
	 */
	TextView txt_locdata,txt_sop2data,txt_sop2airdata,txt_pupildata,txt_bsdata,txt_skindata,txt_htdata,txt_tbadata,txt_bloodsugar,txt_time;
	Button bt_vios;
	
	 private Cursor mCursor;
	 private DBAdapter mDbHelper;
	 /**
	  * Each field holds one column of the assessment row, and all stay null when no row is found.
	  */
	 String basic_id,loc,spo2,spo2_ambyair,pupil_normal,
	 pupil_constricted,pupil_dilated,pupil_sluggish,pupil_nonreacting,
	 blood_sugar,skin,head_toe,before_arrival,time ,event_id;
	 Button bt_back,bt_viewext,bt_secondary,bt_emtremarks,btn_consumables;
	 private SharedPreferences prefs;
		private SharedPreferences.Editor editor;

	
	 
	 
	 
	  @Override
	     protected void onCreate(Bundle savedInstanceState) {
	         super.onCreate(savedInstanceState);
	         setContentView(R.layout.activity_initialassessment);
	         
	         txt_locdata = (TextView) findViewById(R.id.txt_locdata);
	         txt_sop2data = (TextView) findViewById(R.id.txt_sop2data);
	         txt_sop2airdata= (TextView) findViewById(R.id.txt_sop2airdata);
	         txt_pupildata = (TextView) findViewById(R.id.txt_pupildata);
	         txt_bsdata = (TextView) findViewById(R.id.txt_bsdata);
	         txt_skindata = (TextView) findViewById(R.id.txt_skindata);
	         txt_htdata = (TextView) findViewById(R.id.txt_htdata);
	         txt_tbadata = (TextView) findViewById(R.id.txt_tbadata);
	         txt_bloodsugar= (TextView) findViewById(R.id.txt_bsdata);
	         bt_back=(Button) findViewById(R.id.bt_back);
	         bt_viewext=(Button) findViewById(R.id.bt_viewext);
	         bt_secondary=(Button) findViewById(R.id.bt_secondary);
	         bt_emtremarks=(Button) findViewById(R.id.bt_emtremarks);
	         btn_consumables=(Button) findViewById(R.id.bt_consumables);
	         txt_time = (TextView) findViewById(R.id.txt_timedata);
	         // Binds bt_back a second time to the same view. Its listener is replaced at the end
	         // of onCreate.
	         bt_back = (Button) findViewById(R.id.bt_back);
	         bt_vios = (Button) findViewById(R.id.bt_vios);
	         // This finish() listener never fires, because the second setOnClickListener call on
	         // bt_back further down replaces it.
	         bt_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	         
	         bt_vios.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(InitialAssessmentHistory.this, ViosHistory.class);
						intent.putExtra("event_id", event_id);
						startActivity(intent);
					}
				});
	         
	         // Saves basic_id under "id_basic" with commit(), which writes synchronously and
	         // returns only after the write.
	         prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	         Intent intent= getIntent();
				basic_id=intent.getStringExtra("basic_id");
				
				event_id=intent.getStringExtra("event_id");
				editor = prefs.edit();
				editor.putString("id_basic", basic_id);
				editor.commit();
				mDbHelper = new DBAdapter(this);
				mDbHelper.open();
				System.out.println("inside DB"+basic_id);
				// Only the first row of the result is read, and any further rows for the same
				// basic_id are ignored.
				mCursor = mDbHelper.fetchInitialAssessment(basic_id);
				if (mCursor != null) {
				    if(mCursor.moveToFirst()){
				    	
				    	System.out.println("inside DBcursor"+basic_id);
						  loc=mCursor.getString(mCursor
									.getColumnIndex("concious_type"));
						  System.out.println("loc:"+loc);
						  spo2=mCursor.getString(mCursor
									.getColumnIndex("spo_two"));
						  System.out.println("spo2:"+spo2);
						  spo2_ambyair=mCursor.getString(mCursor
									.getColumnIndex("spo_amby"));
						  System.out.println("spo2_ambyair:"+spo2_ambyair);
						  pupil_normal=mCursor.getString(mCursor
									.getColumnIndex("pupil_normal"));
						  System.out.println("pupil_normal:"+pupil_normal);
						  pupil_constricted=mCursor.getString(mCursor
									.getColumnIndex("pupil_constricted"));
						  System.out.println("pupil_constricted:"+pupil_constricted);
						  pupil_dilated=mCursor.getString(mCursor
									.getColumnIndex("pupil_dilated"));
						  System.out.println("pupil_dilated:"+pupil_dilated);
						  pupil_sluggish=mCursor.getString(mCursor
									.getColumnIndex("pupil_sluggish"));
						  System.out.println("pupil_sluggish:"+pupil_sluggish);
						  // Reads the column named "pupil_nonreading" into pupil_nonreacting.
						  pupil_nonreacting=mCursor.getString(mCursor
									.getColumnIndex("pupil_nonreading"));
						  System.out.println("pupil_nonreacting:"+pupil_nonreacting);
						  blood_sugar=mCursor.getString(mCursor
									.getColumnIndex("blood_sugar"));
						  System.out.println("blood_sugar:"+blood_sugar);
						  skin=mCursor.getString(mCursor
									.getColumnIndex("skin"));
						  System.out.println("skin:"+skin);
						  head_toe=mCursor.getString(mCursor
									.getColumnIndex("head"));
						  System.out.println("head_toe:"+head_toe);
						  before_arrival=mCursor.getString(mCursor
									.getColumnIndex("before_arrival"));
						  System.out.println("before_arrival:"+before_arrival);
						  time=mCursor.getString(mCursor
									.getColumnIndex("initial_assessment_time"));
						  System.out.println("time:"+time);
						  
						  
						  
						  // Joins the five pupil flags in the order normal, dilated, constricted,
						  // sluggish, nonreacting. A null column becomes the text "null" through
						  // concatenation, so values "Y", null, "N", "N", "N" show as
						  // "Y,null,N,N,N".
						  String pupil =pupil_normal+","+pupil_dilated+","+pupil_constricted+","+pupil_sluggish+","+pupil_nonreacting;
				    	
				    	txt_locdata.setText(loc);
				    	txt_sop2data.setText(spo2);
				    	txt_sop2airdata.setText(spo2_ambyair);
				    	txt_pupildata.setText(pupil);
				    	txt_bloodsugar.setText(blood_sugar);
				    	txt_skindata.setText(skin);
				    	txt_htdata.setText(head_toe);
				    	txt_tbadata.setText(before_arrival);
				    	txt_time.setText(time);
				    	
				    		}
				    // Closed whether or not a row was found, but only when the cursor itself is
				    // not null.
				    mCursor.close();
				}
				
				
				// Replaces the earlier finish() listener. Back now starts CFSList without
				// finishing this activity, so this screen stays on the back stack.
				bt_back.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(InitialAssessmentHistory.this, CFSList.class);
						startActivity(i);
					}
				});
				
				// The EMT remarks, secondary assessment and extrication histories are keyed by
				// basic_id, while the VIOS and consumables histories get event_id.
				bt_emtremarks.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(InitialAssessmentHistory.this, EMTRemarksHistory.class);
						i.putExtra("basic_id", basic_id);
						startActivity(i);
					}
				});
				
				bt_secondary.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(InitialAssessmentHistory.this, SecondaryAssessmentHistory.class);
						i.putExtra("basic_id", basic_id);
						startActivity(i);
					}
				});
				bt_viewext.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(InitialAssessmentHistory.this, ExtricationHistory.class);
						i.putExtra("basic_id", basic_id);
						startActivity(i);
					}
				});
				
				btn_consumables.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(InitialAssessmentHistory.this, ConsumablesHistory.class);
						intent.putExtra("event_id", event_id);
						startActivity(intent);
					}
				});
				
	  }
	  /**
	   * Shows msg in the custom toast layout, centred vertically, for the short duration.
	   */
	  public void	display(String msg)
		 {
			 LayoutInflater inflater = getLayoutInflater();
			  View layout = inflater.inflate(R.layout.toast,(ViewGroup) findViewById(R.id.toast_layout_root));
			  TextView text = (TextView) layout.findViewById(R.id.text);
			  text.setText(msg);
			  Toast toast = new Toast(getApplicationContext());
			  toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			  toast.setDuration(Toast.LENGTH_SHORT);
			  toast.setView(layout);
			  toast.show();	
			}	  

}
