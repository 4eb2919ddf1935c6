/*
 * Downloads the server's list of status types for a given language and stores each id and name in
 * the local database. doInBackground opens a DBAdapter, builds the endpoint from the stored config
 * row, posts a {"lang": ...} body and inserts every STATUS_WITH_ID entry, leaving the adapter
 * open. onPostExecute then closes the adapter on the UI thread. The two steps communicate only
 * through the returned string, "Success" or null.
 */
package com.lannodor.maxhospitals.asynctask;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.models.ALLparameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GETCFSStatus extends AsyncTask<String, Void, String>{
	NewJSONParser jParser = new NewJSONParser();
	ALLparameters Allparameters = new ALLparameters();
	private Activity activity;
	private JSONArray jArray;
	private String stsus_id,typee;
	private DBAdapter mDbHelper;
	private Cursor mCursor;
	private String lang;
	
	public GETCFSStatus(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {
			// Stays null unless every entry is read and inserted; any caught exception below
			// leaves it null.
			String res = null;

			// Sending the post request
				mDbHelper = new DBAdapter(activity);
				mDbHelper.open();
				// getString is called without moving the cursor, so the returned cursor must
				// already sit on the config row.
				mCursor = mDbHelper.fetchConfigAccounts();
				String simno = mCursor.getString(mCursor
						.getColumnIndex("sim_no"));
				String url = mCursor.getString(mCursor.getColumnIndex("jsp_url")) + "statustype";   // getting url from local
				mCursor.close();
				 // The language code must be the first execute argument; this runs outside any
				 // try, so a missing one ends the task with an exception.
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
					JSONObject jObject = jParser.makeHttpRequest(url,
							"POST", json);
					
			try {
		// With a null lang, accumulate adds no key and json is "{}", so the response is ignored
		// and res stays null.
		if(!(json.equals("{}"))){
					
					jArray = jObject.getJSONArray("STATUS_WITH_ID");

					System.out.println("JSON ARRAY      " + jArray);
					System.out.println("JSON ARRAY      " + jArray.length());
					for (int i = 0; i < jArray.length(); i++) {

						JSONObject jobj = jArray.getJSONObject(i);
						stsus_id = jobj.getString("status_id");
						typee = jobj.getString("status");
						System.out.println(stsus_id);
						System.out.println(typee);
						
						// Rows are inserted as they are read, so a bad entry partway through keeps
						// the earlier inserts yet returns null.
						mDbHelper.insertstatus(stsus_id, typee);
						
					}
					res = "Success";
				}
			} catch (JSONException e) {
				e.printStackTrace();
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

				// The database is closed here on success; the other branches close it as well.
				if (result.contains("Success")) {
					
					mDbHelper.close();

					
				} else {
					mDbHelper.close();
					Toast.makeText(activity,"Error: " + result.toString(), Toast.LENGTH_SHORT).show();
				}
			} else {
				mDbHelper.close();
				Toast.makeText(activity,"Error connecting to server", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Shows message in a long, vertically centred toast built from the custom toast layout.
	 */
	public void display(String message) {
        View layout = activity.getLayoutInflater().inflate(R.layout.toast,
                (ViewGroup) activity.findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);

        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
       
    }
	

}
