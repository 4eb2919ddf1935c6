/*
 * Fragment page that stores a yes or no answer for ivcath as the string "used" or "not used" in
 * the app's default SharedPreferences, and shows its header with a red asterisk for some call
 * types. onCreateView binds the two buttons, opens the database, and keeps cursors for the job row
 * and the vehicle details, reading call_type from the job. onResume builds the header from the
 * vehicle's app_type and that call type, assigns prefs, and calls load() to repaint the buttons.
 * Each click sets ivcath and calls update() to save it.
 */
package com.lannodor.maxhospitals.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class ExtricationTab6 extends Fragment implements View.OnClickListener{

	private Cursor mCursor,vehicleCursor;
	private static long jobid;
	private DBAdapter mDbhelper;
	ImageView left, right;
	/**
	 * Stays blank if the job lookup fails, which leads to the header without an asterisk.
	 */
	String serviceType = "";
	RadioButton rb_yes,rb_no;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	String ivcath;
	TextView header;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		final View extrication_fragment6 = inflater.inflate(R.layout.extrication_tab6, container, false);
		setupParent(extrication_fragment6.findViewById(R.id.linear_ex6));
		try 
		{
			// The instance is retained, so onCreateView may run again; the cursors and helper from
			// the previous view are closed before new ones are opened.
			if (mCursor != null) mCursor.close();
			if (vehicleCursor != null) vehicleCursor.close();
			if (mDbhelper != null) mDbhelper.close();
			// The host activity must be an ExtricationFragment; otherwise the cast throws and the
			// catch leaves the buttons unbound.
			mDbhelper = new DBAdapter((ExtricationFragment)getActivity());
			mDbhelper.open();
			left = (ImageView) extrication_fragment6.findViewById(R.id.left);
			right = (ImageView) extrication_fragment6.findViewById(R.id.right);
			rb_yes = (RadioButton)extrication_fragment6.findViewById(R.id.ivcath_yes);
			rb_no = (RadioButton)extrication_fragment6.findViewById(R.id.ivcath_no);
			header = (TextView) extrication_fragment6.findViewById(R.id.header);
			left.setOnClickListener(this);
			right.setOnClickListener(this);
			rb_yes.setOnClickListener(this);
			rb_no.setOnClickListener(this);

			mCursor = mDbhelper.fetchJob(jobid, "Job_Details");
			vehicleCursor = mDbhelper.fetchVehicleDetails();
			// Read at the cursor's current position; if this throws, serviceType stays blank and
			// the catch prints the error.
			serviceType = mCursor.getString(mCursor.getColumnIndex("call_type"));
			this.setRetainInstance(true);

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return extrication_fragment6;
	}

	@Override
	public void onResume() {
		super.onResume();
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		// The call-type check applies only when the vehicle row's app_type is "2"; any other app
		// type gets the plain header.
		if(vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type")).equals("2")){
			// These call types show the header with a red asterisk
			if(serviceType.equals("Primary-OPD") || serviceType.equals("Primary-IPD")
					|| serviceType.equals("Secondary-Inv") || serviceType.equals("Secondary-H2H")
					|| serviceType.equals("Outstation-Primary") || serviceType.equals("Outstation-Secondary")){
				SpannableStringBuilder str = new SpannableStringBuilder();
				SpannableString ss2 = new SpannableString("Extrication");  
				// Each span covers its whole piece: "Extrication" is 11 characters in black and "
				// *" is 2 characters in red.
				ss2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Extrication".length(), 0);
				str.append(ss2);
				SpannableString ss1 = new SpannableString(" *");  
				ss1.setSpan(new ForegroundColorSpan(Color.RED), 0,  " *".length(), 0);
				str.append(ss1);
				header.setText(str, TextView.BufferType.SPANNABLE);		
			}
			else{
				SpannableStringBuilder str = new SpannableStringBuilder();
				SpannableString ss2 = new SpannableString("Extrication");  
				ss2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Extrication".length(), 0);
				str.append(ss2);
				// The empty piece adds nothing, so the header reads just Extrication in black.
				SpannableString ss1 = new SpannableString("");  
				ss1.setSpan(new ForegroundColorSpan(Color.RED), 0,  "".length(), 0);
				str.append(ss1);
				header.setText(str, TextView.BufferType.SPANNABLE);		
			}
		}
		else{
			SpannableStringBuilder str = new SpannableStringBuilder();
			SpannableString ss2 = new SpannableString("Extrication");  
			ss2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Extrication".length(), 0);
			str.append(ss2);
			SpannableString ss1 = new SpannableString("");  
			ss1.setSpan(new ForegroundColorSpan(Color.RED), 0,  "".length(), 0);
			str.append(ss1);
			header.setText(str, TextView.BufferType.SPANNABLE);		
		}

		
		load();
	}

	@Override 
	public void onDestroy() 
	{
		super.onDestroy(); 
		// The cursors are closed here because onCreateView leaves them open for onResume to read.
		if (mCursor != null) mCursor.close();
		if (vehicleCursor != null) vehicleCursor.close();
		mDbhelper.close();
	}

	@Override
	public void onClick(View v) 
	{
		try
		{
			switch (v.getId()) 
			{
			case R.id.left:
				ExtricationFragment.Tab.setCurrentItem(ExtricationFragment.Tab.getCurrentItem()-1,true);
				break;
			case R.id.right:
				ExtricationFragment.Tab.setCurrentItem(ExtricationFragment.Tab.getCurrentItem()+1,true);
				break;
			// Stores the word that load() compares against exactly; each answer paints the other
			// button skyblue.
			case R.id.ivcath_yes:
				ivcath = "used";
				rb_no.setChecked(false);
				rb_yes.setBackgroundResource(R.drawable.button_reed);
				rb_no.setBackgroundResource(R.drawable.button_skyblue);
				break;
			case R.id.ivcath_no:
				ivcath = "not used";
				rb_yes.setChecked(false);
				rb_no.setBackgroundResource(R.drawable.button_reed);
				rb_yes.setBackgroundResource(R.drawable.button_skyblue);
				break;
			}
			// Saves after every click, including left and right, so a null ivcath is also written.
			update();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * One key and one synchronous commit, relying on prefs assigned in onResume.
	 */
	private void update() {
		try {

			editor = prefs.edit();
			editor.putString("ivcath", ivcath);
			editor.commit();

		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void load() {
		// Reassigns prefs from the same default store that onResume already used.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		ivcath = prefs.getString("ivcath", "");

		// A blank answer, as after Reset, clears both buttons; an unrecognised value leaves them
		// as the layout or an earlier state left them.
		if(ivcath.equals("used"))
		{
			rb_yes.setChecked(true);
			rb_no.setChecked(false);
			rb_yes.setBackgroundResource(R.drawable.button_reed);
			rb_no.setBackgroundResource(R.drawable.button_skyblue);
		}
		else
			if(ivcath.equals("not used"))
			{
				rb_no.setChecked(true);
				rb_yes.setChecked(false);
				rb_no.setBackgroundResource(R.drawable.button_reed);
				rb_yes.setBackgroundResource(R.drawable.button_skyblue);
			}
			else
				if(ivcath.equals(""))
				{
					rb_yes.setChecked(false);
					rb_no.setChecked(false);
					rb_yes.setBackgroundResource(R.drawable.button_skyblue);
					rb_no.setBackgroundResource(R.drawable.button_skyblue);
				}
	}
	/**
	 * Only stores id in the static jobid, shared by all instances, for onCreateView to pass to
	 * fetchJob; the value returned is null.
	 */
	public static ExtricationTab6 newInstance(long id){
		jobid = id;
		return null;
	}

	private void hideSoftKeyboard()
	{
		// Does nothing when no view has focus; otherwise closes the keyboard for the focused
		// view's window.
		View focused = getActivity().getCurrentFocus();
		if (focused == null)
			return;
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
	}

	// Hides the keyboard when any view other than a text field is touched
	protected void setupParent(View view) 
	{
		// EditTexts are skipped so that tapping a field can still bring up the keyboard.
		if (!(view instanceof EditText))
		{
			view.setOnTouchListener(new View.OnTouchListener()  
			{
				public boolean onTouch(View v, MotionEvent event) 
				{	            	
					hideSoftKeyboard();				
					// Returning false leaves the touch unconsumed, so the buttons still get their
					// clicks.
					return false;
				}
			});
		}

		// Walks every child recursively, so nested layouts also get the listener.
		if (view instanceof ViewGroup) 
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
			{
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupParent(innerView);
			}
		}
	}

}
