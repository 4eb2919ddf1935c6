/*
 * Shows four checkboxes for the patient's level of consciousness (Alert, Verbal, Painful,
 * UnResponsive), restores their state from the concious_type column of the Job_Details row for the
 * static jobId, and writes the comma-joined selection back to that column on each toggle.
 * newInstance must run before the fragment resumes, because it is the only place jobId is set.
 * onResume opens a DBAdapter and reads the vehicle's app_type and the job's call_type to choose
 * the heading text. It then checks each box whose label appears in the stored value. Every check
 * change flows through onCheckedChanged into update, while the arrow images step the shared
 * FragmentsActivity.Tab pager.
 */
package com.lannodor.maxhospitals.fragments;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.helper.StringUtil;

public class PatientConciousLevel extends Fragment implements OnClickListener, OnCheckedChangeListener
{
	
	private String completeaddress;
	ImageView left,right;
	/**
	 * Static, so onCheckedChanged styles the checkbox instances from the most recently inflated
	 * view, whichever fragment instance receives the event.
	 */
	public static CheckBox ba, bv, bp, bu;
	/**
	 * Set only by newInstance and shared by every instance of this class; fetchJob and
	 * updateConcious both key on it.
	 */
	private static long jobId;
	private DBAdapter mDbHelper;
	private Cursor mCursor;
	private SharedPreferences prefs;
	private Editor editor;
	private View pageView;
	private String status, concioustype, ldselected;
	private ImageView telephone;
	Context ctx;
	TextView textview1;
	Cursor vehicleCursor;
	String app_type;
	/**
	 * Entries keep the order in which boxes were checked, so the stored text follows click order:
	 * checking Painful and then Alert stores "Painful,Alert".
	 */
	List<String> selected = new ArrayList<String>();
	String concious_type = "", patient_airway = "", breath = "", respiratory = "", oxygen = "", breath_sound = "", abnormal_sound = "", pulse = "", pulse_rate = "",
			capillary = "", blood_pressuree = "", d_bp = "", allergies = "", medication = "", medicalhistory = "", oralintake = "", incidentinfo = "",
			hour_before = "", dif_diagnosis = "", chest_pain = "", abdomin_test = "";
	FragmentsActivity fm = new FragmentsActivity();
	private String status1 = "", status2 = "", status3 = "", status4 = "";
	String textf = "Level of Consciousness  <font color='red'>*</font>";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		try
		{
			System.out.println("Page 1");
			pageView = inflater.inflate(R.layout.patient_concious_level, container, false);
			ba = (CheckBox) pageView.findViewById(R.id.alert);
			bv = (CheckBox) pageView.findViewById(R.id.verbal);
			bp = (CheckBox) pageView.findViewById(R.id.painful);
			bu = (CheckBox) pageView.findViewById(R.id.unstable);
			
			left = (ImageView) pageView.findViewById(R.id.left);
			right = (ImageView) pageView.findViewById(R.id.right);
textview1 =(TextView) pageView.findViewById(R.id.textview1);
			
			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			
			ba.setOnCheckedChangeListener(this);
			bv.setOnCheckedChangeListener(this);
			bp.setOnCheckedChangeListener(this);
			bu.setOnCheckedChangeListener(this);
			
			left.setOnClickListener(this);
			right.setOnClickListener(this);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return pageView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Hides any soft keyboard left open by a previous page; onResume repeats this each time
		// the page comes back.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		// A new adapter is opened on every resume, after the previous one is closed. onDestroy
		// closes the last one assigned here.
		if (mDbHelper != null)
			mDbHelper.close();
		mDbHelper = new DBAdapter((FragmentsActivity)getActivity());
		mDbHelper.open();
		mCursor = mDbHelper.fetchJob(jobId, "Job_Details");
		vehicleCursor = mDbHelper.fetchVehicleDetails();
// The heading is rebuilt only when app_type is "2"; for any other value textview1 keeps the text
// from the layout.
app_type=vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type"));
vehicleCursor.close();
String call_type = mCursor.getString(mCursor.getColumnIndex("call_type"));
if(app_type.equals("2"))
{
// For these six call types the heading is black text followed by a red asterisk; any other call
// type gets the same black text with an empty red span, so no asterisk shows.
if (call_type.equals("Primary-OPD") || call_type.equals("Primary-IPD") || call_type.equals("Secondary-Inv") || call_type.equals("Secondary-H2H")
				|| call_type.equals("Outstation-Primary") || call_type.equals("Outstation-Secondary"))
{
	final SpannableStringBuilder sbuild1 = new SpannableStringBuilder();
	SpannableString span1 = new SpannableString("Level of Consciousness");
	span1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Level of Consciousness".length(), 0);
	sbuild1.append(span1);
	SpannableString span7 = new SpannableString("*");
	span7.setSpan(new ForegroundColorSpan(Color.RED), 0, "*".length(), 0);
	sbuild1.append(span7);
	textview1.setText(sbuild1, BufferType.SPANNABLE);

}
else
{
	final SpannableStringBuilder sbuild1 = new SpannableStringBuilder();
	SpannableString span1 = new SpannableString("Level of Consciousness");
	span1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Level of Consciousness".length(), 0);
	sbuild1.append(span1);
	SpannableString span7 = new SpannableString("");
	span7.setSpan(new ForegroundColorSpan(Color.RED), 0, "".length(), 0);
	sbuild1.append(span7);
	textview1.setText(sbuild1, BufferType.SPANNABLE);

}
}
		System.out.println("jobid:" + jobId);
		if (mCursor != null)
		{
			concioustype = mCursor.getString(mCursor.getColumnIndex("concious_type"));
			System.out.println("concioustype:" + concioustype);
			// Matching uses contains, so a stored value such as "Alert,Painful" checks two boxes.
			// setChecked(true) fires onCheckedChanged, which adds the label to selected and
			// rewrites the column. A box that is already checked fires nothing, so a later resume
			// adds no duplicate.
			if (concioustype.contains("Alert"))
			{
				ba.setBackgroundResource(R.drawable.button_reed);
				ba.setChecked(true);
			}
			else
				ba.setBackgroundResource(R.drawable.button_skyblue);
			if (concioustype.contains("Verbal"))
			{
				bv.setBackgroundResource(R.drawable.button_reed);
				bv.setChecked(true);
			}
			else
				bv.setBackgroundResource(R.drawable.button_skyblue);
			if (concioustype.contains("Painful"))
			{
				bp.setBackgroundResource(R.drawable.button_reed);
				bp.setChecked(true);
			}
			else
				bp.setBackgroundResource(R.drawable.button_skyblue);
			if (concioustype.contains("UnResponsive"))
			{
				bu.setBackgroundResource(R.drawable.button_reed);
				bu.setChecked(true);
			}
			else
				bu.setBackgroundResource(R.drawable.button_skyblue);
			// The literal text "null" means no selection, and this runs after the four checks
			// above. Unchecking a box fires onCheckedChanged, which removes its label and rewrites
			// the column with what remains.
			if(concioustype.equals("null"))
			{
				ba.setBackgroundResource(R.drawable.button_skyblue);
				bv.setBackgroundResource(R.drawable.button_skyblue);
				bp.setBackgroundResource(R.drawable.button_skyblue);
				bu.setBackgroundResource(R.drawable.button_skyblue);
				ba.setChecked(false);
				bv.setChecked(false);
				bp.setChecked(false);
				bu.setChecked(false);
			}
		}
		if (mCursor != null)
			mCursor.close();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mDbHelper.close();
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
			case R.id.left:
				// Moves the static pager on FragmentsActivity one page back or forward with smooth
				// scrolling; any exception is only printed.
				FragmentsActivity.Tab.setCurrentItem(FragmentsActivity.Tab.getCurrentItem() - 1, true);
				break;
			case R.id.right:
				FragmentsActivity.Tab.setCurrentItem(FragmentsActivity.Tab.getCurrentItem() + 1, true);
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Writes the joined labels to concious_type for jobId, prints whether the update reported
	 * success, then re-reads the column and closes the cursor without using the value.
	 */
	private void update(String concious)
	{
		try
		{
			boolean isUpdated = mDbHelper.updateConcious(jobId, "concious_type", concious);
			System.out.println("Updated boolean value:::" + isUpdated);
			Cursor cursor = mDbHelper.fetchJob(jobId, "Job_Details");
			if (cursor != null)
			{
				cursor.getString(cursor.getColumnIndex("concious_type"));
				cursor.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Only records jobid in the static field read by onResume and update; the return value is
	 * null.
	 */
	public static PatientConciousLevel newInstance(long jobid)
	{
		jobId = jobid;
		return null;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Each branch sets its box's background (button_reed when checked, button_skyblue when
		// not) and adds or removes its label. List.remove(Object) deletes only the first matching
		// entry.
		switch (buttonView.getId())
		{
		case R.id.alert:
			if (isChecked)
			{
				status1 = "Alert";
				selected.add(status1);
				ba.setBackgroundResource(R.drawable.button_reed);
			}
			else if (!isChecked)
			{
				ba.setBackgroundResource(R.drawable.button_skyblue);
				status1 = "";
				selected.remove("Alert");
			}
			break;
		case R.id.verbal:
			if (isChecked)
			{
				bv.setBackgroundResource(R.drawable.button_reed);
				status2 = "Verbal";
				selected.add(status2);
			}
			else
			{
				bv.setBackgroundResource(R.drawable.button_skyblue);
				status2 = "";
				selected.remove("Verbal");
			}

			break;
		case R.id.painful:
			if (isChecked)
			{
				bp.setBackgroundResource(R.drawable.button_reed);
				status3 = "Painful";
				selected.add(status3);
			}
			else
			{
				bp.setBackgroundResource(R.drawable.button_skyblue);
				status3 = "";
				selected.remove("Painful");
			}
			break;
		case R.id.unstable:
			if (isChecked)
			{
				bu.setBackgroundResource(R.drawable.button_reed);
				status4 = "UnResponsive";
				selected.add(status4);
			}
			else
			{
				bu.setBackgroundResource(R.drawable.button_skyblue);
				status4 = "";
				selected.remove("UnResponsive");
			}
			break;
		}
		// The stored text is rebuilt from the whole list on every toggle. Checking Alert and then
		// Verbal gives "Alert,Verbal"; unchecking every box gives an empty string.
		String ld = StringUtil.join(selected, ",");
		System.out.println("selected list:" + ld);
		status = ld;
		update(status);
	}

	/**
	 * Casts ctx to FragmentsActivity to find the focused view, so ctx must be that activity. When
	 * nothing has focus, it returns without hiding anything.
	 */
	public static void hideKeyboard(Context ctx)
	{
		InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

			View v = ((FragmentsActivity) ctx).getCurrentFocus();
		if (v == null)
			return;
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

}
