/*
 * Shows and keeps a free-text medical advice field for the job whose id was last passed to
 * newInstance. onCreateView opens a DBAdapter, wires the views, and reads the vehicle details and
 * the job row with its call_type. onResume then loads the saved advice from the default
 * SharedPreferences and styles the label from app_type and call_type. Each text event in the field
 * writes the whole text back under "medical_advice". The right arrow moves RemarksFragment.Tab one
 * item forward, and touches on non-text views or the Done key hide the soft keyboard.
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
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

public class RemarksFragmentTab0 extends Fragment implements  View.OnClickListener {
	private DBAdapter mDbHelper;
	NewJSONParser jParser = new NewJSONParser();
	   /**
	    * Static, so every instance shares it; newInstance has to set it before onCreateView runs,
	    * because fetchJob reads it there.
	    */
	   private static long jobid;
	    View rootView;
	
		EditText edit_advice;
		private EditText editsign;
		private DBAdapter mDbhelper;
		/**
		 * Both cursors are opened in onCreateView, read again in onResume and closed in onDestroy,
		 * cursors before the adapter.
		 */
		private Cursor mCursor,vehicleCursor;
		private SharedPreferences prefs;
		private SharedPreferences.Editor editor;
	    ImageView right, left;
	String events,medication,allergies,gplas,basic_id,temp, history,advice;
	    /**
	     * Stays "" when call_type is never read, which sends onResume's comparisons to the
	     * plain-label branch.
	     */
	    String serviceType = "",edd;
	    TextView lbl_bloodsugaritem;
	    /**
	     * Held so load can detach the watcher from an earlier resume before attaching a fresh one.
	     */
	    private TextWatcher adviceWatcher;
		 
	
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

			 rootView = inflater.inflate(
		      R.layout.remarks_fragment_tab0, container, false);

		   // Every non-EditText view under linear_advice gets a touch listener, so tapping outside
		   // the field hides the keyboard.
		   setupParent(rootView.findViewById(R.id.linear_advice));

 
	        try {
	           

		       	   if (mDbhelper != null) mDbhelper.close();
		       	   mDbhelper= new DBAdapter(getActivity());
		           mDbhelper.open();
	
		         	    right = (ImageView) rootView.findViewById(R.id.right);
		           
		         	    edit_advice = (EditText) rootView.findViewById(R.id.advice_details);
		         	   edit_advice.setOnEditorActionListener(new DoneOnEditorActionListener());
		         	    // The Done action set here is what DoneOnEditorActionListener reacts to by
		         	    // hiding the keyboard.
		         	    edit_advice.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		         	    edit_advice.setRawInputType(InputType.TYPE_CLASS_TEXT);
		        	    lbl_bloodsugaritem= (TextView) rootView.findViewById(R.id.lbl_bloodsugaritem);
		         	    				 	    
		         	    right.setOnClickListener(this);
		         	vehicleCursor= mDbhelper.fetchVehicleDetails();

		    	  	
		         	mCursor= mDbhelper.fetchJob(jobid,"Job_Details");
		       	System.out.println("mCursor3:" + mCursor.getCount());
		       	basic_id= mCursor.getString(mCursor.getColumnIndex("basic_id"));
		         	System.out.println("basic_id:" +basic_id);
		     
		         	 // Keeps this fragment instance across configuration changes. onCreateView still
		         	 // runs again then, and closes the previous DBAdapter before opening a new one.
		         	 setRetainInstance(true);
		         	
		         	 serviceType= mCursor.getString(mCursor.getColumnIndex("call_type"));

	        }
	       
	        catch (Exception e) {
				// A failure anywhere in setup is only printed; the inflated view is returned
				// either way.
				e.printStackTrace();
			}
			
	        return rootView;
			

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (mCursor != null) mCursor.close();
			if (vehicleCursor != null) vehicleCursor.close();
			mDbhelper.close();
		}
		
	@Override
		public void onResume() {
			super.onResume();
	        // prefs is first assigned here, so load and Update can only use it once the fragment
	        // has resumed.
	        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // load runs on every resume and replaces the TextWatcher on edit_advice.
            // Only one watcher stays attached, so one keystroke runs it once.
            load();
			
            // The label is restyled only when the vehicle's app_type is "2"; otherwise it keeps
            // the text from the layout.
            if(vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type")).equals("2"))
            {
          	  
            	// Example: call_type "Secondary-H2H" or "Primary-OPD" gives "Medical Advice *"
            	// with a red asterisk, while any value outside these six gives plain "Medical
            	// Advice".
            	if(serviceType.equals("Primary-OPD") || serviceType.equals("Primary-IPD") || serviceType.equals("Secondary-Inv") || serviceType.equals("Secondary-H2H")     
  		            		   	||  serviceType.equals("Outstation-Primary") || serviceType.equals("Outstation-Secondary"))
		        		       {
		        		       	 SpannableStringBuilder builder = new SpannableStringBuilder();
		        			       SpannableString blackSpannable = new SpannableString("Medical Advice");
		        					blackSpannable.setSpan(new ForegroundColorSpan(Color.BLACK),
		        								0, "Medical Advice".length(), 0);
		        					builder.append(blackSpannable);
		        					SpannableString redSpannable = new SpannableString(" *");
		        					redSpannable.setSpan(new ForegroundColorSpan(Color.RED),
		        								0, " *".length(), 0);
		        					builder.append(redSpannable);
		        					lbl_bloodsugaritem.setText(builder, TextView.BufferType.SPANNABLE);
		        		       }
			        		   
		    		   
			 	    else
			 	    {
			 	    	SpannableStringBuilder builder = new SpannableStringBuilder();
						   SpannableString blackSpannable = new SpannableString("Medical Advice");
							blackSpannable.setSpan(new ForegroundColorSpan(Color.BLACK),0, "Medical Advice".length(), 0);
							builder.append(blackSpannable);
							// The empty red span adds no visible text, so this branch shows the
							// label without an asterisk.
							SpannableString redSpannable = new SpannableString("");
							redSpannable.setSpan(new ForegroundColorSpan(Color.RED),0, "".length(), 0);
							builder.append(redSpannable);
							lbl_bloodsugaritem.setText(builder, TextView.BufferType.SPANNABLE);
			 	    }
			}
		        	 
		        	 
		       
		}
         
		  private void load() {
			  
			  // Falls back to an empty field when no advice has been saved yet.
			  advice = prefs.getString("medical_advice", "");
			  if (adviceWatcher != null) edit_advice.removeTextChangedListener(adviceWatcher);
			  // Set while no watcher is attached, so loading the saved text does not immediately
			  // write it back.
			  edit_advice.setText(advice);
			 
			  adviceWatcher = new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						Update();
						// The field is set to four lines while a change is under way and ends at
						// two once afterTextChanged runs.
						edit_advice.setLines(4);
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						// Saving here stores the text as it was before the edit; onTextChanged and
						// afterTextChanged then store the new text, so one keystroke commits three
						// times.
						Update();
						edit_advice.setLines(4);
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						Update();
						edit_advice.setLines(2);
					}
				};
			  edit_advice.addTextChangedListener(adviceWatcher);
		  }
		  @Override
		  public void onClick(View v) {
		   try {
		   switch (v.getId()) {
		  
		 	case R.id.right:
	        	   
					// The right arrow is the only view wired to this listener, so this is the only
					// case; it asks RemarksFragment.Tab for the item after the current one.
					RemarksFragment.Tab.setCurrentItem(
							RemarksFragment.Tab.getCurrentItem() + 1, true);
				
				
	 	
		   }
		   } catch (Exception e) {
		    e.printStackTrace();
		   }
		  }
		  private void Update()
          {
          	
          	  	
          	String advise= edit_advice.getText().toString();
  			  System.out.println("advice:" + advise);
          	  	
  		 // commit writes synchronously on the calling thread, here the UI thread during typing.
  		 editor = prefs.edit();
          editor.putString("medical_advice",advise);
          editor.commit();

          }

		  
		  public static RemarksFragmentTab0 newInstance(long id) {
		  	   // Only stores the id for the later fetchJob in onCreateView.
		  	   jobid = id;
		  	   System.out.println("jobid:" + jobid);
		  	   return null;
		  	  }

		  protected void setupParent(View view) {

		  	   // Set up touch listener for non-text box views to hide keyboard.
		  	   if (!(view instanceof EditText)) {

		  	    view.setOnTouchListener(new View.OnTouchListener() {
		  	     public boolean onTouch(View v, MotionEvent event) {
		  	      hideSoftKeyboard();

		  	      // Returning false leaves the touch unconsumed, so the touched view still handles
		  	      // it normally.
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
		  	   // getCurrentFocus can be null when no view has focus, and then there is nothing to hide.
		  	   View focus = getActivity().getCurrentFocus();
		  	   if (focus != null) {
		  	    inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		  	   }
		  	  }
		  	 
		  	 /**
		  	  * On Done it hides the keyboard for the field and consumes the action; any other
		  	  * action returns false for default handling.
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
