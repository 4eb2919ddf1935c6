/*
 * Shows one consent-form tab of a pager. The user types the accompanying person's name and a
 * relation and picks a relation prefix from a spinner. Those values are copied into the default
 * SharedPreferences as they change and restored on each resume, so they survive leaving the tab.
 * Submit either posts the form as JSON in a background task, or, with no network, stores it
 * through DBAdapter. The sync button uploads each image file in an external-storage folder as
 * multipart data, then posts its server path and signer type in a second task. A file is deleted
 * only after both steps succeed. The static job row id must be set through newInstance before
 * onResume reads the job row.
 */
package com.lannodor.maxhospitals.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.ConsentFormActivity;
import com.lannodor.maxhospitals.activities.FingerReader1;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.models.CustomMultiPartEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Fields here are shared by lifecycle callbacks, click handlers and the inner AsyncTasks, which
 * read several of them from background threads.
 */
public class RemarksFragmentTab7 extends Fragment  implements OnClickListener,AdapterView.OnItemSelectedListener{

	View p6;
	private String relation;
	int relation_int;
	Button cancel,btnOk;
	private SharedPreferences prefs;
	/**
	 * Static, so every instance of this fragment shares it; newInstance writes it, and onResume
	 * and the next button read it.
	 */
	private static long jobid;
	/**
	 * mCursor holds the config row in onCreateView, then the job row from onResume on, and is
	 * closed before each reassignment. vehicleCursor stays open until onDestroy because both
	 * upload and submit tasks read vehicle_imei from it.
	 */
	private Cursor mCursor,vehicleCursor;
	private DBAdapter mDbHelper;
	TextView header;
	long id;
	ImageView btnSync;
	String app_type;
	Spinner spinner;
	Button btnSign;
	EditText et_name;
	private EditText et_emtname,edit_one,editsign;
	String pa_name;
	private String accopanied_name;
	private String incidentinfo;
	private String medicalhistory;
	private String symptoms;
	private String hourbfore;
	private String url;
	/**
	 * basic_id starts from the "id_basic" preference and is overwritten by the job row in
	 * onResume; event_id comes from the job row's job_id.
	 */
	String basic_id,event_id;
	CheckBox checkhyp,checkdb;
	EditText editallergies,editfood,edittime,editincident;
	private String filename="";
	private Uri uriImage;
	private ImageView telephone;
	/**
	 * Set by the sync click and read by UploadImage.doInBackground to rebuild each file's path, so
	 * the click must run before those tasks start.
	 */
	private File dir;
	private File file;
	String path;
	String imei;
	private String completeaddress,allergies,oralintake;
	private String medication;
	private String symptom;
	private String medicalhstory;
	private String hourbefore;
	private String upload_url;
	Button btnnext;
    private SharedPreferences.Editor editor;
    NewJSONParser jParser = new NewJSONParser();
	RadioButton radioMone,radioMtwo;
	private Dialog dialog;
	Button ok;
	TextView dialogTitle,txtDialog1,txtDialog2;
	ImageView left,right;
	/**
	 * Keeps onResume from stacking another pair of TextWatchers on each resume; reset in
	 * onCreateView because a new view brings fresh EditTexts.
	 */
	private boolean watchersAdded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		p6= inflater.inflate(R.layout.remarks_tab7, container,false);
		watchersAdded = false;

