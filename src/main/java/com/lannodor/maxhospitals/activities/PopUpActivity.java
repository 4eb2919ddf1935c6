/*
 * Shows an alert screen for an incoming message whose kind is given by the "PopUp" intent extra.
 * onCreate wakes the screen if needed, raises the music volume, plays a sound for several kinds,
 * fills the text and button, and stores a follow-up Intent in the intent field. The button's
 * ViewDetailsClickListener later stops the sound, starts that stored Intent and closes the pop-up,
 * so what the button does is fixed entirely in onCreate. The MediaPlayer field is shared by
 * onCreate, the listener, onBackPressed and onDestroy, and stays null for kinds that play nothing.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;

public class PopUpActivity extends Activity {
	
	    private static String TAG = "PopUpActivity";
	    String vehicle_type,app_type;
	    private SharedPreferences prefs;
		private MediaPlayer mMediaPlayer;
	    private String receivedPopUp,callType;
	    DBAdapter mDBAdapter;
	    Cursor vehicleCursor;
	    TextView txt_callType;
	    Button details;
	    private long id;
	    private String eventid;
	    Animation animFadein;
	    ImageView img;
	    private Intent intent;
	    /**
	     * Hold the event strings read from the "closed_event", "reject_event" and "remarks_event"
	     * extras; only reject_event is passed on, to ChangeHospital.
	     */
	    private String closed_event,reject_event,remarks_event;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
			PowerManager pm = (PowerManager) this.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			// The screen state read here decides whether the wake locks below are taken.
			boolean isScreenOn = pm.isScreenOn();
			prefs  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			 // initialize the database
	        mDBAdapter = new DBAdapter(this);
	        mDBAdapter.open();
	        vehicleCursor = mDBAdapter.fetchVehicleDetails();
	        // vehicle_type and app_type come from the vehicle row and are compared only in the CFS
	        // branch, to pick the next screen.
	        vehicle_type =vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_type"));
	        app_type =vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type"));
	        System.out.println("vehicle_type:"+vehicle_type);
	        try
	        {
				/*
				 * Wake the screen and CPU for a short while if the screen is off
				 */
				if(!isScreenOn)
				{
					android.os.PowerManager.WakeLock wl = null;

						// Each lock is acquired with a 10000 ms timeout and is let go by that
						// timeout, not by a release call here.
						wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyLock");
						wl.acquire(10000);
						wl =   pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
						wl.acquire(10000);          
					
				 }

                    setContentView(R.layout.receive_job_or_msg);
                    setFinishOnTouchOutside(false);
                    details = (Button)findViewById(R.id.btnView);
                    img= (ImageView)findViewById(R.id.img);
                    txt_callType= (TextView)findViewById(R.id.txt_calltype);
                    
        			//set volume to maximum
                    AudioManager audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        			// Flags 0 changes the volume without showing any volume UI, so the sound
        			// started below plays at full level.
        			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        			
        			// -1 marks a missing "Id" extra; the value is passed on as "RowId" by the CFS
        			// and additional-details branches.
        			id = getIntent().getLongExtra("Id", -1);
        			GlobalLog.writefile("received id:"+id);
        			
        			receivedPopUp=getIntent().getStringExtra("PopUp");
        			
        			callType=getIntent().getStringExtra("call_type");
        			System.out.println("calltype is:"+callType);
        			
        			eventid=getIntent().getStringExtra("event");
        			
        			
        			// These checks are separate if statements, not one else-if chain, so one kind
        			// passes through every later test. finish() in the Update branch only marks
        			// the activity to close, and the rest of onCreate, including setting the
        			// button listener, still runs. If the "PopUp" extra is missing, equals throws
        			// here and the catch below logs it before any listener is set.
        			if(receivedPopUp.equals("Update"))
        			{
        				mMediaPlayer=new MediaPlayer();
        				mMediaPlayer.release();
        				// create() returns a new, prepared player, so the player built on the line
        				// above is released unused.
        				mMediaPlayer = MediaPlayer.create(this, R.raw.siren);
        				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        				mMediaPlayer.start();
        				System.out.println("inside popup update");
        				// Update gives only a toast and closes; no follow-up Intent is stored.
        				setTitle(receivedPopUp+" Received");
        				display("Status Updated Successfully");
        				finish();
        			}
        			
        			if(receivedPopUp.equals("Abandoned"))
        			{
        				System.out.println("inside popup Abandoned");
        				
        				mMediaPlayer=new MediaPlayer();
        				mMediaPlayer.release();
        				mMediaPlayer = MediaPlayer.create(this, R.raw.notification);
        				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        				mMediaPlayer.start();
        				
        	            closed_event=getIntent().getStringExtra("closed_event");
        	            String reason=getIntent().getStringExtra("details");
        	            
        	            // Example: closed_event "E1" with details "X" shows "E1 is closed by
        	            // operator", then "Reason:X" on the next line.
        	            txt_callType.setText(closed_event+" is closed by operator"+ "\n Reason:"+reason+"\n .. press Ok to close from MDT");
        				details.setText("OK");
        				display("Event Closed Successfully");
        				
        				// The OK button then returns to HomePage.
        				intent = new Intent(getApplicationContext(),HomePage.class);
        			}
					
        			// remarks, FromReceiver and Alert store no Intent, so intent stays null for
        			// them.
        			if(receivedPopUp.equals("remarks"))
        			{
        				mMediaPlayer = MediaPlayer.create(this, R.raw.notification);
        				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        				mMediaPlayer.start();
        				System.out.println("inside popup REMARKS");
        				
        				
        				remarks_event=getIntent().getStringExtra("remarks_event");
        	            // This local String hides the Button field of the same name for the rest
        	            // of the block; the button keeps its layout text.
        	            String details=getIntent().getStringExtra("remarks_details");        	 
        	            txt_callType.setText("Clinician Advice for Event:"+remarks_event+"\n"+details);
        	
        			}

        			if(receivedPopUp.equals("reject"))
        			{
        				mMediaPlayer = MediaPlayer.create(this, R.raw.notification);
        				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        				mMediaPlayer.start();
        				System.out.println("inside popup REJECT");

        				details.setText("Change Hospital to Continue");
        				reject_event=getIntent().getStringExtra("reject_event");
        	            String details=getIntent().getStringExtra("reject_details");

     		    		// Only the first comma-separated field is taken, and it is only printed:
     		    		// for "a,b,c" it is "a", and text with no comma yields the whole string.
     		    		String readiness=details.split(",")[0];
     		    		System.out.println("popup readiness:"+readiness);
        	            txt_callType.setText("Hospital Rejected the Event:"+reject_event);
        				// The button then opens ChangeHospital with the rejected event id as
        				// "event_id".
        				intent = new Intent(getApplicationContext(),ChangeHospital.class);
                        intent.putExtra("event_id",reject_event);
                 }  			

        			if(receivedPopUp.equals("FromReceiver"))
        			{
        				System.out.println("inside popup FromReceiver");

        				setTitle(receivedPopUp+" Received");

        				details.setText(R.string.user_notification);

        			}
        			
        			// Only this test starts an else-if chain, so the branches from CFS down to
        			// Closed By Driver exclude each other but not the checks above.
        			if(receivedPopUp.equals("CFS"))
        			{
        				mMediaPlayer=new MediaPlayer();
        				mMediaPlayer.release();
        				mMediaPlayer = MediaPlayer.create(this, R.raw.siren);
        				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        				mMediaPlayer.start();
        				System.out.println("inside popup CFS");

                        txt_callType.setText(callType);
        				
        				// vehicle_type "1" with app_type "2" sends the row to NABHCheckList; any
        				// other pair goes to PatientDetailsTab. Both receive the row id as
        				// "RowId".
        				if(vehicle_type.equals("1")&&app_type.equals("2"))
        				{
        					intent = new Intent(getApplicationContext(),NABHCheckList.class);
        					intent.putExtra("RowId", id);	
        				}
        				else
        				{
        					intent = new Intent(getApplicationContext(),PatientDetailsTab.class);
        					intent.putExtra("RowId", id);
        				}
        			}
        			else if(receivedPopUp.equals("AdditionalDetails Recieved for CFS EventId:"+eventid))
        			{
        				System.out.println("inside popup AdditionalDetails");
				        // Re-reads the same "Id" extra stored earlier in onCreate, so the value
				        // does not change.
				        id=getIntent().getLongExtra("Id", -1);

        				intent = new Intent(getApplicationContext(),CFSUpdate.class);
        				intent.putExtra("RowId", id);	
        			}
        			else if(receivedPopUp.equals("Alert"))
        			{
        				System.out.println("inside popup Alert");
        			} 
        			else if(receivedPopUp.equals("Closed By Driver"))
        			{
        				System.out.println("inside popup Driver");
                        finish();

        			}
        			// Reached for every kind that did not throw earlier, including kinds that
        			// already called finish().
        			details.setOnClickListener(new ViewDetailsClickListener());
	        }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
				// Any failure above ends onCreate early and is written to the app log with the TAG
				// prefix.
				GlobalLog.writefile(TAG+"ERROR in onCreate:"+e.getMessage());
	        }
		}
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // some pop-up types never create a player
	        if(mMediaPlayer!=null)
	        {
	        	// The player is stopped before release, and the field is cleared so no later call
	        	// reaches a released player.
	        	mMediaPlayer.stop();
	        	mMediaPlayer.release();
	        	mMediaPlayer = null;
	        }
	    }

	    @Override
	    protected void onPause() 
	    {
	        super.onPause();
	    }
	    
	    //using this class for onClickListener of view button
	    public class ViewDetailsClickListener implements View.OnClickListener
		{
			@Override
			public void onClick(View view) 
			{ 
				try
				{
					// the additional details pop-up plays no sound
					if(mMediaPlayer!=null)
					{
						// Looping is turned off before stop. The Intent started next is the one
						// prepared in onCreate, and finish() sits after the catch, so the pop-up
						// closes even when starting fails.
						mMediaPlayer.setLooping(false);
						mMediaPlayer.stop();
					}
					startActivity(intent);
				}catch(Exception e){e.printStackTrace();}
					finish();
			}
		}
	    
	    @Override
		public void onBackPressed() {
			try 
			 {
				 // For kinds that never created a player, mMediaPlayer is null and these calls
				 // throw into the catch.
				 mMediaPlayer.setLooping(false);
				 mMediaPlayer.stop();
			}
			catch(Exception e)
		     {
		      e.printStackTrace();
		     }
			 // finish() is after the catch, so Back closes the popup even when the stop call
			 // throws.
			 finish();
		}
		
		//toast
		public void display(String text)
		{
			// Builds a custom toast from the toast layout, centred vertically, for the short
			// duration; Update and Abandoned use it for their status messages.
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
			   
	}
