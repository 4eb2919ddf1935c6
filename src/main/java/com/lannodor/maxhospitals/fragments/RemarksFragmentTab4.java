/*
 * Shows the "Handover to" question as one tab of the RemarksFragment pager, with the choices
 * Nurse, doctor or a free-text other, and keeps the answer in the default SharedPreferences under
 * "handover_too". onCreateView binds the views, sets up keyboard hiding for the area around the
 * other-text field and fetches the job and vehicle cursors. onResume runs load, which restores the
 * buttons from the saved string and attaches a text watcher, then marks the question required for
 * one app type. Radio clicks, arrow clicks and text edits all end in update, which saves the
 * answer. Cursors are closed with the view and the adapter with the fragment.
 */
package com.lannodor.maxhospitals.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class RemarksFragmentTab4 extends Fragment implements OnClickListener{
	private static long jobid;
	View rootView;
	private Cursor mCursor;
	private DBAdapter mDbhelper;
	ImageView left,right;
	/**
	 * These fields are static, so they refer to the views of the most recently created instance of
	 * this class.
	 */
	public static RadioButton rb_doctor,rb_nurse,rb_others;
	static EditText et_others;
	private SharedPreferences prefs;
	private Editor editor;
	String handover_to;
	/**
	 * True while Others is selected. It makes update take the answer from et_others instead of
	 * handover_to.
	 */
	boolean others=false;
	TextView text_handover;
	String serviceType = "";
	private Cursor vehicleCursor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.remarks_tab4, container, false);
		// Only the subtree under linear_other gets the touch listeners that hide the keyboard.
		setupParent(rootView.findViewById(R.id.linear_other));
		try{
			mDbhelper=new DBAdapter(getActivity());
			mDbhelper.open();
			left=(ImageView)rootView.findViewById(R.id.left);
			right=(ImageView)rootView.findViewById(R.id.right);
			rb_nurse=(RadioButton)rootView.findViewById(R.id.rb_nurse);
			rb_doctor=(RadioButton)rootView.findViewById(R.id.rb_doctor);
			rb_others=(RadioButton)rootView.findViewById(R.id.rb_others);
			et_others=(EditText)rootView.findViewById(R.id.et_otherremarks);
			text_handover=(TextView)rootView.findViewById(R.id.text_handover);
			
			// The Done action this requests is handled by DoneOnEditorActionListener below.
			et_others.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
			et_others.setRawInputType(InputType.TYPE_CLASS_TEXT);
			et_others.setOnEditorActionListener(new DoneOnEditorActionListener());
			left.setOnClickListener(this);
			right.setOnClickListener(this);
			rb_nurse.setOnClickListener(this);
			rb_doctor.setOnClickListener(this);
			rb_others.setOnClickListener(this);
			vehicleCursor=mDbhelper.fetchVehicleDetails();
			mCursor=mDbhelper.fetchJob(jobid, "Job_Details");
			setRetainInstance(true);
			prefs =PreferenceManager.getDefaultSharedPreferences(getActivity());
			// This read is only logged; load reads the key again on resume and overwrites
			// handover_to.
			handover_to=prefs.getString("handover_too", "");
			System.out.println("handover_to:1"+handover_to);
			serviceType=mCursor.getString(mCursor.getColumnIndex("call_type"));
		}catch(Exception e){
			e.printStackTrace();
		}
		return rootView;
	}

	public static RemarksFragmentTab4 newInstance(long jobidd) {  
		jobid=jobidd;
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		load();
		// This follows the same rule as the arrival tab: app_type "2" with one of the seven listed
		// call types appends a red " *". Other call types get a single space, and other app types
		// keep the layout text.
		if(vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type")).equals("2")){
			if(serviceType.equals("Primary-OPD")||serviceType.equals("Primary-IPD")||serviceType.equals("Secondary-Inv")
					||serviceType.equals("Secondary-H2H")||serviceType.equals("Outstation-Primary")||serviceType.equals("Outstation-Secondary")
					||serviceType.equals("Tertiary")){
				SpannableStringBuilder builder = new SpannableStringBuilder();
				SpannableString str1 = new SpannableString("Handover to "+"?");
				str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Handover to ?".length(), 0);
				builder.append(str1);
				SpannableString str2= new SpannableString(" *");
				str2.setSpan(new ForegroundColorSpan(Color.RED), 0, " *".length(), 0);
				builder.append(str2);
				text_handover.setText(builder, TextView.BufferType.SPANNABLE);
			}else{
				SpannableStringBuilder builder = new SpannableStringBuilder();
				SpannableString str1 = new SpannableString("Handover to "+"?");
				str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Handover to ?".length(), 0);
				builder.append(str1);
				SpannableString str2= new SpannableString(" ");
				str2.setSpan(new ForegroundColorSpan(Color.RED), 0, " ".length(), 0);
				builder.append(str2);
				text_handover.setText(builder, TextView.BufferType.SPANNABLE);
			}
		}
	}

	/**
	 * With setRetainInstance(true) the fragment can outlive its view. The cursors fetched per view
	 * are therefore closed here and nulled, while the adapter is closed in onDestroy.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (vehicleCursor != null) {
			vehicleCursor.close();
			vehicleCursor = null;
		}
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDbhelper.close();
	}

	@Override
	public void onClick(View v) {
		try{
			switch (v.getId()) {
			case R.id.right:
				RemarksFragment.Tab.setCurrentItem(RemarksFragment.Tab.getCurrentItem()+1, true);
				break;
			case R.id.left:
				RemarksFragment.Tab.setCurrentItem(RemarksFragment.Tab.getCurrentItem()-1, true);
				break;
			case R.id.rb_nurse:
				handover_to="Nurse";
				rb_doctor.setChecked(false);
				rb_others.setChecked(false);
				others=false;
				rb_doctor.setBackgroundResource(R.drawable.button_skyblue);
				rb_nurse.setBackgroundResource(R.drawable.button_reed);
				rb_others.setBackgroundResource(R.drawable.button_skyblue);
				et_others.setVisibility(View.GONE);
				break;
			case R.id.rb_doctor:
				handover_to="doctor";
				others=false;
				rb_nurse.setChecked(false);
				rb_others.setChecked(false);
				rb_doctor.setBackgroundResource(R.drawable.button_reed);
				rb_nurse.setBackgroundResource(R.drawable.button_skyblue);
				rb_others.setBackgroundResource(R.drawable.button_skyblue);
				et_others.setVisibility(View.GONE);
				break;
			case R.id.rb_others:
				others=true;
				rb_doctor.setChecked(false);
				rb_nurse.setChecked(false);
				rb_doctor.setBackgroundResource(R.drawable.button_skyblue);
				rb_nurse.setBackgroundResource(R.drawable.button_skyblue);
				rb_others.setBackgroundResource(R.drawable.button_reed);
				et_others.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			// Runs after every click. When Others is selected, even an arrow click re-saves the
			// current text of et_others.
			update();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Only the answer string is stored, with no record of which button made it. Typing "Ward boy"
	 * under Others saves "Ward boy", which load later sends to the Others branch. Typing "Nurse"
	 * there is restored as the Nurse button, and clearing the field saves "", which restores as
	 * nothing selected.
	 */
	private void update() {
		try{
			editor = prefs.edit();
			if(others){
				handover_to=et_others.getText().toString();	
			}
			editor.putString("handover_too", handover_to);
			editor.commit(); 
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Runs on every resume, and each run registers one more TextWatcher on et_others in addition
	 * to any added before.
	 */
	private void load() {
		prefs =PreferenceManager.getDefaultSharedPreferences(getActivity());
		handover_to=prefs.getString("handover_too", "");
		System.out.println("handover_to:"+handover_to);
		// Saved "Nurse" and "doctor" restore their buttons and hide the text field; "" clears
		// everything.
		if(handover_to.equals("Nurse")){
			rb_doctor.setChecked(false);
			rb_others.setChecked(false);
			rb_nurse.setChecked(true);
			others=false;
			rb_doctor.setBackgroundResource(R.drawable.button_skyblue);
			rb_nurse.setBackgroundResource(R.drawable.button_reed);
			rb_others.setBackgroundResource(R.drawable.button_skyblue);
			et_others.setVisibility(View.GONE);
		}else if(handover_to.equals("doctor")){
			others=false;
			rb_nurse.setChecked(false);
			rb_others.setChecked(false);
			rb_doctor.setChecked(true);
			rb_doctor.setBackgroundResource(R.drawable.button_reed);
			rb_nurse.setBackgroundResource(R.drawable.button_skyblue);
			rb_others.setBackgroundResource(R.drawable.button_skyblue);
			et_others.setVisibility(View.GONE);
		}else if(handover_to.equals("")){
			rb_nurse.setChecked(false);
			rb_others.setChecked(false);
			rb_doctor.setChecked(false);
			et_others.setText("");
			rb_doctor.setBackgroundResource(R.drawable.button_skyblue);
			rb_nurse.setBackgroundResource(R.drawable.button_skyblue);
			rb_others.setBackgroundResource(R.drawable.button_skyblue);
			et_others.setVisibility(View.GONE);
		}else{
			// Any other non-empty string is treated as free text: it goes back into the field and
			// Others is checked.
			et_others.setText(handover_to);
			rb_others.setChecked(true);
			others=true;
			rb_others.setBackgroundResource(R.drawable.button_reed);
			rb_doctor.setBackgroundResource(R.drawable.button_skyblue);
			rb_nurse.setBackgroundResource(R.drawable.button_skyblue);
			et_others.setVisibility(et_others.VISIBLE);
		}
		
		//Adding textChange listener
		et_others.addTextChangedListener(new TextWatcher() {

			// All three callbacks call update, so one keystroke saves the field text three times
			// for each registered watcher.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				update();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				update();
			}

			@Override
			public void afterTextChanged(Editable s) {
				update();
			}
		});
	}
	
	
	//To hide keyboard when we click outside
	protected void setupParent(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if(!(view instanceof EditText)) {
			// Returning false leaves the touch unconsumed, so the view still handles its own click
			// or scroll.
			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					return false;
				} 
			});
		}

		//If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupParent(innerView);
			}
		}
	}

	/**
	 * The window token comes from the focused view; with no focus there is nothing to pass, so it
	 * returns early.
	 */
	private void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = 
				(InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focused = getActivity().getCurrentFocus();
		if (focused == null) {
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(
				focused.getWindowToken(), 0);
	}

	//To Hide soft Keyboard by pressing Done Button
		class DoneOnEditorActionListener implements OnEditorActionListener {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes only the Done action; other actions return false and get
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		}
}
