/*
 * Shows the medicines on offer for this vehicle, lets the user enter a count for each, and posts
 * the entered counts back to a server. onCreate reads the user and the stored server URL, vehicle
 * type and IMEI. It then starts GetEquipments, which fetches the list into leadsList and binds it
 * through LeadsListAdapter. Text watchers write each valid count into its Leads object; cccc
 * gathers those counts into requestedCounts and starts UpdateEquipments, which sends one POST per
 * entry. Separately, a Timer posts to handler every ten seconds to refresh the network-status menu
 * title.
 */
package com.lannodor.maxhospitals.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.models.Leads;
import com.lannodor.maxhospitals.services.NetworkStatusReceiver;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are shared between the UI thread, the two AsyncTasks and the adapter, so the order of
 * onCreate, load, bind and send matters more than any single method.
 */
public class MedicineRequest extends AppCompatActivity {
	private String params,json,we_burl,username,
            imei,vehicle_type,language;
    private Context  ctx;
    private JSONArray jArray;
    NewJSONParser jParser = new NewJSONParser();
    /**
     * Built by GetEquipments and handed to the adapter, so the adapter's list and this one are the
     * same object; text watchers index it by row position.
     */
    private ArrayList<Leads> leadsList;
    boolean empty_values=false;
    private DBAdapter mDbHelper;
    private Cursor mCursor;
    private MedicineRequest mContext;
    private ProgressDialog dialog;
    private LeadsListAdapter adapter;
    private LayoutInflater inflater = null;
    private ListView leadsListView;
    private EditText countInput;
    private ArrayList<Leads> list;
    /**
     * Each entry has the form name:count:, for example "ItemA:5:". String.split drops the trailing
     * empty piece, so UpdateEquipments gets ["ItemA","5"].
     */
    ArrayList<String> requestedCounts = new ArrayList<String>() ;
    public String valofEdit="";
    /**
     * Set to "SUCCESS" after a load that succeeded, or "No Data" otherwise; cccc checks it before
     * touching leadsList.
     */
    private String status_value ="";
    private Cursor mCursor1;
    private String url;
	private Menu menu;
    private Timer timer;
    String netStatus;
    Cursor vehicleCursor;
    NetworkStatusReceiver networkreceiver;
    /**
     * Created while the activity is set up, so messages are handled on the UI thread where the
     * menu can be changed. A null static NetworkStatusReceiver.status means no broadcast has set
     * it yet, so the connection is checked directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println("NetworkStatusReceiver mystatus:"+ NetworkStatusReceiver.status);
            if (NetworkStatusReceiver.status==null)
            {
                if(checkInternetConnection()){
                    netStatus="Online";
                }
                else{
                    netStatus="Offline";
                }
            }else{
                    netStatus=NetworkStatusReceiver.status;
            }
            // menu is set by onPrepareOptionsMenu before the timer that sends these messages
            // starts, so it is non-null here.
            UpdateMenuTitle(netStatus);
            super.handleMessage(msg);
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.request_ui_medicines);
        // Makes touches on the rowDetails tree hide the soft keyboard, except on EditText fields.
        setupParent(findViewById(R.id.rowDetails));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
        leadsListView = (ListView)findViewById(R.id.listView1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Sent as "name" with every update request; an empty string if the preference was never
        // saved.
        username = prefs.getString("UserID1", "");
        language= prefs.getString("Language", "");
		// If the config or vehicle rows are missing, a message is shown and no request is made.
		try
        {
            mDbHelper = new DBAdapter(this);
            mDbHelper.open();
            // Reading columns straight away relies on each cursor already being on a row; a
            // missing row or column throws into the catch, which stops onCreate before any request
            // is made.
            mCursor=mDbHelper.fetchConfigAccounts();
            vehicleCursor = mDbHelper.fetchVehicleDetails();
            url=mCursor.getString(mCursor.getColumnIndex("jsp_url"));
            vehicle_type=vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_type"));
            imei =vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));
        }catch (Exception e)
        {
            e.printStackTrace();
            display("No Data Available");
            return;
        }
        // The adapter later takes mContext as its Context, so it must be set before GetEquipments
        // finishes.
        mContext = this;
        // The dialog is dismissed in GetEquipments.onPostExecute.
        dialog = ProgressDialog.show(this, "", "Please Wait");
        new GetEquipments().execute();
	}

	/**
	 * The View parameter matches the android:onClick handler signature.
	 */
	public void back(View v)
    {
        finish();
        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.network_status_menu, menu);
        // Kept so UpdateMenuTitle can find the status item later.
        this.menu=menu;
        System.out.println("inside onPrepareOptionsMenu");
        // onPrepareOptionsMenu can run more than once; each run clears and inflates the menu again
        // and starts another timer after cancelling the earlier one.
        if (timer != null) timer.cancel();
        timer = new Timer();
        // A delay of 0 and a period of 10000 ms give one status update at once and then one every
        // ten seconds.
        timer.schedule(new Task(), 0, 10000);
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    protected void onResume() {
        super.onResume();
        try{
            System.out.println("inside onResume");
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Listens for connectivity broadcasts while resumed; any failure to register is only
            // printed.
            registerReceiver(networkreceiver, filter);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Runs on the Timer's own thread, so it only sends a message and leaves the menu change to
     * handler.
     */
    public class Task extends TimerTask {
        public void run() {
            handler.sendEmptyMessage(1);
        }
    }
    private void UpdateMenuTitle(String netStatus2) {
        // The status item's title becomes the status string, for example "Online" or "Offline".
        MenuItem menuItem = menu.findItem(R.id.action_shownetstatus);
        LayoutInflater li = (LayoutInflater) MedicineRequest.this.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.custom_menu_item, null);
        menuItem.setTitle(netStatus2);
    }

    /**
     * Builds a toast from the custom toast layout, centred vertically and shown briefly; every
     * user message in this activity goes through it.
     */
    public void display(String text) {
    	LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, (ViewGroup) 
		                               findViewById(R.id.toast_layout_root));
		TextView tv = (TextView) layout.findViewById(R.id.text);
		// Set the Text to show in TextView
			tv.setText(text);
		     
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
    }
    
