/*
 * Downloads the clinical master lists in one POST and writes each list into the local database
 * through DBAdapter: conscious level, airway, breathing, respiration, oxygen, breath and abnormal
 * sounds, pulse, capillary refill, systolic pressure, medication, history, diagnosis, chest and
 * abdominal tests, equipment and gender. onPreExecute records a start time. doInBackground reads
 * the server base URL from the config row, posts the language code and inserts the rows of each
 * returned array. onPostExecute logs the elapsed time, marks the index as loaded in default shared
 * preferences and closes the database. The DBAdapter opened in doInBackground stays open into
 * onPostExecute, so both must run in that order on the same instance.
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
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.models.ALLparameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the language code as its only execute argument and hands "Success" or null to
 * onPostExecute.
 */
public class GetIntegratedMasterData extends AsyncTask<String, Void, String> {
	private DBAdapter mDbHelper;
	private Cursor mCursor;
	ALLparameters Allparameters = new ALLparameters();
	private Activity activity;
	/**
	 * Receives the row id from each DBAdapter insert; every insert overwrites it, so after the run
	 * it holds only the last result.
	 */
	private long id;

	/**
	 * One field per response array, each filled from a fixed key in doInBackground.
	 */
	private JSONArray jArray1 = null, jArray2 = null, jArray3 = null, jArray4 = null, jArray5 = null, jArray6 = null,
			jArray7 = null, jArray8 = null, jArray9 = null, jArray10 = null, jArray11 = null, jArray12 = null,
			jArray13 = null, jArray14 = null, jArray15 = null, jArray16 = null, jArray18 = null, jArray20 = null;
	private String id1, hospital_name, hospital_type, hid;
	/**
	 * Scratch fields overwritten on every loop pass; each holds only the last item parsed, not a
	 * collection.
	 */
	private String concious_level_id, concious_level_type, patent_airway_id, patent_airway_type, respiratory_rate_id,
			respiratory_rate_type, oxygen_flow_id, oxygen_flow, breath_id, breath_sound, status_id, status_name,
			pulse_id, pulse_rate, c_refill_id, c_refill_value, systolic_bp_value, systolic_bp_id, breath_status,
			abnormal_id, sound_status, equipment_id, equipment_name, medication_value, medication_id,
			medical_history_value, p_medical_hid, diagnosis_name, diagnosis_id, ctest_id, ctest_name, abdomianltest_id,
			abdomianltest_name, lang, change_reason_id, change_reason_name, gender_id, gender_name;
	/**
	 * Millisecond timestamps cast to int, which keeps the low 32 bits; t2 - t1 still gives the
	 * right difference while the interval stays below about 24 days.
	 */
	int t1, t2, timer;

	NewJSONParser jParser = new NewJSONParser();

	public GetIntegratedMasterData(Context context) {

		// The cast requires the caller to pass an Activity; DBAdapter, preferences and Toast all
		// use this reference later.
		activity = (Activity) context;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Taken on the UI thread before the background work starts, so the logged time covers
		// request, parsing and all inserts.
		t1 = (int) System.currentTimeMillis();
		System.out.println("before calling:" + t1);

	}

