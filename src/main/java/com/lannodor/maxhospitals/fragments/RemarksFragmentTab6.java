/*
 * Lets the user record how many units of an inventory item were used on the current job, and lets
 * them reload that inventory from the server. Item names for the autocomplete field come from the
 * local database for the job's event_id. Select fills in the available count, and Update checks
 * the used count against it before writing event inventory and history rows. Refresh deletes local
 * inventory and starts four AsyncTasks. Each task POSTs the vehicle IMEI and type to a server
 * endpoint and upserts the returned items under category codes "1" to "4". newInstance must set
 * the static job id before onCreateView, which opens the DBAdapter that every handler and task
 * shares until onDestroy closes it.
 */
package com.lannodor.maxhospitals.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.InventoryManagement;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener for the left arrow and the select, reset and update buttons;
 * the view and refresh buttons get their own anonymous listeners.
 */
public class RemarksFragmentTab6 extends ListFragment implements OnClickListener  {
	String event_id;
	ImageView right,left;
	View p6;
	Button btn_select, btn_add,btn_reset,btn_view,btn_refresh;
	AutoCompleteTextView item_names_txt;
	EditText quantity_item_used,editincident,editallergies,edittime,editfood;
	ListView items_list_view;
	TextView quantity_item_available;
	private DBAdapter mDbhelper;
	NewJSONParser jParser = new NewJSONParser();
	private JSONArray jArray;
	private String json;
	private SharedPreferences prefs;
	private String vehicle_type,web_url,basic_id,imei;
	private ArrayAdapter<String> adapter; 
	ArrayList<String> list = new ArrayList<String>();
	private Cursor mCursor,mCursor1,vehicleCursor,mCursor2;
	/**
	 * Static, so the value set by newInstance is shared by all instances and read in onCreateView
	 * to load the job row.
	 */
	private static long jobid;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		p6 = inflater.inflate(R.layout.remarks_tab6, container,false);
		// Walks the whole layout under this root so that touching any non-EditText view hides the
		// soft keyboard.
		setupParent(p6.findViewById(R.id.linear_ambulancepersonal));
		try {
			mDbhelper = new DBAdapter(getActivity());
			mDbhelper.open();
			left = (ImageView)p6.findViewById(R.id.left);
			quantity_item_available = (TextView)p6.findViewById(R.id.quantity_item_available);
			quantity_item_used = (EditText)p6.findViewById(R.id.quantity_item_used);
			btn_view = (Button)p6.findViewById(R.id.btn_view);
			btn_refresh = (Button)p6.findViewById(R.id.btn_reload);
			btn_select = (Button)p6.findViewById(R.id.btn_select);
			btn_add = (Button)p6.findViewById(R.id.btn_update);
			btn_reset = (Button)p6.findViewById(R.id.btn_reset);
			item_names_txt= (AutoCompleteTextView)p6.findViewById(R.id.item_name);

			left.setOnClickListener(this);
			btn_select.setOnClickListener(this);
			btn_reset.setOnClickListener(this);
			btn_view.setOnClickListener(this);
			btn_add.setOnClickListener(this);
			items_list_view = (ListView)p6.findViewById(R.id.list);
			
			// The vehicle type and IMEI read from this cursor are the request body for all four
			// download tasks.
			vehicleCursor = mDbhelper.fetchVehicleDetails();

			mCursor = mDbhelper.fetchJob(jobid, "Job_Details");
			// Keeps this fragment instance, and so its fields and open cursors, across
			// configuration changes of the host activity.
			setRetainInstance(true);

			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());	
			vehicle_type=vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_type"));
			imei = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));
			
			// With no job cursor, event_id and basic_id stay null and are passed as null to every
			// later query, insert and intent extra.
			if (mCursor!=null){
				event_id = mCursor.getString(mCursor.getColumnIndex("job_id"));
				basic_id = mCursor.getString(mCursor.getColumnIndex("basic_id"));
			}
			// Needs item_names_txt bound and event_id read, so it must stay after both.
			loadConsumables();

			// Clear the item field on focus loss unless it matches one of the suggestions
			item_names_txt.setOnFocusChangeListener(new OnFocusChangeListener(){
				// Only an exact, case-sensitive match against an adapter entry keeps the text; for
				// example, a partial entry such as the first few letters of a suggestion is
				// cleared when focus leaves.
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						String item_name=item_names_txt.getText().toString();

						ListAdapter list = item_names_txt.getAdapter();

						for(int x=0; x < list.getCount();x++) {
							if(item_name.compareTo(list.getItem(x).toString()) ==0) {
								return;
							}
						}
						item_names_txt.setText("");
					}
				}					

			});
			// Replaces the listener set on btn_view a few lines earlier, so the fragment's onClick
			// switch never receives this button.
			btn_view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					item_names_txt.setText("");
					quantity_item_available.setText("");
					quantity_item_used.setText("");
					Intent mainIntent =new Intent(getActivity(), InventoryManagement.class);
					mainIntent.putExtra("event_id", event_id);
					startActivity(mainIntent);
				}
			});

			// The event's consumable rows and the inventory rows are deleted first; the four tasks
			// then write the server's data back through checkInventoryitem, update or insert.
			btn_refresh.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					item_names_txt.setText("");
					quantity_item_available.setText("");
					quantity_item_used.setText("");
					mDbhelper.deleteConsumabledata(event_id);
					mDbhelper.deleteallInventory();
					new GetConsumables().execute();
					new GetFluids().execute();
					new GetMedicines().execute();
					new GetNonconsumable().execute();
					loadConsumables();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return p6;
	}

	/**
	 * Reads every inventory row for event_id, appends each inventory_name to the list field and
	 * binds that list to the autocomplete field through a new ArrayAdapter.
	 */
	private void loadConsumables()
	{
		String inventory_name;

		mCursor1 = mDbhelper.fetchAllInventory(event_id);
		System.out.println("data count:"+mCursor1.getCount());
		// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and the adapter is built over whatever the list already holds.
		mCursor1.moveToFirst();
		while (!mCursor1.isAfterLast())
		{
			inventory_name=mCursor1.getString(mCursor1.getColumnIndex("inventory_name"));				
			list.add(inventory_name);
			System.out.println("inventory items"+ mCursor1.getString(mCursor1.getColumnIndex("inventory_name")));
			mCursor1.moveToNext();
		}
		adapter = new ArrayAdapter<String>(getActivity(),R.layout.hospital_list, list);
		// Suggestions appear only once two or more characters are typed.
		item_names_txt.setThreshold(2);
		item_names_txt.setAdapter(adapter);
	}

	@Override

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the cursors opened in onCreateView and then the database helper that the
		// handlers and download tasks share.
		if (mCursor != null) mCursor.close();
		if (vehicleCursor != null) vehicleCursor.close();
		mDbhelper.close();
	}
	public void onClick(View v) {
		try{
			switch (v.getId()) 
			{
			case R.id.left:
				// Moves the shared Tab in RemarksFragment one page back, animated.
				RemarksFragment.Tab.setCurrentItem(RemarksFragment.Tab.getCurrentItem()-1,true);
				break;
			// Needs Select to have filled the available count first. An empty or non-numeric used
			// count makes parseInt throw, and the outer catch only prints it, so no message is
			// shown.
			case R.id.btn_update: {		
				String avail_qty = quantity_item_available.getText().toString();
				String qty_used = quantity_item_used.getText().toString();
				String inventory_name = item_names_txt.getText().toString();
				if (avail_qty.equals("")) {
					display("Please select valid consumable");
					break;	
				}
				int quantity_avail=Integer.parseInt(avail_qty);
				
				int quantity_used=Integer.parseInt(qty_used);
				
				// Equal counts pass: with 10 available, 10 used is stored and 12 used shows the
				// error.
				if(quantity_used>quantity_avail){
					display("Please enter valid count");
					break; 
				}
				
			
					// The item is looked up by its exact name to get its inventory_item_type,
					// which every event and history write needs.
					mCursor2 = mDbhelper.fetchInventory(inventory_name);
					if(mCursor2.getCount()>0){
						String inventory_item_type=mCursor2.getString(mCursor2.getColumnIndex("inventory_item_type"));
						// A true result means an existing event row was updated; false falls
						// through to inserting a new event row.
						boolean result=mDbhelper.UpdateEventInventoryItems(avail_qty,inventory_name,event_id,qty_used,inventory_item_type);
						System.out.println("update:"+result);
						if(result){
							display("Count updated");
							quantity_item_used.setText("");
							quantity_item_available.setText("");
							// In both branches the history row for this item and event is updated
							// if one exists, otherwise inserted, so each pair keeps a single
							// history row.
							if(mDbhelper.fetchInventoryHistoryItem(inventory_name,event_id).getCount()>0){
								boolean result1=mDbhelper.updateInventoryHistoryItems(inventory_name,event_id,qty_used,inventory_item_type);
								Log.i("update1:", String.valueOf(result1));
							}else{
								
							long id1=mDbhelper.insertInventoryHistoryItems(event_id,basic_id,inventory_name,qty_used,"",inventory_item_type);
							System.out.println("id1 is:"+id1);
							}
						}else{

							long id=mDbhelper.insertEventInventoryItems(event_id,basic_id,inventory_name,avail_qty, qty_used,"",inventory_item_type);
							System.out.println("id is:"+id);
							if(mDbhelper.fetchInventoryHistoryItem(inventory_name,event_id).getCount()>0){
								boolean result1=mDbhelper.updateInventoryHistoryItems(inventory_name,event_id,qty_used,inventory_item_type);
								Log.i("update1:", String.valueOf(result1));
							}else{
								
							long id1=mDbhelper.insertInventoryHistoryItems(event_id,basic_id,inventory_name,qty_used,"",inventory_item_type);
							System.out.println("id1 is:"+id1);
							}
							// The confirmation is shown only when the insert gave a row id; a failed
							// insert (-1) leaves the fields filled and shows no message.
							if (id>0){
								display("Count updated");
								quantity_item_used.setText("");
								quantity_item_available.setText("");
							}
						}
					}else{
						display("Please select valid consumable");
						quantity_item_used.setText("");
						quantity_item_available.setText("");					
					}					
				break;
			}
			case R.id.btn_select: {
				// The check is only for empty text; a name with no inventory row reaches the
				// lookup and gets the not-found message.
				if (item_names_txt.getText().toString().equals("")) {
					display("Please enter consumable and search");
					break;
				}
				mCursor2 = mDbhelper.fetchInventory(item_names_txt.getText().toString());
				if(mCursor2.getCount()>0){
					// The shown value is what btn_update later parses as the upper limit for the
					// used count.
					String inventory_item_availability=mCursor2.getString(mCursor2.getColumnIndex("available_count"));
					quantity_item_available.setText(inventory_item_availability);
				}else{
					display("Consumable Item not Found");
				}				
				break;
			}

			// Clears the name and the available count but leaves the used count as entered.
			case R.id.btn_reset:{
				item_names_txt.setText("");
				quantity_item_available.setText("");
				break;
			}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows the message in a custom toast layout, centred vertically, for the short duration.
	 */
	public void display(String message) {

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, (ViewGroup) p6.findViewById(R.id.toast_layout_root));
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(message);
		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	/**
	 * Stores the id in the static jobid field that onCreateView reads, so it must be called before
	 * the view is created.
	 */
	public static RemarksFragmentTab6 newInstance(long Jobid) {

		jobid = Jobid;
		return null;
	}
	/**
	 * Recurses through every descendant. Each non-EditText view gets a touch listener that hides
	 * the keyboard and returns false, so the touch still reaches the view's own handling.
	 */
	protected void setupParent(View view) {

		if(!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {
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
	private void hideSoftKeyboard() {

		// Does nothing when no view in the activity has focus.
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Does nothing when no view has focus.
		View focus = getActivity().getCurrentFocus();
		if (focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}
	/**
	 * Downloads hardware items from the "hardware" endpoint under the HARDWARE key and stores them
	 * with category code "4". It shows a progress dialog for the length of the task.
	 */
	private class GetNonconsumable extends AsyncTask<String, Void, String> {

		ProgressDialog progressDialog;
		private int k=1;
		private String[] from;
		private int[] to;
		private String  we_burl,slno;
		private JSONArray jArray;
		private String json;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				// The base URL comes from the jsp_url column of the stored config account, and the
				// endpoint name is appended to it.
				Cursor appCursor = mDbhelper.fetchConfigAccounts();
				String jspurl = appCursor.getString(appCursor
						.getColumnIndex("jsp_url"));

				from = new String[] { "slno", "equipment_name", "equipment_type_id" };

				we_burl = jspurl+"hardware";
				JSONObject jsonObject = new JSONObject();
				jsonObject.accumulate("imei_no", imei);
				jsonObject.accumulate("vehicle_type", vehicle_type);
				json=jsonObject.toString();
				System.out.println("JSON passing*******"+json);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject jsonobject = jParser.makeHttpRequest(we_burl, "POST", json);
			String result = null;
			try {
				System.out.println("JSON ARRAY"+jsonobject);

				// Any "[]" anywhere in the response text counts as failure and nothing is stored;
				// for example, {"HARDWARE":[]} writes no rows.
				if(!(jsonobject.toString()).contains("[]") )
				{
					jArray= jsonobject.getJSONArray("HARDWARE");
					JSONObject nJSON;

					for(int i=0;i<jArray.length();i++)
					{ 
						nJSON =jArray.getJSONObject(i);  
						String count= nJSON.getString("available_equipment_count");
						String equip_id= nJSON.getString("equipment_id");	
						String id= nJSON.getString("id");	
						// Items whose count is the string "0" are skipped, so they are neither
						// inserted nor updated.
						if(!count.equals("0"))
						{
							// The category code "4" is also passed to insertInventoryItems and
							// keeps these rows apart from those of the other tasks, which use "1",
							// "2" and "3".
							Cursor mCursor = mDbhelper.checkInventoryitem(equip_id,"4");
							System.out.println("no of data:"+mCursor.getCount());
							if(mCursor.getCount()>0){
								// An existing row gets the new count and server id; otherwise a
								// new row is inserted with both, plus the equipment id and
								// category code.
								boolean result1=mDbhelper.UpdateInventoryItems(count,equip_id,"","",id);
								System.out.println("update result:"+result1);
							}else{
								long id1=mDbhelper.insertInventoryItems("","",equip_id,count,"",id,"4");
								System.out.println("id is:"+id1);
							}
						}
						result="Success";
					}
				}else{
					result="Failure";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				super.onPostExecute(result); 
				progressDialog.dismiss();
				result.contains("Success");

			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Same flow as GetNonconsumable, but it reads the "all_medicine" endpoint, the MEDICINE array
	 * and the alsa_medical_coun and medicine_id fields, and uses category code "3". Unlike
	 * GetNonconsumable, it writes the fragment-level web_url, json and jArray fields.
	 */
	private class GetMedicines extends AsyncTask<String, Void, String> {

		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				Cursor appCursor = mDbhelper.fetchConfigAccounts();
				String jspurl = appCursor.getString(appCursor
						.getColumnIndex("jsp_url"));
				web_url =jspurl+"all_medicine";
				JSONObject jsonObject = new JSONObject();
				jsonObject.accumulate("imei_no", imei);
				jsonObject.accumulate("vehicle_type", vehicle_type);
				json=jsonObject.toString();
				System.out.println("JSON passing*******"+json);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject jsonobject = jParser.makeHttpRequest(web_url, "POST", json);

			String result = null;
			try {
				System.out.println("JSON ARRAY    "+jsonobject);
				// An empty "[]" response returns Failure; otherwise Success is set after the loop,
				// even when every item was skipped for a zero count.
				if(!(jsonobject.toString()).contains("[]") )
				{
					jArray= jsonobject.getJSONArray("MEDICINE");
					JSONObject nJSON;

					for(int i=0;i<jArray.length();i++)
					{ 
						nJSON = jArray.getJSONObject(i);  
						String count= nJSON.getString("alsa_medical_coun");
						String equip_id= nJSON.getString("medicine_id");	
						String id= nJSON.getString("id");	
						if(!count.equals("0"))
						{
							Cursor mCursor = mDbhelper.checkInventoryitem(equip_id,"3");
							System.out.println("no of data:"+mCursor.getCount());
							if(mCursor.getCount()>0){
								boolean result1=mDbhelper.UpdateInventoryItems(count,equip_id,"","",id);
								System.out.println("update result:"+result1);
							}else{
								long id1=mDbhelper.insertInventoryItems("","",equip_id,count,"",id,"3");
								System.out.println("id is:"+id1);
							}
						}
					}
					result="Success";
				}else{

					result="Failure";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				super.onPostExecute(result); 
				progressDialog.dismiss();
				result.contains("Success");
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Same flow with the "all_iv_fluids" endpoint, the IVFluids array and category code "2". The
	 * empty-response test is written the other way round but gives the same outcome.
	 */
	private class GetFluids extends AsyncTask<String, Void, String> {

		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				Cursor appCursor = mDbhelper.fetchConfigAccounts();
				String jspurl = appCursor.getString(appCursor
						.getColumnIndex("jsp_url"));
				web_url = jspurl+"all_iv_fluids";

				JSONObject jsonObject = new JSONObject();
				jsonObject.accumulate("imei_no", imei);
				jsonObject.accumulate("vehicle_type", vehicle_type);
				json = jsonObject.toString();
				System.out.println("JSON passing*******"+json);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject jsonobject = jParser.makeHttpRequest(web_url, "POST", json);
			String result = null;
			try {
				System.out.println("JSON ARRAY    "+jsonobject);
				if((jsonobject.toString()).contains("[]") )
				{
					System.out.println("insideeeeee");
					result="Failure";
				}else{
					jArray= jsonobject.getJSONArray("IVFluids");
					JSONObject nJSON;

					for(int i=0;i<jArray.length();i++)
					{ 
						nJSON =jArray.getJSONObject(i);  
						String count= nJSON.getString("alsa_fluid_coun");
						String equip_id= nJSON.getString("fluid_id");	
						String id= nJSON.getString("id");
						if(!count.equals("0"))
						{
							Cursor mCursor = mDbhelper.checkInventoryitem(equip_id,"2");
							System.out.println("no of data:"+mCursor.getCount());
							if(mCursor.getCount()>0){
								boolean result1=mDbhelper.UpdateInventoryItems(count,equip_id,"","",id);
								System.out.println("update result:"+result1);
							}else{
								long id1=mDbhelper.insertInventoryItems("","",equip_id,count,"",id,"2");
								System.out.println("id is:"+id1);
							}
						}
					}
					result="Success";
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				super.onPostExecute(result); 
				progressDialog.dismiss();
				result.contains("Success");
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Same flow with the "consumable" endpoint, the EQUIPMENT array and category code "1". It
	 * keeps the array in a local variable instead of the jArray field.
	 */
	private class GetConsumables extends AsyncTask<String, Void, String> {

		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				Cursor appCursor = mDbhelper.fetchConfigAccounts();
				String jspurl = appCursor.getString(appCursor
						.getColumnIndex("jsp_url"));
				web_url = jspurl+"consumable";
				JSONObject jsonObject = new JSONObject();
				jsonObject.accumulate("imei_no", imei);
				jsonObject.accumulate("vehicle_type", vehicle_type);
				json = jsonObject.toString();
				System.out.println("JSON passing*******"+json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject jsonobject = jParser.makeHttpRequest(web_url, "POST", json);

			String result = null;
			try {
				System.out.println("JSON ARRAY    "+jsonobject);
				if(!(jsonobject.toString()).contains("[]") )
				{
					JSONArray con_array = jsonobject.getJSONArray("EQUIPMENT");
					JSONObject con_object;
					for(int j=0;j<con_array.length();j++)
					{
						con_object = con_array.getJSONObject(j);  
						String con_equip_id= con_object.getString("equipment_id").toString();
						String con_count= con_object.getString("available_equipment_count").toString();
						String con_id= con_object.getString("id").toString();
						System.out.println("equipment:"+con_equip_id);
						System.out.println("available:"+con_count);
						System.out.println("id:"+con_id);
						// Zero counts are skipped here too, so an item dropping to zero on the
						// server keeps its old local count unless Refresh first cleared the table.
						if(!con_count.equals("0"))
						{
							Cursor mCursor = mDbhelper.checkInventoryitem(con_equip_id,"1");
							System.out.println("no of data:"+mCursor.getCount());
							if(mCursor.getCount()>0){
								boolean result1=mDbhelper.UpdateInventoryItems(con_count,con_equip_id,"","",con_id);
								System.out.println("update result:"+result1);
							}else{
								long id1=mDbhelper.insertInventoryItems("","",con_equip_id,con_count,"",con_id,"1");
								System.out.println("id is:"+id1);
							}
						}
					}
					result="Success";
				}else{
					result="Failure";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				super.onPostExecute(result); 
				progressDialog.dismiss();
				result.contains("Success");
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
