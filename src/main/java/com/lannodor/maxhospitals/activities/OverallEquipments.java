/*
 * Loads a vehicle's equipment items from a server into a list, lets the user type a count for each
 * item, and posts those counts back. onCreate reads the server URL, vehicle type and IMEI from the
 * local database, then starts GetNonconsumable, which fills leadsList and hands it to
 * LeadsListAdapter. Each row's text watcher writes the typed count into its Leads entry. The cccc
 * handler turns the entered counts into requestedCounts, and UpdateEquipments sends one request
 * per entry. A Timer started from onPrepareOptionsMenu posts to handler every 10 seconds to show
 * the network status as a menu title.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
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
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverallEquipments extends Activity {

	NewJSONParser jParser = new NewJSONParser();
	private LayoutInflater inflater = null;
	/**
	 * Holds "id:count:" strings that cccc builds on the UI thread and UpdateEquipments reads on
	 * its background thread.
	 */
	ArrayList<String> requestedCounts = new ArrayList<String>();
	private ProgressDialog dialog;
	EditText Caption;
	public String valofEdit = "";

	private String jspurl, params;
	private SharedPreferences prefs;
	private String we_burl;
	private String imei;

	private String json;
	private JSONArray jArray;
	/**
	 * leadsList is assigned on GetNonconsumable's background thread. After that, the adapter rows
	 * and cccc read and write its entries by list position.
	 */
	private ArrayList<Leads> leadsList, leadsList1;
	private LeadsListAdapter adapter;
	private ListView lv, lv1;
	/**
	 * Set by the LeadsListAdapter constructor to the list it is given, which is leadsList, so row
	 * positions and watcher lookups index the same list.
	 */
	private ArrayList<Leads> list;
	private OverallEquipments mContext;
	private static List<HashMap<String, String>> equipmentList;

	private DBAdapter mDbHelper;
	private Cursor mCursor;
	private Context ctx;
	private EditText countInput;
	private Menu menu;
	private Timer networkStatus;
	private String url, username;
	private String vehicle_type, language;
	private int flag = 1;
	/**
	 * Stays "" until a load fails, then becomes "No data". cccc checks it before uploading.
	 */
	private String status_value = "";
	/**
	 * Written once per item in cccc's loop, so after the loop it reflects only the last item.
	 */
	boolean empty_values = false;
	private TableRow row3, row4;
	Cursor vehicleCursor ;
	String netStatus;
	NetworkStatusReceiver networkreceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                );
		setContentView(R.layout.overallequipments);
		// Every non-EditText view under rowDetails hides the soft keyboard when touched.
		setupParent(findViewById(R.id.rowDetails));

		lv1 = (ListView) findViewById(R.id.listView1);

		prefs = PreferenceManager.getDefaultSharedPreferences(this
				.getApplicationContext());
		username = prefs.getString("UserID1", "");
		language = prefs.getString("Language", "");

		// If reading either cursor throws, the method returns after the message without starting
		// the load, so no list is shown and no dialog is open.
		try {

			mDbHelper = new DBAdapter(this);
			mDbHelper.open();
			mCursor = mDbHelper.fetchConfigAccounts();
			vehicleCursor = mDbHelper.fetchVehicleDetails();

			// url is used by UpdateEquipments. jspurl below reads the same column and is used by
			// GetNonconsumable.
			url = mCursor.getString(mCursor.getColumnIndex("jsp_url"));
			vehicle_type = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_type"));
			imei = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));
			

		} catch (Exception e1) {
			e1.printStackTrace();
			display("No Data Available");
			return;
		}
		flag = 1;
		mContext = this;
		jspurl = mCursor.getString(mCursor.getColumnIndex("jsp_url"));

		// This dialog is dismissed in GetNonconsumable.onPostExecute.
		dialog = ProgressDialog.show(OverallEquipments.this, "",
				"Please Wait");

		new GetNonconsumable().execute();

	}

	public void back(View v) {

		finish();
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		menu.clear();
		getMenuInflater().inflate(R.menu.network_status_menu, menu);
		this.menu = menu;
		System.out.println("inside onPrepareOptionsMenu");
		if (networkStatus != null) {
			networkStatus.cancel();
		}
		networkStatus = new Timer();
		// Runs immediately and then every 10000 ms. Each call to onPrepareOptionsMenu replaces the
		// previous Timer with a new one.
		networkStatus.schedule(new Task(), 0, 10000);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		try {
			System.out.println("inside onResume");
			 // register for Intent broadcasts about connectivity changes
			 IntentFilter i = new IntentFilter(
					android.net.ConnectivityManager.CONNECTIVITY_ACTION);
			// Any exception from registering is caught and printed, so onResume always completes.
			registerReceiver(networkreceiver, i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

	/**
	 * Shows msg in the custom toast layout, centered vertically, for the long duration. It must
	 * run on the UI thread, which holds for every caller here.
	 */
	public void display(String msg)
	{
		
	
		LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                                (ViewGroup) findViewById(R.id.toast_layout_root));
 
        TextView text = (TextView) layout.findViewById(R.id.text);
       
        text.setText(msg);
 
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        
    
	}

	/**
	 * If leadsList was never set, as when onCreate returned early, the loop throws and the catch
	 * prints it, so nothing is shown. Example: items id 3 with "2" entered and id 5 with nothing
	 * entered give requestedCounts ["3:2:"]. empty_values ends false because the last item is
	 * empty, so the final branch uploads.
	 */
	public void cccc(View V) {

		try {
			
			System.out.println("status:" + status_value);
			// status_value becomes "No data" only after a load that failed or returned no items.
			if (!status_value.contains("No data")) {

				requestedCounts.clear();
				for (int i = 0; i < leadsList.size(); i++) {

					Leads lead = leadsList.get(i);
					String entered = lead.getEnteredCount();
					String itemId = lead.getId();
					System.out.println("Lead Count :" + entered);
					if (entered == null || entered.equals("")) {

						empty_values = false;

					} else {
						empty_values = true;

						// Builds the "id:count:" form that UpdateEquipments splits on ":". The
						// list is cleared before each pass, so each press queues the items once.
						requestedCounts.add(itemId + ":" + entered + ":");

					}

				}

				// With no count entered, the user is prompted. Otherwise both remaining branches
				// show the dialog and start the same upload.
				if (requestedCounts.isEmpty()) {
					display("Please enter count");
				} else if (empty_values == true) {

					this.dialog = ProgressDialog.show(OverallEquipments.this,
							"", "Please Wait");

					new UpdateEquipments().execute();
				} else {

					this.dialog = ProgressDialog.show(OverallEquipments.this,
							"", "Please Wait");

					new UpdateEquipments().execute();
				}
			} else {
				display("No Data Availabe");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class UpdateEquipments extends AsyncTask<String, Void, String> {
		private JSONObject json1;
		String value = null;

		@Override
		protected String doInBackground(String... arg0) {

			// Writes the outer we_burl field. GetNonconsumable uses its own field of the same
			// name.
			we_burl = url + "updatecountequipment";
			System.out.println("updating url:" + we_burl);
		
			String loginid = prefs.getString("UserID1", "");
			

			System.out.println("inside nmehuhf*******"
					+ requestedCounts.size());
			// One POST goes out per queued entry. Any failed response leaves value at "Failure", so
			// success is returned only when every request succeeded. An empty queue returns null.
			for (int counter = 0; counter < requestedCounts.size(); counter++) {
				try {

					String requestedCount = requestedCounts
							.get(counter);

					// String.split drops trailing empty strings, so "3:2:" gives ["3", "2"]: the
					// item id and the entered count.
					String[] countParts = requestedCount.split(":");
					System.out.println("csdcsa*******"
							+ countParts.toString());
				

					String cname = countParts[0];
					String equipmenty = countParts[1];

					JSONObject obj1 = new JSONObject();
					
					System.out.println("eqtype passing*******" + cname);
					GlobalLog.writefile("eqtype passing*******"+ cname);
					
                     obj1.accumulate("imei_no", imei);
					obj1.accumulate("count", equipmenty);
					obj1.accumulate("name", loginid);
					// The item's id is sent as equipment_type.
					obj1.accumulate("equipment_type", cname);
					obj1.accumulate("vehicle_type", vehicle_type);
					obj1.accumulate("category", "4");

					json = obj1.toString();
					System.out.println("JSON passing*******" + json);
					GlobalLog.writefile("JSON passing*******"+ json);
					
				json1 = jParser.makeHttpRequest(we_burl, "POST", json);

					try {
						System.out.println("JSON ARRAY    " + json1);
						if (!json1.equals("{}")) {
						
							// If the response has no "Updatedstatus" key, getString throws and the
							// inner catch records Failure for this request.
							String updatedStatus = json1.getString("Updatedstatus");

							if (updatedStatus.contains("Report Updated")) {

								// Example with three responses: "Report Updated", an error, then
								// "Report Updated" gives value Success, then Failure, and it stays
								// Failure.
								if (!"Failure".equals(value)) {
									value = "Success";
								}

							}

							else {
								value = "Failure";
							}
						}

						else {
							value = "Failure";
						}
					} catch (Exception e) {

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
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				
				// Dismisses the dialog that cccc showed before starting this task.
				dialog.dismiss();
			

				// A null result, as from an empty queue, shows the error.
				if (result != null && result.contains("Success")) {

					display("Consumable Count Updated");
					
					
					
				} else {
					
					display("Error Occured..Try Again");
					

				}
			}

			catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	private class GetNonconsumable extends
			AsyncTask<String, Void, String> {

		private HashMap<String, String> Equipment_map;
		private String json;
		private String we_burl;

		private String slno;
		
		private JSONArray jArray;
		private String[] from;
		private int[] to;
		private int defaultCount = 1;

		@Override
		protected String doInBackground(String... params) {

			try {
				// equipmentList is replaced on each load.
				equipmentList = new ArrayList<HashMap<String, String>>();
				from = new String[] { "slno", "equipment_name",
						"equipment_type_id" };
				we_burl = jspurl + "hardware";
				JSONObject obj = new JSONObject();
				obj.accumulate("imei_no", imei);
				obj.accumulate("vehicle_type", vehicle_type);
				json = obj.toString();

				System.out.println("JSON passing*******" + json);

			

			} catch (JSONException e) {

				e.printStackTrace();
			}

			String status = null;
			// This local json is the parsed response. this.json is the request body built above.
			JSONObject json = jParser.makeHttpRequest(we_burl, "POST", this.json);
			try {
				System.out.println("JSON ARRAY" + json);

				// The test is on the response's whole text. For example {"HARDWARE":[]}, or any
				// response with an empty array anywhere in it, is treated as no data.
				if (!json.toString().contains("[]")) {

					// leadsList is replaced, not appended to, so a second load would drop the
					// entered counts.
					leadsList = new ArrayList<Leads>();
					jArray = json.getJSONArray("HARDWARE");
					for (int i = 0; i < jArray.length(); i++) {

						JSONObject c = jArray.getJSONObject(i);

						Leads equipment = new Leads();

						// optString returns "" for a missing key, so an item with no count passes
						// the "0" filter and is listed.
						String count = c.optString("available_equipment_count");
						String equipmentName = c.optString("equipment_id");
						// Items with a count of "0" are left out of the list.
						if (!count.equals("0")) {
							equipment.setAvailableCount(c
									.optString("available_equipment_count"));
							equipment.setName(c.optString("equipment_id"));
							equipment.setId(c.optString("id"));

						
						}
						if (!count.equals("0")) {
							leadsList.add(equipment);
						}
						// The local inventory check runs for every item, including the skipped
						// ones. Its cursor is only counted for the log and then closed.
						Cursor mCursor = mDbHelper.checkInventoryitem(
								equipmentName, "4");
						System.out
								.println("no of data:" + mCursor.getCount());
						mCursor.close();
					}
					// Success is returned even when every item had a count of "0", so the list can
					// be empty.
					status = "Success";
				} else {
					status = "Failure";
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			return status;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				super.onPostExecute(result);

				
				dialog.dismiss();
				// status stays null if parsing threw. A null result is handled like a failure and
				// sets status_value to "No data".
				if (result != null && result.contains("Success")) {

					adapter = new LeadsListAdapter(mContext, leadsList);
					lv1.setAdapter(adapter);
				} else {
					status_value = "No data";

					display("No Data Available");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	static class ViewHolder {

		protected EditText count;

	}

	public class LeadsListAdapter extends BaseAdapter {

		/**
		 * Stores ctx and list in the activity's fields, so the activity and the adapter share
		 * them.
		 */
		public LeadsListAdapter(Context ctx, ArrayList<Leads> list) {
			OverallEquipments.this.ctx = ctx;
			OverallEquipments.this.list = list;
			inflater = (LayoutInflater) OverallEquipments.this.ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int arg0) {

			// Returns the position rather than the Leads entry, and getItemId does the same.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {

			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused, so each EditText
			// gets only the one watcher added below.
			View view = null;
			try {
				final Leads entry = list.get(position);

				final ViewHolder holder = new ViewHolder();

				
				view = inflater.inflate(
						R.layout.equipments_list_item_view, null);

				final TextView equipment_name = (TextView) view
						.findViewById(R.id.item_name);
				equipment_name.setText(entry.getName());

				final TextView equipment_count = (TextView) view
						.findViewById(R.id.item_quantity);
				equipment_count.setText(entry.getAvailableCount());

				holder.count = (EditText) view.findViewById(R.id.item_curr_count);
				// countInput is overwritten by each row built, so it refers to the most recently
				// built row's field.
				countInput = (EditText) view.findViewById(R.id.item_curr_count);
				view.setTag(holder);

				

				// Restores the count already stored in the entry, so a rebuilt row shows what was
				// typed before.
				holder.count.setText(entry.getEnteredCount());
				// The position is stored as the view id so the watcher can find its entry in
				// leadsList. This relies on leadsList being the same list as list.
				holder.count.setId(position);
				countInput = holder.count;
				holder.count.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

						try {
							int id = holder.count.getId();
							Leads entry = leadsList.get(id);
							EditText countEditText = holder.count;
							// An empty field clears the entry's value. For example, with 5
							// available, typing 7 shows the message and clears the field. That
							// setText("") fires this watcher again, which then clears the entry.
							if (countEditText.getText().toString().equals("")) {
								entry.setEnteredCount("");
								return;
							}
							// Non-numeric text makes valueOf throw. The catch prints the error,
							// and the entry keeps its previous count.
							int count1 = Integer
									.valueOf(countEditText.getText().toString());
							System.out.println("available:"
									+ entry.getAvailableCount());
							// Example: with 5 available, typing 3 stores "3" as the entered count.
							// If the available count is not a number, parseInt throws and nothing
							// is stored.
							int avaiableCount = Integer.parseInt(entry
									.getAvailableCount());

							if (countEditText.getText().toString().equals("")) {
								empty_values = false;
							}

							if ((!countEditText.getText().toString().equals(""))
									&& (count1 <= avaiableCount)) {
								entry.setEnteredCount(countEditText.getText()
										.toString());

							} else {

								display("Please enter valid value");
								countEditText.setText("");
							}

						} catch (Exception ex) {
							System.out.println("error:" + ex.getMessage());
						}

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}

				});

			} catch (Exception ex) {
				System.out.println("Errroe : " + ex.getMessage());
			}
			return view;
		}

	}

	/**
	 * Sets the title of the network status item. It needs menu, which onPrepareOptionsMenu sets
	 * before it starts the timer that leads here.
	 */
	private void UpdateMenuTitle(String netStatus) {
		MenuItem networkStatusmenu = menu
				.findItem(R.id.action_shownetstatus);

		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflate the custom menu item layout
		inflater.inflate(R.layout.custom_menu_item, null);

		networkStatusmenu.setTitle(netStatus);

	}

	/**
	 * Runs on the Timer's own thread, so it only posts a message. handler then updates the menu on
	 * the main thread.
	 */
	public class Task extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs on the
	 * main looper.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// A status held by NetworkStatusReceiver takes precedence. Otherwise the active
			// network is checked directly.
			if (NetworkStatusReceiver.status == null) {

				if (checkInternetConnection()) {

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

	/**
	 * Returns true only when there is an active network that is connected or connecting. It first
	 * sets a permit-all thread policy for the calling thread.
	 */
	private boolean checkInternetConnection() {

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// get Connectivity Manager object to check connection
		ConnectivityManager connec = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connec.getActiveNetworkInfo();

		// check for Internet status
		if (networkInfo != null
				&& networkInfo.isConnectedOrConnecting()) {

			// Internet Connection is Present

			return true;
		}

		// no Internet Connection
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the menu timer and closes the cursors and database opened in onCreate.
		if (networkStatus != null) {
			networkStatus.cancel();
		}
		if (mCursor != null) {
			mCursor.close();
		}
		if (vehicleCursor != null) {
			vehicleCursor.close();
		}
		mDbHelper.close();
	}

	/**
	 * Walks the view tree depth-first. Example: a group holding a TextView and an EditText gives a
	 * listener to the group and the TextView, but not to the EditText, so tapping the EditText
	 * keeps the keyboard open.
	 */
	protected void setupParent(View view) {

		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();

					// Returning false leaves the touch unconsumed, so the view still handles it
					// normally.
					return false;
				}
			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupParent(innerView);
			}
		}
	}

	/**
	 * When no view has focus, getCurrentFocus returns null and the call throws. The catch prints
	 * the exception and the keyboard is left as it is.
	 */
	private void hideSoftKeyboard() {

		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
					Activity.INPUT_METHOD_SERVICE);

			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
