/*
 * Shows a list of IV fluids fetched from a server for this vehicle and lets the user request an
 * amount of each, capped at the available count. onCreate reads the base URL and the vehicle's
 * type and IMEI from the local database, then GetEquipments POSTs them and fills leadsList. The
 * list rows write typed counts back into that same list, and submitFluid turns them into "id:qty:"
 * entries that UpdateEquipments POSTs one at a time. Separately, a Timer started from the options
 * menu ticks every 10 seconds and, through the handler, refreshes a menu item's title with the
 * Online/Offline status.
 */
package com.lannodor.maxhospitals.activities;

import android.annotation.SuppressLint;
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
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

@SuppressLint("ClickableViewAccessibility") public class FluidRequest extends AppCompatActivity {
	private ProgressDialog dialog;
	private Context ctx;
	NewJSONParser jParser = new NewJSONParser();
	private FluidRequest mContext;
	/**
	 * Holds the "IVFluids" array from the last fetch; only GetEquipments reads it.
	 */
	private JSONArray jArray;
	private LeadsListAdapter adapter;
	private Timer networkStatus;

	/**
	 * Set by the LeadsListAdapter constructor, so it is the same list object as leadsList once the
	 * adapter is built.
	 */
	private ArrayList<Leads> list;
	/**
	 * Built by GetEquipments and shared with the row text watchers, which store entered counts in
	 * its items, and with submitFluid, which reads them back by index.
	 */
	private ArrayList<Leads> leadsList;
	private ListView listView, resultListView;
	private TableRow row3, row4;
	private DBAdapter mDbHelper;
	private Cursor mCursor, mCursor1;
	private LayoutInflater inflater = null;
	private ProgressDialog progressDialog;
	private String json;
	private ArrayList<Leads> leadsList1;
	/**
	 * url is the "jsp_url" base from the config table; each endpoint name is appended to it
	 * directly, so it must end in whatever separator the server path needs.
	 */
	private String imei, vehicle_type, url, we_burl;
	private String params, username;
	private EditText countInput;
	SharedPreferences prefs;

	/**
	 * Filled by submitFluid and read by UpdateEquipments on its background thread; a new submit
	 * clears it first.
	 */
	ArrayList<String> requestedCounts = new ArrayList<String>();
	public String valofEdit = "";
	boolean empty_values = false;
	/**
	 * Becomes "No Data" when the fetch fails, which makes submitFluid refuse to post.
	 */
	private String status_value = "";
	private String language;

