/*
 * Fetches server address settings from the ipconfig endpoint and writes them into the local config
 * table through DBAdapter. doInBackground reads the base URL from the config row and sends a GET.
 * For each item in the Value array it splits the primary and secondary "host:port" strings into
 * separate host and port settings and stores three URL settings. It returns "Success" once the
 * array is processed, and its finally block closes the cursor and database on every path.
 */
package com.lannodor.maxhospitals.asynctask;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetIp extends AsyncTask<String, String, String> {
	private DBAdapter mDbHelper;
	private Cursor mCursor;

	private Context activity;
	private JSONArray jArray = null;
	private String value, params;

	 ArrayList<HashMap<String, String>> productsList;

	 NewJSONParser jParser = new NewJSONParser();

	public GetIp(Activity activity) {
		this.activity = activity;

	}

	@Override
	protected String doInBackground(String... params) {
		try {
			mDbHelper = new DBAdapter(activity);
			mDbHelper.open();

			mCursor = mDbHelper.fetchConfigAccounts();
			String url = mCursor.getString(mCursor.getColumnIndex("jsp_url"));

			url += "ipconfig";

			System.out.println("request url:" + url);

			// The request passes the field params, not the execute arguments.
			JSONObject json = jParser.makeHttpRequest(url, "GET", this.params);

			Log.d("All Products: ", json.toString());
			if (!json.equals("{}")) {
				jArray = json.getJSONArray("Value");

				System.out.println("jArray  " + jArray.toString());

				// With several items, each pass overwrites the same config keys, so the last
				// item's values remain.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonobject = jArray.getJSONObject(i);

					String primary = jsonobject.getString("primary_ip");
					String secondary = jsonobject.getString("secondary_ip");
					String appurl = jsonobject.getString("upload_url");
					String local_url = jsonobject.getString("upload_url_local");
					String webservice_url = jsonobject.getString("webservice_url");
					
					// Entries are "host:port"
					mDbHelper.updateConfig("ip_address", primary.split(":")[0].trim());
					String pridata = primary.split(":")[0].trim();
					String secdata = secondary.split(":")[0].trim();

					// Index 0 is the host and index 1 the port: "host:8080" stores "host" here and
					// "8080" as both messaging_server_port and port_no.
					mDbHelper.updateConfig("messaging_server_ip", primary.split(":")[0].trim());
					// An entry without a colon makes index 1 throw, caught by the generic catch;
					// value stays null, but settings already written in this pass are kept.
					mDbHelper.updateConfig("messaging_server_port", primary.split(":")[1].trim());
					mDbHelper.updateConfig("port_no", primary.split(":")[1].trim());

					mDbHelper.updateConfig("secondary_ip_address", secondary.split(":")[0].trim());
					mDbHelper.updateConfig("secondary_port", secondary.split(":")[1].trim());

					mDbHelper.updateConfig("app_path_url", appurl.trim());
					mDbHelper.updateConfig("local_url", local_url.trim());
					// Most forms post to login_url, the web service named here.
					mDbHelper.updateConfig("login_url", webservice_url.trim());

				}
				value = "Success";

			}

		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("Get IP :" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Get IP :" + e.getMessage());
		} finally {
			// Both are released whatever the outcome, since this task has no onPostExecute that
			// would use them.
			if (mCursor != null) {
				mCursor.close();
			}
			if (mDbHelper != null) {
				mDbHelper.close();
			}
		}
		// "Success" only when the Value array was read and every item stored; otherwise null.
		return value;
	}
}
