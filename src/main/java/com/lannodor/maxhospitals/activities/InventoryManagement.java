/*
 * Shows the inventory rows recorded for one event from the local database, lets the user delete a
 * row, and uploads each row's counts to the server. onCreate reads the server base URL, the event
 * id from the intent and the vehicle's type and IMEI. It binds the event's inventory cursor to the
 * list and copies every row into inv_list. submit runs UpdateEquipments, which posts one request
 * per inv_list row. Only on overall success does it clear the local inventory tables, restart the
 * activity and start four download tasks. Each download task posts the IMEI and vehicle type to
 * its own endpoint and inserts or updates local rows by item id and a fixed type code.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryManagement extends ListActivity {
	TextView item_name, item_available_qty, item_used_count;
	ListView listView;
	/**
	 * mCursor backs the list adapter, so it stays open until onDestroy; mCursor2 only supplies the
	 * base URL and is closed at once.
	 */
	private Cursor mCursor, mCursor2;
	String eventid, imei, url;
	TextView dialogTitle;
	Button cancel, ok;
	/**
	 * Each element holds five strings in cursor order: name, available count, used count, item
	 * type and item id; UpdateEquipments reads indices 0 to 3.
	 */
	private ArrayList<String[]> inv_list;
	private SharedPreferences prefs;
	ImageView img_delete;
	private DBAdapter mDbHelper;
	ConsumableCursorAdapter adapter;
	private Cursor vehicleCursor;
	private String vehicle_type;
	private String from[];
	private int to[];
	private Dialog alertDialog;
	Context mcontext;
	private ProgressDialog dialog;
	DBAdapter dbAdapter;
	/**
	 * web_url, json and jArray are overwritten by GetMedicines, GetFluids, GetConsumables and
	 * UpdateEquipments before each use, so their values belong to whichever task wrote last.
	 */
	String web_url;
	private String json;
	private JSONArray jArray;
	/**
	 * One parser instance is shared by every task in this activity.
	 */
	NewJSONParser jParser = new NewJSONParser();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory);
		listView = (ListView) findViewById(R.id.list);
		mDbHelper = new DBAdapter(getApplicationContext());
		mDbHelper.open();

		// No move call precedes the column reads, so they depend on fetchConfigAccounts returning
		// a cursor already positioned on a row; the same holds for the vehicle cursor below.
		mCursor2 = mDbHelper.fetchConfigAccounts();
		url = mCursor2.getString(mCursor2.getColumnIndex("jsp_url"));
		mCursor2.close();
		// The event id comes from the launching intent and keys the inventory query, the deletes
		// and the upload payload.
		eventid = getIntent().getStringExtra("event_id");

		mCursor = mDbHelper.fetchEventInventory(eventid);
		inv_list = new ArrayList<String[]>();
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		vehicleCursor = mDbHelper.fetchVehicleDetails();
		vehicle_type = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_type"));
		imei = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));
		vehicleCursor.close();

		// Copying each row into an array lets UpdateEquipments work on plain strings from a
		// background thread; two cursor rows give two arrays in the same order as the list.
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			String item[] = { mCursor.getString(mCursor.getColumnIndex("inventory_name")),
					mCursor.getString(mCursor.getColumnIndex("available_count")),
					mCursor.getString(mCursor.getColumnIndex("used_count")),
					mCursor.getString(mCursor.getColumnIndex("inventory_item_type")),
					mCursor.getString(mCursor.getColumnIndex("inventory_item_id")) };

			inv_list.add(item);
			mCursor.moveToNext();
		}
		try {

			// Column i of from fills view i of to: inventory_name goes to txtItemname,
			// available_count to txtAvailable and used_count to txtUsed.
			from = new String[] { "inventory_name", "available_count", "used_count" };
			to = new int[] { R.id.txtItemname, R.id.txtAvailable, R.id.txtUsed };

			// SimpleCursorAdapter needs an _id column in the cursor; if the constructor throws,
			// the catch leaves the list with no adapter.
			adapter = new ConsumableCursorAdapter(this, R.layout.consumables_listview, mCursor, from, to);
			setListAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the cursor the adapter was bound to; the database helper itself is left as is.
		mCursor.close();
	}

	public void back(View v) {
		super.onBackPressed();
		finish();

	}

	/**
	 * Starts the upload; inv_list is the snapshot taken in onCreate, so rows deleted since then
	 * appear only after the restart rebuilds it.
	 */
	public void submit(View v) {
		try {
			System.out.println("list size:" + inv_list.size());
			new UpdateEquipments().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inflates the toast layout, sets the text and shows it with long duration, centered
	 * vertically.
	 */
	public void display(String text) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
		TextView tv = (TextView) layout.findViewById(R.id.text);
		tv.setText(text);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Downloads from the "hardware" endpoint under key HARDWARE and stores items with type code
	 * "4". Its own json, jArray and we_burl fields shadow the activity's fields of the same names,
	 * so it does not touch the shared ones.
	 */
	private class GetNonconsumable extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		private String json;
		private JSONArray jArray;
		private String slno;
		private String from[], we_burl;
		private int to[], k = 1;

		@Override
		protected String doInBackground(String... params) {

			String resp = null;

			try {

				Cursor configUrl = mDbHelper.fetchConfigAccounts();
				String url = configUrl.getString(configUrl.getColumnIndex("jsp_url"));
				configUrl.close();

				from = new String[] { "slno", "equipment_name", "equipment_type_id" };
				we_burl = url + "hardware";
				JSONObject j = new JSONObject();
				j.accumulate("imei_no", imei);
				j.accumulate("vehicle_type", vehicle_type);
				json = j.toString();
				System.out.println("JSON passing*******" + json);
			} catch (JSONException err) {
				err.printStackTrace();
			}
			// The request is sent even when building the body failed, in which case json may still
			// be null.
			JSONObject jsarr = jParser.makeHttpRequest(we_burl, "POST", json);

			try {
				System.out.println("JSON ARRAY" + jsarr);
				// The check is on the whole response text, so any "[]" anywhere marks it empty;
				// for example {"HARDWARE":[]} gives "Failure".
				if (!jsarr.toString().contains("[]")) {
					jArray = jsarr.getJSONArray("HARDWARE");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject c = jArray.getJSONObject(i);

						String availableCount = c.getString("available_equipment_count");
						String equipment_id = c.getString("equipment_id");
						String item_id = c.getString("id");

						// Counts are compared as strings, so only the exact text "0" is skipped;
						// "00" would be stored.
						if (availableCount.equals("0")) {

						} else {

							// A matching row for this id and type code means update, otherwise
							// insert; the cursor is closed in either branch.
							Cursor c1 = mDbHelper.checkInventoryitem(equipment_id, "4");
							System.out.println("no of data:" + c1.getCount());

							if (c1.getCount() > 0) {
								boolean id1s = mDbHelper.UpdateInventoryItems(availableCount, equipment_id, "", "",
										item_id);
								System.out.println("update result:" + id1s);
							} else {
								long ins_med1 = mDbHelper.insertInventoryItems("", "", equipment_id, availableCount, "",
										item_id, "4");
								System.out.println("id is:" + ins_med1);
							}
							c1.close();
						}

						// resp is set on each pass, so if a later element throws, the value from
						// the passes already done is returned.
						resp = "Success";
					}
				} else {
					resp = "Failure";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return resp;

		}

		/**
		 * A null result makes contains throw; the catch swallows it and no log line is written.
		 */
		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);

				if (result.contains("Success")) {
					GlobalLog.writefile("Equipments loaded");
				} else {
					GlobalLog.writefile("Error in loading Equipments");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Downloads from "all_medicine" under key MEDICINE, reads the count from field
	 * alsa_medical_coun and stores items with type code "3".
	 */
	private class GetMedicines extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;

		@Override
		protected String doInBackground(String... params) {
			String resp = null;

			try {

				Cursor configUrl = mDbHelper.fetchConfigAccounts();
				String url = configUrl.getString(configUrl.getColumnIndex("jsp_url"));
				configUrl.close();
				web_url = url + "all_medicine";
				JSONObject j = new JSONObject();
				j.accumulate("imei_no", imei);
				j.accumulate("vehicle_type", vehicle_type);
				json = j.toString();
				System.out.println("JSON passing*******" + json);
			} catch (JSONException err) {
				err.printStackTrace();
			}
			JSONObject jsarr = jParser.makeHttpRequest(web_url, "POST", json);

			try {
				System.out.println("JSON ARRAY    " + jsarr);
				if (!jsarr.toString().contains("[]")) {
					jArray = jsarr.getJSONArray("MEDICINE");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject c = jArray.getJSONObject(i);

						String med_available_count = c.getString("alsa_medical_coun");
						String med_id = c.getString("medicine_id");
						String item_id1 = c.getString("id");

						if (med_available_count.equals("0")) {

						} else {

							Cursor c3 = mDbHelper.checkInventoryitem(med_id, "3");
							System.out.println("no of data:" + c3.getCount());

							if (c3.getCount() > 0) {
								boolean id3s = mDbHelper.UpdateInventoryItems(med_available_count, med_id, "", "",
										item_id1);
								System.out.println("update result:" + id3s);
							} else {
								long ins_med3 = mDbHelper.insertInventoryItems("", "", med_id, med_available_count, "",
										item_id1, "3");
								System.out.println("id is:" + ins_med3);
							}
							c3.close();
						}

					}
					// Set once after the loop, so an exception from any element leaves resp null.
					resp = "Success";
				} else {
					resp = "Failure";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resp;

		}

		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);

				if (result.contains("Success")) {
					GlobalLog.writefile("Medicines loaded");
				} else {
					GlobalLog.writefile("Error in loading Equipments");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Downloads from "all_iv_fluids" under key IVFluids, reads the count from alsa_fluid_coun and
	 * stores items with type code "2".
	 */
	private class GetFluids extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;

		@Override

		protected String doInBackground(String... params) {
			String resp = null;
			try {

				Cursor configUrl = mDbHelper.fetchConfigAccounts();
				String url = configUrl.getString(configUrl.getColumnIndex("jsp_url"));
				configUrl.close();
				web_url = url + "all_iv_fluids";
				JSONObject j = new JSONObject();
				j.accumulate("imei_no", imei);
				j.accumulate("vehicle_type", vehicle_type);
				json = j.toString();
				System.out.println("JSON passing*******" + json);
			} catch (JSONException err) {
				err.printStackTrace();
			}
			JSONObject jsarr = jParser.makeHttpRequest(web_url, "POST", json);

			try {
				System.out.println("JSON ARRAY    " + jsarr);
				// Same empty-response rule as the other tasks, tested with the branches in the
				// opposite order.
				if (jsarr.toString().contains("[]")) {
					System.out.println("insideeeeee");
					resp = "Failure";
				} else {
					jArray = jsarr.getJSONArray("IVFluids");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject c = jArray.getJSONObject(i);

						String fluid_available_count = c.getString("alsa_fluid_coun");
						String fluid_id = c.getString("fluid_id");
						String item_id = c.getString("id");

						if (fluid_available_count.equals("0")) {

						} else {

							Cursor c2 = mDbHelper.checkInventoryitem(fluid_id, "2");
							System.out.println("no of data:" + c2.getCount());

							if (c2.getCount() > 0) {
								boolean id2s = mDbHelper.UpdateInventoryItems(fluid_available_count, fluid_id, "", "",
										item_id);
								System.out.println("update result:" + id2s);
							} else {
								long ins_med2 = mDbHelper.insertInventoryItems("", "", fluid_id, fluid_available_count,
										"", item_id, "2");
								System.out.println("id is:" + ins_med2);
							}
							c2.close();
						}
					}
					resp = "Success";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resp;
		}

		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);
				if (result.contains("Success")) {
					GlobalLog.writefile("Fluids loaded");
				} else {
					GlobalLog.writefile("Error in loading Fluids");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Downloads from the "consumable" endpoint under key EQUIPMENT and stores items with type code
	 * "1", using a local array rather than the shared jArray.
	 */
	private class GetConsumables extends AsyncTask<String, Void, String> {

		ProgressDialog progressDialog;

		@Override
		protected String doInBackground(String... params) {
			String resp = null;

			try {

				Cursor configUrl = mDbHelper.fetchConfigAccounts();
				String url = configUrl.getString(configUrl.getColumnIndex("jsp_url"));
				configUrl.close();
				web_url = url + "consumable";
				JSONObject j = new JSONObject();
				j.accumulate("imei_no", imei);
				j.accumulate("vehicle_type", vehicle_type);
				json = j.toString();
				System.out.println("JSON passing*******" + json);
			} catch (JSONException err) {
				err.printStackTrace();
			}
			JSONObject jsarr = jParser.makeHttpRequest(web_url, "POST", json);

			try {
				System.out.println("JSON ARRAY    " + jsarr);
				if (jsarr.toString().contains("[]")) {
					resp = "Failure";
				} else {
					JSONArray cons_jarray = jsarr.getJSONArray("EQUIPMENT");
					for (int i = 0; i < cons_jarray.length(); i++) {
						JSONObject c = cons_jarray.getJSONObject(i);
						String equipment_id = c.getString("equipment_id").toString();
						String available = c.getString("available_equipment_count").toString();
						String item_id = c.getString("id").toString();
						System.out.println("equipment:" + equipment_id);
						System.out.println("available:" + available);
						System.out.println("id:" + item_id);
						if (available.equals("0")) {

						} else {
							Cursor c1 = mDbHelper.checkInventoryitem(equipment_id, "1");
							System.out.println("no of data:" + c1.getCount());

							if (c1.getCount() > 0) {
								boolean id1 = mDbHelper.UpdateInventoryItems(available, equipment_id, "", "", item_id);
								System.out.println("update result:" + id1);
							} else {
								long ins_med = mDbHelper.insertInventoryItems("", "", equipment_id, available, "",
										item_id, "1");
								System.out.println("id is:" + ins_med);
							}
							c1.close();
						}

					}
					resp = "Success";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resp;

		}

		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);

				if (result.contains("Success")) {
					GlobalLog.writefile("Consumables loaded");
				} else {
					GlobalLog.writefile("Error in loading Consumables");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Posts every inv_list row to "update_event_consumables" while a progress dialog is shown,
	 * then decides from the combined result whether to refresh local data.
	 */
	private class UpdateEquipments extends AsyncTask<String, Void, String> {
		private JSONObject json1;
		String value = null;
		String item_id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {

				dialog = new ProgressDialog(InventoryManagement.this); // this = context
				dialog.setTitle("Updating Consumables");
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected String doInBackground(String... params) {
			// Uses the base URL read once in onCreate rather than re-reading the config table as
			// the download tasks do.
			web_url = url + "update_event_consumables";
			System.out.println("updating url:" + web_url);
			// Falls back to an empty user name when the preference is missing.
			String userid = prefs.getString("UserID1", "");
			for (int i = 0; i < inv_list.size(); i++) {
				try {
					System.out.println("inv list size" + inv_list.size());
					String[] inv_item = inv_list.get(i);
					String inv_name = inv_item[0];
					String avai_count = inv_item[1];
					String used_count = inv_item[2];
					// Index 4 of the row is not read here; the id is looked up again by item name
					// below.
					String esp_type = inv_item[3];

					// Looks up the id by item name. When no row matches, item_id is null.
					item_id = null;
					Cursor cursor_inv = mDbHelper.fetchInventoryItemId(inv_name);
					if (cursor_inv.getCount() > 0) {
						item_id = cursor_inv.getString(cursor_inv.getColumnIndex("inventory_item_id"));
						Log.i("item_id:", item_id);

					}
					cursor_inv.close();
					JSONObject j = new JSONObject();
					j.accumulate("imei_no", imei);
					j.accumulate("used_count", used_count);
					j.accumulate("avail_count", avai_count);
					j.accumulate("user_name", userid);
					j.accumulate("equipment_name", inv_name);
					j.accumulate("vehicle_type", vehicle_type);
					j.accumulate("category", esp_type);
					j.accumulate("event_id", eventid);
					j.accumulate("inventory_item_id", item_id);
					json = j.toString();
					System.out.println("JSON passing*******" + json);
					GlobalLog.writefile("JSON passing*******" + json);

					// One POST per row. Any failed row makes the final result "Failure", so
					// "Success" is reported only when every row succeeds.
					json1 = jParser.makeHttpRequest(web_url, "POST", json);
					try {
						System.out.println("JSON ARRAY    " + json1);
						if (json1.equals("{}")) {
							value = "Failure";
						} else if (json1.getString("Updatedstatus").contains("Report Updated")) {
							// The guard keeps an earlier "Failure" from being overwritten; for
							// example three rows answering success, failure, success end as
							// "Failure".
							if (!"Failure".equals(value)) {
								value = "Success";
							}
						} else {
							value = "Failure";
						}
					} catch (Exception e) {
						e.printStackTrace();
						value = "Failure";
					}
				} catch (JSONException err) {
					err.printStackTrace();
					value = "Failure";
				}

			}

			// With an empty inv_list the loop never runs and null is returned.
			return value;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before the result is checked, so it closes on both outcomes;
			// a null result throws inside the try and is caught.
			super.onPostExecute(result);
			dialog.dismiss();
			try {
				if (result.contains("Success")) {
					// Local event consumables and all inventory rows are deleted first, so the
					// download tasks below refill the tables from the server alone.
					mDbHelper.deleteConsumabledata(eventid);
					mDbHelper.deleteallInventory();
					display("Consumable Count Updated...");
					// finish followed by startActivity with the same intent relaunches this screen
					// with the same event id; the new instance re-queries the database in its
					// onCreate.
					finish();
					startActivity(getIntent());
					// The four downloads are started from the finishing instance and use the imei,
					// vehicle type and database helper it read in onCreate.
					new GetConsumables().execute();
					// get Fluids
					new GetFluids().execute();
					// get Medicines
					new GetMedicines().execute();
					// get Equipments
					new GetNonconsumable().execute();

				} else {
					display("Error Occured..Try Again");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// delete item listener
	public class ConsumableCursorAdapter extends SimpleCursorAdapter {

		/**
		 * Passes its arguments unchanged to SimpleCursorAdapter.
		 */
		public ConsumableCursorAdapter(android.content.Context context, int layout, android.database.Cursor c,
				String[] from, int[] to) {
			super(context, layout, c, from, to);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			super.bindView(view, context, cursor);
		}

		/**
		 * Each call stores the row's views in the activity's fields, so those fields refer to the
		 * most recently built row, and it attaches a fresh delete listener bound to this position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			item_name = (TextView) v.findViewById(R.id.txtItemname);

			item_available_qty = (TextView) v.findViewById(R.id.txtAvailable);
			item_used_count = (TextView) v.findViewById(R.id.txtUsed);

			img_delete = (ImageView) v.findViewById(R.id.img_delete);
			try {

				img_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A title-less confirmation dialog; ok and cancel are wired after it is
						// shown.
						alertDialog = new Dialog(InventoryManagement.this);
						alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						alertDialog.setContentView(R.layout.dialog);
						cancel = (Button) alertDialog.findViewById(R.id.btnCancel);
						ok = (Button) alertDialog.findViewById(R.id.btnOk);

						dialogTitle = (TextView) alertDialog.findViewById(R.id.txtDialogTitle);
						dialogTitle.setText("Do you want to delete selected item..?");
						alertDialog.show();

						ok.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {

								alertDialog.dismiss();

								// getItem returns the adapter's cursor, which moveToPosition then
								// places on the clicked row before its name is read.
								@SuppressWarnings("deprecation")
								Cursor itemCursor = (Cursor) adapter.getItem(position);
								itemCursor.moveToPosition(position);
								String text = itemCursor
										.getString(itemCursor.getColumnIndex("inventory_name"));
								System.out.println("text is:" + text);

								// Deletes by event id and item name from both the consumable table
								// and its history, so items with equal names in one event are
								// removed together.
								mDbHelper.deleteConsumableItem(eventid, text);
								mDbHelper.deleteConsumableHistoryItem(eventid, text);
								adapter.notifyDataSetChanged();

								// mCursor is not re-queried, so the activity is relaunched to
								// rebuild the cursor and inv_list without the deleted item.
								finish();
								startActivity(getIntent());

							}
						});

						// Cancel only closes the dialog; nothing is deleted.
						cancel.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								alertDialog.dismiss();

							}
						});
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return v;
		}
	}
}
