/*
 * Shows five skin-condition checkboxes for a patient form and keeps the checked labels in default
 * SharedPreferences as one comma-joined string. onCreateView inflates the layout, wires the
 * listeners and opens a DBAdapter. onResume then fetches the preferences and calls load(), which
 * checks each box whose label occurs in the stored string. Every check change updates the
 * in-memory selected list and writes it back joined. The arrow images page the activity's shared
 * tab pager, and the job id is stored statically by newInstance.
 */
package com.lannodor.maxhospitals.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.helper.StringUtil;

public class PatientSkin extends Fragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
  
	private View rootView;
	private DBAdapter mDbHelper;
	private Cursor mCursor;
	CheckBox cb_item1,cb_item2,cb_item3,cb_item4,cb_item5;
	/**
	 * Each holds its box's label while checked and an empty string once unchecked.
	 */
	String skin_item1, skin_item2, skin_item3, skin_item4, skin_item5;
	ImageView left, right;
	private SharedPreferences prefs;
	/**
	 * Static, so the value set by newInstance is seen by every instance of this fragment.
	 */
	private static long jobId;
	private String status;
	private SharedPreferences.Editor editor;
	TextView text_skin;
	String skinItems;
	/**
	 * Labels of the checked boxes in the order they were checked, and the source of the string
	 * that is persisted.
	 */
	List<String> selected = new ArrayList<String>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try 
		{
			System.out.println("Page 1");
			rootView = inflater.inflate(R.layout.patient_skin, container,false);
			// Fresh boxes start unchecked, so the list is rebuilt from them by load().
			selected.clear();
			// A retained instance can get onCreateView again, so an adapter from an earlier view
			// is closed before a new one is opened.
			if (mDbHelper != null) {
				mDbHelper.close();
			}
			mDbHelper = new DBAdapter((FragmentsActivity) getActivity());
			mDbHelper.open();
			cb_item1=(CheckBox)rootView.findViewById(R.id.skin_item1);
			cb_item2=(CheckBox)rootView.findViewById(R.id.skin_item2);
			cb_item3=(CheckBox)rootView.findViewById(R.id.skin_item3);
			cb_item4=(CheckBox)rootView.findViewById(R.id.skin_item4);
			cb_item5=(CheckBox)rootView.findViewById(R.id.skin_item5);
			text_skin = (TextView) rootView.findViewById(R.id.text_skin);
			left = (ImageView) rootView.findViewById(R.id.left);
			right = (ImageView) rootView.findViewById(R.id.right);

			cb_item1.setOnCheckedChangeListener(this);
			cb_item2.setOnCheckedChangeListener(this);
			cb_item3.setOnCheckedChangeListener(this);
			cb_item4.setOnCheckedChangeListener(this);
			cb_item5.setOnCheckedChangeListener(this);
			
			left.setOnClickListener(this);
			right.setOnClickListener(this);
			
			// The cursor for jobId from "Job_Details" is closed straight away when non-null.
			mCursor = mDbHelper.fetchJob(jobId,
					"Job_Details");
			if (mCursor != null) {
				mCursor.close();
			}
			
			// The retained instance keeps its fields across configuration changes; selected is
			// cleared above and the DBAdapter reopened.
			setRetainInstance(true);

		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();

		InputMethodManager manager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getView() is only valid here because onCreateView has already returned rootView.
		manager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		// prefs must be set before load() runs, because the setChecked calls there fire
		// onCheckedChanged, which writes through prefs.
		prefs=PreferenceManager.getDefaultSharedPreferences(getActivity());
		load();	
	}
	

	public void onDestroy() {
		super.onDestroy();
		// Closes the adapter opened in onCreateView.
		mDbHelper.close();
	}

	

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.left:
				// Moves the static pager on FragmentsActivity one page back, or one page forward
				// for the right arrow, with smooth scrolling; any exception is only printed.
				FragmentsActivity.Tab.setCurrentItem(FragmentsActivity.Tab.getCurrentItem() - 1, true);
				break;
			case R.id.right:
				FragmentsActivity.Tab.setCurrentItem(FragmentsActivity.Tab.getCurrentItem() + 1, true);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The whole comma-separated selection is kept under the "skin_item1" key
	private void updateSkin(String skin) 
	{
		try
		{
			editor = prefs.edit();
			// Commit writes synchronously, so the value is stored before the next change is made.
			editor.putString("skin_item1", skin);
			editor.commit();
		}  catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	// Only stores the job id; no instance is created
	public static PatientSkin newInstance(final long jobid) {
	    jobId = jobid;

	    return null;
	  }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every case follows one pattern: checked gives the reed background and adds the label,
		// unchecked gives skyblue and removes the first matching label.
		switch (buttonView.getId()) {
		
		case R.id.skin_item1:
			if(isChecked)
		{
			skin_item1 = "Pale";
			cb_item1.setBackgroundResource(R.drawable.button_reed);
			selected.add(skin_item1);
		}
		else if(!isChecked)
		{
		cb_item1.setBackgroundResource(R.drawable.button_skyblue);
		skin_item1 = "";
		selected.remove("Pale");
		}
		break;
	case R.id.skin_item2:
		if(isChecked)
        {
			cb_item2.setBackgroundResource(R.drawable.button_reed);
    		skin_item2 = "Cynotic";
            selected.add(skin_item2);
    	}
		else
		{
		cb_item2.setBackgroundResource(R.drawable.button_skyblue);
		skin_item2 = "";
		selected.remove("Cynotic");
		}
	break;
		case R.id.skin_item3:
		if(isChecked)
            {
			cb_item3.setBackgroundResource(R.drawable.button_reed);
        	skin_item3 = "Reddish";
            selected.add(skin_item3);
        	}
	
		else
		{
		cb_item3.setBackgroundResource(R.drawable.button_skyblue);
		skin_item3 = "";
		selected.remove("Reddish");
		}
		break;
    case R.id.skin_item4:
    	if(isChecked)
            {
			cb_item4.setBackgroundResource(R.drawable.button_reed);
        	skin_item4 = "Yellowish";
            selected.add(skin_item4);
        	}
    	else
		{
		cb_item4.setBackgroundResource(R.drawable.button_skyblue);
		skin_item4 = "";
		selected.remove("Yellowish");
		}
		break;
    	
    	
    case R.id.skin_item5:
    	if(isChecked)
        {
			cb_item5.setBackgroundResource(R.drawable.button_reed);
        	skin_item5 = "Normal";
            selected.add(skin_item5);
        	}
    	else
		{
		cb_item5.setBackgroundResource(R.drawable.button_skyblue);
		skin_item5 = "";
		selected.remove("Normal");
		}
		break;
    
	}
	
// An empty list joins to an empty string, which load() reads as nothing selected.
String n = StringUtil.join(selected,",");
System.out.println("selected list:"+n);
		updateSkin(n);
		
	}
	
	public void load(){
		// Read once into a local, so the writes triggered by setChecked below don't change what
		// this pass tests.
		String skinItems=prefs.getString("skin_item1", "");
		System.out.println("skin_item1:"+""+skinItems);
		
		// Matching is by substring of the stored string. Example: stored "Pale,Normal" checks box
		// 1, and the listener rebuilds selected as [Pale] and saves "Pale". Checking box 5 then
		// makes it [Pale, Normal] and saves "Pale,Normal" again.
		if(skinItems.contains("Pale"))
		{
			System.out.println("inside skin_val");
			cb_item1.setChecked(true);
			cb_item1.setBackgroundResource(R.drawable.button_reed);

			}
		else{
			cb_item1.setBackgroundResource(R.drawable.button_skyblue);
			// setChecked(false) on a box that is already unchecked does not call the listener, so
			// selected is only changed for boxes that really flip.
			cb_item1.setChecked(false);
		}
		if(skinItems.contains("Cynotic"))
		{
			cb_item2.setBackgroundResource(R.drawable.button_reed);
			cb_item2.setChecked(true);

			}
		else{
			cb_item2.setBackgroundResource(R.drawable.button_skyblue);
			cb_item2.setChecked(false);}
		if(skinItems.contains("Reddish"))
		{
			cb_item3.setBackgroundResource(R.drawable.button_reed);
			cb_item3.setChecked(true);

			}
		else{
			cb_item3.setBackgroundResource(R.drawable.button_skyblue);
			cb_item3.setChecked(false);}
		if(skinItems.contains("Yellowish"))
		{
			cb_item4.setBackgroundResource(R.drawable.button_reed);
			cb_item4.setChecked(true);

			}
		else{
			cb_item4.setBackgroundResource(R.drawable.button_skyblue);
			cb_item4.setChecked(false);
			}
		if(skinItems.contains("Normal"))
		{
			cb_item5.setBackgroundResource(R.drawable.button_reed);
			cb_item5.setChecked(true);

			}
		else{
			cb_item5.setBackgroundResource(R.drawable.button_skyblue);
			cb_item5.setChecked(false);}
		// With nothing stored, every box is set back to the unchecked look and state.
		if(skinItems.equals(""))
		{
			cb_item1.setBackgroundResource(R.drawable.button_skyblue);
			cb_item2.setBackgroundResource(R.drawable.button_skyblue);
			cb_item3.setBackgroundResource(R.drawable.button_skyblue);
			cb_item4.setBackgroundResource(R.drawable.button_skyblue);
			cb_item5.setBackgroundResource(R.drawable.button_skyblue);
			
			cb_item1.setChecked(false);
			cb_item2.setChecked(false);
			cb_item3.setChecked(false);
			cb_item4.setChecked(false);
			cb_item5.setChecked(false);
		}
	}

}