	@Override
	protected String doInBackground(String... params) {

		String value = null;
		// Opened on the worker thread and left open for onPostExecute, which queries gender and
		// then closes it.
		mDbHelper = new DBAdapter(activity);
		mDbHelper.open();

		// The config row supplies both the SIM number and the server base URL; only the URL is
		// used below.
		mCursor = mDbHelper.fetchConfigAccounts();
		String mobile_no = mCursor.getString(mCursor.getColumnIndex("sim_no"));
		String url = mCursor.getString(mCursor.getColumnIndex("jsp_url"));
		mCursor.close();
		 String jsonString = "";
		 // The endpoint name is appended directly, so jsp_url must end with a separator: a base
		 // ending in "/" gives ".../sstatustype".
		 url += "sstatustype";
		
		  // Requires at least one execute argument; the request body becomes {"lang": <value>}.
		  lang=params[0];
		  JSONObject paramsObj = null;
		 try {
			 paramsObj = new JSONObject();
			 paramsObj.accumulate("lang", lang);
			 
			 jsonString = paramsObj.toString();
			 System.out.println("JSON passing*******"+jsonString);
			
		 }catch(JSONException e){
			 e.printStackTrace();
		 }
		
		// The response object returned here supplies every array that the inserts below read.
		JSONObject json = jParser.makeHttpRequest(url,"POST", jsonString);

		try {
			if (!json.equals("{}")) {

				// Every array is fetched before any insert runs, so a missing key throws
				// JSONException into the outer catch with nothing written, leaving value null.
				jArray1 = json.getJSONArray("CONCIOUSTYPE");
				jArray2 = json.getJSONArray("PATIENTAIRWAY");
				jArray3 = json.getJSONArray("BREATH");
				jArray4 = json.getJSONArray("RESPIRATORY");
				jArray5 = json.getJSONArray("OXYGEN");
				jArray6 = json.getJSONArray("BREATH_SOUND");
				jArray7 = json.getJSONArray("ABNORMALSOUND");
				jArray8 = json.getJSONArray("PULSESTATUS");
				jArray9 = json.getJSONArray("PULSE");
				jArray10 = json.getJSONArray("CAPILLARYREFILL");
				jArray11 = json.getJSONArray("SYSTOLICBP");
				jArray12 = json.getJSONArray("MEDICATION");
				jArray13 = json.getJSONArray("MEDICALHISTORY");
				jArray14 = json.getJSONArray("DIFDIAGNOSIS");
				jArray15 = json.getJSONArray("CHESTPAIN");
				jArray16 = json.getJSONArray("ABDOMINALTEST");
				jArray18 = json.getJSONArray("EQUIPMENT_WITH_ID");
				jArray20 = json.getJSONArray("GENDER");

				System.out.println("jArray1  " + jArray1.toString());
				System.out.println("jArray2  " + jArray2.toString());
				System.out.println("jArray3  " + jArray3.toString());
				System.out.println("jArray4  " + jArray4.toString());
				System.out.println("jArray5  " + jArray5.toString());
				System.out.println("jArray6  " + jArray6.toString());
				System.out.println("jArray7  " + jArray7.toString());
				System.out.println("jArray8  " + jArray8.toString());
				System.out.println("jArray9  " + jArray9.toString());
				System.out.println("jArray10  " + jArray10.toString());
				System.out.println("jArray11  " + jArray11.toString());
				System.out.println("jArray12  " + jArray12.toString());
				System.out.println("jArray13  " + jArray13.toString());
				System.out.println("jArray14  " + jArray14.toString());
				System.out.println("jArray15  " + jArray15.toString());
				System.out.println("jArray16  " + jArray16.toString());
				System.out.println("jArray18  " + jArray18.toString());
				System.out.println("jArray20  " + jArray20.toString());

				// Gender goes first; in each loop a missing field in any item throws into the
				// outer catch and ends the whole run, but rows already inserted stay in the
				// database.
				for (int i = 0; i < jArray20.length(); i++) {
					JSONObject jsonobject = jArray20.getJSONObject(i);
					// Storing each json item in variable
					gender_id= jsonobject.getString("gender_id");
					gender_name= jsonobject.getString("gender_name");
					id = mDbHelper.InsertGender(gender_id,gender_name);
				}

				// Each loop maps one array to one table: read the id and label by fixed key names,
				// then insert the pair.
				for (int i = 0; i < jArray1.length(); i++) {
					JSONObject jsonobject = jArray1.getJSONObject(i);
					// Storing each json item in variable
					concious_level_id = jsonobject.getString("concious_level_id");
					concious_level_type = jsonobject.getString("concious_level_type");
					id = mDbHelper.Insert_concious(concious_level_id, concious_level_type);
				}

				for (int i = 0; i < jArray2.length(); i++) {
					JSONObject jsonobject = jArray2.getJSONObject(i);
					// Storing each json item in variable
					patent_airway_id = jsonobject.getString("patent_airway_id");
					patent_airway_type = jsonobject.getString("patent_airway_type");
					id = mDbHelper.Insert_airway_type(patent_airway_id, patent_airway_type);
				}

				for (int i = 0; i < jArray3.length(); i++) {
					JSONObject jsonobject = jArray3.getJSONObject(i);
					// Storing each json item in variable
					id1 = jsonobject.getString("breath_status_id");
					// In BREATH items the keys are breath_status_id and breath_status_name, not
					// names built from the array key.
					breath_status = jsonobject.getString("breath_status_name");
					id = mDbHelper.InsertBreathstatus(id1, breath_status);
				}

				for (int i = 0; i < jArray4.length(); i++) {
					JSONObject jsonobject = jArray4.getJSONObject(i);
					// Storing each json item in variable
					respiratory_rate_id = jsonobject.getString("respiratory_rate_id");
					respiratory_rate_type = jsonobject.getString("respiratory_rate_type");
					id = mDbHelper.InsertRespiratory(respiratory_rate_id, respiratory_rate_type);
				}

				for (int i = 0; i < jArray5.length(); i++) {
					JSONObject jsonobject = jArray5.getJSONObject(i);
					// Storing each json item in variable
					oxygen_flow_id = jsonobject.getString("oxygen_flow_id");
					oxygen_flow = jsonobject.getString("oxygen_flow");
					id = mDbHelper.InsertOxygen(oxygen_flow_id, oxygen_flow);
				}

				for (int i = 0; i < jArray6.length(); i++) {
					JSONObject jsonobject = jArray6.getJSONObject(i);
					// Storing each json item in variable
					breath_id = jsonobject.getString("breath_id");
					// In BREATH_SOUND items the sound text sits under the key "breath_status".
					breath_sound = jsonobject.getString("breath_status");
					id = mDbHelper.Insert_breath_sound(breath_id, breath_sound);
				}

				for (int i = 0; i < jArray7.length(); i++) {
					JSONObject jsonobject = jArray7.getJSONObject(i);
					// Storing each json item in variable
					abnormal_id = jsonobject.getString("abnormal_id");
					sound_status = jsonobject.getString("sound_status");
					id = mDbHelper.Insert_abnormal(abnormal_id, sound_status);
				}

				for (int i = 0; i < jArray8.length(); i++) {
					JSONObject jsonobject = jArray8.getJSONObject(i);
					// Storing each json item in variable
					status_id = jsonobject.getString("status_id");
					status_name = jsonobject.getString("status_name");
					id = mDbHelper.Insert_pulsestatus(status_id, status_name);
				}

				for (int i = 0; i < jArray9.length(); i++) {
					JSONObject jsonobject = jArray9.getJSONObject(i);
					// Storing each json item in variable
					pulse_id = jsonobject.getString("pulse_id");
					pulse_rate = jsonobject.getString("pulse_rate");
					id = mDbHelper.InsertPulse(pulse_id, pulse_rate);
				}

				for (int i = 0; i < jArray10.length(); i++) {
					JSONObject jsonobject = jArray10.getJSONObject(i);
					// Storing each json item in variable
					c_refill_id = jsonobject.getString("c_refill_id");
					c_refill_value = jsonobject.getString("c_refill_value");
					id = mDbHelper.Insert_capillary(c_refill_id, c_refill_value);
				}

				for (int i = 0; i < jArray11.length(); i++) {
					JSONObject jsonobject = jArray11.getJSONObject(i);
					// Storing each json item in variable
					systolic_bp_id = jsonobject.getString("systolic_bp_id");
					systolic_bp_value = jsonobject.getString("systolic_bp_value");
					id = mDbHelper.Insert_systolic(systolic_bp_id, systolic_bp_value);
				}

				for (int i = 0; i < jArray12.length(); i++) {
					JSONObject jsonobject = jArray12.getJSONObject(i);
					// Storing each json item in variable
					medication_id = jsonobject.getString("medication_id");
					medication_value = jsonobject.getString("medication_value");
					// From this array on, each insert is wrapped in its own try, so a failing row
					// is logged and skipped while the loop continues; the earlier loops have no
					// such guard.
					try {
						id = mDbHelper.Insert_medication(medication_id, medication_value);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				for (int i = 0; i < jArray13.length(); i++) {
					JSONObject jsonobject = jArray13.getJSONObject(i);
					// Storing each json item in variable
					p_medical_hid = jsonobject.getString("p_medical_hid");
					medical_history_value = jsonobject.getString("medical_history_value");
					try {
						id = mDbHelper.Insert_med_history(p_medical_hid, medical_history_value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				for (int i = 0; i < jArray14.length(); i++) {
					JSONObject jsonobject = jArray14.getJSONObject(i);
					// Storing each json item in variable
					diagnosis_id = jsonobject.getString("diagnosis_id");
					diagnosis_name = jsonobject.getString("diagnosis_name");
					try {
						id = mDbHelper.Insert_diagosis(diagnosis_id, diagnosis_name);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				for (int i = 0; i < jArray15.length(); i++) {
					JSONObject jsonobject = jArray15.getJSONObject(i);
					// Storing each json item in variable
					ctest_id = jsonobject.getString("ctest_id");
					ctest_name = jsonobject.getString("ctest_name");
					try {
						id = mDbHelper.Insert_chesttest(ctest_id, ctest_name);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				for (int i = 0; i < jArray16.length(); i++) {
					JSONObject jsonobject = jArray16.getJSONObject(i);
					// Storing each json item in variable
					abdomianltest_id = jsonobject.getString("abdomianltest_id");
					abdomianltest_name = jsonobject.getString("abdomianltest_name");
					try {
						id = mDbHelper.Insert_abdomianltest(abdomianltest_id, abdomianltest_name);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				
				  for (int i = 0; i <jArray18.length(); i++) {
				  JSONObject jsonobject = jArray18.getJSONObject(i);
					 // The equipment id is read from the "type_id" key.
					 equipment_id = jsonobject.getString("type_id");
					 equipment_name =
					  jsonobject.getString("equipment_name");
					 
					 System.out.println("id"+equipment_id);
					 System.out.println("name"+equipment_name);
					 
					 
					  id = mDbHelper.InsertEquipment(equipment_id,equipment_name);
					  // A new cursor is opened on every pass; the finally closes it even when
					  // reading the column throws, so each iteration releases what it opened.
					  mCursor= mDbHelper.fetchEquipment();
					try {
						String facility = mCursor.getString(mCursor
				                  .getColumnIndex("equipment_name"));
					} finally {
						mCursor.close();
					}
				  
				  }
				 
				
				
				// Reached only when every array was read and every loop finished; any earlier
				// exception leaves value null.
				value = "Success";

			}

		} catch (Exception e1) {
			e1.printStackTrace();

		}
		// Returns "Success" or null; onPostExecute uses null to show the connection error.
		return value;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			// String.valueOf lets a null result be logged as "null" instead of throwing.
			Log.d("R&D", String.valueOf(result));
			if (result != null) {
				// doInBackground returns only "Success" or null, so with the code shown the else
				// toast below is not reached.
				if (result.contains("Success")) {

					System.out.println("Save in to local db");
					t2 = (int) System.currentTimeMillis();
					System.out.println("after calling:" + t2);
					// For example t1 = 1000 and t2 = 3500 log "total time for fetching:2500ms".
					timer = t2 - t1;
					System.out.println("total time for fetching:" + timer + "ms");
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
					preferences.edit();
					SharedPreferences.Editor editor = preferences.edit();
					// "index_status" set to "loaded" records that the master data is now in the
					// local database; commit writes synchronously on the UI thread.
					editor.putString("index_status", "loaded");
					editor.commit();
					
					mCursor = mDbHelper.fetchGendertype("Male");
					System.out.println("get count"+mCursor.getCount());
					if(mCursor!=null) {
						
						try {
							String id = mCursor.getString(mCursor
									.getColumnIndex("gender_id"));
						} finally {
							// The finally closes the gender cursor even if reading the column
							// throws.
							mCursor.close();
						}
					}

				} else {
					Toast.makeText(activity, "Error: " + result.toString(), Toast.LENGTH_SHORT).show();
				}

			} else {
				// Covers network failure, a missing key and any parse error, since all of them
				// leave the result null.
				Toast.makeText(activity, "Error connecting to server", Toast.LENGTH_SHORT).show();
			}
			// Closes the DBAdapter opened in doInBackground on both the success and failure paths,
			// unless an exception is thrown earlier in this try.
			mDbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