	/**
	 * Created with the activity, so messages run on the main thread; the Timer thread only posts
	 * here, and the menu title is changed on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			System.out.println("NetworkStatusReceiver mystatus:" + NetworkStatusReceiver.status);

			// Until the broadcast receiver has reported a status, the state is worked out directly
			// from ConnectivityManager.
			if (NetworkStatusReceiver.status == null) {
				boolean iStatus = checkInternetConnection();
				if (iStatus) {
					netStatus = "Online";
				} else {
					netStatus = "Offline";
				}
			} else {
				netStatus = NetworkStatusReceiver.status;
			}

			UpdateMenuTitle(netStatus);
			super.handleMessage(msg);
		}
	};

	String netStatus;
	NetworkStatusReceiver networkreceiver;
	private Menu menu;
	Cursor vehicleCursor;

	/**
	 * The database reads must succeed before the fetch starts; on failure it returns early with a
	 * toast, and neither the progress dialog nor GetEquipments is started.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//  this screen will be on whenever user interacts with device
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.request_ui_fluid);

		setupParent(findViewById(R.id.rowDetails));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		listView = (ListView) findViewById(R.id.listView1);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		username = prefs.getString("UserID1", "");
		language = prefs.getString("Language", "");

		try {
			mDbHelper = new DBAdapter(this);
			// The helper stays open after onCreate because GetEquipments queries it per item;
			// onDestroy closes it.
			mDbHelper.open();
			mCursor = mDbHelper.fetchConfigAccounts();
			url = mCursor.getString(mCursor.getColumnIndex("jsp_url"));
			vehicleCursor = mDbHelper.fetchVehicleDetails();
			vehicle_type = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_type"));
			imei = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));
		} catch (Exception e) {
			e.printStackTrace();
			display("No Data Available");
			return;
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			if (vehicleCursor != null) {
				vehicleCursor.close();
			}
		}

		mContext = this;
		// The dialog is dismissed in GetEquipments.onPostExecute, whatever the result.
		dialog = ProgressDialog.show(FluidRequest.this, "", "Please Wait");
		new GetEquipments().execute();

	}

	public void back(View v) {
		finish();

	}


	/**
	 * This runs each time the menu is prepared; every call rebuilds the menu and replaces the
	 * previous 10-second Timer.
	 */
	@Override 
    public boolean onPrepareOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);
        
        //inflate menu resoure file.
        menu.clear();
        getMenuInflater().inflate(R.menu.network_status_menu, menu);
        // Stored before the timer starts, because the first tick (delay 0) calls UpdateMenuTitle,
        // which looks the item up in this menu.
        this.menu = menu;
        System.out.println("inside onPrepareOptionsMenu");
        
        // Cancelling the old timer keeps only one 10-second status loop running however often the
        // menu is prepared.
        if (networkStatus != null) {
            networkStatus.cancel();
        }
        networkStatus = new Timer();
		
		// the task that needs to be periodically executed by timer
		networkStatus.schedule(new Task(), 0, 10000);		
		
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	try{
    		System.out.println("inside onResume");
    		// Any exception from registering is printed and ignored, so resuming goes on.
    		IntentFilter homefilter= new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");    
    		registerReceiver(networkreceiver, homefilter);
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    	
    }

	/**
	 * Shows msg in the custom toast layout, centred vertically, for the short duration.
	 */
	public void display(String msg){
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(msg);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show(); 
	}


	/**
	 * Queues one "id:qty:" entry for each row with an entered quantity and then posts them all
	 * with UpdateEquipments. When no row has a value, the user is asked to enter a count instead.
	 */
	@SuppressLint("DefaultLocale")
	public void submitFluid(View v){
		try{
			System.out.println("status:"+status_value);
			// status_value only changes when GetEquipments fails, so after a failed load every
			// submit just shows the no-data toast.
			if(!status_value.contains("No Data")){

				requestedCounts.clear();
				// Reads the counts the row watchers stored; rows never typed into are skipped.
				for(int i =0; i<leadsList.size();i++){
					Leads curObj = leadsList.get(i);
					String qty = curObj.getEnteredCount();
					String id = curObj.getId();
					System.out.println("Lead Count :"+qty);
					if(qty == ""){
						empty_values = false;
					}
					else{
						empty_values = true;
						// The trailing colon keeps split(":") giving at least the id and qty, e.g.
						// "12:3:" splits to ["12","3"]. The list is cleared at the start of each
						// submit.
						requestedCounts.add(id + ":" + qty + ":");
					}
				}

				// Posting only happens when at least one count was queued, so UpdateEquipments
				// never runs with an empty list.
				if(!requestedCounts.isEmpty()){
					dialog = ProgressDialog.show(FluidRequest.this, "", "Please Wait");
					new UpdateEquipments().execute();
				}
				else{
					display("Please enter count");
				}
			}else{
				display("No Data Availabe");
			}

		}catch (Exception e) {
			System.out.println("submitFluid"+e.getMessage());
			e.printStackTrace();
		}

	}

	public class LeadsListAdapter extends BaseAdapter {

		/**
		 * Writes the activity's ctx, list and inflater fields rather than its own, so the adapter
		 * and the activity share one list.
		 */
		public LeadsListAdapter(Context ctx, ArrayList<Leads> list) {
			FluidRequest.this.ctx = ctx;
			FluidRequest.this.list = list;
			inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override 
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Leads item.
			return position;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Inflates a fresh row on every call; the holder is tagged but never read back.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = null;
			try {
				Leads objBean = list.get(position);
				final ViewHolder holder = new ViewHolder();
				vi = inflater.inflate(R.layout.request_fluid_listview, null);

				TextView name = (TextView) vi.findViewById(R.id.txtJobId);
				name.setText(objBean.getName());

				TextView count_max = (TextView) vi.findViewById(R.id.txtqua);
				count_max.setText(objBean.getAvailableCount());

				holder.count = (EditText) vi.findViewById(R.id.txtJobDate);
				// Overwritten for each row built, so it refers to the last inflated row's field.
				countInput = (EditText) vi.findViewById(R.id.txtJobDate);
				vi.setTag(holder);

				// The text is set before the watcher is attached, so restoring a saved count does
				// not fire validation.
				holder.count.setText(objBean.getEnteredCount());
				// The view id is set to the row position; the watcher reads it back to find its
				// Leads item.
				holder.count.setId(position);
				holder.count.addTextChangedListener(new TextWatcher() {
					@Override public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
						try {
							int id = holder.count.getId();
							Leads avail_lead = leadsList.get(id);

							EditText count_value = holder.count;

							// Clearing the field stores "", which submitFluid then skips.
							if (count_value.getText().toString().equals("")) {
								empty_values = false;
								avail_lead.setEnteredCount("");
								return;
							}

							// Non-numeric text throws here. The catch swallows it, so the stored
							// value stays as it was.
							int value = Integer.valueOf(count_value.getText().toString());

							System.out.println("available:" + avail_lead.getAvailableCount());
							int avail = Integer.parseInt(avail_lead.getAvailableCount());

							if (count_value.getText().toString().equals("")) {
								empty_values = false;

							}

							// Example: available "5", typed "7" gives 7 > 5, so a toast shows and
							// the field is cleared; clearing fires this watcher again with empty
							// text, which stores "".
							if (count_value.getText().toString().equals("") || value > avail) {
								display("Please enter valid value");
								count_value.setText("");
							} else {
								// The count is stored as typed text, not as the parsed number.
								avail_lead.setEnteredCount(count_value.getText().toString());

							}

						} catch (Exception err) {
							System.out.println("error:" + err.getMessage());

						}
					}

					@Override public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}

					@Override public void afterTextChanged(Editable arg0) {
					}
				});
			} catch (Exception err) {

				System.out.println("Errroe : " + err.getMessage());
			}
			return vi;
		}
	}

	/**
	 * Sets a permit-all StrictMode policy on the calling thread; it is called from the handler, so
	 * that is the main thread.
	 */
	private boolean checkInternetConnection() {

		// get Connectivity Manager object to check connection
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
		Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();

		// Check for network connections
		if (ni != null && (ni.isConnectedOrConnecting())) {
			// connection available
			return true;
		} else {
			return false;
		}

	}


	/**
	 * Needs menu to be set, which onPrepareOptionsMenu does before the timer that leads here is
	 * started.
	 */
	private void UpdateMenuTitle(String _appendMsg){
        MenuItem menuitem = menu.findItem(R.id.action_shownetstatus);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_menu_item, null);
        menuitem.setTitle(_appendMsg);
    }
    
    /**
     * Runs on the Timer's own thread, so it only sends a message and leaves the UI work to the
     * handler.
     */
    public class Task extends TimerTask {

		@Override public void run() {

			handler.sendEmptyMessage(1);
		}

	}
    

	/*LISTVIEW DETAILS*/
	private class GetEquipments extends AsyncTask<String, Void, String> {
		@Override protected String doInBackground(String... params) {
			String res = null;
			try {
				// The request body is {"imei_no", "vehicle_type"} from the values read in
				// onCreate.
				we_burl = url + "all_iv_fluids";
				JSONObject jsonObj = new JSONObject();
				jsonObj.accumulate("imei_no", imei);
				jsonObj.accumulate("vehicle_type", vehicle_type);

				json = jsonObj.toString();
			} catch (JSONException e) {

				e.printStackTrace();
			}

			JSONObject jb = jParser.makeHttpRequest(we_burl, "POST", json);
			try {

				System.out.println("JSON ARRAY    " + jb);

				// Any "[]" anywhere in the response text counts as no data, even if the array has
				// items elsewhere.
				if(jb.toString().contains("[]")){
					res = "Failure";
				}
				else{
					leadsList = new ArrayList<Leads>();

					jArray = jb.getJSONArray("IVFluids");

					for (int items = 0; items < jArray.length(); items++) {

						JSONObject curObj = jArray.getJSONObject(items);

						Leads lead_obj = new Leads();
						// optString gives "" for a missing key, so a row without a count is still
						// kept.
						String count = curObj.optString("alsa_fluid_coun");
						curObj.optString("fluid_id");
						String _id = curObj.optString("id");

						// Rows with a count of "0" are skipped.
						if (!count.equals("0")) {

							lead_obj.setAvailableCount(curObj.optString("alsa_fluid_coun"));
							lead_obj.setName(curObj.optString("fluid_id"));
							lead_obj.setId(_id);
							leadsList.add(lead_obj);
						}
						// Runs for every item, skipped ones too; only the row count is logged
						// before the cursor is closed.
						mCursor1= mDbHelper.checkInventoryitem(_id, "2");

						System.out.println("no of data:"+mCursor1.getCount());
						mCursor1.close();
					}

					// Success also covers a list where every row was skipped, giving an empty
					// adapter.
					res = "Success";
				}


			} catch (Exception k) {
				k.printStackTrace();
			}

			return res;
		}

		@Override protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);

				dialog.dismiss();

				// result is null when the fetch threw; that is treated as no data.
				if (result != null && result.contains("Success")) {
					// The adapter wraps leadsList itself, so row edits change the objects
					// submitFluid reads.
					adapter = new LeadsListAdapter(mContext, leadsList);
					listView.setAdapter(adapter);
				} else {
					status_value = "No Data";
					display("No Data Available");
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/*UPDATING VALUES*/
	private class UpdateEquipments extends AsyncTask<String, Void, String> {
		/**
		 * Starts as null in each new task, so failures from an earlier submit do not carry over.
		 */
		String val=null;
		private JSONObject jObj;
		/**
		 * One POST is sent per queued entry, and any failed response makes the returned status a
		 * failure.
		 */
		@Override protected String doInBackground(String... params) {
			we_burl = url + "updatecountequipment";

			// The user name is read again here rather than from the username field.
			String name = prefs.getString("UserID1", "");
			for (int i=0; i<requestedCounts.size();i++) {
				String curValues = requestedCounts.get(i);

				String[] array = curValues.split(":");

				String category_type=array[0];
				String qty = array[1];

				try {
					JSONObject jsonObj = new JSONObject();
					jsonObj.accumulate("imei_no", imei);
					jsonObj.accumulate("count", qty);
					jsonObj.accumulate("name", name);
					jsonObj.accumulate("equipment_type", category_type);
					jsonObj.accumulate("vehicle_type", vehicle_type);
					jsonObj.accumulate("category", "3");

					json = jsonObj.toString();

					System.out.println("JSON passing*******" + json);

					// One blocking POST per entry, in queue order, on the task's background
					// thread.
					jObj = jParser.makeHttpRequest(we_burl, "POST", json);

					try {
						System.out.println("JSON ARRAY    " + jObj);


						// A post counts as success only when "Updatedstatus" contains "Report
						// Updated"; a missing key throws into the catch below and marks failure.
						if (!jObj.equals("{}") && jObj.getString("Updatedstatus").contains("Report Updated")) {

							// Failure is sticky: results Success, Failure, Success give val
							// Success, then Failure, then Failure.
							if (!"Failure".equals(val)) {
								val = "Success";
							}

						} else {
							val = "Failure";
						}

					} catch (Exception e) {
						e.printStackTrace();
						val="Failure";
					}
				} catch (JSONException e) {
					System.out.println("Inside 4");

					e.printStackTrace();
					val="Failure";
				}

			}
			// Null when nothing was queued; onPostExecute then shows the error.
			return val;
		}

		/**
		 * Dismisses the dialog shown by submitFluid before the toast for the combined result.
		 */
		@Override protected void onPostExecute(String a) {
			super.onPostExecute(a);

			dialog.dismiss();
			if(a != null && a.contains("Success")){
				display("Fluid Count Updated");
			}
			else{
				display("Error Occured..Try Again");
			}


		}
	}

	/**
	 * Cancelling the timer stops further ticks from reaching the handler after the activity is
	 * gone.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();

		if (networkStatus != null) {
			networkStatus.cancel();
		}
		mDbHelper.close();
	}

	/**
	 * Walks the view tree recursively and hooks every view that is not an EditText, so touching
	 * outside a text field hides the keyboard.
	 */
	protected void setupParent(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					// Returning false leaves the touch to the view's normal handling.
					return false;
				}

			});
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupParent(innerView);
			}
		}
	}

	private void hideSoftKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// When no view has focus, getCurrentFocus() is null; the resulting exception is caught
			// and printed.
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Holds a row's count field; the text watcher uses it to read the current text and the row id.
	 */
	static class ViewHolder {
		protected EditText count;
	}
}
