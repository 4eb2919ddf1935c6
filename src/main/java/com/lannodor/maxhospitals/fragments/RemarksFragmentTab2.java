/*
 * Records a Hospital or Police choice for the job set by newInstance, with a separate text field
 * for each side. onCreateView opens a DBAdapter with the job and vehicle cursors and wires two
 * arrows, two radio buttons and two text fields. onResume restores the choice and both texts from
 * the default SharedPreferences and then, when app_type is "2", may add a red asterisk to the
 * header. Text edits and every click call update, which writes the choice under "police_hospital"
 * and the texts under "attendee" and "hospital". The radio buttons are kept exclusive in code, and
 * each one shows its own input section and hides the other.
 */
package com.lannodor.maxhospitals.fragments;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class RemarksFragmentTab2 extends Fragment implements
View.OnClickListener {
  
 /**
  * Sections swapped by the radio choice: hospital_name for Hospital, attendee_police for Police.
  */
 LinearLayout hospital_name, attendee_police;
 TextView txt_police, txt_hospital,header;
 private static long jobid;
 
 private SharedPreferences prefs;
 private SharedPreferences.Editor editor;
EditText  edit_police, edit_hospital;
RadioButton rb_hospital,rb_police;
    ImageView right, left;
    /**
     * Filled from prefs in load and set to "Hospital" or "Police" by the radio clicks; update
     * saves whatever it holds.
     */
    String police_hospital;
 private DBAdapter mDbhelper;
 private Cursor mCursor,vehicleCursor;
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container,
   Bundle savedInstanceState) {

		View rootView = inflater.inflate(
		   R.layout.remarks_tab2, container, false);
		
		// Every non-EditText view under linear_handover gets a keyboard-hiding touch listener.
		setupParent(rootView.findViewById(R.id.linear_handover));
		 
 	    
		try{
        	   if (mDbhelper != null) {
        	       closeCursors();
        	       mDbhelper.close();
        	   }
        	   mDbhelper= new DBAdapter(getActivity());
           mDbhelper.open();
           
          	    left = (ImageView) rootView.findViewById(R.id.left);
          	    right = (ImageView) rootView.findViewById(R.id.right);
          	    edit_police =  (EditText) rootView.findViewById(R.id.policebelt);
          	  edit_hospital =  (EditText) rootView.findViewById(R.id.PoliceHospital);
          	header = (TextView) rootView.findViewById(R.id.header);
          	  rb_hospital= (RadioButton) rootView.findViewById(R.id.rb_hospital);
          	  rb_police= (RadioButton) rootView.findViewById(R.id.rb_police);
          	   attendee_police=   (LinearLayout) rootView.findViewById(R.id.attendee_police);
           	hospital_name=   (LinearLayout) rootView.findViewById(R.id.hospital_name);
              	 
          	 left.setOnClickListener(this);
          	 right.setOnClickListener(this);
          	rb_hospital.setOnClickListener(this);
      	    rb_police.setOnClickListener(this);
      	  // Both fields get the Done action, which DoneOnEditorActionListener uses to hide the
      	  // keyboard.
      	  edit_police.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
  	    edit_police.setRawInputType(InputType.TYPE_CLASS_TEXT);
  	  edit_police.setOnEditorActionListener(new DoneOnEditorActionListener());
  	edit_hospital.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
	    edit_hospital.setRawInputType(InputType.TYPE_CLASS_TEXT);
      	 edit_hospital.setOnEditorActionListener(new DoneOnEditorActionListener());
        
      	 vehicleCursor= mDbhelper.fetchVehicleDetails();
		   	  
      	mCursor= mDbhelper.fetchJob(jobid,"Job_Details");
    	 
    	 // Retains the instance across configuration changes. onCreateView still runs again
    	 // then, and closes the previous DBAdapter and cursors before opening new ones.
    	 setRetainInstance(true);
	  }
		catch (Exception e) {
			// Setup failures are only printed; the inflated view is still returned.
			e.printStackTrace();
		}
    	    return rootView;
		}


 
		 @Override
		public void onResume() {
			super.onResume();
		
			// prefs must be set before load reads it and before any watcher or click calls update.
			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		load();
		
          	  // call_type is read from the job row on each resume rather than kept in a field.
          	  String serviceType= mCursor.getString(mCursor.getColumnIndex("call_type"));
          	// Without app_type "2" the header keeps its inflated text.
          	if(vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type")).equals("2"))
            {
          	  
		           		   
		        		   	
		        		   	// Example: "Outstation-Primary" shows "EMT Remarks *" with a red
		        		   	// asterisk; a call type outside these six shows "EMT Remarks " with a
		        		   	// trailing space and no asterisk.
		        		   	if(serviceType.equals("Primary-OPD") || serviceType.equals("Primary-IPD") || serviceType.equals("Secondary-Inv") || serviceType.equals("Secondary-H2H")     
		            		   	||  serviceType.equals("Outstation-Primary") || serviceType.equals("Outstation-Secondary"))
		        		       {
		        		       	 SpannableStringBuilder builder = new SpannableStringBuilder();
		        			       SpannableString blackSpannable = new SpannableString("EMT Remarks");
		        					blackSpannable.setSpan(new ForegroundColorSpan(Color.BLACK),
		        								0, "EMT Remarks".length(), 0);
		        					builder.append(blackSpannable);
		        					SpannableString redSpannable = new SpannableString(" *");
		        					redSpannable.setSpan(new ForegroundColorSpan(Color.RED),
		        								0, " *".length(), 0);
		        					builder.append(redSpannable);
		        					header.setText(builder, TextView.BufferType.SPANNABLE);
		        		       }
		        		   	else
		        		   	{
		     	 	    	SpannableStringBuilder builder = new SpannableStringBuilder();
					       SpannableString blackSpannable = new SpannableString("EMT Remarks");
							blackSpannable.setSpan(new ForegroundColorSpan(Color.BLACK),
										0, "EMT Remarks".length(), 0);
							builder.append(blackSpannable);
							SpannableString redSpannable = new SpannableString(" ");
							redSpannable.setSpan(new ForegroundColorSpan(Color.RED),
										0, " ".length(), 0);
							builder.append(redSpannable);
							header.setText(builder, TextView.BufferType.SPANNABLE);
		     	 	    }
			        		   	
			 	    
            }
			  
          	 
		       
		}
		 private void load() {
			
				 
				 
			 // Saved choice, defaulting to "" when nothing was stored.
			 police_hospital= prefs.getString("police_hospital", "");
			 
			 String police= prefs.getString("attendee", "");
			   String hospital= prefs.getString("hospital", "");
			   System.out.println("hospital11" + police + ":" + hospital+":" + police_hospital);
			   // Both fields are filled whatever the saved choice, so switching sections later
			   // shows the earlier text.
			   edit_police.setText(police);
			  edit_hospital.setText(hospital);
			 
			 
			   // Hospital is tested first, so a value containing both words takes this branch; a
			   // saved value matching none of the three branches leaves the radios and sections as
			   // inflated.
			   if(police_hospital.contains("Hospital"))
				  {
					  edit_hospital.setText(hospital);
					  // The other button is unchecked in code, and button_reed marks the selected
					  // one while button_skyblue marks the other.
					  rb_hospital.setChecked(true);
					  rb_police.setChecked(false);
					  rb_hospital.setBackgroundResource(R.drawable.button_reed);
					  rb_police.setBackgroundResource(R.drawable.button_skyblue);
					  attendee_police.setVisibility(View.GONE);
					  hospital_name.setVisibility(View.VISIBLE);
				  }
				 else if(police_hospital.contains("Police"))
				 {
					 edit_police.setText(police);
					 
					 rb_hospital.setBackgroundResource(R.drawable.button_skyblue);
					 rb_police.setBackgroundResource(R.drawable.button_reed);
					 rb_hospital.setChecked(false);
					  rb_police.setChecked(true);
					 hospital_name.setVisibility(View.GONE);
					 attendee_police.setVisibility(View.VISIBLE);
				 }
				 else if(police_hospital.equals(""))
				  {
					  rb_hospital.setBackgroundResource(R.drawable.button_skyblue);
					  rb_police.setBackgroundResource(R.drawable.button_skyblue);
					  rb_hospital.setChecked(false);
					   rb_police.setChecked(false);
				  }
				 
				   			   
			 
               // Each of the three callbacks saves, so one keystroke in either field writes all
               // three keys three times.
               edit_police.addTextChangedListener(new TextWatcher() {
				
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
               edit_hospital.addTextChangedListener(new TextWatcher() {
   				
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
 @Override
	public void onDestroy() {
  super.onDestroy();
  // closeCursors is shared with onCreateView, which calls it before reopening on a re-created
  // view.
  closeCursors();
  mDbhelper.close();
	}

 /**
  * Each cursor is closed only if it was opened.
  */
 private void closeCursors() {
  if (mCursor != null) mCursor.close();
  if (vehicleCursor != null) vehicleCursor.close();
 }
 
 @Override
 public void onClick(View v) {
  try {
  switch (v.getId()) {
   case R.id.left:
       
    RemarksFragment.Tab.setCurrentItem(
	RemarksFragment.Tab.getCurrentItem() - 1,
			true);
  break;
	// Selecting Hospital unchecks Police, recolors both buttons, sets the choice and shows
	// hospital_name instead of attendee_police.
	case R.id.rb_hospital:
	 
		rb_hospital.setBackgroundResource(R.drawable.button_reed);
		rb_police.setBackgroundResource(R.drawable.button_skyblue);
		
		police_hospital="Hospital";
		rb_police.setChecked(false);
		
		
		hospital_name.setVisibility(View.VISIBLE);
		attendee_police.setVisibility(View.GONE);
	
	break;
	// The mirror of the Hospital case: Police is selected and attendee_police becomes the visible
	// section.
	case R.id.rb_police:
	

		rb_hospital.setBackgroundResource(R.drawable.button_skyblue);
		rb_police.setBackgroundResource(R.drawable.button_reed);
		police_hospital="Police";
	
		rb_hospital.setChecked(false);
		attendee_police.setVisibility(View.VISIBLE);
		hospital_name.setVisibility(View.GONE);
	
	break;
 	case R.id.right:
        	   
			RemarksFragment.Tab.setCurrentItem(
					RemarksFragment.Tab.getCurrentItem() + 1, true);
		
		break;
	

  }
  // Runs after every handled click, arrows included. Example: tapping rb_police stores "Police",
  // so the next load takes the Police branch and shows attendee_police.
  update();
  } catch (Exception e) {
   e.printStackTrace();
  }
 }
 /**
  * Saves both fields even when one section is hidden, so text typed for either side survives a
  * switch.
  */
 private void update()
 {
	
	  editor = prefs.edit();
      String police,hospital;
      System.out.println("police_hospital:" + police_hospital);
      editor.putString("police_hospital",police_hospital) ;
      police= edit_police.getText().toString();
     hospital= edit_hospital.getText().toString();
		
		
      editor.putString("attendee", police);
      editor.putString("hospital", hospital);
 	
     // commit is synchronous on the calling thread and its result is not checked.
     editor.commit();

 }
 
 public static RemarksFragmentTab2 newInstance(long id) {
	   // Only stores the id that onCreateView passes to fetchJob.
	   jobid = id;
	 
	   return null;
	  }
 protected void setupParent(View view) {

	  	   // Set up touch listener for non-text box views to hide keyboard.
	  	   if (!(view instanceof EditText)) {

	  	    view.setOnTouchListener(new View.OnTouchListener() {
	  	     public boolean onTouch(View v, MotionEvent event) {
	  	      hideSoftKeyboard();

	  	      // false leaves the touch unconsumed, so radio buttons and arrows still get their
	  	      // clicks.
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
	  	   InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
	  	     .getSystemService(Context.INPUT_METHOD_SERVICE);
	  	   // Does nothing when no view currently has focus.
	  	   View focus = getActivity().getCurrentFocus();
	  	   if (focus != null) {
	  	    inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	  	   }
	  	  }
	  	 
	  	 /**
	  	  * Used by both text fields: Done hides the keyboard and consumes the action, and other
	  	  * actions return false.
	  	  */
	  	 class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
			   @Override
			   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			    if (actionId == EditorInfo.IME_ACTION_DONE) {

	                InputMethodManager imm = (InputMethodManager) v.getContext().
	                        getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

	                return true;
			 }
			    return false;
			   }
			  }
	

			
}
