/*
 * Records a job's vital signs (temperature, respiratory rate, saturation, pulse, blood pressure,
 * blood sugar) and sends them to a server, keeping local copies. onCreateView reads the job,
 * status and patient details for the static jobid (set through newInstance) from the local
 * database, and onResume then marks the required captions by app type and call type. The user
 * either fetches readings from the server with GetViosInfo, which stores them and forwards them
 * through UpdateVitalInfo, or types them in and submits through a confirmation dialog. The isVios
 * flag tells UpdateVitalInfo whether to read the read-only value views or the edit fields. A
 * failed manual send, or the no-network dialog, saves the typed values locally with the flag
 * "true".
 */
package com.lannodor.maxhospitals.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.activities.ViosHistory;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so the fetch, history, submit and manual-entry buttons
 * all go through one onClick switch.
 */
public class ViosInformation extends Fragment implements OnClickListener {
	Button btn_submit, btn_history, btn_getviosdata, btn_userinput, ok, cancel;
	public View p2;
	/**
	 * These edit fields are static, so every instance shares them and each onCreateView points
	 * them at the newest inflated layout.
	 */
	public static EditText et_diastolic, et_temp, et_pulse, et_respiratory,
			et_saturation, et_systolic, et_bloodsugar;
	TextView txt_time, txtDialog1, txtDialog2, dialogTitle, txt_diastolic1,
			txt_pulse1, txt_systolic1, txt_respiratory1, txt_saturation1,
			txt_temp, lbl_time, unit1, unit2, unit3, unit4, unit5, unit6, unit7,
			txt_bloodsugar_unit;
	TextView btnOk;
	TextView txt_heartbeat, txt_respiratory, txt_pulse, txt_saturation,
			txt_systolic, txt_diastolic, txt_bloodsugar1, txt_bloodsugar;
	/**
	 * mCursor is reused for the job row and later for the config lookups in both tasks.
	 * vehicleCursor is opened in onCreateView and stays open, because onResume reads app_type from
	 * it and both tasks read call_sign from it afterwards.
	 */
	private Cursor mCursor, vehicleCursor, mCursor1, mCursor2;
	/**
	 * Static, so the value set by newInstance is read by whichever instance next runs
	 * onCreateView; the last call wins.
	 */
	private static long jobid;
	ViewPager tab;
	String status, event_id, app_type, breath_item1, breath_item2, normal,
			dilated, constricted, nonreading, sluggish, skin_item1, skin_item2,
			skin_item3, skin_item4, before_arrival, status_id, headtotoe,
			blood_sugar, pupil_sight, pupil_type;
	/**
	 * The values being sent, copied from the views in UpdateVitalInfo.onPreExecute and reused in
	 * its onPostExecute to update preferences and history.
	 */
	String saturation, respiratory, systolic, diastolic, pulse, temperature;
	private DBAdapter mDbHelper;
	Dialog dialog;
	/**
	 * Row id returned by the most recent insert; here it is only printed.
	 */
	long id;
	ImageView left, right;
	String name, basic_id, fathrname, address, patient_id, gender, age,
			concioustype, serviceType;
	int gender_id;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Set true by displayvios after server readings are shown, and false by enteruserinput. It
	 * decides which views UpdateVitalInfo reads and whether a send is written to history or saved
	 * offline.
	 */
	boolean isVios = false;

