/*
 * Collects pregnancy details (EDD, GPLAS, temperature, APGAR, LMP) for one job's secondary
 * assessment and uploads them together with values that other screens store in the same default
 * SharedPreferences. Each edit and each date picked is written straight to preferences by
 * updatePregnency, and load copies those values back into the fields on every resume, so
 * preferences are the shared state between screens. Submit first checks connectivity: when online,
 * a confirmation dialog runs getSecondaryassesmentdetails, which reads preferences and starts an
 * AsyncTask that posts JSON and then inserts or updates the local row flagged "true". When
 * offline, the record is instead inserted locally flagged "false".
 */
package com.lannodor.maxhospitals.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.DateTimePicker;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class SecondaryAsessmentTab2 extends Fragment implements OnClickListener{
	/**
	 * Row id returned by the last local insert; the update path leaves it unchanged.
	 */
	long id;
	View rootView;
	EditText et_temp,et_apgar,et_lmp;
	ImageView left;
	String allergies,medication,history,temp,events,edd,gplas,on_time;
	SharedPreferences prefs;
	Editor editor;
	   NewJSONParser jParser = new NewJSONParser();
	   EditText edit_edd,edit_gplas;
	   String eventid;
		 Context context;
	 String pr_temp,basic_id;
	  Button btn_Submit,btn_reset;
	  
	  String sec_apgar,sec_lmp;
	  /**
	   * Opened and closed inside the upload task only, separate from mDbhelper, which lives from
	   * onCreateView until onDestroy.
	   */
	  private DBAdapter mDbHelper;
		private Cursor mCursor;
		private DBAdapter mDbhelper; 
		private Dialog dialog;
		TextView ok, cancel;
		Button btnOk;
		TextView  txtDialog1, txtDialog2;
		private TextView dialogTitle, dialogContent;
  @SuppressWarnings("deprecation")
@Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
	   rootView = inflater.inflate(R.layout.secondary_assesment_tab2, container,
	        false);
       setupParent(rootView.findViewById(R.id.linear_secondary1));
       
       
		
	  try{
		  // Closes any adapter left from an earlier view creation before a new one replaces it, so
		  // only one stays open.
		  if (mDbhelper != null) {
			  mDbhelper.close();
		  }
		  mDbhelper = new DBAdapter(getActivity());
				mDbhelper.open();
			
			
			left = (ImageView) rootView.findViewById(R.id.left);
			
			left.setOnClickListener(this);
			
	    edit_edd = (EditText) rootView.findViewById(R.id.edd);
	    edit_gplas = (EditText) rootView.findViewById(R.id.gplas);
	    et_temp = (EditText) rootView.findViewById(R.id.temperature);
	    et_apgar = (EditText) rootView.findViewById(R.id.et_apgar);
	    et_lmp = (EditText) rootView.findViewById(R.id.et_lmp);
	    
	    btn_Submit = (Button) rootView.findViewById(R.id.btn_submit);
		btn_reset = (Button) rootView.findViewById(R.id.btn_reset);
		
		btn_Submit.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
		
		  
		// jobid must have been set through newInstance before the view is created; the Job_Details
		// row supplies basic_id, which keys the secondary-assessment record and goes into the
		// upload.
		mCursor = mDbhelper.fetchJob(jobid, "Job_Details");
		 System.out.println("mCursor2:" + mCursor.getCount());
		 basic_id = mCursor.getString(mCursor
				.getColumnIndex("basic_id"));
         eventid= mCursor.getString(mCursor
				.getColumnIndex("job_id"));
         mCursor.close();
         
         // Any exception while wiring views or reading the job row is printed and swallowed, so
         // the view is still returned, possibly with fields unset.
         setRetainInstance(true);
		
	  }

	
		
	  catch(Exception e)
     {
    	 e.printStackTrace();
     }
   return rootView;
  }
  
  
  @Override
	public void onResume() {
		super.onResume();
		
		// Preferences are fetched here rather than in onCreateView, so load, updatePregnency and
		// reset all depend on onResume having run first.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		load();
		
		et_lmp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent Time_intent = new Intent(getActivity(),
						DateTimePicker.class);

				// Request code 2 tells onActivityResult to store the full returned string as LMP.
				startActivityForResult(Time_intent, 2);

			}

		});
		

		
	}
  /**
   * Refreshes the five pregnancy fields from preferences, using empty strings when a key is
   * absent, then attaches the EDD picker and the text watchers.
   */
  private void load() {
		
		edd = prefs.getString("edd", "");
		gplas = prefs.getString("gplas", "");
		pr_temp = prefs.getString("pregnancy_temp", "");
		String apgar = prefs.getString("apgar", "");
		String lmp = prefs.getString("lmp", "");
		
		edit_edd.setText(edd);
		
		edit_gplas.setText(gplas);
		et_temp.setText(pr_temp);
		et_apgar.setText(apgar);
		et_lmp.setText(lmp);
		
		
		
		edit_edd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent Date_intent = new Intent(getActivity(),
						DateTimePicker.class);

				// Request code 1 marks an EDD pick, and onActivityResult trims the result to its
				// date part.
				startActivityForResult(Date_intent, 1);

			}

		}); 
		
		
		
	
		// All three callbacks call updatePregnency, so every keystroke rewrites all five pregnancy
		// keys from the current field contents, not just this field's key.
		et_temp.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				updatePregnency();
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				updatePregnency();
			}
			
			public void afterTextChanged(Editable s) {
				updatePregnency();
			}
		});
		
		
		edit_gplas.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				updatePregnency();
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				updatePregnency();
			}
			
			public void afterTextChanged(Editable s) {
				updatePregnency();
			}
		});
		
		et_apgar.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				updatePregnency();
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				updatePregnency();
			}
			
			public void afterTextChanged(Editable s) {
				updatePregnency();
			}
		});
		
		
	}
  
  public void onDestroy() {
	  super.onDestroy();
	  // Balances the open in onCreateView; onPostExecute also uses this adapter, so it must still
	  // be open when an upload finishes.
	  mDbhelper.close();
  }
  
  
  
  
  
  
  
  
	@Override
	public void onClick(View v) {
		try
		{
		switch (v.getId()) {
	
		
		case R.id.left:
			// Moves the shared pager back one page; Tab is a static field on
			// SecondaryAssesmentFragment, so that fragment must already have set it.
			SecondaryAssesmentFragment.Tab
					.setCurrentItem(SecondaryAssesmentFragment.Tab.getCurrentItem() - 1, true);

			break;

		case R.id.right:
			SecondaryAssesmentFragment.Tab
					.setCurrentItem(SecondaryAssesmentFragment.Tab.getCurrentItem() + 1, true);

			break;
			
			
		case R.id.btn_submit:
			// Offline submits skip the confirmation and go to the save-offline dialog instead.
			boolean var = checkInternetConnection();
			if (var) {
				 
				System.out.println("inside onclick");
				dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog);

				cancel = (Button) dialog.findViewById(R.id.btnCancel);
				ok = (Button) dialog.findViewById(R.id.btnOk);

				dialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
				dialogTitle.setText(getString(R.string.submit_pcr));
				
				dialog.show();

				ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The upload reads preferences, not the fields; this works because
						// updatePregnency has already mirrored every edit there.
						getSecondaryassesmentdetails();
						dialog.dismiss();
					}
				});
				
				
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						dialog.dismiss();
					}
				});


				

			} else {
				showDialog();
			}
			
	    
			break;
			
			
		case R.id.btn_reset:
			 dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog);

				cancel = (Button) dialog.findViewById(R.id.btnCancel);
				ok = (Button) dialog.findViewById(R.id.btnOk);

				dialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
				dialogTitle.setText(getString(R.string.reset_pcr));
				
				dialog.show();

				// Confirming clears the stored values and the fields; cancelling leaves everything
				// untouched.
				ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						reset();
						dialog.dismiss();
					}
				});

				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						dialog.dismiss();
					}
				});
			
			break;
		}
		
		} catch (Exception e) {
			// Any failure while building either dialog is only printed, and the click then has no
			// visible effect.
			e.printStackTrace();
		}
	
			
		
	}



	

	/**
	 * Copies every assessment value from preferences into fields, where the background task and
	 * onPostExecute read them, before starting the upload; allergies, medication, history and
	 * events come from keys this class only clears.
	 */
	private void getSecondaryassesmentdetails() {
		
	    edd = prefs.getString("edd", "");
			gplas = prefs.getString("gplas", "");
			
			allergies = prefs.getString("allergies", "");
			System.out.println("allergies:" + allergies);
			medication = prefs.getString("medication", "");
			System.out.println("medication:" + medication);
			history = prefs.getString("history", "");
			System.out.println("history:" + history);

			temp = prefs.getString("pregnancy_temp","");
			
			sec_apgar = prefs.getString("apgar","");
			
			sec_lmp = prefs.getString("lmp","");
			
			events = prefs.getString("events","");
		new updateSecondaryassesment().execute();
	}
	
	/**
	 * Posts the assessment and returns "Success" or "Failure" for onPostExecute to turn into a
	 * message and a local save.
	 */
	private class updateSecondaryassesment extends AsyncTask<String, Void, String>{

		private String response_json;
		ProgressDialog progressDialog;
		/**
		 * Stays null if building or sending the request throws in the outer try, because only the
		 * inner catch assigns "Failure".
		 */
		String value = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait");
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			// Opens its own adapter on the worker thread and closes it before returning, so the
			// fragment's adapter is never closed by this task.
			mDbHelper = new DBAdapter(getActivity());
			mDbHelper.open();
			mCursor = mDbHelper.fetchConfigAccounts();
			Cursor mCursor5 = mDbHelper.fetchVehicleDetails();
			String url = mCursor.getString(mCursor
					.getColumnIndex("login_url"));
			// The endpoint is the configured login_url with "secondary_assessment" appended
			// directly, so a base of "host/api/" becomes "host/api/secondary_assessment"; the base
			// must end with its own separator.
			url=url+"secondary_assessment";
			String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
			.format(Calendar.getInstance().getTime());
			// Kept in on_time so that onPostExecute saves the same timestamp that was sent.
			on_time = timestamp;

			try {
				JSONObject lJsonObject = new JSONObject();

				lJsonObject.accumulate("vehicle_id", mCursor5.getString(mCursor5.getColumnIndex("call_sign")));
				lJsonObject.accumulate("basic_id", basic_id);
				lJsonObject.accumulate("allergies", allergies);
				lJsonObject.accumulate("past_medication", medication);
				lJsonObject.accumulate("past_history", history);
				lJsonObject.accumulate("temprature", temp);
				lJsonObject.accumulate("events", events);
				lJsonObject.accumulate("pregnancy_details_edd", edd);
				lJsonObject.accumulate("pregnancy_details_gplas", gplas);
				// Both the start and the last-updated fields carry the single timestamp taken
				// above.
				lJsonObject.accumulate("time_starting", timestamp);
				lJsonObject.accumulate("last_updated_time", timestamp);
				lJsonObject.accumulate("apgar", sec_apgar);
				lJsonObject.accumulate("lmp", sec_lmp);
				
				response_json = lJsonObject.toString();

				System.out.println("JSON passing*******" + response_json
						+ ",url:" + url);
				GlobalLog.writefile(":JSON passing*******,url:" + url);
				JSONObject json = jParser.makeHttpRequest(url, "POST",response_json);
				
				System.out.println("returning json:"+json);
				try {
					
					// Only a Result string that contains "Success" counts as success; a missing
					// key throws and is caught below as "Failure".
					if (json.equals("{}")) {
						value = "Failure";
					} else if (json.getString("Result").contains("Success") ) {
						value = "Success";
						
					} else {
						value = "Failure";
					}
					

				} catch (Exception e) {
					e.printStackTrace();
					value = "Failure";
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			mCursor5.close();
			mCursor.close();
			mDbHelper.close();
			return value;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			progressDialog.dismiss();
			try {
				// If the task returned null, this call throws and the catch below swallows it, so
				// no message appears and nothing is saved.
				if (result.equals("Success")) {
					
					
					display("Secondary assessment Updated Successfully");
					mCursor = mDbhelper.fetchSecondaryAssessment(basic_id);

					// Keeps one local row per basic_id: insert on the first successful upload,
					// update afterwards, both flagged "true" as sent.
					if (mCursor.getCount() == 0) {

						id = mDbhelper.insertSecondaryAssessment(basic_id,
								allergies, medication, history, temp, events,
								edd, gplas, on_time, sec_apgar, sec_lmp,"true");
					} else {

						mDbhelper.updateSecondaryAssessment(basic_id,
								allergies, medication, history, temp, events,
								edd, gplas, on_time, sec_apgar, sec_lmp,
								"true");
					}
					
					
					System.out.println("xyxz" + id);

				} else {

					display("Secondary assessment not updated");

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null Intent, such as when the picker is cancelled without a result, changes nothing.
		if (data != null) {
			if (requestCode == 1) {

				String preDate = data.getStringExtra("DateTime");
				
				
				
				// Only the text before the first space is kept, so a result of the form "date
				// time" fills EDD with just the date; a string with no space is kept whole.
				String[] preDate1 = preDate.split(" ");
				
				String eddDate = preDate1[0];

				edit_edd.setText(eddDate);
				
				// Setting the text already fires the watchers when any are attached; this explicit
				// call also saves the value when none are.
				updatePregnency();
			} else if (requestCode == 2) {
				
			
				String lmpDate = data.getStringExtra("DateTime");
				
				et_lmp.setText(lmpDate);

				
				updatePregnency();
			}
		}
	}
	
	/**
	 * Offline counterpart of getSecondaryassesmentdetails: it reads the same preference keys but
	 * stamps its own time and always inserts a new row flagged "false", even if one already exists
	 * for basic_id.
	 */
	private void saveSecondaryassesmentdetails() {
		
	    edd = prefs.getString("edd", "");
			gplas = prefs.getString("gplas", "");
			
			allergies = prefs.getString("allergies", "");
			System.out.println("allergies:" + allergies);
			medication = prefs.getString("medication", "");
			System.out.println("medication:" + medication);
			history = prefs.getString("history", "");
			System.out.println("history:" + history);

			temp = prefs.getString("pregnancy_temp","");
			
			sec_apgar = prefs.getString("apgar","");
			
			sec_lmp = prefs.getString("lmp","");
			
			events = prefs.getString("events","");
			String savedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
			.format(Calendar.getInstance().getTime());
		id = mDbhelper.insertSecondaryAssessment(basic_id, allergies, medication, history, temp, events, edd, gplas, savedTime, sec_apgar, sec_lmp, "false");
		
		System.out.println("inserted id is:" + id);
		
	}
	
	/**
	 * Takes all five values from the fields rather than from the watcher arguments, so a single
	 * call keeps preferences in step with the whole form.
	 */
	private void updatePregnency() {
		
		try {
			
			String eddText = edit_edd.getText().toString();
			String gplasText = edit_gplas.getText().toString();
			String tempText = et_temp.getText().toString();
			String apgarText = et_apgar.getText().toString();
			String lmpText = et_lmp.getText().toString();
			editor = prefs.edit();

			editor.putString("edd", eddText);
			editor.putString("gplas", gplasText);
			editor.putString("pregnancy_temp", tempText);
			editor.putString("apgar", apgarText);
			
			editor.putString("lmp", lmpText);

			// commit writes synchronously, so later reads of prefs in the same flow see the new
			// values.
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
  /**
   * Shown when no network is found; its only button saves the record locally with the "false" flag
   * and confirms with a toast.
   */
  public void showDialog() {
		
		try {
			dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.offline_dialog);

			btnOk = (Button) dialog.findViewById(R.id.btnOk);

			txtDialog1 = (TextView) dialog.findViewById(R.id.txt1);
			txtDialog2 = (TextView) dialog.findViewById(R.id.txt2);

			txtDialog1.setText("Internet Not Available");
			txtDialog2.setText("Save Offline");

			btnOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					saveSecondaryassesmentdetails();
			 display("Secondary Assesment saved Offline");
					
					dialog.dismiss();

				}
			});
	
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
  
  private void reset() {
	  // Clears the pregnancy keys and the keys read from other screens; "pregnancy_date" is
	  // cleared too, although this class never reads it.
	  editor = prefs.edit();

		editor.putString("edd", "");
		editor.putString("gplas", "");
		editor.putString("pregnancy_date", "");
		editor.putString("pregnancy_temp", "");
		editor.putString("allergies", "");
		editor.putString("medication", "");
		editor.putString("history", "");
		editor.putString("events", "");
		editor.putString("apgar", "");
		editor.putString("lmp", "");

		editor.commit();
		
		SecondaryAsessmentTab1 tab1 = new SecondaryAsessmentTab1();
		
		tab1.edit_allergies.setText("");
		tab1.edit_events.setText("");
		tab1.edit_history.setText("");
		tab1.edit_medication.setText("");
		
		
	
		
		
		// The preference keys are already empty at this point, so any watchers that fire while the
		// fields are cleared write empty values again rather than old ones.
		edit_edd.setText("");
		edit_gplas.setText("");
		et_apgar.setText("");
		et_lmp.setText("");
		
		et_temp.setText("");
		
		
		
	}
  
  
  public void display(String message) {

		// Inflates the custom toast layout and centres it vertically; it needs an attached
		// activity and rootView from onCreateView.
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) rootView.findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(message);

		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();

	}
  /**
   * Static, so the value is shared by every instance and persists until newInstance is called
   * again.
   */
  private static long jobid;
	// Only stores the job id for the tab; no instance is returned
	public static SecondaryAsessmentTab2 newInstance(long jb) {
		
		
			
		
		jobid= jb;		

		return null;
	}
	
	private boolean checkInternetConnection() {

		// Relaxes the StrictMode thread policy for the calling thread, here the UI thread, before
		// querying the network state.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		ConnectivityManager connectivity = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		// True while the active network is connected or still connecting; no active network means
		// offline.
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	}
	/**
	 * Walks the view tree recursively from the given root so that touching anything other than a
	 * text field dismisses the soft keyboard.
	 */
	protected void setupParent(View view) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					// Returning false leaves the touch unconsumed, so clicks and other handlers on
					// the same view still run.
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
		InputMethodManager ime = (InputMethodManager) getActivity()
		.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getActivity().getCurrentFocus();
		// With no focused view there is no window token, so nothing is hidden.
		if (focus != null) {
			ime.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

  }