		// Walks the whole inflated tree so that touching any non-EditText view hides the soft
		// keyboard.
		setupParent(p6.findViewById(R.id.linear_concentform));

		
		// One try covers all setup; if a step throws, such as a config read, later fields stay
		// null and the view is still returned.
		try{

			mDbHelper= new DBAdapter(getActivity());
			mDbHelper.open();

			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			
			right=(ImageView) p6.findViewById(R.id.right);
			btnSign=(Button)p6.findViewById(R.id.btnconsentSubmit);
			et_name=(EditText)p6.findViewById(R.id.et_name);
			header=(TextView)p6.findViewById(R.id.header);
			et_emtname=(EditText)p6.findViewById(R.id.et_emtname);
			edit_one=(EditText)p6.findViewById(R.id.et);
			btnnext=(Button)p6.findViewById(R.id.btnnext);
			btnSync = (ImageView) p6.findViewById(R.id.btnSync);
			btnSign.setOnClickListener(this);
			btnSync.setOnClickListener(this);
			right.setOnClickListener(this);
			// The retained instance keeps its fields across configuration changes, while
			// onCreateView still runs again and builds a new view.
			setRetainInstance(true);

			if (mCursor != null) mCursor.close();
			mCursor=mDbHelper.fetchConfigAccounts();
			upload_url=mCursor.getString(mCursor.getColumnIndex("app_path_url"));
			// The upload endpoint is the configured base path plus a fixed script name; a base of
			// "X/" gives "X/upload_media_test1.php".
			url =upload_url + "upload_media_test1.php";

			basic_id = prefs.getString("id_basic", "");
			
			vehicleCursor = mDbHelper.fetchVehicleDetails();
			// Compared with "2" in onResume to decide whether the header is styled per call type.
			app_type=vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type"));

			spinner = (Spinner) p6.findViewById(R.id.remarks_spinner);
			// Stores both the position and the visible text of the choice. load() and onResume
			// read "relation_int" back. The setSelection call in load() can fire this listener
			// again, rewriting the same values.
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position,
						long id) {
					String checkspin = String.valueOf(spinner.getSelectedItem());
					relation_int=spinner.getSelectedItemPosition();
					editor=prefs.edit();
					editor.putInt("relation_int", relation_int);
					editor.putString("relationship",checkspin);
					editor.commit();
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			// Opens FingerReader1 with this job's event id and row id.
			btnnext.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in=new Intent(getActivity(),FingerReader1.class);
					in.putExtra("event_id", event_id);
					in.putExtra("RowId", jobid);
					startActivity(in);
				}
			});
		}catch(Exception e){e.printStackTrace();}
		return p6;

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	

	}
	@Override
	public void onPause() {
		super.onPause();

	}
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Closes both cursors and the helper opened in onCreateView.
		if (mCursor != null) mCursor.close();
		if (vehicleCursor != null) vehicleCursor.close();
		mDbHelper.close();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mCursor != null) mCursor.close();
		// Loads the job row for the static jobid from the Job_Details table.
		mCursor = mDbHelper.fetchJob(jobid,"Job_Details");
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Falls back to 3 when no position has been stored yet.
		int position_spinner =prefs.getInt("relation_int", 3);

		// The adapter is rebuilt on every resume with five fixed prefixes, so valid spinner
		// positions are 0 to 4.
		if(mCursor !=  null)
		{
			event_id = mCursor.getString(mCursor.getColumnIndex("job_id"));
			basic_id = mCursor.getString(mCursor.getColumnIndex("basic_id"));
			allergies = mCursor.getString(mCursor.getColumnIndex("allergies"));
			oralintake = mCursor.getString(mCursor.getColumnIndex("oralintake"));
			incidentinfo = mCursor.getString(mCursor.getColumnIndex("incidentinfo"));
			hourbefore = mCursor.getString(mCursor.getColumnIndex("hour_before"));
			symptom = mCursor.getString(mCursor.getColumnIndex("sign_symptoms"));

			// Spinner element
			spinner = (Spinner) p6.findViewById(R.id.remarks_spinner);
			// Spinner Drop down elements
			List<String> categories = new ArrayList<String>();
			categories.add("F/O");
			categories.add("S/O");
			categories.add("D/O");
			categories.add("W/O");
			categories.add("C/O");

			// Creating adapter for spinner
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);
			// Drop down layout style - list view with radio button
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// attaching data adapter to spinner
			spinner.setAdapter(dataAdapter);

		}
		// With no job row, diag_status is empty, matches none of the call types below and takes
		// the plain-header branch.
		String diag_status= mCursor != null ? mCursor.getString(mCursor.getColumnIndex("call_type")) : "";
		
        // Runs after the adapter is attached, so the stored position in load() points at a real
        // item.
        load();       
		
		 // Only app_type "2" touches the header. For the listed call types, a red " *" follows the
		 // black title; for example, call_type "Tertiary" gives "Consent Form *". Any other call
		 // type gets a plain trailing space instead.
		 if(app_type.equals("2")){
			
			if((diag_status.equals("Primary-OPD")) ||(diag_status.equals("Primary-IPD"))||(diag_status.equals("Secondary-Inv"))||(diag_status.equals("Secondary-H2H"))||(diag_status.equals("Outstation-Primary"))||(diag_status.equals("Outstation-Secondary"))||(diag_status.equals("Tertiary"))){
				SpannableStringBuilder ssbuilder1 = new SpannableStringBuilder();
				String viewConsent = "Consent Form";
				SpannableString ssViewAll = new SpannableString(viewConsent);
				ssViewAll.setSpan(new ForegroundColorSpan(Color.BLACK), 0, viewConsent.length(), 0);
				ssbuilder1.append(ssViewAll);

				String redText =" *";
				SpannableString redSpannable = new SpannableString(redText);
				redSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0, redText.length(), 0);
				ssbuilder1.append(redSpannable);
				header.setText(ssbuilder1, TextView.BufferType.SPANNABLE);
			}else{

				SpannableStringBuilder ssbuilder1 = new SpannableStringBuilder();
				String viewConsent = "Consent Form";
				SpannableString ssViewAll = new SpannableString(viewConsent);
				ssViewAll.setSpan(new ForegroundColorSpan(Color.BLACK), 0, viewConsent.length(), 0);
				ssbuilder1.append(ssViewAll);

				String redText =" ";
				SpannableString redSpannable = new SpannableString(redText);
				redSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0, redText.length(), 0);
				ssbuilder1.append(redSpannable);
				header.setText(ssbuilder1, TextView.BufferType.SPANNABLE);

			}
		
		}

		// load() already selected the stored position, which defaults to 0 there. This branch
		// reselects only when the stored value is 0; when nothing is stored, this read's default
		// of 3 skips it.
		if(position_spinner == 0)
		{
			spinner.setSelection(0);
		}



		// The patient name comes from the job row. Any exception here, including a null job
		// cursor, is swallowed, and the watchers are then not added on this resume.
		try{
			pa_name = mCursor.getString(mCursor.getColumnIndex("patient_name"));
			et_name.setText(pa_name);


			if (!watchersAdded) {
			// All three callbacks call update(), so one keystroke writes the same two preferences
			// three times.
			et_emtname.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2,
						int arg3) {
					update();

				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2,
						int arg3) {
					update();

				}

				@Override
				public void afterTextChanged(Editable s) {
					update();

				}
			});

			edit_one.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2,
						int arg3) {
					update();

				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2,
						int arg3) {
					update();
				}

				@Override
				public void afterTextChanged(Editable s) {
					update();

				}
			});
			watchersAdded = true;
			}

		}catch(Exception e){}

	}
	/**
	 * Builds the stored relation as spinner text, a space and the typed relation; "W/O" and "X"
	 * give "W/O X". The timestamp is local time as "yyyy-MM-dd HH:mm:ss", and the "false" flag is
	 * stored with the row. id receives the helper's return value.
	 */
	private void saveCONCENToffline() {

		accopanied_name = et_emtname.getText().toString();
		relation=edit_one.getText().toString();
		pa_name=et_name.getText().toString();

		String sp=spinner.getSelectedItem()  + " "+relation;
		System.out.println("asdfghj"+sp);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		String on_time=dateFormat.format(cal.getTime());
		id=mDbHelper.insertconsertform(basic_id, pa_name, accopanied_name, sp, on_time, "false");
		System.out.println("asdfghj"+id);

	}
	/**
	 * Offline prompt shown when submit finds no network; its OK button saves the row locally,
	 * shows a toast and closes.
	 */
	public void showDialog(){
		try{
			dialog=new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.offline_dialog);
			btnOk=(Button)dialog.findViewById(R.id.btnOk);
			txtDialog1=(TextView)dialog.findViewById(R.id.txt1);
			txtDialog2=(TextView)dialog.findViewById(R.id.txt2);
			txtDialog1.setText("Internet Not Available");
			txtDialog2.setText("Save Offline");
			btnOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					saveCONCENToffline();
					display("Concent Form saved Offline");
					dialog.dismiss();
				}
			});

			dialog.show();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Mirrors the two text fields into "accompany_name" and "relation", the keys load() restores
	 * from.
	 */
	public void update() {


		accopanied_name=et_emtname.getText().toString();
		relation=edit_one.getText().toString();
		System.out.println("consent form"+relation);
		editor = prefs.edit();
		editor.putString("accompany_name", accopanied_name);
		editor.putString("relation",relation);
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
			case R.id.btnconsentSubmit:

				String emt_sign = prefs.getString("pcr3", "");
				
				// With no network, nothing is sent and the offline dialog takes over.
				if (!checkInternetConnection()) {
										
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
						ok.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Both text fields must be non-empty; otherwise a toast is shown
								// and the confirmation dialog stays open.
								if(et_emtname.getText().toString().equals("")||edit_one.getText().toString().equals("")){
									display("Please fill all fields");
								}else{
								new submitConsentform().execute();
								dialog.dismiss();}
							}
						});
						cancel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								dialog.dismiss();

							}
						});
					}
				break;
			case R.id.btnSync:
				try{

					dir = new File(Environment.getExternalStorageDirectory(), "/MaxHospital/E-sign/syncable/");
					if (dir.exists()) {
						File fileList[] = dir.listFiles();
						if( fileList.length>0 ) {

							for(int i=0;i<fileList.length;i++){

								System.out.println("file name:" + fileList[i].getAbsolutePath());

								// Splitting on "syncable/" leaves the name relative to the folder;
								// ".../E-sign/syncable/emt_12.jpg" gives "emt_12.jpg" at index 1.
								String[] filePath = fileList[i].getAbsolutePath().split("syncable/");
								String fileName = filePath[1];
								System.out.println("fileName:" + fileName);
								// Starts one upload task per file. Each task keeps its own
								// uriImage, path and filename.
								new UploadImage().execute(fileName);

							}
						}else{
							display("No files found in offline");
						}
					}
					else{
						display("No files found in offline");
					}



				}catch (Exception e){
					e.printStackTrace();
				}
				break;	
			case R.id.left:
				
				break;

			case R.id.right:
				// Moves the activity's shared pager one tab forward, with animation.
				ConsentFormActivity.Tab.setCurrentItem(ConsentFormActivity.Tab.getCurrentItem() + 1, true);
				break;
			default:

				break;
		}

	}
	
	/**
	 * Stores the job row id in the static field that onResume and the next button read.
	 */
	public static RemarksFragmentTab7 newInstance(long id) {
		jobid = id;
		return null;

	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// On selecting a spinner item
		String item = parent.getItemAtPosition(position).toString();

	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	/**
	 * Uploads one image file per execution. The file is re-encoded as JPEG, sent as multipart data
	 * with progress shown in a dialog, and a success reply chains UploadImageUrl for the same
	 * file.
	 */
	class UploadImage extends AsyncTask<String, Integer, String> {
		ProgressDialog dialog;
		long totalSize;
		String type,user;
		private String filename="",path;
		private Uri uriImage;
		
		private Bitmap bitmap;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("Connecting to Server...");
			dialog.show();


		}

		private String byteValue;

		private FileBody fb;


		@Override

		protected String doInBackground(String... params) {

			// The part before the first dot becomes the upload's base name, so "emt_12.jpg" gives
			// "emt_12"; a name with no dot is kept whole.
			String fileName = params[0];
			String[] parts = fileName.split("\\.");
			String imei = parts[0];

			System.out.println("uploadSignImage:" + imei);
			HttpClient httpClient = new DefaultHttpClient();
			// Resolved against the fragment's dir, which the sync click set just before starting
			// this task.
			File file = new File(dir, fileName);
			uriImage = Uri.fromFile(file);
			path = uriImage.getPath();

			String v = "";

			try {

				HttpPost httpPost = new HttpPost(url);

				File f1 = new File(path);
				fb = new FileBody(f1);
				CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(
						new CustomMultiPartEntity.ProgressListener() {
							@Override
							public void transferred(long num) {
								// Reports bytes written so far; onProgressUpdate turns them into a
								// kilobyte message.
								publishProgress((int) num);

							}
						});


				// Decodes the file, makes a same-size copy and compresses it as JPEG at quality
				// 100. The result's byte count becomes totalSize for the progress text.
				bitmap = BitmapFactory.decodeFile(path);
				System.out.println("bitmap" + bitmap);
				bitmap = Bitmap.createScaledBitmap(bitmap,
						bitmap.getWidth(), bitmap.getHeight(), true);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

				byte[] byte_arr = stream.toByteArray();
				totalSize = byte_arr.length;

				byteValue = Base64.encodeToString(byte_arr,
						Base64.DEFAULT);

				System.out.println("Bytevalue size :" + byteValue.length());
				System.out.println("Byte Array: " + byte_arr.toString());
				System.out.println("Byte length: " + byte_arr.length);


				String selectedfile=path;

				// Keeps the text after the last slash; "/a/syncable/emt_12.jpg" gives
				// "emt_12.jpg". When there is no slash (n is -1) or it sits at index 0, the whole
				// path is used.
				int n = selectedfile.lastIndexOf('/');
				if(n > 0)
				{
					filename= selectedfile.substring(n+1);
					System.out.println("File name: " + filename);
					System.out.println("File size: " + filename.length());
				}
				else
				{
					filename=path;
					System.out.println("File name: " + filename);
					System.out.println("File size: " + filename.length());
				}

				// The part's file name is the base name plus the original extension, for example
				// "emt_12" + ".jpg". A filename with no dot makes substring throw, and the catch
				// below leaves the response empty.
				ByteArrayBody data1 = new ByteArrayBody(byte_arr,imei+filename.substring(filename.lastIndexOf("."), filename.length()));
				multipartContent.addPart("uploadedfile1", data1);
				Log.i("Incident", "File name before entity: " + filename);
				// The "user" part carries the plain file name alongside the image bytes.
				multipartContent
						.addPart("user", new StringBody(filename));

				httpPost.setEntity(multipartContent);
				HttpResponse response = httpClient.execute(httpPost);

				fb.getInputStream().close();

				HttpEntity resEntity = response.getEntity();

				resEntity = response.getEntity();
				// The response body becomes the result; on any exception v stays "", and
				// onPostExecute reports that as a generic error.
				v = EntityUtils.toString(resEntity);

				if (resEntity != null) {
					Log.i("MyTag", v);
				}
			}

			catch (Exception ex) {
				Log.i("Upload", "error: " + ex.getMessage(), ex);
				ex.printStackTrace();
			}

			return v;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			dialog.setProgress(values[0]);
			if (values[0] > 0) {
				// Integer division by 1024; 5120 bytes sent of 20480 shows "Uploaded 5 kb of 20
				// kb".
				dialog.setMessage("Uploaded " + (values[0]/1024) + " kb of "
						+ (totalSize/1024) + " kb");
			}
		}

		@Override
		protected void onPostExecute(String response) {

			System.out.println("response:" + response);

			// The server reply is classified by substring: "The file " means success, "There was
			// an error " means a reported failure, and anything else, including an empty reply,
			// gives the generic error.
			if(response.contains("The file ")) {

				display("Data has been Synced successfully");
				// Passes this task's own file name on.
				new UploadImageUrl().execute(filename);

			}else{
				if(response.contains("There was an error ")){
					display("Signature uploading failed");
				}else{
					display("Error uploading Signature");
				}
			}

			dialog.dismiss();
		}



	}
	
	/**
	 * Registers an uploaded signature with the server. The file name prefix is mapped to a signer
	 * type and name, and the path, imei and event id are posted as JSON.
	 */
	private class UploadImageUrl extends AsyncTask<String, Void, String> {
		String json,type,user,filename;
		String value = null;
		ProgressDialog progressDialog;

		@Override
		protected String doInBackground(String... params) {

			filename = params[0];
			System.out.println("filename:" + filename);
			// Tests run in order and the first match wins. "patient_accompany_5.jpg" also contains
			// "patient_", so it gets type "3" only because that test comes before the "patient_"
			// one. The "patient_" branch sets no user, so user keeps its current value.
			if(filename.contains("doctor_"))
			{
				user=prefs.getString("doctor_name","");
				type="1";
			}
			else if(filename.contains("emt_"))
			{
				user=prefs.getString("emt_name","");
				type="5";
			}
			else if(filename.contains("pilot_"))
			{
				user=prefs.getString("pilot_name","");
				type="2";
			}
			else if(filename.contains("doctorincharge_"))
			{
				user=prefs.getString("doctorincharge","");
				type="6";
			}
			else if(filename.contains("patient_accompany_"))
			{
				user=prefs.getString("patient_accompany","");
				type="3";
			}
			else if(filename.contains("nurseincharge"))
			{
				user=prefs.getString("nurseincharge","");
				type="7";
			}
			else if(filename.contains("patient_"))
			{

				type="4";
			}

			// Reads the login base URL and local_url from config, then closes this cursor at once.
			Cursor configCursor = mDbHelper.fetchConfigAccounts();
			String stringURLL = configCursor.getString(configCursor.getColumnIndex("login_url"));
			String url =stringURLL + "upload_Esign";

			String file_path = configCursor.getString(configCursor.getColumnIndex("local_url"));
			configCursor.close();
			// The reported path is the configured local_url prefix plus the bare file name.
			String path =file_path + filename;

			String imei= vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));

			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.accumulate("imei", imei);
				jsonObject.accumulate("path", path);
				jsonObject.accumulate("event_id", event_id);
				jsonObject.accumulate("type", type);
				jsonObject.accumulate("name", user);

				json = jsonObject.toString();

				System.out.println("JSON passing*******" + json + ",url:" + url);

				JSONObject j = jParser.makeHttpRequest(url, "POST",json);

				System.out.println("returning json:" + j);

				try {
					// Result becomes "Success" only when the reply's "Result" contains "Success";
					// a missing key throws and gives "Failure". If the outer block throws first,
					// value stays null.
					if(!j.equals("{}")){
						value = j.getString("Result");
						if (value.contains("Success")) {
							value = "Success";

						} else {
							value = "Failure";
						}
					}else
						value = "Failure";
				} catch (Exception e) {
					e.printStackTrace();
					value = "Failure";
				}


			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return value;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// On success, the "pilot_signature" preference is set to "signed" and the local copy
			// is deleted, so the next sync does not send it again.
			if(result.equals("Success")){
				System.out.println("E-Sign path uploaded Successfully");
				editor = prefs.edit();
				editor.putString("pilot_signature", "signed");
				editor.commit();

				File file1=new File(Environment.getExternalStorageDirectory()+"/MaxHospital/E-sign/syncable/"+ filename);
				File file = new File(file1.getAbsolutePath());
				boolean deleted = file.delete();
			}else{
				System.out.println("E-Sign path uploaded not uploaded");
			}
		}
	}
	
	/**
	 * Shows msg in the custom toast layout, centred vertically, for the short duration.
	 */
	public void display(String msg) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup)p6.findViewById(R.id.toast_layout_root));
		TextView text = (TextView)layout.findViewById(R.id.text);
		text.setText(msg);
		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	
	/**
	 * Restores the spinner position and both text fields from the keys that the spinner listener
	 * and update() write.
	 */
	public void load()
	{
		String accompanyname= prefs.getString("accompany_name", "");
		String relative= prefs.getString("relation", "");
		int spi = prefs.getInt("relation_int", 0);
		System.out.println("consent form :" + spi+":"+accompanyname);
		spinner.setSelection(spi);
		et_emtname.setText(accompanyname);
		edit_one.setText(relative);
	}
	
	private class submitConsentform extends AsyncTask<String, Void, String> {
		String value = null;
		ProgressDialog progressDialog;
		private String response_json;
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String on_time;
		/**
		 * This initializer runs when the task is constructed on the UI thread, so the spinner text
		 * is read before the background step starts.
		 */
		String spinner_data=String.valueOf(spinner.getSelectedItem());



		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// The background step opens its own DBAdapter and closes it once the URL has been
			// read.
			DBAdapter dbHelper= new DBAdapter(getActivity());
			dbHelper.open();

			Cursor configCursor = dbHelper.fetchConfigAccounts();
			String stringURLL = configCursor.getString(configCursor.getColumnIndex("login_url"));
			configCursor.close();
			dbHelper.close();
			String url =stringURLL + "consent_form";
			
			on_time=dateFormat.format(Calendar.getInstance().getTime());

			try {
				JSONObject jsonObject = new JSONObject();
				// The vehicle imei is sent as call_sign. patient_name is pa_name, which onResume
				// loads from the job row.
				jsonObject.accumulate("call_sign", vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei")));
				jsonObject.accumulate("basic_id", basic_id);
				jsonObject.accumulate("patient_name", pa_name);
				jsonObject.accumulate("accompany_name", et_emtname.getText().toString());
				jsonObject.accumulate("relation",spinner_data+" "+edit_one.getText().toString());

				response_json = jsonObject.toString();
				System.out.println("JSON passing*******" + response_json + ",url:" + url);
				// The same request text is also written through GlobalLog.
				GlobalLog.writefile(":JSON passing*******" + response_json + ",url:" + url);
				JSONObject j = jParser.makeHttpRequest(url, "POST",response_json);
				System.out.println("returning json:" + j);

				try {
					if(!j.equals("{}")){
						value = j.getString("Result");
						if (value.contains("Success")) {
							value = "Success";
						} else {
							value = "Failure";
						}
					}else
						value = "Failure";

				} catch (Exception e) {
					e.printStackTrace();
					value = "Failure";
				}


			} catch (Exception ex) {
				ex.printStackTrace();
				
			}

			return value;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();

			// Comparing from the literal side keeps a null result, left by a failed request, on
			// the failure branch.
			if ("Success".equals(result)) {
				display("Consent form Updated Successfully");
				// After a successful post, the pager moves one tab forward. The same move is made
				// by the right arrow.
				ConsentFormActivity.Tab.setCurrentItem(ConsentFormActivity.Tab.getCurrentItem() + 1, true);
			} else {
				display("Consent form not updated");
			}

		}
	}
	
	/**
	 * Recurses through every descendant, so views added under the root before this call also get
	 * the listener.
	 */
	protected void setupParent(View view) {

		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					// Returning false lets the touch continue to the view's normal handling after
					// the keyboard is hidden.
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
	/**
	 * Uses the focused view's window token; with nothing focused, no call is made.
	 */
	private void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focus = getActivity().getCurrentFocus();
		if (focus != null)
			inputMethodManager.hideSoftInputFromWindow(focus
					.getWindowToken(), 0);
	}
	/**
	 * Also installs a permit-all StrictMode policy on the calling thread as a side effect. Returns
	 * true when an active network is connected or connecting.
	 */
	private boolean checkInternetConnection() {

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();

		if (ni != null && ni.isConnectedOrConnecting())
			return true;
		else
			return false;

	}

}
