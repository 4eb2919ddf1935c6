/*
 * Loads driver master data, hospitals and change reasons, from the server for a given language
 * into the local database. doInBackground opens a DBAdapter, posts {"lang": ...} to the stored
 * base URL plus "sstatustype", stores all REASON rows and then all CITY_HOSPITAL rows, and returns
 * "Success" or null. On success, onPostExecute marks the data as loaded in the default shared
 * preferences; otherwise it shows a toast. It then closes the adapter.
 */
package com.lannodor.maxhospitals.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.models.ALLparameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDriverMasterData extends AsyncTask<String, Void, String>{
	NewJSONParser jParser = new NewJSONParser();
	ALLparameters Allparameters = new ALLparameters();
	private Activity activity;
	private JSONArray jArrayHospital,jArrayReason;
	private String hid,hospital_name,hospital_type,change_reason_id,change_reason_name;
	private DBAdapter mDbHelper;
	private Cursor mCursor;
	private long id;
	private String lang;
	
	/**
	 * The context must be an Activity, or the cast throws.
	 */
	public GetDriverMasterData(Context context) {
		this.activity = (Activity) context;
		System.out.println("inside hospital loading");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {
		String res = null;
			mDbHelper = new DBAdapter(activity);
			mDbHelper.open();
        mCursor = mDbHelper.fetchConfigAccounts();
			
			String simno = mCursor.getString(mCursor.getColumnIndex("sim_no"));
			String url = mCursor.getString(mCursor.getColumnIndex("jsp_url")) + "sstatustype";   // getting url from local
			mCursor.close();
			
			 // The language code is taken from the first execute argument, outside any try.
			 lang =args[0];
			String json = "";
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.accumulate("lang", lang);
					json = jsonObject.toString();
					System.out.println("JSON passing*******" + json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONObject jObject = jParser.makeHttpRequest(url,"POST", json);
				
		try{
	if(!(jObject.equals("{}"))){
					// Both arrays are fetched before any insert, so if either key is missing
					// nothing is stored and res stays null.
					jArrayHospital = jObject.getJSONArray("CITY_HOSPITAL");
					jArrayReason = jObject.getJSONArray("REASON");
					for (int k = 0; k < jArrayReason.length(); k++) {
						JSONObject jobj = jArrayReason.getJSONObject(k);
						change_reason_id = jobj.getString("change_reason_id");
						change_reason_name = jobj.getString("change_reason_name");
						// A failed reason insert escapes to the outer catch and aborts the task,
						// unlike the hospital inserts below.
						id = mDbHelper.Insert_change_reason(change_reason_id, change_reason_name);
						}
					for (int i = 0; i < jArrayHospital.length(); i++) {
						JSONObject jobj = jArrayHospital.getJSONObject(i);
					    hid = jobj.getString("hid");
						hospital_name = jobj.getString("hospital_name");
						hospital_type = jobj.getString("hospital_type");
						
						 // Each hospital insert has its own catch, so a failing row is printed and
						 // skipped and the task can still return "Success".
						 try {
							 id = mDbHelper.InsertHospital(hid, hospital_name, hospital_type);
							 System.out.println("inserted result:" + id);
							} catch(Exception e){e.printStackTrace();}
						
					}
					res = "Success";
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			Log.d("R&D", String.valueOf(result));
	if (result != null) {

		if (result.contains("Success")) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor editor = settings.edit();
			
			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
			editor = mPrefs.edit();
			// This flag records that master data has been loaded; commit() writes it synchronously
			// before the log entry.
			editor.putString("driver_index_status","loaded");
			editor.commit();
		    GlobalLog.writefile("driver data loaded");
		} else {
			Toast.makeText(activity,"Error: " + result.toString(), Toast.LENGTH_SHORT).show();
		}
	} else {
		// Any failure in doInBackground, from the request to a missing array, arrives here as
		// null.
		Toast.makeText(activity,"Error connecting to server", Toast.LENGTH_SHORT).show();
	}
	
	// Closed on every path here.
	mDbHelper.close();
} catch (Exception e) {
	e.printStackTrace();
}
}
	
}
