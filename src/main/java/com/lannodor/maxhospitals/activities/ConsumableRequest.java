/*
 * Shows the consumable equipment available to the vehicle recorded in the local database, lets the
 * user enter a requested count for each item, and posts those counts to a web service. onCreate
 * reads the service base URL, the vehicle type and the IMEI through DBAdapter. GetEquipments then
 * fetches the equipment list off the UI thread and hands it to LeadsListAdapter. Each row's text
 * watcher writes validated counts back into the shared leadsList, cccc collects them into
 * requestedCounts, and UpdateEquipments posts one request per entry. Separately, a Timer started
 * from onPrepareOptionsMenu ticks every 10 seconds into handler, which refreshes the
 * network-status menu title on the UI thread.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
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
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.models.Leads;
import com.lannodor.maxhospitals.services.NetworkStatusReceiver;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumableRequest extends AppCompatActivity {




	private String weburl;
	NewJSONParser jParser = new NewJSONParser();
	private JSONArray jArray;
	/**
	 * json holds the most recent request body; both tasks overwrite it before each post, so it
	 * only reflects the latest request.
	 */
	private String json, params, username;
	private String imei;
	private String vehicle_type;
	private ProgressDialog dialog;
	Cursor vehicleCursor;
	private DBAdapter mDbHelper;
	private Cursor mCursor,mCursor1;
	private SharedPreferences prefs;
	private ListView lv,lv1;
	private String url;
	private Context ctx;
	private LayoutInflater inflater=null;
	private ArrayList<Leads> leadsList;
	private ArrayList<Leads> leadsList1;
	/**
	 * Entries built by cccc in the form id:count:, for example "7:3:", which UpdateEquipments
	 * splits apart again.
	 */
	ArrayList<String> requestedCounts = new ArrayList<String>();
	private LeadsListAdapter adapter;
	private ConsumableRequest mContext;
	private Menu menu;
	private Timer networkStatus;

	String netStatus;
	public String valofEdit = "";
	private int flag = 1;

	/**
	 * status_value becomes "yes" after a successful equipment fetch and "No data" otherwise; cccc
	 * refuses to submit while it contains "No data".
	 */
	private String status_value="",language;
	boolean empty_values=false;
	NetworkStatusReceiver networkreceiver;
	private ArrayList<Leads> list;
	EditText Caption;
	private EditText c1;
	private TableRow row3, row4;
	private ProgressDialog progressDialog;
	long id;

	/**
	 * The handler is created on the activity's thread, so messages sent from the Timer thread
	 * through Task are handled on the UI thread, where the menu can be changed.
	 * NetworkStatusReceiver.status takes precedence when it is set; until a broadcast sets it, the
	 * connectivity service is queried directly.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (NetworkStatusReceiver.status == null) {

				if (checkInternetConnection()) {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			setContentView(R.layout.request_ui_consumable);
			// Wires every non-EditText view under rowDetails so that a touch hides the soft
			// keyboard.
			setupParent(findViewById(R.id.rowDetails));
			// Getting the Listview from layout
			lv1 = (ListView) findViewById(R.id.listView1);

			// Getting default Shared Preferences
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


			// Storing USerID from Shared Preferences
			username = prefs.getString("UserID1", "");
			language = prefs.getString("Language","");



			// If either cursor read fails, a message is shown and no request is made.
			try {
				// DataBase Connection
				mDbHelper = new DBAdapter(this);
				mDbHelper.open();
				// Both cursors are read at their current position and closed at once; url,
				// vehicle_type and imei are the values both web tasks use later.
				mCursor = mDbHelper.fetchConfigAccounts();
				// getting url from DataBase
				url = mCursor.getString(mCursor.getColumnIndex("jsp_url"));

				vehicleCursor = mDbHelper.fetchVehicleDetails();
				//get vehicle type from database
				vehicle_type = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_type"));
				//get imei no from database
				imei = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));
				mCursor.close();
				vehicleCursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				display("No Data Available");
				return;
			}



			flag = 1;
			mContext = ConsumableRequest.this;
			// GetEquipments.onPostExecute dismisses this dialog whatever the result.
			dialog = ProgressDialog.show(ConsumableRequest.this, "",
					"Please Wait");
			// Get consumable equipments...
			new GetEquipments().execute();



		} catch (Exception e) {
			e.printStackTrace();
			
		}

	}

	public void back(View v) {
		finish();
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Inflates the status menu only when its item is not present yet. Each call replaces the
		// previous Timer with a new one that ticks every 10 s; the last one is cancelled in onDestroy.
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater1 = getMenuInflater();
		if (menu.findItem(R.id.action_shownetstatus) == null)
			inflater1.inflate(R.menu.network_status_menu, menu);
		this.menu = menu;
		System.out.println("inside onPrepareOptionsMenu");
		if (networkStatus != null)
			networkStatus.cancel();
		networkStatus = new Timer();
		networkStatus.schedule(new Task(), 0, 10000);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			System.out.println("inside onResume");
			// OnResume ,just check status and change menu item title according
			// to network status
			IntentFilter filter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			// Registration is repeated each time the activity resumes; handler reads the
			// receiver's static status on every tick.
			registerReceiver(networkreceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows text in the custom toast layout, centred vertically, for the long duration; every
	 * user-facing message in this activity goes through here.
	 */
	public void display(String text) {
		// set xml
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));

        TextView txt = (TextView) layout.findViewById(R.id.text);
        txt.setText(text);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
	}
	
	// Connecting webservice
	private class GetEquipments extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
            try {
			

				// The request body is {"imei_no":..., "vehicle_type":...}, posted to the base URL
				// plus "consumable". The local variable json declared below shadows the field,
				// which is why the field is written as ConsumableRequest.this.json.
				weburl = url + "consumable";

				JSONObject jsonobj = new JSONObject();
				jsonobj.accumulate("imei_no", imei);
				jsonobj.accumulate("vehicle_type", vehicle_type);

				// convert JSONObject to JSON to String
				json = jsonobj.toString();
				System.out.println("JSON passing" + json);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject json = jParser.makeHttpRequest(weburl, "POST", ConsumableRequest.this.json);
			try {
				System.out.println("JSON ARRAY    " + json);
				// Any "[]" anywhere in the response text is treated as no data. Otherwise the
				// EQUIPMENT array is read. A response whose only entry is
				// {"equipment_id":"A","available_equipment_count":"0","id":"7"} still returns
				// "Success", but with an empty leadsList.
				if (!json.toString().contains("[]")) {
					String availableCount,name;
					leadsList = new ArrayList<Leads>();
					jArray = json.getJSONArray("EQUIPMENT");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json1 = jArray.getJSONObject(i);
					Leads objLD = new Leads();
					name =json1.optString("equipment_id").toString();
					availableCount=json1.optString("available_equipment_count").toString();
					String id=json1.optString("id").toString();
					// Rows with a zero count are left out of the list.
					if (!availableCount.equals("0")) {
						objLD.setAvailableCount(availableCount);
						objLD.setName(name);
						objLD.setId(id);
						leadsList.add(objLD);
					}


					// The cursor returned here is only used to log its count, and is closed
					// right after.
					mCursor1 = mDbHelper.checkInventoryitem(name,"1");
					System.out.println("no of data:"+mCursor1.getCount());
					mCursor1.close();

				}
					return "Success";
				}


				else
					return "Failure";
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returned when parsing throws. onPostExecute treats it like "Failure" and sets
			// status_value to "No data".
			return null;

		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);
				dialog.dismiss();
			if(result != null && result.contains("Success"))
			{
				status_value="yes";
				adapter = new LeadsListAdapter(mContext, leadsList);
				lv1.setAdapter(adapter);
			}
			else
			{
				status_value = "No data";
				display("No Data Available");
			}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		}

	}



	// Adapter class extends with BaseAdapter
	public class LeadsListAdapter extends BaseAdapter {
		/**
		 * Stores the list, context and inflater in outer-class fields, so the adapter and the text
		 * watchers work on the same leadsList instance.
		 */
		public LeadsListAdapter(Context context, ArrayList<Leads> searchResults) {
			ctx = context;
			list = searchResults;
			inflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each row gets its
			// own holder and watcher. The EditText's id is set to the row position, and the
			// watcher uses that id to find which Leads object to update.
			View vi = null;
			  try {
			   
			  Leads objbean = list.get(position);
			  ViewHolder holder = new ViewHolder();
			  
			  
			 
			 
			  vi = inflater.inflate(R.layout.request_consumable_listview, null);

				((TextView) vi.findViewById(R.id.txtJobId)).setText(objbean
					.getName());
				((TextView) vi.findViewById(R.id.txtqua)).setText(objbean
					.getAvailableCount());

				holder.count = (EditText) vi
					.findViewById(R.id.txtJobDate);
				c1 = (EditText) vi.findViewById(R.id.txtJobDate);
				
					vi.setTag(holder);
					// setText runs before the watcher is attached, so restoring a previously
					// entered count into a rebuilt row does not trigger validation.
					holder.count.setText(objbean.getEnteredCount());
					
				
					holder.count.setId(position);
									
					holder.count.addTextChangedListener(new TextWatcher()
					{
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								try
								{
							int id = holder.count.getId();
							Leads lead = leadsList.get(id);

							EditText text = holder.count;
							// An empty field clears the stored count before any parsing.
							if(text.getText().toString().equals(""))	{
								lead.setEnteredCount("");
								return;
							}
							// Non-numeric input makes Integer.valueOf throw, and the catch below
							// only logs it. Example: with an available count of "5", entering "3"
							// stores "3", while entering "7" shows the toast and clears the field.
							int entered=	Integer.valueOf(text.getText().toString());
							System.out.println("available:"+lead.getAvailableCount());
							int availableCount = Integer.parseInt(lead.getAvailableCount());

							if(text.getText().toString().equals(""))	{
								empty_values=false;
							} 
									
							if(!text.getText().toString().equals("")&&entered<=availableCount)						
								lead.setEnteredCount(text.getText().toString());
							else {
								display("Please enter valid value");
								// setText re-enters onTextChanged with empty text, which clears
								// the stored count.
								text.setText("");
								}


								}
								catch(Exception e)
								{
									System.out.println("error:"+e.getMessage());
								}
							}
									
							public void afterTextChanged(Editable s) {
											
							}
									
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
										
									}
								});				
								}catch (Exception e)
								{
									
									  System.out.println("Error : " + e.getMessage());
								}
								  return vi;
								 }

						}
	/**
	 * Holds the count field of one row; getView makes a fresh holder for each call.
	 */
	static class ViewHolder {

		protected EditText count;	
	}
	/**
	 * Click handler named in the layout. It walks leadsList and turns each entered count into a
	 * requestedCounts entry; for example, lead id 7 with count 3 becomes "7:3:".
	 */
	public void cccc(View v)
	{
		try
		{
			System.out.println("status:"+status_value);
			// Each submission rebuilds requestedCounts from the current counts.
			if(!status_value.contains("No data")) {
				requestedCounts.clear();
				for (int i = 0; i < leadsList.size(); i++) {
					Leads bean = leadsList.get(i);
					String count = bean.getEnteredCount();
					String id = bean.getId();
					System.out.println("Lead Count :" + count + ", id:" + id);

					if (count == "") {
						empty_values = false;
					} else {
						empty_values = true;
						requestedCounts.add(id + ":" + count + ":");

					}
				}
				// The update runs only when at least one count was entered.
				if (!requestedCounts.isEmpty()) {

					// UpdateEquipments.onPostExecute dismisses this dialog.
					dialog = ProgressDialog.show(ConsumableRequest.this, "",
							"Please Wait");
					new UpdateEquipments().execute();
				} else {

					display("Please enter count");

				}
			}
			else
			{
				display("No Data Available");
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	private class UpdateEquipments extends
			AsyncTask<String, Void, String> {
		private JSONObject json1;
		String value=null;

		@Override
		protected String doInBackground(String... params) {

			// Each entry is posted to the base URL plus "updatecountequipment" with category "1",
			// the user id from preferences as name, and the lead id as equipment_type.
			weburl = url + "updatecountequipment";

			String name = prefs.getString("UserID1", "");
			// One POST is sent per entry, and any failed response leaves value at "Failure". With an empty
			// list, value stays null and onPostExecute shows the error toast.
			for(int i=0;i<requestedCounts.size();i++)
			{
				try {
				String party = requestedCounts.get(i);
				// split drops the trailing empty field, so "7:3:" gives ["7","3"]: split[0] is the
				// lead id and split[1] is the count.
				final String[] split = party.split(":");
				System.out.println("count"+split.toString());
					String equipment_type = split[0];

					String count = split[1];

					//create object json function
					JSONObject json = new JSONObject();
					json.accumulate("imei_no",imei);
					json.accumulate("count", count);
					json.accumulate("name", name);
					json.accumulate("equipment_type", equipment_type);
					json.accumulate("vehicle_type", vehicle_type);
					json.accumulate("category","1");
					// convert JSONObject to JSON to String
					ConsumableRequest.this.json = json.toString();
					System.out.println("JSON passing" + ConsumableRequest.this.json);
					GlobalLog.writefile("JSON passing" + ConsumableRequest.this.json);
					json1 = jParser.makeHttpRequest(weburl, "POST", ConsumableRequest.this.json);

					// check the update status in the response
					try {
						System.out.println("JSON ARRAY    " + json1);
						// Success requires the response's Updatedstatus to contain "Report
						// Updated"; a response without that key makes getString throw, which the
						// catch counts as a failure.
						if (!json1.equals("{}") && json1.getString("Updatedstatus").contains("Report Updated"))
							value = (value == null ? "Success" : value);
						else
							value = "Failure";
					} catch (Exception e) {
						e.printStackTrace();
						value = "Failure";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					value = "Failure";
				}
			}
			return value;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			try {

				if (result != null && result.contains("Success"))
					display("Consumable Count Updated");
				else
					display("Error Occured..Try Again");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (networkStatus != null)
			networkStatus.cancel();
		
		mDbHelper.close();
	}
	/**
	 * onPrepareOptionsMenu sets menu before it starts the Timer whose ticks lead here, so the
	 * lookup always has a menu to search.
	 */
	private void UpdateMenuTitle(String status) {
		MenuItem menuItem = menu.findItem(R.id.action_shownetstatus);

		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.custom_menu_item, null);

		menuItem.setTitle(status);

	}

	public class Task extends TimerTask {
		public void run() {
			handler.sendEmptyMessage(1);
		}
	}
	/**
	 * Applies a permit-all StrictMode thread policy to the calling thread, which is the UI thread
	 * when handler calls it, before querying the active network. A network that is still
	 * connecting counts as online.
	 */
	private boolean checkInternetConnection() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();

		if (activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Recurses through the view tree. The listener returns false, so the touch still reaches each
	 * view's own handling.
	 */
	protected void setupParent(View view) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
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

	/**
	 * When nothing has focus, getCurrentFocus returns null; the exception that follows is caught
	 * and printed.
	 */
	private void hideSoftKeyboard() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			inputMethodManager
					.hideSoftInputFromWindow(
							this.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