	/**
	 * Inflates the layout, installs keyboard hiding, opens the database, binds the views and loads
	 * the job details. p2 is returned even when the try block fails, so a maintainer must expect
	 * fields after the failing step to be null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedState) {
		// Every lookup below shares one catch block, so a missing column or empty cursor stops
		// setup at that point, and later fields such as status_id stay null while serviceType
		// stays empty.
		serviceType = "";
		try {
			p2 = inflater.inflate(R.layout.vios_info, container, false);
			setupParent(p2.findViewById(R.id.linear_viosinformation));
			// The cast requires the host to be FragmentsActivity; any other host throws into the
			// shared catch before any view is bound.
			mDbHelper = new DBAdapter((FragmentsActivity) getActivity());
			mDbHelper.open();
			mCursor = mDbHelper.fetchJob(jobid, "Job_Details");
			// This cursor must stay open, because onResume and both AsyncTasks read from it later.
			vehicleCursor = mDbHelper.fetchVehicleDetails();

			btn_submit = (Button) p2.findViewById(R.id.btn_sendviosinfo);
			btn_history = (Button) p2.findViewById(R.id.btn_history);
			btn_getviosdata = (Button) p2
					.findViewById(R.id.btn_getviosinfo);
			btn_userinput = (Button) p2.findViewById(R.id.btn_userinput);
			txt_heartbeat = (TextView) p2.findViewById(R.id.heartbeat);
			txt_respiratory = (TextView) p2.findViewById(R.id.respiratory);
			txt_pulse = (TextView) p2.findViewById(R.id.pulse);
			txt_saturation = (TextView) p2.findViewById(R.id.saturation);
			txt_systolic = (TextView) p2.findViewById(R.id.systolic);
			txt_time = (TextView) p2.findViewById(R.id.vios_time);
			txt_diastolic = (TextView) p2.findViewById(R.id.diastolic);
			txt_bloodsugar1 = (TextView) p2.findViewById(R.id.bloodsugar);
			unit1 = (TextView) p2.findViewById(R.id.unit1);
			unit2 = (TextView) p2.findViewById(R.id.unit2);
			unit3 = (TextView) p2.findViewById(R.id.unit3);
			unit5 = (TextView) p2.findViewById(R.id.unit5);
			unit6 = (TextView) p2.findViewById(R.id.unit6);
			unit7 = (TextView) p2.findViewById(R.id.unit7);
			lbl_time = (TextView) p2.findViewById(R.id.lbl_time);
			txt_bloodsugar1 = (TextView) p2.findViewById(R.id.bloodsugar);
			txt_temp = (TextView) p2.findViewById(R.id.txt_temp);
			txt_saturation1 = (TextView) p2
					.findViewById(R.id.txt_saturation);
			txt_respiratory1 = (TextView) p2
					.findViewById(R.id.txt_respiratory);
			txt_systolic1 = (TextView) p2.findViewById(R.id.txt_systolic);
			txt_pulse1 = (TextView) p2.findViewById(R.id.txt_pulse);
			txt_diastolic1 = (TextView) p2
					.findViewById(R.id.txt_diastolic);
			txt_bloodsugar = (TextView) p2
					.findViewById(R.id.txt_bloodsugar);
			txt_bloodsugar_unit = (TextView) p2
					.findViewById(R.id.bloodsugar_unit);
			et_respiratory = (EditText) p2
					.findViewById(R.id.et_respiratory);
			et_temp = (EditText) p2.findViewById(R.id.et_temp);
			et_pulse = (EditText) p2.findViewById(R.id.et_pulse);
			et_saturation = (EditText) p2.findViewById(R.id.et_saturation);
			et_systolic = (EditText) p2.findViewById(R.id.et_systolic);
			et_diastolic = (EditText) p2.findViewById(R.id.et_diastolic);
			et_bloodsugar = (EditText) p2
					.findViewById(R.id.et_bloodsugar);
			right = (ImageView) p2.findViewById(R.id.right);

			btn_getviosdata.setOnClickListener(this);
			btn_submit.setOnClickListener(this);
			btn_userinput.setOnClickListener(this);
			btn_history.setOnClickListener(this);
			// setOnClickListener keeps only one listener, so the anonymous listener set next
			// replaces this one. Both listeners advance the pager by one page.
			right.setOnClickListener(this);
			right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Moves the activity's static pager to the next page with a smooth scroll.
					FragmentsActivity.Tab.setCurrentItem(
							FragmentsActivity.Tab.getCurrentItem() + 1, true);
				}
			});

			// prefs must be set here because getAllInitialAssessment and
			// UpdateVitalInfo.onPostExecute use it.
			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			event_id = mCursor.getString(mCursor.getColumnIndex("job_id"));
			String status_val = mCursor.getString(mCursor.getColumnIndex("status"));
			System.out.println("status_val:" + status_val);
			status = mCursor.getString(mCursor.getColumnIndex("status"));
			// The status "CFS Recieved" maps straight to status id "13". Any other status is
			// looked up in the status table, and if that lookup returns null, status_id stays null
			// and is sent that way.
			if ("CFS Recieved".equals(status_val)) {
				status_id = "13";
			} else {
				mCursor1 = mDbHelper.fetchstatus(status);
				if (mCursor1 != null) {
					status_id = mCursor1.getString(mCursor1
							.getColumnIndex("status_id"));
					mCursor1.close();
					System.out.println("The status****" + status_id);
				}
			}
			mCursor.close();
			// Patient fields are read from a fresh cursor for the same jobid, because the first
			// cursor was closed above.
			mCursor = mDbHelper.fetchJob(jobid, "Job_Details");
			basic_id = mCursor.getString(mCursor.getColumnIndex("basic_id"));
			System.out.println("basic_id:in info page" + basic_id);
			patient_id = mCursor.getString(mCursor.getColumnIndex("patient_id"));
			System.out.println(patient_id);
			// The gender string decides gender_id, using the exact-match rule below.
			gender = mCursor.getString(mCursor.getColumnIndex("patient_gender"));
			// Any gender value other than exactly "female" gives id 1, including different casing.
			// A null gender also gives id 1.
			if ("female".equals(gender)) {
				gender_id = 2;
			} else {
				gender_id = 1;
			}
			System.out.println(gender);
			name = mCursor.getString(mCursor.getColumnIndex("patient_name"));
			System.out.println(name);
			fathrname = mCursor.getString(mCursor.getColumnIndex("father_name"));
			System.out.println(fathrname);
			address = mCursor.getString(mCursor.getColumnIndex("patient_spouse_name"));
			System.out.println(address);
			age = mCursor.getString(mCursor.getColumnIndex("patient_age"));
			System.out.println(age);
			concioustype = mCursor.getString(mCursor
					.getColumnIndex("concious_type"));
			System.out.println("concioustype:" + concioustype);
			// call_type decides both the red required markers in onResume and the mandatory-field
			// check on submit; it stays "" if setup failed earlier, which matches none of the six
			// listed types.
			serviceType = mCursor
					.getString(mCursor.getColumnIndex("call_type"));
			mCursor.close();
			System.out.println("");
			// The stored vitals for this event give the last update time shown at the top.
			mCursor2 = mDbHelper.fetchViosInfo(event_id);
			String vios_time;
			try {
				// Throws when the event has no vitals yet; the cursor is closed either way.
				vios_time = mCursor2.getString(mCursor2
						.getColumnIndex("vios_time"));
			} finally {
				mCursor2.close();
			}
			// Only reached when a stored reading exists, so otherwise txt_time keeps its layout
			// text.
			txt_time.setText("Last Vios Updated Time : " + vios_time);
			// A retained instance keeps fields such as serviceType, status_id and the cursors
			// across activity re-creation instead of rebuilding the fragment.
			setRetainInstance(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p2;
	}

	/**
	 * Only stores the job id in the static jobid that onCreateView reads; it returns null, not a
	 * fragment.
	 */
	public static ViosInformation newInstance(long id_info) {
		jobid = id_info;
		return null;
	}

