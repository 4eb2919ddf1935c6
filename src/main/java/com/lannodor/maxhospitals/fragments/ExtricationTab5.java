/*
 * Fragment page that records whether an arrest rhythm was present, which rhythm type it was, a
 * free-text description for the other type, and whether the patient was transported, all kept in
 * the app's default SharedPreferences. Clicks and text edits set the fields rhytim, rhytim_type
 * and transported, then call update(), which writes them together with the typed text under fixed
 * keys. onResume calls load(), which reads those keys back and repaints the buttons. A selected
 * answer is shown by checking its button and giving it the button_reed background, while its
 * siblings get button_skyblue.
 */
package com.lannodor.maxhospitals.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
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

public class ExtricationTab5 extends Fragment implements View.OnClickListener{
	RadioButton rb_rhytim_yes,rb_rhytim_no,rb_vf,rb_vt,rb_transported_yes,rb_transported_no,rb_asytole,rb_others,rb_pea;
	TextView lbl;
	EditText et_others;
	private Cursor mCursor;
	/**
	 * Static, so every instance shares it; newInstance sets it and onCreateView passes it to
	 * fetchJob.
	 */
	private static long jobid;
	private DBAdapter mDbhelper;
	ImageView left, right;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Answer codes saved by update(): rhytim and transported hold "1" for yes or "0" for no, and
	 * rhytim_type holds vf, vt, asytole, pea or other; all stay null until load() or a click sets
	 * them.
	 */
	String rhytim,rhytim_type,transported;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		final View extrication_fragment5 = inflater.inflate(R.layout.extrication_tab5, container, false);
		// The keyboard-hiding touch listeners are attached before the try, so they are in place
		// even if the setup below fails.
		setupParent(extrication_fragment5.findViewById(R.id.linear_ex5));
		try 
		{
			// The instance is retained (see below), so onCreateView can run again on the same
			// object; the helper left from the previous view is closed before a new one is opened.
			if (mDbhelper != null) mDbhelper.close();
			// The host activity must be an ExtricationFragment; otherwise the cast throws, the
			// catch prints it, and the views below stay unbound.
			mDbhelper = new DBAdapter((ExtricationFragment)getActivity());
			mDbhelper.open();
			left = (ImageView) extrication_fragment5.findViewById(R.id.left);
			right = (ImageView) extrication_fragment5.findViewById(R.id.right);
			rb_rhytim_yes = (RadioButton)extrication_fragment5.findViewById(R.id.rhytim_yes);
			rb_rhytim_no = (RadioButton)extrication_fragment5.findViewById(R.id.rhytim_no);
			rb_vf = (RadioButton)extrication_fragment5.findViewById(R.id.arrestrhytim_type1);
			rb_vt = (RadioButton)extrication_fragment5.findViewById(R.id.arrestrhytim_type2);
			rb_asytole = (RadioButton)extrication_fragment5.findViewById(R.id.arrestrhytim_type3);
			rb_pea = (RadioButton)extrication_fragment5.findViewById(R.id.arrestrhytim_type4);
			rb_others = (RadioButton)extrication_fragment5.findViewById(R.id.arrestrhytim_type5);
			rb_transported_yes = (RadioButton)extrication_fragment5.findViewById(R.id.transported_yes);
			rb_transported_no = (RadioButton)extrication_fragment5.findViewById(R.id.transported_no);
			lbl = (TextView)extrication_fragment5.findViewById(R.id.textview1);
			et_others = (EditText)extrication_fragment5.findViewById(R.id.et_others);
			left.setOnClickListener(this);
			right.setOnClickListener(this);
			rb_rhytim_yes.setOnClickListener(this);
			rb_rhytim_no.setOnClickListener(this);
			rb_vf.setOnClickListener(this);
			rb_vt.setOnClickListener(this);
			rb_asytole.setOnClickListener(this);
			rb_pea.setOnClickListener(this);
			rb_others.setOnClickListener(this);
			rb_transported_yes.setOnClickListener(this);
			rb_transported_no.setOnClickListener(this);

			mCursor = mDbhelper.fetchJob(jobid, "Job_Details");
			if (mCursor != null) mCursor.close();
			// Keeps this object and its fields across configuration changes, though the view is
			// still rebuilt through this method.
			this.setRetainInstance(true);
			// Each edit calls update() three times. The call from beforeTextChanged still sees the
			// old text, and the call from afterTextChanged stores the new text.
			et_others.addTextChangedListener(new TextWatcher() 
			{
				public void onTextChanged(CharSequence s, int start, int before,int count) 
				{
					update();
				}
				public void beforeTextChanged(CharSequence s, int start, int count,int after){
					update();

				}
				public void afterTextChanged(android.text.Editable s) {
					update();

				}
			});

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return extrication_fragment5;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides any keyboard left open on this page's window, then repaints the buttons from the
		// stored answers.
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		load();
	}

