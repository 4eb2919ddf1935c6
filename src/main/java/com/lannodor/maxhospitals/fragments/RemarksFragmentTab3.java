/*
 * Shows the "Arrival At" question as one tab of the RemarksFragment pager and keeps the answer,
 * "hospital" or "home", in the default SharedPreferences under the key "arrivat_at". onCreateView
 * opens a DBAdapter, binds the views and reads the job row for the static jobid and the vehicle
 * details. onResume restores the saved choice through load and, for one app type, marks the
 * question as required. Radio clicks change the choice and the arrows move the pager; every click
 * ends in update, which writes the choice back. onDestroy releases the database objects.
 */
package com.lannodor.maxhospitals.fragments;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class RemarksFragmentTab3 extends Fragment implements OnClickListener{
	

	private Cursor mCursor;
	private DBAdapter mDbhelper;
	/**
	 * Static, so all instances share it; newInstance must run before onCreateView, which passes it
	 * to fetchJob.
	 */
	private static long jobid;
	ImageView left,right;
	RadioButton rb_hospital,rb_home;
	/**
	 * Current answer: "hospital" or "home" after a click, or whatever string load read from
	 * preferences, which may be "".
	 */
	String arrivat_at;
	RadioGroup rg_arrival;
	TextView text_arrival;
	private SharedPreferences prefs;
	String serviceType = "";
	private Editor editor;
	private Cursor vehicleCursor;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.remarks_tab3, container, false);
		try{
			mDbhelper=new DBAdapter(getActivity());
			mDbhelper.open();
			left=(ImageView)rootView.findViewById(R.id.left);
			right=(ImageView)rootView.findViewById(R.id.right);
			rb_hospital=(RadioButton)rootView.findViewById(R.id.rb_hospital);
			rb_home=(RadioButton)rootView.findViewById(R.id.rb_home);
			text_arrival=(TextView)rootView.findViewById(R.id.text_arrival);
			rg_arrival=(RadioGroup)rootView.findViewById(R.id.rg_arrival);
			mCursor=mDbhelper.fetchJob(jobid, "Job_Details");
			vehicleCursor=mDbhelper.fetchVehicleDetails();
			setRetainInstance(true);
			// Read without moving the cursor, so this relies on fetchJob returning a cursor
			// already positioned on a row. If that read throws, the catch below leaves serviceType
			// empty.
			serviceType=mCursor.getString(mCursor.getColumnIndex("call_type"));
			left.setOnClickListener(this);
			right.setOnClickListener(this);
			rb_hospital.setOnClickListener(this);
			rb_home.setOnClickListener(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		return rootView;
	}

	/**
	 * Only stores the job id in the shared static field; the caller gets no instance from this
	 * method.
	 */
	public static RemarksFragmentTab3 newInstance(long jobidd) {  
		jobid=jobidd;
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		prefs =PreferenceManager.getDefaultSharedPreferences(getActivity());
		load();
		// The label is changed only when the vehicle row's app_type is "2"; otherwise it keeps its
		// layout text. With one of the seven listed call types, a red " *" is appended, and any
		// other type gets an empty suffix. For example, call_type "Tertiary" shows "Arrival At ?
		// *".
		if(vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type")).equals("2")){
			if(serviceType.equals("Primary-OPD")||serviceType.equals("Primary-IPD")||serviceType.equals("Secondary-Inv")
					||serviceType.equals("Secondary-H2H")||serviceType.equals("Outstation-Primary")||serviceType.equals("Outstation-Secondary")
					||serviceType.equals("Tertiary")){
				SpannableStringBuilder builder = new SpannableStringBuilder();
				SpannableString str1 = new SpannableString("Arrival At "+"?");
				str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Arrival At ?".length(), 0);
				builder.append(str1);
				SpannableString str2= new SpannableString(" *");
				str2.setSpan(new ForegroundColorSpan(Color.RED), 0, " *".length(), 0);
				builder.append(str2);
				text_arrival.setText(builder, TextView.BufferType.SPANNABLE);
			}else{
				SpannableStringBuilder builder = new SpannableStringBuilder();
				SpannableString str1 = new SpannableString("Arrival At "+"?");
				str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Arrival At ?".length(), 0);
				builder.append(str1);
				SpannableString str2= new SpannableString("");
				str2.setSpan(new ForegroundColorSpan(Color.RED), 0, "".length(), 0);
				builder.append(str2);
				text_arrival.setText(builder, TextView.BufferType.SPANNABLE);
			}
		}

	}

	/**
	 * Maps the saved string onto the two buttons: the checked one gets button_reed and the other
	 * gets button_skyblue. Any value other than "hospital" or "home", including the default "",
	 * unchecks both and paints both sky blue. Clicks only re-colour, so this is where the checked
	 * state is also restored.
	 */
	private void load() {
		String rb_selected=prefs.getString("arrivat_at", "");
		arrivat_at=rb_selected;
		if(rb_selected.equals("hospital")){
			rb_home.setChecked(false);
			rb_hospital.setChecked(true);
			rb_hospital.setBackgroundResource(R.drawable.button_reed);
			rb_home.setBackgroundResource(R.drawable.button_skyblue);
		}else if(rb_selected.equals("home")){
			rb_home.setChecked(true);
			rb_hospital.setChecked(false);
			rb_hospital.setBackgroundResource(R.drawable.button_skyblue);
			rb_home.setBackgroundResource(R.drawable.button_reed);
		}else{
			rb_home.setChecked(false);
			rb_hospital.setChecked(false);
			rb_hospital.setBackgroundResource(R.drawable.button_skyblue);
			rb_home.setBackgroundResource(R.drawable.button_skyblue);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the cursors and the adapter opened in onCreateView.
		if(mCursor!=null){
			mCursor.close();
		}
		if(vehicleCursor!=null){
			vehicleCursor.close();
		}
		mDbhelper.close();
	}

	@Override
	public void onClick(View v) {
		try{
			// The arrows move the static RemarksFragment.Tab pager by one page. Each radio case
			// unchecks the other button by hand, so the two buttons never both show as selected.
			switch (v.getId()) {
			case R.id.right:
				RemarksFragment.Tab.setCurrentItem(RemarksFragment.Tab.getCurrentItem()+1, true);
				break;
			case R.id.left:
				RemarksFragment.Tab.setCurrentItem(RemarksFragment.Tab.getCurrentItem()-1, true);
				break;
			case R.id.rb_hospital:
				arrivat_at="hospital";
				rb_home.setChecked(false);
				rb_hospital.setBackgroundResource(R.drawable.button_reed);
				rb_home.setBackgroundResource(R.drawable.button_skyblue);
				break;
			case R.id.rb_home:
				arrivat_at="home";
				rb_hospital.setChecked(false);
				rb_hospital.setBackgroundResource(R.drawable.button_skyblue);
				rb_home.setBackgroundResource(R.drawable.button_reed);
				break;
			default:
				break;
			}
			// Runs after every click, including the arrows, which then write back the current
			// arrivat_at unchanged. It needs the prefs set in onResume.
			update();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * commit writes synchronously, so the value is stored before the next tab or load reads it.
	 */
	private void update() {
		editor = prefs.edit();
		editor.putString("arrivat_at",arrivat_at);
		editor.commit(); 
	}
}
