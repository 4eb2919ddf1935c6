/*
 * Edits a medico-legal remark for the current job and keeps it in the default SharedPreferences
 * under "medico_legal". onCreateView opens a DBAdapter, wires the left and right arrows and the
 * text field, and fetches the job row for the static jobid. onResume loads the saved text and
 * attaches a single TextWatcher that writes the field back on each text event. The arrows move
 * RemarksFragment.Tab one item back or forward, and touches on non-text views or the Done key hide
 * the soft keyboard.
 */
package com.lannodor.maxhospitals.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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

public class RemarksFragmentTab1 extends Fragment implements
View.OnClickListener {
  
 
 /**
  * Shared by all instances and set through newInstance, which has to happen before onCreateView
  * reads it.
  */
 private static long jobid;
 
 private SharedPreferences prefs;
 private SharedPreferences.Editor editor;
EditText edit_medicolegal;
    ImageView right, left;
    String medicolegal;
 private DBAdapter mDbhelper;
 private Cursor mCursor;
 /**
  * Kept so load can remove the watcher added on an earlier resume.
  */
 private TextWatcher mWatcher;
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container,
   Bundle savedInstanceState) {

		View rootView = inflater.inflate(
		   R.layout.remarks_tab1, container, false);
		
		// Every non-EditText view under linear_emt gets a keyboard-hiding touch listener.
		setupParent(rootView.findViewById(R.id.linear_emt));
		 
 	    
		try{
        	   mDbhelper= new DBAdapter(getActivity());
           mDbhelper.open();
           
          	    left = (ImageView) rootView.findViewById(R.id.left);
          	    right = (ImageView) rootView.findViewById(R.id.right);
          	   edit_medicolegal= (EditText) rootView.findViewById(R.id.edit_medicolegal);
          	 right.setOnClickListener(this);
          	   left.setOnClickListener(this);
          	edit_medicolegal.setOnEditorActionListener(new DoneOnEditorActionListener());
	    	edit_medicolegal.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
	    	edit_medicolegal.setRawInputType(InputType.TYPE_CLASS_TEXT);
          	    
          	mCursor= mDbhelper.fetchJob(jobid,"Job_Details");
        	   
           	 setRetainInstance(true);
       	  }
			catch (Exception e) {
				// Setup failures are only printed; the view is returned regardless.
				e.printStackTrace();
			}
       	    return rootView;
		}


 
		 @Override
		public void onResume() {
			super.onResume();
		
			// prefs is set before load, which reads it, and before any watcher can call update.
			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Each resume replaces the TextWatcher added by the previous one, so saves do not
		// multiply after returning to this tab.
		load();
		}
		 private void load() {
			 // Defaults to empty when no remark has been saved.
			 String medicolegal= prefs.getString("medico_legal", "");
			 if (mWatcher != null) edit_medicolegal.removeTextChangedListener(mWatcher);
           // No watcher is attached at this point, so setting the loaded text writes nothing back.
           edit_medicolegal.setText(medicolegal);
               edit_medicolegal.addTextChangedListener(mWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					update();
					// Four lines while a change is in progress; afterTextChanged leaves the field
					// at two.
					edit_medicolegal.setLines(4);
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					update();
					edit_medicolegal.setLines(4);
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					update();
					edit_medicolegal.setLines(2);
				}
			});
		 }
 @Override
	public void onDestroy() {
  super.onDestroy();
  // The cursor is closed before the adapter that produced it.
  if (mCursor != null) mCursor.close();
  mDbhelper.close();
	}
 
 @Override
 public void onClick(View v) {
  try {
  switch (v.getId()) {
   case R.id.left:
       
    // Left goes to the previous item; the break keeps it from falling into the right case.
    RemarksFragment.Tab.setCurrentItem(
	RemarksFragment.Tab.getCurrentItem() - 1,
			true);
  break;
 	case R.id.right:
        	   
			RemarksFragment.Tab.setCurrentItem(
					RemarksFragment.Tab.getCurrentItem() + 1, true);
		
		
	

  }
  } catch (Exception e) {
   e.printStackTrace();
  }
 }
 /**
  * Stores the whole current text on each call, so one keystroke commits three times, once per
  * watcher callback, and the last write holds the final text.
  */
 private void update()
 {
	
	  editor = prefs.edit();
      
      
         
      medicolegal= edit_medicolegal.getText().toString();
		
		
      editor.putString("medico_legal", medicolegal);
      
 	
     // commit is synchronous and its boolean result is not checked.
     editor.commit();

 }
 
 public static RemarksFragmentTab1 newInstance(long id) {
	   // Only records the id that onCreateView passes to fetchJob.
	   jobid = id;
	 
	   return null;
	  }
 protected void setupParent(View view) {

	  	   // Set up touch listener for non-text box views to hide keyboard.
	  	   if (!(view instanceof EditText)) {

	  	    view.setOnTouchListener(new View.OnTouchListener() {
	  	     public boolean onTouch(View v, MotionEvent event) {
	  	      hideSoftKeyboard();

	  	      // false lets the touched view still process the event after the keyboard is hidden.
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
	  	   if (focus != null) inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	  	  }
	  	 
	  	 /**
	  	  * On Done it hides the keyboard and consumes the action; other actions fall through with
	  	  * false.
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
