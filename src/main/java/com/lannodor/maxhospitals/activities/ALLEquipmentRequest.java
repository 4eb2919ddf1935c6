/*
 * Presents a menu of equipment request screens and keeps a network status title in the action bar
 * current. onCreate loads the layout and reads the user id and vehicle type from the local
 * database. Each button handler starts a request activity, and both back paths return to HomePage
 * and finish. onPrepareOptionsMenu starts a Timer whose Task posts to handler every 10 seconds,
 * and handler sets the menu title from NetworkStatusReceiver.status or from a direct connectivity
 * check. onDestroy cancels the Timer and closes the cursor and database.
 */
package com.lannodor.maxhospitals.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.services.NetworkStatusReceiver;

import java.util.Timer;
import java.util.TimerTask;

public class ALLEquipmentRequest extends AppCompatActivity {

	/**
	 * Vehicle details cursor opened in onCreate and kept open until onDestroy closes it.
	 */
	Cursor cursor;
	private DBAdapter mDbHelper;
	Button btnMedicine, btnFluid;
	private String username, vehicle_type;
	private Menu menu;
	NetworkStatusReceiver networkreceiver;

	/**
	 * Current polling timer; it is null until the options menu is first prepared and is replaced
	 * on each preparation.
	 */
	private Timer networkStatus;
	String netStatus;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
			
        try{

			 // Everything below shares one try, so a missing vehicle row leaves vehicle_type null
			 // and medicien and fluid then still open their screens on tap.
			 setContentView(R.layout.allequipment_request);
			
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		
    	mDbHelper = new DBAdapter(this);
		mDbHelper.open();
		cursor = mDbHelper.fetchVehicleDetails();
		username = sharedPrefs.getString("UserID1", "");

        // Reads the cursor's current row as returned by fetchVehicleDetails; medicien and fluid
        // compare this value with "1".
        vehicle_type = cursor.getString(cursor.getColumnIndex("vehicle_type"));

        btnMedicine=(Button) this.findViewById(R.id.button5);
        btnFluid=(Button) this.findViewById(R.id.button1);
            
        }catch(Exception e){
            e.printStackTrace();
        }
			
	}


    public void back(View view) {
        Intent intent = new Intent(this, HomePage.class);

        startActivity(intent);

        finish();
    }

    public void consumable(View view) {

            Intent intent = new Intent(getApplicationContext(),
                    ConsumableRequest.class);

            startActivity(intent);

    }

    public void medicien(View view) {
        // Both branches start MedicineRequest, so the vehicle type does not change where the tap
        // leads.
        if("1".equals(vehicle_type)){
            Intent intent = new Intent(getApplicationContext(),
                    MedicineRequest.class);

            startActivity(intent);
        } else{
            Intent intent = new Intent(getApplicationContext(),
                    MedicineRequest.class);

            startActivity(intent);
        }


    }

    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the timer stops further Task messages, which would otherwise keep updating
        // the menu after the activity is gone.
        if (networkStatus != null) {
            networkStatus.cancel();
        }
        if (cursor != null) {
            cursor.close();
        }
        mDbHelper.close();
    }
    public void fluid(View view) {
        // As in medicien, both branches start FluidRequest whatever the vehicle type.
        if("1".equals(vehicle_type)){
            Intent intent = new Intent(getApplicationContext(),
                    FluidRequest.class);

            startActivity(intent);
        } else{
            Intent intent = new Intent(getApplicationContext(),
                    FluidRequest.class);

            startActivity(intent);
        }


    }

    public void allequipment(View view) {

            Intent intent = new Intent(getApplicationContext(),
                    OverallEquipments.class);

            startActivity(intent);

    }

    /**
     * Shows msg in a short custom toast, centred vertically, built from the toast layout with its
     * text view filled in.
     */
    public void display(String msg) {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);


        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
	
	/**
	 * Overrides the default back behaviour to match back(): it starts HomePage and finishes this
	 * activity.
	 */
	public void onBackPressed() {

        Intent intent = new Intent(this, HomePage.class);

        startActivity(intent);

        finish();

	}



	/**
	 * Runs on every menu preparation, so each call replaces the earlier Timer with a new one
	 * firing every 10 seconds.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The menu is cleared before inflating so repeated preparations do not stack duplicate
		// network status items.
		menu.clear();
		getMenuInflater().inflate(R.menu.network_status_menu, menu);
		this.menu = menu;
		System.out.println("inside onPrepareOptionsMenu");
		// Cancelling the old Timer before creating a new one leaves at most one timer posting; the
		// delay of 0 makes the first title update immediate, then one follows every 10000 ms.
		if (networkStatus != null) {
			networkStatus.cancel();
		}
		networkStatus = new Timer();
		networkStatus.schedule(new Task(),  0,  10*1000);
        return super.onPrepareOptionsMenu(menu);

	}

	
	@Override
    protected void onResume() {
        super.onResume();      
        try {
        	 System.out.println("inside onResume");
        	 // Registers for connectivity change broadcasts on each resume; any exception is
        	 // printed and otherwise ignored.
        	 IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	         registerReceiver(networkreceiver, filter);
			
        	
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	//Code to update the menu title.
	private void UpdateMenuTitle(String netStatus) {
		
		// Relies on menu having been set by onPrepareOptionsMenu, which assigns it before
		// scheduling the timer that drives this call.
		MenuItem mytext = menu.findItem(R.id.action_shownetstatus);
		
	    LayoutInflater inflater = (LayoutInflater)getBaseContext().getSystemService(
	    Context.LAYOUT_INFLATER_SERVICE);      

	    View menuView = inflater.inflate(R.layout.custom_menu_item, null);         
	    
	    mytext.setTitle(netStatus);
	    
		
	}
	
	/**
	 * A no-argument Handler binds to the thread that creates the activity, the main thread, so
	 * handleMessage runs there while Task runs on the Timer's background thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			System.out.println("NetworkStatusReceiver mystatus:" + NetworkStatusReceiver.status);
			// When the receiver's shared static status is null, the code asks ConnectivityManager
			// directly; otherwise the receiver's text is shown unchanged.
			if(NetworkStatusReceiver.status == null) {
				if(checkInternetConnection()) {
					netStatus = "Online";
				} else {
					netStatus = "Offline";
				}
			}
			else {
				netStatus = NetworkStatusReceiver.status;
			}
			UpdateMenuTitle(netStatus);
			super.handleMessage(msg);
		}

	};

	public class Task extends TimerTask
	{
		@Override
		public void run() {
			
			// Only posts a message; the menu update itself happens in handler on the main thread.
			handler.sendEmptyMessage(1);
			
		}
		
	}
	
	/**
	 * Returns false when there is no active network or the active one is neither connected nor
	 * connecting, so a network that is still connecting already counts as Online.
	 */
	private boolean checkInternetConnection() {

		// Sets a permit-all StrictMode policy on the calling thread before querying connectivity.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
		StrictMode.setThreadPolicy(policy);  
		// get Connectivity Manager object to check connection 
		ConnectivityManager connec 
		= (ConnectivityManager) getApplicationContext().getSystemService(getApplicationContext().
                CONNECTIVITY_SERVICE); 
		// Check for network connections 

		if ( connec.getActiveNetworkInfo() == null || !connec.getActiveNetworkInfo().isConnectedOrConnecting() ) 
		{  
			return false;
		}
		else 
		{
			return true; 
		} 

	}

}
