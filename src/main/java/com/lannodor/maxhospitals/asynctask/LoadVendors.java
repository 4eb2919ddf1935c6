/*
 * Downloads the list of agency names from the load_vendors endpoint and caches it in default
 * shared preferences as a count plus one indexed string per name. doInBackground opens the
 * database only to read the base URL, fetches the names into vendorsList and returns "Success" or
 * null. onPostExecute closes the database and, only on success, writes the vendorsSize and
 * vendorlist0, vendorlist1, … keys.
 */
package com.lannodor.maxhospitals.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadVendors extends AsyncTask<String, String, String> {
	private DBAdapter mDbHelper;
	private Cursor mCursor;
	private Context activity;
	private JSONArray jArray = null;
	private String value, params;

	/**
	 * Filled on the worker thread and read in onPostExecute on the UI thread; AsyncTask runs these
	 * two in that order.
	 */
	ArrayList<String> vendorsList = new ArrayList<>();
	NewJSONParser jParser = new NewJSONParser();
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public LoadVendors(Activity activity) {
		this.activity = activity;
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			mDbHelper = new DBAdapter(activity);
			mDbHelper.open();

			mCursor = mDbHelper.fetchConfigAccounts();
			String url = mCursor.getString(mCursor.getColumnIndex("jsp_url"));
			// The cursor is closed at once, but the database stays open until onPostExecute.
			mCursor.close();

			url += "load_vendors";

			System.out.println("request url:" + url);

			JSONObject json = jParser.makeHttpRequest(url, "GET", this.params);

			Log.d("All Products: ", json.toString());
			if (!json.equals("{}")) {
				jArray = json.getJSONArray("Value");

				System.out.println("jArray  " + jArray.toString());

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonobject = jArray.getJSONObject(i);

					String vendor_name = jsonobject.getString("agency_name");
					vendorsList.add(vendor_name);

				}
				value = "Success";

			}

		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("Get IP :" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Get IP :" + e.getMessage());
		}
		return value;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			mDbHelper.close();
			// A null or failed result returns here before prefs are touched, so any previously
			// stored list stays in place.
			if (!"Success".equals(result)) {
				return;
			}
			editor = prefs.edit();

			// Three names give vendorsSize = 3 and keys vendorlist0 to vendorlist2; keys left over
			// from a longer earlier list are not removed, so readers must go by vendorsSize.
			editor.putInt("vendorsSize", vendorsList.size());
			for (int i = 0; i < vendorsList.size(); i++) {
				editor.remove("vendorlist" + i);
				editor.putString("vendorlist" + i, vendorsList.get(i));
				
			}
			editor.commit();
			// Reads the committed entries back and appends them to vendorsList after the names
			// already there.
			int size = prefs.getInt("vendorsSize", 0);

			for (int i = 0; i < size; i++) {
				vendorsList.add(prefs.getString("vendorlist" + i, null));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