	@Override 
	public void onDestroy() 
	{
		super.onDestroy(); 
		mDbhelper.close();
	}

	@Override
	public void onClick(View v) 
	{
		try
		{
			// Each answer case unchecks its sibling buttons itself and repaints their backgrounds;
			// left and right only move the pager.
			switch (v.getId()) 
			{
			case R.id.left:
				// Moves the pager held by ExtricationFragment one page back with animation; the
				// right case moves it one page forward.
				ExtricationFragment.Tab.setCurrentItem(ExtricationFragment.Tab.getCurrentItem()-1,true);
				break;
			case R.id.right:
				ExtricationFragment.Tab.setCurrentItem(ExtricationFragment.Tab.getCurrentItem()+1,true);
				break;
				
			// Yes reveals the label and the five type buttons; a type chosen earlier, if any, is
			// kept.
			case R.id.rhytim_yes:
				rhytim = "1";
				rb_rhytim_no.setChecked(false);
				rb_rhytim_yes.setBackgroundResource(R.drawable.button_reed);
				rb_rhytim_no.setBackgroundResource(R.drawable.button_skyblue);
				lbl.setVisibility(View.VISIBLE);
				rb_vf.setVisibility(View.VISIBLE);
				rb_asytole.setVisibility(View.VISIBLE);
				rb_pea.setVisibility(View.VISIBLE);
				rb_others.setVisibility(View.VISIBLE);
				rb_vt.setVisibility(View.VISIBLE);
				
				break;	
			case R.id.rhytim_no:
				// Choosing no hides the type choices, clears rhytim_type and unselects the type
				// buttons.
				rhytim = "0";
				rb_rhytim_yes.setChecked(false);
				rb_rhytim_no.setBackgroundResource(R.drawable.button_reed);
				rb_rhytim_yes.setBackgroundResource(R.drawable.button_skyblue);
				lbl.setVisibility(View.GONE);
				rb_vf.setVisibility(View.GONE);
				rb_asytole.setVisibility(View.GONE);
				rb_pea.setVisibility(View.GONE);
				rb_others.setVisibility(View.GONE);
				rb_vt.setVisibility(View.GONE);
				et_others.setVisibility(View.GONE);
				rhytim_type ="";
				rb_vf.setChecked(false);
				rb_vt.setChecked(false);
				rb_asytole.setChecked(false);
				rb_pea.setChecked(false);
				rb_others.setChecked(false);
				rb_vf.setBackgroundResource(R.drawable.button_skyblue);
				rb_vt.setBackgroundResource(R.drawable.button_skyblue);
				rb_asytole.setBackgroundResource(R.drawable.button_skyblue);
				rb_pea.setBackgroundResource(R.drawable.button_skyblue);
				rb_others.setBackgroundResource(R.drawable.button_skyblue);
				break;
			
			// The type cases differ only in the code stored and the button painted red. Only other
			// (type5) shows et_others for a description; the rest hide it.
			case R.id.arrestrhytim_type1:
				rhytim_type = "vf";
				rb_asytole.setChecked(false);
				rb_others.setChecked(false);
				rb_pea.setChecked(false);
				rb_vt.setChecked(false);
				et_others.setVisibility(View.GONE);
				rb_vf.setBackgroundResource(R.drawable.button_reed);
				rb_asytole.setBackgroundResource(R.drawable.button_skyblue);
				rb_pea.setBackgroundResource(R.drawable.button_skyblue);
				rb_others.setBackgroundResource(R.drawable.button_skyblue);
				rb_vt.setBackgroundResource(R.drawable.button_skyblue);

				break;
				
			case R.id.arrestrhytim_type2:
				rhytim_type = "vt";
				rb_asytole.setChecked(false);
				rb_others.setChecked(false);
				rb_pea.setChecked(false);
				rb_vf.setChecked(false);
				et_others.setVisibility(View.GONE);
				rb_vt.setBackgroundResource(R.drawable.button_reed);
				rb_asytole.setBackgroundResource(R.drawable.button_skyblue);
				rb_pea.setBackgroundResource(R.drawable.button_skyblue);
				rb_others.setBackgroundResource(R.drawable.button_skyblue);
				rb_vf.setBackgroundResource(R.drawable.button_skyblue);
				break;

			case R.id.arrestrhytim_type3:
				rhytim_type = "asytole";
				rb_vf.setChecked(false);
				rb_others.setChecked(false);
				rb_pea.setChecked(false);
				rb_vt.setChecked(false);
				et_others.setVisibility(View.GONE);
				rb_asytole.setBackgroundResource(R.drawable.button_reed);
				rb_vf.setBackgroundResource(R.drawable.button_skyblue);
				rb_pea.setBackgroundResource(R.drawable.button_skyblue);
				rb_others.setBackgroundResource(R.drawable.button_skyblue);
				rb_vt.setBackgroundResource(R.drawable.button_skyblue);
				break;

			case R.id.arrestrhytim_type4:
				rhytim_type = "pea";
				rb_asytole.setChecked(false);
				rb_others.setChecked(false);
				rb_vf.setChecked(false);
				rb_vt.setChecked(false);
				et_others.setVisibility(View.GONE);
				rb_pea.setBackgroundResource(R.drawable.button_reed);
				rb_vf.setBackgroundResource(R.drawable.button_skyblue);
				rb_asytole.setBackgroundResource(R.drawable.button_skyblue);
				rb_others.setBackgroundResource(R.drawable.button_skyblue);
				rb_vt.setBackgroundResource(R.drawable.button_skyblue);
				break;
				
			case R.id.arrestrhytim_type5:
				rhytim_type = "other";
				rb_asytole.setChecked(false);
				rb_vf.setChecked(false);
				rb_pea.setChecked(false);
				rb_vt.setChecked(false);
				et_others.setVisibility(View.VISIBLE);
				rb_others.setBackgroundResource(R.drawable.button_reed);
				rb_asytole.setBackgroundResource(R.drawable.button_skyblue);
				rb_pea.setBackgroundResource(R.drawable.button_skyblue);
				rb_vf.setBackgroundResource(R.drawable.button_skyblue);
				rb_vt.setBackgroundResource(R.drawable.button_skyblue);
				break;
			
			case R.id.transported_yes:
				transported = "1";
				rb_transported_no.setChecked(false);
				rb_transported_yes.setBackgroundResource(R.drawable.button_reed);
				rb_transported_no.setBackgroundResource(R.drawable.button_skyblue);
				
				break;
			case R.id.transported_no:
				transported = "0";
				rb_transported_yes.setChecked(false);
				rb_transported_no.setBackgroundResource(R.drawable.button_reed);
				rb_transported_yes.setBackgroundResource(R.drawable.button_skyblue);
				
				break;
			}
			// Runs after every click, including left and right, so the current answers and text
			// are saved before the page changes.
			update();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Writes all four answers in one commit. prefs is assigned only in load(), so a call before
	 * the first onResume throws inside the try and nothing is saved.
	 */
	private void update() {
		try {
			editor = prefs.edit();
			// The text is read even while et_others is hidden, so otherdata keeps any earlier
			// description after another type is picked.
			String otherData = et_others.getText().toString();

			editor.putString("rhytim", rhytim);
			editor.putString("rhytim_type", rhytim_type);
			editor.putString("transported", transported);
			editor.putString("otherdata", otherData);
			System.out.println("ex5 inside update" + otherData);
			// commit() writes synchronously, so a following load() sees these values.
			editor.commit();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the four keys with blank defaults, so a job with nothing saved shows every button
	 * unchecked and skyblue.
	 */
	private void load() {
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// The fields are set from storage before the setText call below, so the update() that
		// setText triggers through the TextWatcher writes back the same values.
		rhytim = prefs.getString("rhytim", "");
		rhytim_type = prefs.getString("rhytim_type", "");
		transported = prefs.getString("transported", "");
		String otherData = prefs.getString("otherdata", "");

		// Example: rhytim "1" with rhytim_type "pea" checks yes and pea in red; with "other" it
		// also shows et_others filled with the stored text.
		if(rhytim.equals("1"))
		{
			rb_rhytim_yes.setChecked(true);
			rb_rhytim_no.setChecked(false);
			rb_rhytim_yes.setBackgroundResource(R.drawable.button_reed);
			rb_rhytim_no.setBackgroundResource(R.drawable.button_skyblue);
			if(rhytim_type.equals("vf"))
			{
				rb_vf.setChecked(true);
				rb_vf.setBackgroundResource(R.drawable.button_reed);
			}

			else if(rhytim_type.equals("vt"))
			{
				rb_vt.setChecked(true);
				rb_vt.setBackgroundResource(R.drawable.button_reed);
			}
			else if(rhytim_type.equals("asytole")){
				rb_asytole.setChecked(true);
				rb_asytole.setBackgroundResource(R.drawable.button_reed);
			}
			else if (rhytim_type.equals("pea")){
				rb_pea.setChecked(true);
				rb_pea.setBackgroundResource(R.drawable.button_reed);
			}
			else if(rhytim_type.equals("other")){
				rb_others.setChecked(true);
				rb_others.setBackgroundResource(R.drawable.button_reed);
				et_others.setVisibility(View.VISIBLE);
				et_others.setText(otherData);
				System.out.println("ex5 inside load" + otherData);
			}
		}

		else if(rhytim.equals("0")){
			rb_rhytim_yes.setChecked(false);
			rb_rhytim_no.setChecked(true);
			rb_rhytim_yes.setBackgroundResource(R.drawable.button_skyblue);
			rb_rhytim_no.setBackgroundResource(R.drawable.button_reed);
			rb_asytole.setChecked(false);
			rb_others.setChecked(false);
			rb_pea.setChecked(false);
			rb_vt.setChecked(false);
			rb_vf.setChecked(false);
			rb_vf.setBackgroundResource(R.drawable.button_skyblue);
			rb_asytole.setBackgroundResource(R.drawable.button_skyblue);
			rb_pea.setBackgroundResource(R.drawable.button_skyblue);
			rb_others.setBackgroundResource(R.drawable.button_skyblue);
			rb_vt.setBackgroundResource(R.drawable.button_skyblue);
			lbl.setVisibility(View.GONE);
			rb_vf.setVisibility(View.GONE);
			rb_asytole.setVisibility(View.GONE);
			rb_pea.setVisibility(View.GONE);
			rb_others.setVisibility(View.GONE);
			rb_vt.setVisibility(View.GONE);
		}

		else{
			rb_rhytim_yes.setChecked(false);
			rb_rhytim_no.setChecked(false);
			rb_rhytim_yes.setBackgroundResource(R.drawable.button_skyblue);
			rb_rhytim_no.setBackgroundResource(R.drawable.button_skyblue);
			rb_asytole.setChecked(false);
			rb_others.setChecked(false);
			rb_pea.setChecked(false);
			rb_vt.setChecked(false);
			rb_vf.setChecked(false);
			rb_vf.setBackgroundResource(R.drawable.button_skyblue);
			rb_asytole.setBackgroundResource(R.drawable.button_skyblue);
			rb_pea.setBackgroundResource(R.drawable.button_skyblue);
			rb_others.setBackgroundResource(R.drawable.button_skyblue);
			rb_vt.setBackgroundResource(R.drawable.button_skyblue);

		}
		// transported follows the same three-way rule, independently of rhytim.
		if(transported.equals("1"))
		{
			rb_transported_yes.setChecked(true);
			rb_transported_no.setChecked(false);
			rb_transported_yes.setBackgroundResource(R.drawable.button_reed);
			rb_transported_no.setBackgroundResource(R.drawable.button_skyblue);
		}
		else if(transported.equals("0"))
		{
			rb_transported_yes.setChecked(false);
			rb_transported_no.setChecked(true);
			rb_transported_yes.setBackgroundResource(R.drawable.button_skyblue);
			rb_transported_no.setBackgroundResource(R.drawable.button_reed);
		}
		else
		{
			rb_transported_yes.setChecked(false);
			rb_transported_no.setChecked(false);
			rb_transported_yes.setBackgroundResource(R.drawable.button_skyblue);
			rb_transported_no.setBackgroundResource(R.drawable.button_skyblue);
		}
	}
	/**
	 * Only stores id in the static jobid, shared by all instances, for onCreateView to pass to
	 * fetchJob; the value returned is null.
	 */
	public static ExtricationTab5 newInstance(long id){
		jobid = id;
		return null;
	}

	/**
	 * Does nothing when no view has focus; otherwise closes the keyboard for the focused view's
	 * window.
	 */
	private void hideSoftKeyboard()
	{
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
					// Returning false leaves the touch unconsumed, so buttons still receive their
					// clicks.
					return false;
				}
			});
		}

		// Recurses depth-first through every child, so nested layouts are covered too.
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