	/**
	 * Rebuilds the seven captions on every resume. For app_type "2" with one of the six listed
	 * call types, six captions get a red asterisk and temperature gets a blank. For other app
	 * types every suffix is a blank. For app_type "2" with any other call type, the captions are
	 * left as they are.
	 */
	@Override
	public void onResume() {
		super.onResume();
		app_type = vehicleCursor.getString(vehicleCursor
				.getColumnIndex("app_type"));
		// The same app type and call type test is repeated in the submit dialog, so the captions
		// marked here match the fields checked there.
		if (app_type.equals("2")) {
			if (serviceType.equals("Primary-OPD")
					|| serviceType.equals("Primary-IPD")
					|| serviceType.equals("Secondary-Inv")
					|| serviceType.equals("Secondary-H2H")
					|| serviceType.equals("Outstation-Primary")
					|| serviceType.equals("Outstation-Secondary")) {
				// Each caption is a black SpannableString followed by a red suffix, joined in a
				// builder. For example, "Saturation" plus " *" shows a red star after the black
				// word.
				SpannableStringBuilder sb = new SpannableStringBuilder();
				String head = "Temperature";
				SpannableString ss1 = new SpannableString(head);
				ss1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, head.length(),
						0);
				sb.append(ss1);
				// The temperature suffix is a blank, so temperature is never marked required; the
				// submit check likewise never tests et_temp.
				String temp = " ";
				SpannableString ss2 = new SpannableString(temp);
				ss2.setSpan(new ForegroundColorSpan(Color.RED), 0, temp.length(), 0);
				sb.append(ss2);
				txt_temp.setText(sb, BufferType.SPANNABLE);
				SpannableStringBuilder sb1 = new SpannableStringBuilder();
				String sat = "Saturation";
				SpannableString ss3 = new SpannableString(sat);
				ss3.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sat.length(),
						0);
				sb1.append(ss3);
				String redstar = " *";
				SpannableString ss4 = new SpannableString(redstar);
				ss4.setSpan(new ForegroundColorSpan(Color.RED), 0, redstar.length(),
						0);
				sb1.append(ss4);
				txt_saturation1.setText(sb1, BufferType.SPANNABLE);
				SpannableStringBuilder sb2 = new SpannableStringBuilder();
				String resp = "Respiratory Rate";
				SpannableString ss5 = new SpannableString(resp);
				ss5.setSpan(new ForegroundColorSpan(Color.BLACK), 0, resp.length(),
						0);
				sb2.append(ss5);
				// This suffix has no leading space, so the star sits directly against "Rate".
				String red = "*";
				SpannableString ss6 = new SpannableString(red);
				ss6.setSpan(new ForegroundColorSpan(Color.RED), 0, red.length(), 0);
				sb2.append(ss6);
				txt_respiratory1.setText(sb2, BufferType.SPANNABLE);
				SpannableStringBuilder sb3 = new SpannableStringBuilder();
				String sys = "Systolic BP";
				SpannableString ss7 = new SpannableString(sys);
				ss7.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sys.length(),
						0);
				sb3.append(ss7);
				String sys_red = " *";
				SpannableString ss8 = new SpannableString(sys_red);
				ss8.setSpan(new ForegroundColorSpan(Color.RED), 0, sys_red.length(),
						0);
				sb3.append(ss8);
				txt_systolic1.setText(sb3, BufferType.SPANNABLE);
				SpannableStringBuilder sb4 = new SpannableStringBuilder();
				String pul = "Pulse Rate";
				SpannableString ss9 = new SpannableString(pul);
				ss9.setSpan(new ForegroundColorSpan(Color.BLACK), 0, pul.length(),
						0);
				sb4.append(ss9);
				String pul_red = " *";
				SpannableString ss10 = new SpannableString(pul_red);
				ss10.setSpan(new ForegroundColorSpan(Color.RED), 0, pul_red.length(),
						0);
				sb4.append(ss10);
				txt_pulse1.setText(sb4, BufferType.SPANNABLE);
				SpannableStringBuilder sb5 = new SpannableStringBuilder();
				String dia = "Diastolic BP";
				SpannableString ss11 = new SpannableString(dia);
				ss11.setSpan(new ForegroundColorSpan(Color.BLACK), 0, dia.length(),
						0);
				sb5.append(ss11);
				String dia_red = " *";
				SpannableString ss12 = new SpannableString(dia_red);
				ss12.setSpan(new ForegroundColorSpan(Color.RED), 0, dia_red.length(),
						0);
				sb5.append(ss12);
				txt_diastolic1.setText(sb5, BufferType.SPANNABLE);
				SpannableStringBuilder sb6 = new SpannableStringBuilder();
				String blood = "Blood Sugar";
				SpannableString ss13 = new SpannableString(blood);
				ss13.setSpan(new ForegroundColorSpan(Color.BLACK), 0, blood.length(),
						0);
				sb6.append(ss13);
				String blood_red = " *";
				SpannableString ss14 = new SpannableString(blood_red);
				ss14.setSpan(new ForegroundColorSpan(Color.RED), 0, blood_red.length(),
						0);
				sb6.append(ss14);
				txt_bloodsugar.setText(sb6, BufferType.SPANNABLE);
			}
		} else {
			// Same captions with blank red suffixes, so no field appears mandatory for these app
			// types.
			SpannableStringBuilder sb = new SpannableStringBuilder();
			String head = "Temperature";
			SpannableString ss1 = new SpannableString(head);
			ss1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, head.length(), 0);
			sb.append(ss1);
			String temp = " ";
			SpannableString ss2 = new SpannableString(temp);
			ss2.setSpan(new ForegroundColorSpan(Color.RED), 0, temp.length(), 0);
			sb.append(ss2);
			txt_temp.setText(sb, BufferType.SPANNABLE);
			SpannableStringBuilder sb1 = new SpannableStringBuilder();
			String sat = "Saturation";
			SpannableString ss3 = new SpannableString(sat);
			ss3.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sat.length(),
					0);
			sb1.append(ss3);
			String redstar = " ";
			SpannableString ss4 = new SpannableString(redstar);
			ss4.setSpan(new ForegroundColorSpan(Color.RED), 0, redstar.length(),
					0);
			sb1.append(ss4);
			txt_saturation1.setText(sb1, BufferType.SPANNABLE);
			SpannableStringBuilder sb2 = new SpannableStringBuilder();
			String resp = "Respiratory Rate";
			SpannableString ss5 = new SpannableString(resp);
			ss5.setSpan(new ForegroundColorSpan(Color.BLACK), 0, resp.length(),
					0);
			sb2.append(ss5);
			String red = " ";
			SpannableString ss6 = new SpannableString(red);
			ss6.setSpan(new ForegroundColorSpan(Color.RED), 0, red.length(), 0);
			sb2.append(ss6);
			txt_respiratory1.setText(sb2, BufferType.SPANNABLE);
			SpannableStringBuilder sb3 = new SpannableStringBuilder();
			String sys = "Systolic BP";
			SpannableString ss7 = new SpannableString(sys);
			ss7.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sys.length(),
					0);
			sb3.append(ss7);
			String sys_red = " ";
			SpannableString ss8 = new SpannableString(sys_red);
			ss8.setSpan(new ForegroundColorSpan(Color.RED), 0, sys_red.length(),
					0);
			sb3.append(ss8);
			txt_systolic1.setText(sb3, BufferType.SPANNABLE);
			SpannableStringBuilder sb4 = new SpannableStringBuilder();
			String pul = "Pulse Rate";
			SpannableString ss9 = new SpannableString(pul);
			ss9.setSpan(new ForegroundColorSpan(Color.BLACK), 0, pul.length(),
					0);
			sb4.append(ss9);
			String pul_red = " ";
			SpannableString ss10 = new SpannableString(pul_red);
			ss10.setSpan(new ForegroundColorSpan(Color.RED), 0, pul_red.length(),
					0);
			sb4.append(ss10);
			txt_pulse1.setText(sb4, BufferType.SPANNABLE);
			SpannableStringBuilder sb5 = new SpannableStringBuilder();
			String dia = "Diastolic BP";
			SpannableString ss11 = new SpannableString(dia);
			ss11.setSpan(new ForegroundColorSpan(Color.BLACK), 0, dia.length(),
					0);
			sb5.append(ss11);
			String dia_red = " ";
			SpannableString ss12 = new SpannableString(dia_red);
			ss12.setSpan(new ForegroundColorSpan(Color.RED), 0, dia_red.length(),
					0);
			sb5.append(ss12);
			txt_diastolic1.setText(sb5, BufferType.SPANNABLE);
			SpannableStringBuilder sb6 = new SpannableStringBuilder();
			String blood = "Blood Sugar";
			SpannableString ss13 = new SpannableString(blood);
			ss13.setSpan(new ForegroundColorSpan(Color.BLACK), 0, blood.length(),
					0);
			sb6.append(ss13);
			String blood_red = " ";
			SpannableString ss14 = new SpannableString(blood_red);
			ss14.setSpan(new ForegroundColorSpan(Color.RED), 0, blood_red.length(),
					0);
			sb6.append(ss14);
			txt_bloodsugar.setText(sb6, BufferType.SPANNABLE);
		}
	}

	/**
	 * Loads the stored initial-assessment answers from preferences into fields, with "" for each
	 * missing key. blood_sugar set here is overwritten by UpdateVitalInfo.onPreExecute before any
	 * send.
	 */
	private void getAllInitialAssessment() {
		breath_item1 = prefs.getString("breath_item1", "");
		breath_item2 = prefs.getString("breath_item2", "");
		normal = prefs.getString("normal", "");
		dilated = prefs.getString("dilated", "");
		constricted = prefs.getString("constricted", "");
		sluggish = prefs.getString("sluggish", "");
		nonreading = prefs.getString("nonreading", "");
		skin_item1 = prefs.getString("skin_item1", "");
		skin_item2 = prefs.getString("skin_item2", "");
		skin_item3 = prefs.getString("skin_item3", "");
		skin_item4 = prefs.getString("skin_item4", "");
		headtotoe = prefs.getString("headtotoe", "");
		before_arrival = prefs.getString("before_arrival", "");
		blood_sugar = prefs.getString("blood_sugar", "");
		System.out.println("AllInitialAssessment breath_item1:" + breath_item1
				+ "breath_item2:" + breath_item2 + "skin_item1:" + skin_item1
				+ "skin_item2:" + skin_item2 + "skin_item3:" + skin_item3
				+ "skin_item4:" + skin_item4 + "headtotoe:" + headtotoe
				+ "before_arrival:" + before_arrival);
	}

	// display method for toast
	public void display(String msg) {
		// Builds a custom toast from R.layout.toast, puts msg in its text view and shows it
		// centred vertically for a short time.
		LayoutInflater inflater = getLayoutInflater(getArguments());
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) p2.findViewById(R.id.toast_layout_root));
		TextView data = (TextView) layout.findViewById(R.id.text);
		data.setText(msg);
		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	// Hide the input fields.
	private void displayvios() {
		// GONE removes the edit fields from the layout entirely, leaving the server values in
		// their place; isVios then makes the next send read those values.
		et_temp.setVisibility(p2.GONE);
		et_respiratory.setVisibility(p2.GONE);
		et_pulse.setVisibility(p2.GONE);
		et_saturation.setVisibility(p2.GONE);
		et_systolic.setVisibility(p2.GONE);
		et_diastolic.setVisibility(p2.GONE);
		et_bloodsugar.setVisibility(p2.GONE);
		isVios=true;
	};

	/**
	 * INVISIBLE hides the edit fields, captions, units and time label but keeps their space.
	 * GetViosInfo uses it when no reading is found.
	 */
	private void hidefields() {
		et_temp.setVisibility(p2.INVISIBLE);
		et_respiratory.setVisibility(p2.INVISIBLE);
		et_pulse.setVisibility(p2.INVISIBLE);
		et_saturation.setVisibility(p2.INVISIBLE);
		et_systolic.setVisibility(p2.INVISIBLE);
		et_diastolic.setVisibility(p2.INVISIBLE);
		et_bloodsugar.setVisibility(p2.INVISIBLE);
		txt_temp.setVisibility(p2.INVISIBLE);
		txt_saturation1.setVisibility(p2.INVISIBLE);
		txt_respiratory1.setVisibility(p2.INVISIBLE);
		txt_systolic1.setVisibility(p2.INVISIBLE);
		txt_pulse1.setVisibility(p2.INVISIBLE);
		txt_diastolic1.setVisibility(p2.INVISIBLE);
		txt_bloodsugar.setVisibility(p2.INVISIBLE);
		unit1.setVisibility(p2.INVISIBLE);
		unit2.setVisibility(p2.INVISIBLE);
		unit3.setVisibility(p2.INVISIBLE);
		unit5.setVisibility(p2.INVISIBLE);
		unit6.setVisibility(p2.INVISIBLE);
		unit7.setVisibility(p2.INVISIBLE);
		lbl_time.setVisibility(p2.INVISIBLE);
		txt_bloodsugar_unit.setVisibility(p2.INVISIBLE);
	}

	/**
	 * Reverses hidefields. The manual-entry button calls it so the captions and units return after
	 * a "not found" result.
	 */
	private void showfields() {
		et_temp.setVisibility(p2.VISIBLE);
		et_respiratory.setVisibility(p2.VISIBLE);
		et_pulse.setVisibility(p2.VISIBLE);
		et_saturation.setVisibility(p2.VISIBLE);
		et_systolic.setVisibility(p2.VISIBLE);
		et_diastolic.setVisibility(p2.VISIBLE);
		et_bloodsugar.setVisibility(p2.VISIBLE);
		txt_temp.setVisibility(p2.VISIBLE);
		txt_saturation1.setVisibility(p2.VISIBLE);
		txt_respiratory1.setVisibility(p2.VISIBLE);
		txt_systolic1.setVisibility(p2.VISIBLE);
		txt_pulse1.setVisibility(p2.VISIBLE);
		txt_diastolic1.setVisibility(p2.VISIBLE);
		txt_bloodsugar.setVisibility(p2.VISIBLE);
		unit1.setVisibility(p2.VISIBLE);
		unit2.setVisibility(p2.VISIBLE);
		unit3.setVisibility(p2.VISIBLE);
		unit5.setVisibility(p2.VISIBLE);
		unit6.setVisibility(p2.VISIBLE);
		unit7.setVisibility(p2.VISIBLE);
		lbl_time.setVisibility(p2.VISIBLE);
		txt_bloodsugar_unit.setVisibility(p2.VISIBLE);
	}

	/**
	 * Switches to manual entry: shows the edit fields, removes the read-only value views and
	 * clears isVios so the next send reads the edit fields.
	 */
	private void enteruserinput() {
		et_temp.setVisibility(p2.VISIBLE);
		et_respiratory.setVisibility(p2.VISIBLE);
		et_pulse.setVisibility(p2.VISIBLE);
		et_saturation.setVisibility(p2.VISIBLE);
		et_systolic.setVisibility(p2.VISIBLE);
		et_diastolic.setVisibility(p2.VISIBLE);
		et_bloodsugar.setVisibility(p2.VISIBLE);
		txt_diastolic.setVisibility(p2.GONE);
		txt_heartbeat.setVisibility(p2.GONE);
		txt_pulse.setVisibility(p2.GONE);
		txt_respiratory.setVisibility(p2.GONE);
		txt_systolic.setVisibility(p2.GONE);
		txt_saturation.setVisibility(p2.GONE);
		txt_bloodsugar1.setVisibility(p2.GONE);
		isVios=false;
	}

	@Override
	public void onClick(View v) {
		// Any exception in a handler is only printed, so a failed click leaves the screen
		// unchanged.
		try {
			switch (v.getId()) {

			case R.id.btn_getviosinfo:
				// The submit button is hidden because GetViosInfo sends the fetched readings
				// itself through UpdateVitalInfo once they arrive.
				new GetViosInfo().execute();
				btn_submit.setVisibility(p2.INVISIBLE);
				break;
			case R.id.btn_history:
				Intent intent = new Intent(getActivity(), ViosHistory.class);
				// The history screen receives only the event id.
				intent.putExtra("event_id", event_id);
				startActivity(intent);
				break;
			case R.id.btn_sendviosinfo:
				// With a connection, a confirmation dialog is shown and its OK button validates
				// and sends. Without one, the offline dialog offers to save the typed values
				// locally.
				if (checkInternetConnection()) {
					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog);
					cancel = (Button) dialog.findViewById(R.id.btnCancel);
					ok = (Button) dialog.findViewById(R.id.btnOk);
					dialogTitle = (TextView) dialog
							.findViewById(R.id.txtDialogTitle);
					dialogTitle.setText(getString(R.string.submit_pcr));
					dialog.show();
					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// For app_type "2" and the six listed call types, saturation,
							// respiratory, systolic, pulse, diastolic and blood sugar must all be
							// non-empty. Otherwise the send goes ahead even when every field is
							// empty. For example, a blank saturation field shows the toast and
							// nothing is sent.
							if (app_type.equals("2")) {
								if (serviceType.equals("Primary-OPD")
										|| serviceType.equals("Primary-IPD")
										|| serviceType.equals("Secondary-Inv")
										|| serviceType.equals("Secondary-H2H")
										|| serviceType.equals("Outstation-Primary")
										|| serviceType.equals("Outstation-Secondary")) {
									if (!et_saturation.getText().toString()
											.equals("")
											&& !et_respiratory.getText()
													.toString().equals("")
											&& !et_systolic.getText()
													.toString().equals("")
											&& !et_pulse.getText().toString()
													.equals("")
											&& !et_diastolic.getText()
													.toString().equals("")
											&& !et_bloodsugar.getText()
													.toString().equals("")) {
										new UpdateVitalInfo().execute();
									} else {
										display("Please fill Mandatory fields");
									}
								} else {
									new UpdateVitalInfo().execute();
								}
							} else {
								new UpdateVitalInfo().execute();
							}
							// The dialog closes on every path, including failed validation, so the
							// user must press submit again after filling the fields.
							dialog.dismiss();
						}
					});
					cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				} else {
					showDialog();
				}
				break;
			case R.id.btn_userinput:
				enteruserinput();
				// Re-shows submit and the blood sugar caption and unit, which GetViosInfo sets to
				// GONE when it shows server values.
				btn_submit.setVisibility(p2.VISIBLE);
				txt_bloodsugar.setVisibility(p2.VISIBLE);
				txt_bloodsugar_unit.setVisibility(p2.VISIBLE);
				showfields();
				break;
			case R.id.right:
				// Advances the pager by one page, matching the anonymous listener set on the arrow
				// in onCreateView.
				FragmentsActivity.Tab.setCurrentItem(
						FragmentsActivity.Tab.getCurrentItem() + 1, true);
				System.out.println("tab:" + FragmentsActivity.Tab.getCurrentItem());
				System.out.println("FragmentsActivity"
						+ FragmentsActivity.Tab.getCurrentItem());
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks the view tree depth-first from the given root and gives every view that is not an
	 * EditText a touch listener that hides the keyboard. Returning false lets the touch continue,
	 * so buttons still get their clicks. It replaces any touch listener those views already had.
	 */
	protected void setupParent(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {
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

	/**
	 * Hides the soft keyboard for whichever view currently has focus, through the input method
	 * service.
	 */
	private void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus returns null when no view has focus, and then there is nothing to hide.
		View focus = getActivity().getCurrentFocus();
		if (focus != null) {
			inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * One parser instance is shared by both tasks for their POST requests.
	 */
	NewJSONParser jParser = new NewJSONParser();

	/**
	 * Sends the current vitals to the server. onPreExecute copies them from the views on the UI
	 * thread, doInBackground builds the JSON and POSTs it, and onPostExecute updates preferences,
	 * history or offline storage and clears the edit fields.
	 */
	private class UpdateVitalInfo extends AsyncTask<String, Void, String> {
		private String json;
		String value = null;
		ProgressDialog progressDialog;
		/**
		 * Captured when the task object is created, just before execute, as 24-hour local time;
		 * the same stamp is sent and stored in history.
		 */
		String on_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(Calendar.getInstance().getTime());

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ViosInformation.this.getActivity());
			progressDialog.setMessage("Please wait");
			progressDialog.show();
			// The source must match what is on screen. Manual entry reads the edit fields, while
			// fetched readings read the value views, where txt_heartbeat holds the temperature.
			if(!isVios){
				diastolic = et_diastolic.getText().toString();
				temperature = et_temp.getText().toString();
				respiratory = et_respiratory.getText().toString();
				pulse = et_pulse.getText().toString();
				saturation = et_saturation.getText().toString();
				systolic = et_systolic.getText().toString();
				blood_sugar = et_bloodsugar.getText().toString();
			}
			else{
				diastolic = txt_diastolic.getText().toString();
				temperature = txt_heartbeat.getText().toString();
				respiratory = txt_respiratory.getText().toString();
				pulse = txt_pulse.getText().toString();
				saturation = txt_saturation.getText().toString();
				systolic = txt_systolic.getText().toString();
				blood_sugar = txt_bloodsugar1.getText().toString();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Recreates the helper if the fragment's helper is missing, for example when
			// onCreateView failed before opening it.
			if (mDbHelper == null) {
				mDbHelper = new DBAdapter(ViosInformation.this.getActivity());
				mDbHelper.open();
			}
			// The endpoint is the stored login_url with "mdt_vital_info" appended and no separator
			// added, so the stored base must already end with one.
			mCursor = mDbHelper.fetchConfigAccounts();
			String url = mCursor.getString(mCursor.getColumnIndex("login_url"))
					+ "mdt_vital_info";
			mCursor.close();
			try {
				JSONObject values = new JSONObject();
				// vehicleCursor from onCreateView is read here on the background thread for the
				// vehicle's call sign.
				values.accumulate("vehicle_id", vehicleCursor.getString(vehicleCursor
						.getColumnIndex("call_sign")));
				values.accumulate("event_id", ViosInformation.this.event_id);
				// status_id comes from onCreateView and may be null when the status lookup found
				// nothing.
				values.accumulate("status", status_id);
				values.accumulate("temperature", temperature);
				values.accumulate("respiratory_rate", respiratory);
				values.accumulate("saturation_level", saturation);
				values.accumulate("pulse", pulse);
				values.accumulate("diastolic_blood_pressure", diastolic);
				values.accumulate("systolic_bp", systolic);
				values.accumulate("time", on_time);
				values.accumulate("blood_sugar", blood_sugar);
				json = values.toString();
				System.out.println("JSON passing*******" + json + ",url:" + url);
				GlobalLog.writefile(":JSON passing*******" + json + ",url:" + url);
				JSONObject jsonObject = jParser.makeHttpRequest(url,
						"POST", json);
				System.out.println("returning json getViosDetails:" + jsonObject);
				try {
					// Success requires the response's result string to contain "Success"; for
					// example, "Success: updated" passes. A null response or one without a result
					// key throws and is treated as Failure.
					if (jsonObject.equals("{}")
							|| !jsonObject.getString("result").contains("Success")) {
						value = "Failure";
					} else {
						value = "Success";
					}
				} catch (Exception e) {
					e.printStackTrace();
					value = "Failure";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// value stays null if the request block throws, for example from the database or JSON
			// building. onPostExecute then dismisses the dialog and its catch swallows the error,
			// so no toast appears and the fields keep their text.
			return value;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				progressDialog.dismiss();
				if (result.equals("Success")) {
					// Only a successful send caches the vitals in preferences.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("temperature", temperature);
					editor.putString("respiratory", respiratory);
					editor.putString("saturation", saturation);
					editor.putString("pulse", pulse);
					editor.putString("diastolic", diastolic);
					editor.putString("systolic", systolic);
					editor.putString("blood_sugar", blood_sugar);
					editor.commit();
					// Fetched readings already went into history in GetViosInfo before this task
					// ran, so only manual entries are added to history here.
					if(!isVios){
					id = mDbHelper.InsertVIOS_HISTORY(event_id, pulse,
							temperature, saturation, respiratory, systolic,
							diastolic, on_time, blood_sugar, "false");
					// Shows the bare timestamp, without the "Last Vios Updated Time" prefix that
					// onCreateView uses.
					txt_time.setText(on_time);
					}
					display("Patient Vital info " + "Successfully updated");
					// The edit fields are cleared on both success and failure; a failed manual
					// send is saved offline first.
					et_diastolic.setText("");
					et_temp.setText("");
					et_pulse.setText("");
					et_respiratory.setText("");
					et_saturation.setText("");
					et_systolic.setText("");
					et_bloodsugar.setText("");
				} else {
					display("Patient Vital info " + "not updated");
					// Only a failed manual send is saved offline. Fetched readings were already
					// stored by GetViosInfo with the flag "false".
					if(!isVios) saveViosOffline();
					et_diastolic.setText("");
					et_temp.setText("");
					et_pulse.setText("");
					et_respiratory.setText("");
					et_saturation.setText("");
					et_systolic.setText("");
					et_bloodsugar.setText("");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the server for this event's readings. On success it shows them read-only, stores them
	 * in the vios and history tables and forwards them with UpdateVitalInfo; when nothing is
	 * found, it hides the entry fields.
	 */
	private class GetViosInfo extends AsyncTask<String, Void, String> {
		private String json;
		ProgressDialog progressDialog;
		String value = null, heartbeat1, pulse1, diastolic1, systolic1,
				respiratory1, saturation1, bloodsugar1, temperature1;
		JSONArray jarr = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ViosInformation.this.getActivity());
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			if (mDbHelper == null) {
				mDbHelper = new DBAdapter(ViosInformation.this.getActivity());
				mDbHelper.open();
			}
			mCursor = mDbHelper.fetchConfigAccounts();
			// Same base as the send, with "get_vios_data" appended.
			String url = mCursor.getString(mCursor.getColumnIndex("login_url"))
					+ "get_vios_data";
			mCursor.close();
			String callSign = vehicleCursor.getString(vehicleCursor
					.getColumnIndex("call_sign"));
			try {
				JSONObject values = new JSONObject();
				values.accumulate("event_id", ViosInformation.this.event_id);
				values.accumulate("call_sign", callSign);
				json = values.toString();
				System.out.println("JSON passing*******" + json + ",url:" + url);
				JSONObject jsonObject = jParser.makeHttpRequest(url,
						"POST", json);
				System.out.println("returning json:" + jsonObject);
				try {
					if (jsonObject != null) {
						// A response without a "Value" array throws JSONException and becomes
						// Failure.
						jarr = jsonObject.getJSONArray("Value");
						System.out.println("response:" + jarr);
						// Each element overwrites the same fields, so only the last element's
						// readings survive. An empty array leaves them all null, which
						// onPostExecute reports as not found.
						for (int i = 0; i < jarr.length(); i++) {
							JSONObject c = jarr.getJSONObject(i);
							// heartbeat1 and temperature1 both come from "temperature". optString
							// gives "" for a missing key and the text "null" for a JSON null.
							heartbeat1 = c.optString("temperature");
							pulse1 = c.optString("pulse");
							diastolic1 = c.optString("diastolic_blood_pressure");
							systolic1 = c.optString("systolic_bp");
							respiratory1 = c.optString("respiratory_rate");
							saturation1 = c.optString("saturation_level");
							bloodsugar1 = c.optString("blood_sugar");
							temperature1 = c.optString("temperature");
						}
						value = "Success";
					} else {
						value = "Failure";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					value = "Failure";
				}
			} catch (Exception e) {
				e.printStackTrace();
				value = "Failure";
			}
			return value;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			System.out.println("value is:" + value);
			// Tests saturation, temperature, pulse, systolic, diastolic and respiratory in that
			// order, and the first non-empty one leads to the same display-store-send handling.
			// Blood sugar alone does not count: a response with only blood_sugar "110" shows "Vios
			// data not found".
			if (!value.equals("Failure")) {
				System.out.println("saturation1:" + saturation1);
				if (saturation1 == null || saturation1.equals("")) {
					if (heartbeat1 == null || heartbeat1.equals("")) {
						if (pulse1 == null || pulse1.equals("")) {
							if (systolic1 == null || systolic1.equals("")) {
								if (diastolic1 == null || diastolic1.equals("")) {
									if (respiratory1 == null
											|| respiratory1.equals("")) {
										display("Vios data not found");
										ViosInformation.this.hidefields();
									} else {
										// Shows the six value views, removes all blood sugar views
										// and fills the values; bloodsugar1 is still set on its
										// view even though it stays hidden.
										txt_diastolic.setVisibility(p2.VISIBLE);
										txt_heartbeat.setVisibility(p2.VISIBLE);
										txt_pulse.setVisibility(p2.VISIBLE);
										txt_respiratory.setVisibility(p2.VISIBLE);
										txt_systolic.setVisibility(p2.VISIBLE);
										txt_saturation.setVisibility(p2.VISIBLE);
										txt_bloodsugar1.setVisibility(p2.GONE);
										txt_bloodsugar.setVisibility(p2.GONE);
										txt_bloodsugar_unit
												.setVisibility(p2.GONE);
										System.out.println("vios result:"
												+ saturation1 + heartbeat1
												+ pulse1 + diastolic1
												+ systolic1 + respiratory1);
										txt_diastolic.setText(diastolic1);
										txt_heartbeat.setText(heartbeat1);
										txt_pulse.setText(pulse1);
										txt_respiratory.setText(respiratory1);
										txt_systolic.setText(systolic1);
										txt_saturation.setText(saturation1);
										txt_bloodsugar1.setText(bloodsugar1);
										// result is "Success" here, so the toast shows that word.
										display(result);
										// Must run before UpdateVitalInfo so isVios is true when
										// that task's onPreExecute picks its source views.
										displayvios();
										String on_time = new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss")
												.format(Calendar.getInstance()
														.getTime());
										txt_time.setText(on_time);
										// A JSON null arrives as the text "null". It is stored as
										// "N/A", while the hidden view and the value later sent
										// keep "null".
										if (bloodsugar1.equals("null")) {
											bloodsugar1 = "N/A";
										}
										// Insert_Vios takes temperature after diastolic, as
										// heartbeat1, while the history insert takes temperature1
										// third; both hold the same value.
										id = mDbHelper.Insert_Vios(event_id,
												pulse1, saturation1, respiratory1,
												systolic1, diastolic1,
												heartbeat1, on_time, bloodsugar1,
												"false");
										id = mDbHelper.InsertVIOS_HISTORY(
												event_id, pulse1, temperature1,
												saturation1, respiratory1,
												systolic1, diastolic1, on_time,
												bloodsugar1, "false");
										System.out.println("inserted id is:" + id);
										// The send rereads the values from the value views set
										// above, not from these fields.
										new UpdateVitalInfo().execute();
									}
								} else {
									// Reached when diastolic is present; handled identically to
									// the respiratory branch above.
									txt_diastolic.setVisibility(p2.VISIBLE);
									txt_heartbeat.setVisibility(p2.VISIBLE);
									txt_pulse.setVisibility(p2.VISIBLE);
									txt_respiratory.setVisibility(p2.VISIBLE);
									txt_systolic.setVisibility(p2.VISIBLE);
									txt_saturation.setVisibility(p2.VISIBLE);
									txt_bloodsugar1.setVisibility(p2.GONE);
									txt_bloodsugar.setVisibility(p2.GONE);
									txt_bloodsugar_unit
											.setVisibility(p2.GONE);
									System.out.println("vios result:"
											+ saturation1 + heartbeat1 + pulse1
											+ diastolic1 + systolic1
											+ respiratory1);
									txt_diastolic.setText(diastolic1);
									txt_heartbeat.setText(heartbeat1);
									txt_pulse.setText(pulse1);
									txt_respiratory.setText(respiratory1);
									txt_systolic.setText(systolic1);
									txt_saturation.setText(saturation1);
									txt_bloodsugar1.setText(bloodsugar1);
									display(result);
									displayvios();
									String on_time = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss")
											.format(Calendar.getInstance()
													.getTime());
									txt_time.setText(on_time);
									if (bloodsugar1.equals("null")) {
										bloodsugar1 = "N/A";
									}
									id = mDbHelper.Insert_Vios(event_id, pulse1,
											saturation1, respiratory1, systolic1,
											diastolic1, heartbeat1, on_time,
											bloodsugar1, "false");
									id = mDbHelper.InsertVIOS_HISTORY(event_id,
											pulse1, temperature1, saturation1,
											respiratory1, systolic1, diastolic1,
											on_time, bloodsugar1, "false");
									System.out.println("inserted id is:" + id);
									new UpdateVitalInfo().execute();
								}
							} else {
								// Reached when systolic is present; handled identically to the
								// respiratory branch above.
								txt_diastolic.setVisibility(p2.VISIBLE);
								txt_heartbeat.setVisibility(p2.VISIBLE);
								txt_pulse.setVisibility(p2.VISIBLE);
								txt_respiratory.setVisibility(p2.VISIBLE);
								txt_systolic.setVisibility(p2.VISIBLE);
								txt_saturation.setVisibility(p2.VISIBLE);
								txt_bloodsugar1.setVisibility(p2.GONE);
								txt_bloodsugar.setVisibility(p2.GONE);
								txt_bloodsugar_unit.setVisibility(p2.GONE);
								System.out.println("vios result:" + saturation1
										+ heartbeat1 + pulse1 + diastolic1
										+ systolic1 + respiratory1);
								txt_diastolic.setText(diastolic1);
								txt_heartbeat.setText(heartbeat1);
								txt_pulse.setText(pulse1);
								txt_respiratory.setText(respiratory1);
								txt_systolic.setText(systolic1);
								txt_saturation.setText(saturation1);
								txt_bloodsugar1.setText(bloodsugar1);
								display(result);
								displayvios();
								String on_time = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss").format(Calendar
										.getInstance().getTime());
								txt_time.setText(on_time);
								if (bloodsugar1.equals("null")) {
									bloodsugar1 = "N/A";
								}
								id = mDbHelper.Insert_Vios(event_id, pulse1,
										saturation1, respiratory1, systolic1,
										diastolic1, heartbeat1, on_time,
										bloodsugar1, "false");
								id = mDbHelper
										.InsertVIOS_HISTORY(event_id, pulse1,
												temperature1, saturation1,
												respiratory1, systolic1,
												diastolic1,
												on_time, bloodsugar1, "false");
								System.out.println("inserted id is:" + id);
								new UpdateVitalInfo().execute();
							}
						} else {
							// Reached when pulse is present; same handling, only the log line
							// comes after the texts are set.
							txt_diastolic.setVisibility(p2.VISIBLE);
							txt_heartbeat.setVisibility(p2.VISIBLE);
							txt_pulse.setVisibility(p2.VISIBLE);
							txt_respiratory.setVisibility(p2.VISIBLE);
							txt_systolic.setVisibility(p2.VISIBLE);
							txt_saturation.setVisibility(p2.VISIBLE);
							txt_bloodsugar1.setVisibility(p2.GONE);
							txt_bloodsugar.setVisibility(p2.GONE);
							txt_bloodsugar_unit.setVisibility(p2.GONE);
							txt_diastolic.setText(diastolic1);
							txt_heartbeat.setText(heartbeat1);
							txt_pulse.setText(pulse1);
							txt_respiratory.setText(respiratory1);
							txt_systolic.setText(systolic1);
							txt_saturation.setText(saturation1);
							txt_bloodsugar1.setText(bloodsugar1);
							System.out.println("vios result:" + saturation1
									+ heartbeat1 + pulse1 + diastolic1
									+ systolic1 + respiratory1);
							display(result);
							displayvios();
							String on_time = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss").format(Calendar
									.getInstance().getTime());
							txt_time.setText(on_time);
							if (bloodsugar1.equals("null")) {
								bloodsugar1 = "N/A";
							}
							id = mDbHelper.Insert_Vios(event_id, pulse1,
									saturation1, respiratory1, systolic1,
									diastolic1, heartbeat1, on_time,
									bloodsugar1, "false");
							id = mDbHelper.InsertVIOS_HISTORY(event_id, pulse1,
									temperature1, saturation1, respiratory1,
									systolic1, diastolic1, on_time, bloodsugar1,
									"false");
							System.out.println("inserted id is:" + id);
							new UpdateVitalInfo().execute();
						}
					} else {
						// Reached when temperature is present; handled identically to the
						// respiratory branch above.
						txt_diastolic.setVisibility(p2.VISIBLE);
						txt_heartbeat.setVisibility(p2.VISIBLE);
						txt_pulse.setVisibility(p2.VISIBLE);
						txt_respiratory.setVisibility(p2.VISIBLE);
						txt_systolic.setVisibility(p2.VISIBLE);
						txt_saturation.setVisibility(p2.VISIBLE);
						txt_bloodsugar1.setVisibility(p2.GONE);
						txt_bloodsugar.setVisibility(p2.GONE);
						txt_bloodsugar_unit.setVisibility(p2.GONE);
						System.out.println("vios result:" + saturation1
								+ heartbeat1 + pulse1 + diastolic1 + systolic1
								+ respiratory1);
						txt_diastolic.setText(diastolic1);
						txt_heartbeat.setText(heartbeat1);
						txt_pulse.setText(pulse1);
						txt_respiratory.setText(respiratory1);
						txt_systolic.setText(systolic1);
						txt_saturation.setText(saturation1);
						txt_bloodsugar1.setText(bloodsugar1);
						display(result);
						displayvios();
						String on_time = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss").format(Calendar
								.getInstance().getTime());
						txt_time.setText(on_time);
						if (bloodsugar1.equals("null")) {
							bloodsugar1 = "N/A";
						}
						id = mDbHelper.Insert_Vios(event_id, pulse1,
								saturation1, respiratory1, systolic1,
								diastolic1, heartbeat1, on_time, bloodsugar1,
								"false");
						id = mDbHelper
								.InsertVIOS_HISTORY(event_id, pulse1,
										temperature1, saturation1, respiratory1,
										systolic1, diastolic1,
										on_time, bloodsugar1, "false");
						System.out.println("inserted id is:" + id);
						new UpdateVitalInfo().execute();
					}
				} else {
					// Reached when saturation is present; handled identically to the respiratory
					// branch above.
					txt_diastolic.setVisibility(p2.VISIBLE);
					txt_heartbeat.setVisibility(p2.VISIBLE);
					txt_pulse.setVisibility(p2.VISIBLE);
					txt_respiratory.setVisibility(p2.VISIBLE);
					txt_systolic.setVisibility(p2.VISIBLE);
					txt_saturation.setVisibility(p2.VISIBLE);
					txt_bloodsugar1.setVisibility(p2.GONE);
					txt_bloodsugar.setVisibility(p2.GONE);
					txt_bloodsugar_unit.setVisibility(p2.GONE);
					System.out.println("vios result:" + saturation1
							+ heartbeat1 + pulse1 + diastolic1 + systolic1
							+ respiratory1);
					txt_diastolic.setText(diastolic1);
					txt_heartbeat.setText(heartbeat1);
					txt_pulse.setText(pulse1);
					txt_respiratory.setText(respiratory1);
					txt_systolic.setText(systolic1);
					txt_saturation.setText(saturation1);
					txt_bloodsugar1.setText(bloodsugar1);
					display(result);
					displayvios();
					String on_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(Calendar.getInstance().getTime());
					txt_time.setText(on_time);
					if (bloodsugar1.equals("null")) {
						bloodsugar1 = "N/A";
					}
					id = mDbHelper.Insert_Vios(event_id, pulse1, saturation1,
							respiratory1, systolic1, diastolic1, heartbeat1, on_time,
							bloodsugar1, "false");
					id = mDbHelper.InsertVIOS_HISTORY(event_id, pulse1,
							temperature1, saturation1, respiratory1, systolic1,
							diastolic1, on_time, bloodsugar1, "false");
					System.out.println("inserted id is:" + id);
					new UpdateVitalInfo().execute();
				}
			} else {
				// Covers a null response, a missing "Value" array and any other caught error.
				display("Vios data not found");
				ViosInformation.this.hidefields();
			}
		}
	}

	public void showDialog() {
		try {
			// Shown when submit finds no network. Its OK button saves the typed edit-field values
			// offline and confirms with a toast.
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
					saveViosOffline();
					display("Vios Info saved Offline");
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the edit-field values with the offline flag "true" and the current time, then clears
	 * the fields. The argument order (pulse, saturation, respiratory, systolic, diastolic,
	 * temperature, time, blood sugar, flag) matches the Insert_Vios calls in GetViosInfo.
	 */
	private void saveViosOffline() {
		String on_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(Calendar.getInstance().getTime());
		id = mDbHelper.Insert_Vios(event_id, et_pulse.getText().toString(),
				et_saturation.getText().toString(), et_respiratory.getText()
						.toString(), et_systolic.getText().toString(), et_diastolic
						.getText().toString(), et_temp.getText().toString(),
				on_time, et_bloodsugar.getText().toString(), "true");
		System.out.println("inserted id is:" + id);
		et_diastolic.setText("");
		et_temp.setText("");
		et_pulse.setText("");
		et_respiratory.setText("");
		et_saturation.setText("");
		et_systolic.setText("");
		et_bloodsugar.setText("");
	}

	private boolean checkInternetConnection() {
		// when use internet in main thread
		StrictMode
				.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.permitAll().build());
		// A network that is still connecting counts as available, so the send is tried online and
		// a failed manual send then falls back to the offline save in UpdateVitalInfo.
		ConnectivityManager conMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
}
