/*
 * Shows the free-text "before arrival" treatment note for one job. It also sends the job's
 * combined initial assessment to a server, or stores it locally when there is no network. The job
 * is chosen by the static jobid, and onCreateView reads patient and call details from that job's
 * row in the local database. The note is copied to the default SharedPreferences key
 * before_arrival on every text change, and submitting reads that key along with many other
 * assessment keys from the same preferences. With a network, a confirmation dialog leads to a
 * mandatory-field check and then an AsyncTask that posts JSON and, on success, inserts or updates
 * the local record with the flag "true"; without one, the offline dialog inserts a local record
 * with the flag "false".
 */
package com.lannodor.maxhospitals.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Acts as the click listener for the previous-tab arrow, the reset button and the submit button,
 * and chooses what to do by the clicked view's id.
 */
public class BeforeArrival extends Fragment implements View.OnClickListener {

	View rootView;
	ImageView left, right;
	EditText edittext;
	private DBAdapter mDbHelper;
	/**
	 * mCursor starts on the job row and is replaced by the initial-assessment lookup after a
	 * successful upload; vehicleCursor holds the vehicle row that supplies app_type and call_sign.
	 */
	private Cursor mCursor, vehicleCursor;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	
	/**
	 * Numeric gender code set once in onCreateView, then stored and sent as text or a number.
	 */
	int gender_id;
	int flag = 0;
	/**
	 * Static, so every instance shares it; newInstance sets it, and the job lookups and the
	 * consciousness reset use it.
	 */
	private static long jobid;
	NewJSONParser jParser = new NewJSONParser();
	String patient_id;
	Button btnreset;
	String age;
	String serviceType;
	String breath_item1, breath_item2;
	/**
	 * These assessment fields are filled from preferences just before an upload or an offline
	 * save, and the background task reads them when it builds the JSON.
	 */
	String pulse, saturation, blood_sugar, respiratory, temperature;
	String concioustype;
	String name;
	String fathrname;
	String address;
	String dilated, constricted, level_con, normal;
	String sluggish, nonreading, pupil_type;
	String skin_item1, skin_item2, skin_item3,skin_item4, headtotoe;
	String before_arrival;
	String systolic, diastolic;
	String pupil_sight;
	String app_type;
	Button btnSubmit, btn_offline;
	String basic_id;
	/**
	 * Row id from the last local insert; it stays unchanged when an existing row is updated
	 * instead.
	 */
	long id;
	String gender;
	private Dialog dialog;
	PatientConciousLevel patientConciousLevel;
	Button cancel, ok, btnOk;
	private TextView dialogTitle;
	TextView txtDialog1, txtDialog2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.before_arrival, container, false);
		setupParent(rootView.findViewById(R.id.linear_beforearrival));
		try {
			// Closes any adapter left from an earlier view creation, because the retained instance
			// may build its view more than once.
			if (mDbHelper != null) {
				mDbHelper.close();
			}
			mDbHelper = new DBAdapter(((FragmentsActivity) getActivity()));
			mDbHelper.open();

			left = (ImageView) rootView.findViewById(R.id.left);
			btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
			btn_offline = (Button) rootView.findViewById(R.id.btn_offline);
			btnreset = (Button) rootView.findViewById(R.id.btnreset);
			left.setOnClickListener(this);
			
			edittext = (EditText) rootView.findViewById(R.id.before_Arrivalitem);
			// Done as the action key, with no extract UI, keeps the keyboard from opening the
			// full-screen editor in landscape; the plain text raw input type lets the Done key
			// show.
			edittext.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI); 
			edittext.setRawInputType(InputType.TYPE_CLASS_TEXT); 
			edittext.setOnEditorActionListener(new DoneOnEditorActionListener());

			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

			// The getString calls below read these cursors where they stand, so they depend on
			// each cursor being on a row. Any exception skips the rest of the block, including the
			// reset and submit listeners set at its end.
			mCursor = mDbHelper.fetchJob(jobid, "Job_Details");
			vehicleCursor = mDbHelper.fetchVehicleDetails();

			basic_id = mCursor.getString(mCursor
					.getColumnIndex("basic_id"));
			// Keeps this instance across configuration changes, so the adapter, cursors and loaded
			// patient fields survive while the view is rebuilt.
			setRetainInstance(true);
			System.out.println("basic_id:in info page" + basic_id);
			patient_id = mCursor.getString(mCursor
					.getColumnIndex("patient_id"));
			System.out.println(patient_id);
			gender = mCursor.getString(mCursor
					.getColumnIndex("patient_gender"));
			// A gender other than these three, or a null gender, leaves gender_id at 0, and that
			// 0 is what gets stored and sent.
			if ("Male".equalsIgnoreCase(gender)) {
				gender_id = 1;
			} else if ("Female".equalsIgnoreCase(gender)) {
				gender_id = 2;
			} else if ("Transgender".equalsIgnoreCase(gender)) {
				gender_id = 3;
			}
			System.out.println(gender);
			name = mCursor.getString(mCursor
					.getColumnIndex("patient_name"));
			fathrname = mCursor.getString(mCursor
					.getColumnIndex("father_name"));
			address = mCursor.getString(mCursor
					.getColumnIndex("patient_address"));
			System.out.println("address:" + address);
			age = mCursor.getString(mCursor
					.getColumnIndex("patient_age"));

			// The submit check treats the strings "null" and "NA" in this value as missing.
			concioustype = mCursor.getString(mCursor
					.getColumnIndex("concious_type"));
			
			// The call type decides whether the mandatory-field check applies on submit.
			serviceType = mCursor.getString(mCursor
					.getColumnIndex("call_type"));

			btnreset.setOnClickListener(this);
			btnSubmit.setOnClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden whenever the page comes back into view.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		load();
		// Each callback copies the whole text to preferences through Update; the box shows 4 lines
		// during a change and 2 once the change ends, because afterTextChanged runs last.
		edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Update();
				edittext.setLines(4);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Update();
				edittext.setLines(4);

			}

			@Override
			public void afterTextChanged(Editable s) {
				Update();
				edittext.setLines(2);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the database adapter opened in onCreateView.
		mDbHelper.close();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.left:
				// The pager is a static field on FragmentsActivity; current index minus 1 scrolls
				// smoothly to the previous tab.
				FragmentsActivity.Tab.setCurrentItem(
						FragmentsActivity.Tab.getCurrentItem() - 1, true);
				System.out.println("tab:" + FragmentsActivity.Tab.getCurrentItem());
				break;
			case R.id.btnreset:
				
				// Reset runs only from this dialog's OK button; cancel just closes it.
				dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog);
				cancel = (Button) dialog.findViewById(R.id.btnCancel);
				ok = (Button) dialog.findViewById(R.id.btnOk);
				dialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
				dialogTitle.setText(getString(R.string.reset_pcr));
				dialog.show();
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reset_method();
						dialog.dismiss();
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				break;

			case R.id.btn_submit:
				// Without a network, this goes straight to the offline-save dialog: there is no
				// confirmation and no mandatory-field check on that path.
				if (checkInternetConnection() == false) {
					showDialog();
				} else {
					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog);
					cancel = (Button) dialog.findViewById(R.id.btnCancel);
					ok = (Button) dialog.findViewById(R.id.btnOk);
					dialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
					dialogTitle.setText(getString(R.string.submit_pcr));
					dialog.show();

					ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getAllInitialAssessment();
							dialog.dismiss();
						}
					});
					cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				break;

			case R.id.right:
				FragmentsActivity.Tab.setCurrentItem(
						FragmentsActivity.Tab.getCurrentItem() + 1, true);
				System.out.println("tab:" + FragmentsActivity.Tab.getCurrentItem());
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the job row's consciousness level to the literal string "null", which the submit check
	 * treats as missing. It then blanks the pupil, blood sugar, skin_item1, head-to-toe, note and
	 * breath keys. skin_item2 to 4, pulse and the other vital-sign keys keep their values.
	 */
	private void reset_method() {
		boolean result = mDbHelper.updateConcious(jobid,
				"concious_type","null");
		concioustype = "null";
		System.out.println("result:" + result);
		editor = prefs.edit();
		editor.putString("normal", "");
		editor.putString("dilated", "");
		editor.putString("constricted", "");		
		editor.putString("sluggish", "");
		editor.putString("nonreading", "");
		editor.putString("blood_sugar", "");
		editor.putString("skin_item1", "");
		editor.putString("headtotoe", "");
		editor.putString("before_arrival", "");
		editor.putString("blood_sugar", "");
		editor.commit();
		// setText fires the text watcher, which writes the now empty text back to before_arrival.
		edittext.setText("");
		
		editor = prefs.edit();
		editor.putString("breath_item1", "");
		editor.putString("breath_item2", "");
		editor.commit();
		SecondaryPhysicalAssesment secondaryAssessment = new SecondaryPhysicalAssesment();
		secondaryAssessment.edittext.setText("");
	}

	/**
	 * Loads every assessment value from preferences into fields and re-reads the consciousness
	 * level from a fresh job cursor, because a reset may have changed it since onCreateView. It
	 * then decides whether to start the upload.
	 */
	private void getAllInitialAssessment()  
	{
		breath_item1 = prefs.getString("breath_item1", "");
		System.out.println("initialass breath_item1:"+breath_item1);
		breath_item2 = prefs.getString("breath_item2", "");
		System.out.println("initialass breath_item2:"+breath_item2);
		normal = prefs.getString("normal", "");
		System.out.println("initialass normal:"+normal);
		dilated = prefs.getString("dilated", "");
		System.out.println("initialass dilated:"+dilated);
		constricted = prefs.getString("constricted", "");		
		System.out.println("initialass constricted:"+constricted);
		sluggish = prefs.getString("sluggish", "");
		System.out.println("initialass sluggish:"+sluggish);
		nonreading = prefs.getString("nonreading", "");
		System.out.println("initialass nonreading:"+nonreading);
		skin_item1 = prefs.getString("skin_item1", "");
		skin_item2 = prefs.getString("skin_item2", "");
		skin_item3 = prefs.getString("skin_item3", "");
		skin_item4 = prefs.getString("skin_item4", "");
		headtotoe = prefs.getString("headtotoe", "");
		before_arrival = prefs.getString("before_arrival", "");
		blood_sugar = prefs.getString("blood_sugar", "");
		System.out.println("initialass blood_sugar:"+blood_sugar);
		saturation = prefs.getString("saturation", "");
		temperature = prefs.getString("temperature", "");
		respiratory = prefs.getString("respiratory", "");
		systolic = prefs.getString("systolic", "");
		diastolic = prefs.getString("diastolic", "");
		pulse = prefs.getString("pulse", "");
		
				
		app_type = vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type"));
		// A new cursor is fetched and closed here, so the value reflects the current database row
		// rather than the one mCursor read earlier.
		Cursor jobCursor = mDbHelper.fetchJob(jobid, "Job_Details");
		concioustype = jobCursor.getString(jobCursor.getColumnIndex("concious_type"));
		jobCursor.close();
		System.out.println("AllInitialAssessment concioustype:"+concioustype+","
				+ "  breath_item1:"+breath_item1+"breath_item2:"+breath_item2+"skin_item1:"+skin_item1+"skin_item2:"+skin_item2+"skin_item3:"+skin_item3+"skin_item4:"+skin_item4+"headtotoe:"+headtotoe+"before_arrival:"+before_arrival+"sluggish"+sluggish);
	// Only app_type "2" gets the mandatory check; every other app type uploads straight away.
	if(app_type.equals("2")){ 
		// these service types require the consciousness level, a pupil check and both breath readings
		if(serviceType.equals("Primary-OPD") || serviceType.equals("Primary-IPD") || serviceType.equals("Secondary-Inv") || serviceType.equals("Secondary-H2H") || serviceType.equals("Outstation-Primary") || serviceType.equals("Outstation-Secondary")){
			// Passes when the level is not null, "null" or "NA", at least one of the five pupil
			// keys is non-empty, and both breath readings are non-empty. For example, a level set,
			// only sluggish filled and both breath values present passes; the same with
			// breath_item2 empty shows the message.
			if(concioustype != null && !concioustype.equals("null") && !concioustype.equals("NA")
					&& ((dilated != null && !dilated.isEmpty()) || (normal != null && !normal.isEmpty()) 
						|| (constricted != null && !constricted.isEmpty()) || (sluggish != null && !sluggish.isEmpty()) 
						|| (nonreading != null && !nonreading.isEmpty())) && (breath_item1 != null && !breath_item1.isEmpty() 
						&& breath_item2 != null && !breath_item2.isEmpty()))
{
					// The task reads the fields loaded just above, so those fields must be filled
					// before execute.
					new UpdatedInitialAssessment().execute();
				}else{
					display("Please fill Mandatory fields");
				}
		}else{
			new UpdatedInitialAssessment().execute();
		}
	}else{
		new UpdatedInitialAssessment().execute();
	}
	}
	/**
	 * Offline path: reads the same keys except skin_item2 to 4, stamps the current time, and
	 * inserts a new local row whose last argument is "false", the flag the successful upload path
	 * sets to "true". It does not check mandatory fields or look for an existing row for basic_id.
	 */
	private void saveInitialAssessment() {
		System.out.println("inside saveInitialAssessment");
		breath_item1 = prefs.getString("breath_item1", "");
		breath_item2 = prefs.getString("breath_item2", "");
		normal = prefs.getString("normal", "");
		dilated = prefs.getString("dilated", "");
		constricted = prefs.getString("constricted", "");		
		sluggish = prefs.getString("sluggish", "");
		nonreading = prefs.getString("nonreading", "");
		skin_item1 = prefs.getString("skin_item1", "");
		headtotoe = prefs.getString("headtotoe", "");
		before_arrival = prefs.getString("before_arrival", "");
		blood_sugar = prefs.getString("blood_sugar", "");
		saturation = prefs.getString("saturation", "");
		temperature = prefs.getString("temperature", "");
		respiratory = prefs.getString("respiratory", "");
		systolic = prefs.getString("systolic", "");
		diastolic = prefs.getString("diastolic", "");
		pulse = prefs.getString("pulse", "");
		
		// A 24-hour pattern in the device's default time zone; the upload path uses the same
		// pattern.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 Calendar cal = Calendar.getInstance();
		 String starttime = dateformat.format(cal.getTime());
		System.out.println("normal:"+normal);
		System.out.println("dilated:"+dilated);
		System.out.println("constricted:"+constricted);
		System.out.println("sluggish:"+sluggish);
		System.out.println("saving address:"+address);
		id = mDbHelper.insertInitialAssessment(name, fathrname, age,
				String.valueOf(gender_id), address, concioustype,basic_id,breath_item1,breath_item2,normal,dilated,
				constricted,sluggish,nonreading,
				 blood_sugar, skin_item1,headtotoe,before_arrival,starttime,
				 temperature, saturation, respiratory, systolic, diastolic,pulse,"false");
		System.out.println("inserted id is:" + id);
	}

	/**
	 * Called from all three watcher callbacks, so each edit writes the note several times; commit
	 * writes synchronously on the calling thread, which here is the UI thread.
	 */
	private void Update() {
		try {
			String editTextStr = edittext.getText().toString();
			editor = prefs.edit();
			editor.putString("before_arrival", editTextStr);
			editor.commit();
			before_arrival = prefs.getString("before_arrival", "");
			System.out.println("before_arrival:" + before_arrival);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * OK saves offline and closes the dialog; no other button is wired, so otherwise it closes
	 * only through the dialog's default cancel, such as back.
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
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveInitialAssessment();
					display("initial Assesment saved Offline");
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void display(String message) {
		// Inflates the custom toast layout with the fragment view's toast_layout_root as parent
		// and shows it centred vertically for the short duration.
		LayoutInflater inflater = getLayoutInflater(getArguments());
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
	 * Only stores the job id in the static field, which the next onCreateView of any instance then
	 * uses.
	 */
	public static BeforeArrival newInstance(long id1) {

		jobid = id1;

		return null;
	}
	private boolean checkInternetConnection() {
		boolean status;
		// Replaces the calling thread's StrictMode policy with one that permits everything; it
		// stays in effect after this method returns.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives false; a network that is still connecting counts as available.
		if (info != null) {
			status = info.isConnectedOrConnecting();
		} else {
			status = false;
		}
		return status;
	}
	@Override
	public void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}
	/**
	 * Fills the box from the stored note; onResume calls it, so the box shows whatever Update last
	 * saved.
	 */
	public void load() {
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String editTextSharedStr = prefs.getString("before_arrival", "");
		edittext.setText(editTextSharedStr);
	}
	/**
	 * Walks the view tree depth-first from the given root. Returning false from the touch listener
	 * lets each touch still reach the view's own handling after the keyboard is hidden.
	 */
	protected void setupParent(View view) {
	    // Set up touch listener for non-text box views to hide keyboard.
	    if (!(view instanceof EditText)) {

	        view.setOnTouchListener(new View.OnTouchListener() {

	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                hideSoftKeyboard();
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
	private void hideSoftKeyboard() {
	    InputMethodManager inputMethodManager = 
	            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    // getCurrentFocus() can be null when no view has focus; there is then nothing to hide.
	    View focused = getActivity().getCurrentFocus();
	    if (focused != null) {
	        inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
	    }
	}
	/**
	 * For Done, hides the keyboard and returns true to consume the action; any other action
	 * returns false so default handling runs.
	 */
	class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
	    @Override
	    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	        if (actionId == EditorInfo.IME_ACTION_DONE) {
	            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	            return true;
	        }
	        return false;
	    }
	}
	/**
	 * Posts the assessment off the UI thread and mirrors it locally on success. It reads the outer
	 * fragment's fields and vehicleCursor from the background thread, so getAllInitialAssessment
	 * must have loaded them before execute.
	 */
	private class UpdatedInitialAssessment extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		String value=null;
		private String json;
		String primaryAddress, on_time;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Showing progress dialog
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait");
			progressDialog.show();
			Log.i("new address:",String.valueOf(address));
			primaryAddress = prefs.getString("primary_address", "");
		}
		@Override
		protected String doInBackground(String... arg0) {
			
			// The config is read through a separate adapter and cursor, closed once the URL is read.
			DBAdapter configDb = new DBAdapter(getActivity());
			configDb.open();
			Cursor configCursor = configDb.fetchConfigAccounts();
			// The stored login_url and the path segment are joined with no separator added.
			String URL = configCursor.getString(configCursor.getColumnIndex("login_url"))
					+ "initial_assessment";
			configCursor.close();
			configDb.close();

			try {
				JSONObject jsonObj = new JSONObject();
				String call_sign = vehicleCursor.getString(vehicleCursor.getColumnIndex("call_sign"));
				
				SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				 Calendar cal1 = Calendar.getInstance();
				 on_time = dateformat1.format(cal1.getTime());
				 // On a fresh object each accumulate call just sets the key, because no key
				 // repeats; time_starting and last_updated_time share one timestamp.
				 jsonObj.accumulate("vehicle_id", call_sign);
				 jsonObj.accumulate("basic_id", basic_id);
				 jsonObj.accumulate("update_type","1");
				 jsonObj.accumulate("breath_assess_spo_amby_air",breath_item2);
				 jsonObj.accumulate("breath_assess_spo",breath_item1);
				 jsonObj.accumulate("normal",normal);
				 jsonObj.accumulate("dilated",dilated);
				 jsonObj.accumulate("constricted",constricted);
				 jsonObj.accumulate("sluggish",sluggish);
				 jsonObj.accumulate("nonreading",nonreading);
				 jsonObj.accumulate("skin",skin_item1);
				 jsonObj.accumulate("dcapbtlic_test",headtotoe);
				 jsonObj.accumulate("treatment_before_arrival",before_arrival);
				 jsonObj.accumulate("time_starting",on_time);
				 jsonObj.accumulate("patient_name",name);
				 jsonObj.accumulate("last_updated_time",on_time);
				 jsonObj.accumulate("age",age);
				 jsonObj.accumulate("fathers_name",fathrname);
				 jsonObj.accumulate("gender_id",gender_id);
				 jsonObj.accumulate("address",address);
				 jsonObj.accumulate("loc", concioustype);
				 jsonObj.accumulate("breath_assess_respiration_rate", respiratory);
				 
				 json = jsonObj.toString();
				 
				System.out.println("JSON passing parse*******" + json + ","
						+ "url:" + URL);
				GlobalLog.writefile(":JSON passing*******" + json + ","
						+ "url:" + URL);
				// Sends the JSON text as a POST body and gets the parsed reply.
				JSONObject json1 = jParser.makeHttpRequest(URL, "POST", json);
				System.out.println("returning json:"+json1);
				
				try{
					
					// A reply whose Result does not contain "Success" gives Failure; a null reply
					// or a missing Result key throws and is caught below as Failure too.
					if(json1.equals("{}") || !json1.getString("Result").contains("Success")){
						value = "Failure";
						
					}else{
						value = "Success"; 
					}
				}catch (Exception e) {
					e.printStackTrace();
					value = "Failure";
				}
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}

			// value stays null if anything before the inner try throws, such as the vehicle cursor
			// read; onPostExecute treats null as failure.
			return value;
		}
		@Override
		protected void onPostExecute(String value) {
			super.onPostExecute(value);
			progressDialog.dismiss();
			if ("Success".equals(value)) {
				 SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				 Calendar cal = Calendar.getInstance();
				 String starttime = dateformat.format(cal.getTime());
				display("Initial Assessment Updated Successfully");
				// Looks up a local record by basic_id: none found gives an insert, an existing one
				// is updated, and both carry the flag "true".
				mCursor = mDbHelper.fetchInitialAssessment(basic_id);
				if (mCursor.getCount() == 0) {
					id = mDbHelper.insertInitialAssessment(name, fathrname, age,
							String.valueOf(gender_id), address, concioustype,basic_id,breath_item1,breath_item2,normal,dilated,
							constricted,sluggish,nonreading,
							 blood_sugar, skin_item1,headtotoe,before_arrival,starttime,
							 temperature, saturation, respiratory, systolic, diastolic,pulse,"true");
					 
				}else{
					 
					Boolean val = mDbHelper.updateInitialAssessment(name, fathrname, age,
							String.valueOf(gender_id), address, concioustype,basic_id,breath_item1,breath_item2,normal,dilated,
							constricted,sluggish,nonreading,
							 blood_sugar, skin_item1,headtotoe,before_arrival,starttime,
							 temperature, saturation, respiratory, systolic, diastolic,pulse,"true");
					
				}
				System.out.println("inserted id is:" + id);
				GlobalLog.writefile("id is:" + id);
				// pcr1 is set to "true" in preferences only after a successful upload.
				editor = prefs.edit();
				editor.putString("pcr1", "true");
				editor.commit();
			
				System.out.println("Tarun"+id);
			}else{
				display("Initial Assessment not updated");
			}
			
		}

	}



}