    /**
     * Click handler that sends the counts. It acts only after a successful load, so leadsList is
     * non-null. Example: entered counts "", "2" and "5" give two entries and one UpdateEquipments
     * run with two POSTs. If no count was entered, no request is made. Exceptions are only
     * printed.
     */
    public void cccc(View v)
    {
    	
    	try
    	{
    		if(status_value.contains("SUCCESS"))
    		{
	    	// Each press rebuilds requestedCounts from every filled item.
	    	requestedCounts.clear();
	    	for(int i=0;i<leadsList.size();i++)
	    	{
	    		Leads obj = leadsList.get(i);
	    		String entered = obj.getEnteredCount();
	    		String itemname = obj.getName();
	    		if(entered == null || entered.equals(""))
	    		{
	    			empty_values = false;
	    		}
	    		else
	    		{
	    			empty_values = true;
	    			requestedCounts.add(itemname+":"+entered+":");
	    		}
	    	}
	    	
	    	// The update runs only when at least one count was entered.
	    	if (!requestedCounts.isEmpty())
	    	{
	    		// Replaces the dialog reference; UpdateEquipments.onPostExecute dismisses this
	    		// one.
	    		dialog = ProgressDialog.show(MedicineRequest.this, "", "Please Wait");
	            new UpdateEquipments().execute();
	    	}
	    	else
	    	{
	    		display("Please enter count");
	    	}
    		}
    		else
    		{
    			display("No Data Availabe");
    		}
    		
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Cancelling the timer stops further messages to handler once the activity is gone.
    	if (timer != null) timer.cancel();
    	if (mCursor != null) mCursor.close();
    	if (vehicleCursor != null) vehicleCursor.close();
    	mDbHelper.close();
    }
    
    /**
     * Fetches the medicine list in the background and builds leadsList; onPostExecute binds it on
     * the UI thread.
     */
    private class GetEquipments extends AsyncTask<String,Void,String>
    {

		@Override
		protected String doInBackground(String... arg0) {
			
			try
		    {
			    // The stored jsp_url has the endpoint name appended directly, so the stored value
			    // must already end with its own separator.
			    we_burl = url+"all_medicine";
			    JSONObject obj1 = new JSONObject();

                obj1.accumulate("imei_no", imei);

                obj1.accumulate("vehicle_type",vehicle_type);
                
			    json=obj1.toString();
				System.out.println("JSON passing*******"+json);
		    }catch (JSONException e) {
				e.printStackTrace();
			}
			// If this gives null, json1.toString() below throws, the catch runs and value stays
			// null.
			JSONObject json1 = jParser.makeHttpRequest(we_burl,"POST", json);

            String value = null;
            
		    try
		    {
		    	System.out.println("JSON ARRAY    "+json1);
		    	// Any response whose text contains an empty array, such as {"MEDICINE":[]}, counts
		    	// as Failure.
		    	if(!json1.toString().contains("[]"))
		    	{
		    		leadsList = new ArrayList<Leads>();
		    		// A response without a MEDICINE key throws here and is reported as no data.
		    		jArray = json1.getJSONArray("MEDICINE");
						for (int i = 0; i < jArray.length(); i++) 
						{
						    JSONObject e = jArray.getJSONObject(i);
						    
						    Leads item = new Leads();
						    // optString gives "" for a missing key. The comparison with "0" is
						    // textual, so "00" or "" would still be listed.
						    String avail = e.optString("alsa_medical_coun");
						    String itemtypeid = e.optString("id");
						    // Items whose count is "0" are left out of the list.
						    if (!avail.equals("0"))
                            {
                                item.setAvailableCount(e.optString("alsa_medical_coun"));
                                item.setName(e.optString("medicine_id"));
                                item.setId(itemtypeid);
                            }
						    
						    // Checks the local inventory for the item under type "3"; the cursor
						    // is used only for its count and is closed once that is read.
						    mCursor1= mDbHelper.checkInventoryitem(itemtypeid,"3");
						    System.out.println("no of data:"+mCursor1.getCount());
						    mCursor1.close();
						    // The item is built for every entry but is added only when its count
						    // is not "0".
						    if (!avail.equals("0")) leadsList.add(item);
						}
						// Success is reported even if every item was filtered out, which binds an
						// empty list.
						value = "Success";
		    	}
		    	else
		    	{
		    		value = "Failure";
		    	}
		    	  
		    }catch (Exception e) {
					e.printStackTrace();
			}
			// value stays null if parsing throws; onPostExecute then reports that no data is
			// available.
			return value;
		}
		
		@Override
		protected void onPostExecute(String value) {
			 try
			{
			super.onPostExecute(value);
			dialog.dismiss();
			if (value != null && value.contains("Success"))
			{
				status_value= "SUCCESS";
					// The adapter shares leadsList, so watcher edits to its Leads objects are what
					// cccc reads later.
					adapter = new LeadsListAdapter(mContext, leadsList);
					leadsListView.setAdapter(adapter);
			}
						
			else
			{
				status_value= "No Data";
				display("No Data Available");
			}
		    }catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * The constructor writes into the activity's ctx, list and inflater fields instead of its own,
     * so this adapter and the activity share that state.
     */
    public  class LeadsListAdapter extends BaseAdapter 
	 {
		 	public LeadsListAdapter(Context context, ArrayList<Leads> list) 
		 	{
		 		super();
		 		ctx = context;
		 		MedicineRequest.this.list = list;
		 		inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 	}

			public int getCount() 
			{
				return list.size();
			}

			/**
			 * Returns the position, not the Leads object; callers must index the list themselves.
			 */
			public Object getItem(int position)
			{
				return position;
			}

			public long getItemId(int position) 
			{
				return position;
			}

			/**
			 * convertView is not reused. Every call inflates a new row and attaches a new watcher,
			 * so a watcher never carries over to another position.
			 */
			public View getView(final int position, View convertView, ViewGroup parent)
			{
				View row = null;
				try 
				{
				
				Leads leads = list.get(position);
				
	            final ViewHolder holder = new ViewHolder();
	            row = null;
	            row = inflater.inflate(R.layout.request_medicine_listview, null);
          
				TextView txtJobId = (TextView)row.findViewById(R.id.txtJobId);				
				txtJobId.setText(leads.getName());
				TextView availableCount = (TextView)row.findViewById(R.id.txtqua);
				availableCount.setText(leads.getAvailableCount());
				
				
		         holder.count = (EditText) row.findViewById(R.id.txtJobDate);
		  	     countInput = (EditText) row.findViewById(R.id.txtJobDate);
		         
		         
		         row.setTag(holder);
		         // The stored count is restored before the watcher is attached, so restoring it
		         // does not run validation.
		         holder.count.setText(leads.getEnteredCount());
		         
		         // The watcher finds its Leads through this id; for example, the field at position
		         // 2 edits leadsList.get(2).
		         holder.count.setId(position);
				 holder.count.addTextChangedListener(new TextWatcher() {
		  				// Validates each edit against the available count. Example: with available
		  				// "10", typing "12" gives 12 > 10, so a toast is shown and the field is
		  				// cleared. The clearing fires this method again with empty text, which
		  				// stores "". Non-numeric text throws in valueOf, and the stored count is
		  				// left as it was.
		  				public void onTextChanged(CharSequence s, int start,
		  						int before, int count) {
		  							
		  					try{			
		  					
		  					final int id = holder.count.getId();		  					
		  					Leads m = leadsList.get(id);
		  					EditText text= holder.count;		  					
		  		            // An empty field clears the stored value before Integer.valueOf runs.
		  		            if (text.getText().toString().equals(""))
		  		            {
		  		            	empty_values = false;
		  		            	m.setEnteredCount("");
		  		            	return;
		  		            }
		  		            int s2 = Integer.valueOf(text.getText().toString());
		  		            System.out.println("s2:"+s2);
		  		            System.out.println("available:"+m.getAvailableCount());
		  		            // A non-numeric available count throws here, so nothing is stored for
		  		            // that row.
		  		            int available = Integer.parseInt(m.getAvailableCount());
		  		            
		  		            if (text.getText().toString().equals(""))
		  		            {
		  		            	empty_values = false;
		  		            }
		  		            
		  		            if(text.getText().toString().equals("") || s2 > available)
		  		            {
		  		            	display("Please enter valid value");
		  		            	text.setText("");
		  		            }
		  		            else
		  		            {
		  		            m.setEnteredCount(text.getText().toString());
		  		            }
		  					}catch (Exception e) {
		  						System.out.println("error:" + e.getMessage());
		  					}
		  	            }
		  	            
		  				public void beforeTextChanged(CharSequence s, int start,
		  						int count, int after) {
		  	
		  				};
		  				
		  				public void afterTextChanged(Editable s) {
		  	
		  				}
		  	        });
                
				
			} catch (Exception e) {
				System.out.println("Error : " + e.getMessage());
			}
			return row;
			}
	 }//end of class
     
 	/**
 	 * If no view has focus, getCurrentFocus() is null, and the resulting exception is caught and
 	 * printed.
 	 */
 	private void hideSoftKeyboard() {
		try{
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}catch (Exception e) {
			e.printStackTrace();
		}
			
	}

	/**
	 * Walks the view tree recursively. Returning false from onTouch lets the touch reach the
	 * view's other handling, and EditText views are skipped so tapping a field can still open the
	 * keyboard.
	 */
	protected void setupParent(View view) {
			
			if(!(view instanceof EditText))
			{
			view.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {						
						hideSoftKeyboard();
						return false;
					}
		
			});
				if (view instanceof ViewGroup) 
				{
					for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
					{
						View innerView = ((ViewGroup) view).getChildAt(i);
						setupParent(innerView);
					}
				}
			}		
	}
	  /**
	   * Made new for each row in getView and stored as the row's tag.
	   */
	  static class ViewHolder {
			protected EditText count;
		
		}
	
	/**
	 * Sends one POST per requestedCounts entry, one after another on the background thread. value
	 * starts as null, becomes "Success" after an accepted response, and once "Failure" it stays
	 * "Failure". Example: responses OK, failed, OK give Success, then Failure, then Failure.
	 */
	private class UpdateEquipments extends AsyncTask<String,Void,String>
    {
		String value = null;
		private JSONObject json1;

		@Override
		protected String doInBackground(String... arg0) 
		{
			we_burl = url + "updatecountequipment";
			
			for (int i=0; i< requestedCounts.size(); i++)
            {
                    try 
                    {
                    	String temp = requestedCounts.get(i);
                    	// "ItemA:5:" splits into ["ItemA","5"]; an entry with no count part would
                    	// throw on separated[1] and stop the loop.
                    	String[] separated = temp.split(":");
                    	System.out.println("length:"+separated.length);
                    	String itemname = separated[0];
                        String itemcount = separated[1];
                    
                        JSONObject obj1 = new JSONObject();                    

                        obj1.accumulate("imei_no", imei);

                        obj1.accumulate("count",itemcount);

                        obj1.accumulate("name", username);

                        obj1.accumulate("equipment_type", itemname);

                        obj1.accumulate("vehicle_type",vehicle_type);
                        
                        obj1.accumulate("category","2");
                        
                         json=obj1.toString();
                         
                        json1 = jParser.makeHttpRequest(we_burl,"POST",json);
                        
                        try
            		    {
            		    	System.out.println("JSON ARRAY    "+json1);
            		    	// A response without Updatedstatus throws in getString, and the catch
            		    	// below records Failure.
            		    	if(!json1.equals("{}") && json1.getString("Updatedstatus").contains("Report Updated"))
		    		    		{
		    		    			// Keeps an earlier Failure, so the result is Success only if
		    		    			// every response so far was accepted.
		    		    			value = "Failure".equals(value) ? value : "Success";
		    		    		}
		    		    		else
		    		    		{
		    		    			value = "Failure";
		    		    		}
            		    	  
            		    }
                        catch (Exception e) {
            				value = "Failure";
            					e.printStackTrace();
            			}
                                       
                    } catch (JSONException e) {
                    	value = "Failure";
                            e.printStackTrace();
                    }
            }
			return value;
		}
		
		@Override
		protected void onPostExecute(String value) 
		{
			super.onPostExecute(value);
			dialog.dismiss();
			// value is null when requestedCounts is empty, because the loop never runs; that case
			// reports an error.
			if (value != null && value.contains("Success"))
			{
				display("Medicine Count Updated");
			}						
			else
			{
				display("Error Occured..Try Again");
			}
		}
    }

    /**
     * Reports online when the active network is connected or connecting; no active network counts
     * as offline.
     */
    private boolean checkInternetConnection() {
        // Get Connectivity Manager
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting())
        { // Have Network Connection
            return true;
        } else {
            return false; // Not connected.
        }

    }
}
