/*
 * Fetches the list of accident type names from the server in the background and caches them in
 * default shared preferences. The request URL is the jsp_url column of the config table with
 * accident_type appended. Names are collected from each object in the reply's Value array into
 * vendorsList. onPostExecute closes the cursor and database opened in doInBackground, then writes
 * the count under accidentTypeSize and each name under accidenttypelist followed by its index.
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

public class loadAccidentType extends AsyncTask<String, String, String> {
	private DBAdapter mDbHelper;
	private Context activity;
	private Cursor mCursor;
	private String params, value;
	private JSONArray jArray;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	NewJSONParser jParser = new NewJSONParser();
	ArrayList<String> vendorsList = new ArrayList<String>();

	public loadAccidentType(Activity mactivity) {
		activity = mactivity;
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);

	}

	@Override
	protected String doInBackground(String... param) {

		try {
			JSONObject json = null;
			mDbHelper = new DBAdapter(activity);
			mDbHelper.open();
			mCursor = mDbHelper.fetchConfigAccounts();
			String request_url = mCursor.getString(mCursor
					.getColumnIndex("jsp_url"));

			request_url = request_url+"accident_type";
			System.out.println("request url:"+request_url);
			// The params field is never assigned in this class, so it is passed as it stands.
			json = jParser.makeHttpRequest(request_url, "GET", params);

			// Check your log cat for JSON reponse
			Log.d("All Products: ", json.toString());
			// An empty reply skips parsing and value stays null.
			if (json.length() > 0) {
				// A reply without a Value array throws here; the catch below leaves value null, so
				// nothing is cached.
				jArray = json.getJSONArray("Value");

				System.out.println("jArray  " + jArray.toString());
				String type_name = null;

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jobj = jArray.getJSONObject(i);

					// Storing each json item in variable
					type_name = jobj.getString("type_name");

					vendorsList.add(type_name);
				}
				// Success is set only after every element has been read, so an error partway
				// through the loop leaves value null and the partly filled list is not written.
				value = "Success";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("accident_type :" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("accident_type:" + e.getMessage());
		}
		return value;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		try {
			// Cleanup runs before the null check, so the cursor and database are closed whether or
			// not loading succeeded.
			if (mCursor != null) {
				mCursor.close();
			}
			mDbHelper.close();
			if (result == null) {
				return;
			}
			editor = prefs.edit();

			// With three names, accidentTypeSize is 3 and the keys accidenttypelist0 to
			// accidenttypelist2 hold them in reply order.
			editor.putInt("accidentTypeSize", vendorsList.size());

			for (int j = 0; j < vendorsList.size(); j++) {
				editor.remove("accidenttypelist" + j);
				editor.putString("accidenttypelist" + j, vendorsList.get(j));
			}
			editor.commit();

			int size = prefs.getInt("accidentTypeSize", 0);
			
			for (int i = 0; i < size; i++) {
				vendorsList.add(prefs.getString("accidenttypelist" + i, null));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
