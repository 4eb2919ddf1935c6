/*
 * Shows a pupil examination screen with five findings, each having a left and a right check box,
 * and keeps the ticked sides in the default shared preferences. onCreateView opens the database
 * helper, binds the views and reads the call type of the job whose id newInstance stored. onResume
 * reads the app type, sets the Pupil label and calls load. load ticks boxes from the saved
 * strings; every box change goes through onCheckedChanged, which updates a per-side string field
 * and calls pupilUpdate to write all five findings back. The two arrow images move the activity's
 * tab pager one page either way.
 */
package com.lannodor.maxhospitals.fragments;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;

/**
 * Serves as the listener for both arrow images and all ten finding boxes, so onClick and
 * onCheckedChanged dispatch on the view id.
 */
public class PupilsDetails extends Fragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	ImageView left, right;
	CheckBox normal_left, normal_right, dilated_left, dilated_right,
			constricted_left, constricted_right, sluggish_left,
			sluggish_right, nonreading_left, nonreading_right,cb_right,cb_left;

	String constricted, dilated, normal, sluggish, nonreading;
	String edconstricted, eddilated, ednormal, edsluggish, ednonreading;
	/**
	 * Hold the five saved strings as load reads them; each is "", "left", "right" or "left,right",
	 * as pupilUpdate writes them.
	 */
	String edconstricted_l, eddilated_l, ednormal_l, edsluggish_l,
			ednonreading_l;
	String edconstricted_r, eddilated_r, ednormal_r, edsluggish_r,
			ednonreading_r;
	private DBAdapter mDbHelper;
	/**
	 * Static, so the id passed to newInstance is seen by whichever instance builds its view next;
	 * all instances share this one value.
	 */
	private static long jobid;
	private Cursor mCursor, vehicleCursor;
	/**
	 * Set in onResume, so load and pupilUpdate work only once onResume has run.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	String serviceType = "", app_type;
	TextView txt_pupil, txt_normal, txt_dilated, txt_constricted,
			txt_sluggish, txt_nonreading;
	/**
	 * Mirror the boxes: each left field is "left" or "" and each right field is "right" or "".
	 * onCheckedChanged sets them and pupilUpdate reads them.
	 */
	String left_normal = "", right_normal = "", left_dilated = "",
			right_dilated = "", left_constricted = "", right_constricted = "",
			left_slug = "", right_slug = "", left_nonreading = "",
			right_nonreading = "", pupil_sight = "", pupil_type = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.patient_pupil, container, false);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try {
			// Because the instance is retained, a new view can be built on the same object while
			// an earlier helper is still open, so that helper is closed first.
			if (mDbHelper != null) {
				mDbHelper.close();
			}
			// The host must be a FragmentsActivity; any other host throws a ClassCastException
			// that the catch below prints, and the view is then returned with no boxes bound.
			mDbHelper = new DBAdapter((FragmentsActivity) getActivity());
			mDbHelper.open();
			left = (ImageView) view.findViewById(R.id.left);
			right = (ImageView) view.findViewById(R.id.right);

			normal_left = (CheckBox) view.findViewById(R.id.normal_left);
			normal_right = (CheckBox) view.findViewById(R.id.normal_right);
			dilated_left = (CheckBox) view.findViewById(R.id.dilated_left);
			dilated_right = (CheckBox) view.findViewById(R.id.dilated_right);
			constricted_left = (CheckBox) view
					.findViewById(R.id.constricted_left);
			constricted_right = (CheckBox) view
					.findViewById(R.id.constricted_right);
			sluggish_left = (CheckBox) view.findViewById(R.id.sluggish_left);
			sluggish_right = (CheckBox) view.findViewById(R.id.sluggish_right);
			nonreading_left = (CheckBox) view
					.findViewById(R.id.nonreading_left);
			nonreading_right = (CheckBox) view
					.findViewById(R.id.nonreading_right);
			txt_pupil = (TextView) view.findViewById(R.id.txt_pupil);
			txt_normal = (TextView) view.findViewById(R.id.txt_normal);
			txt_dilated = (TextView) view.findViewById(R.id.txt_dilated);
			txt_constricted = (TextView) view
					.findViewById(R.id.txt_constricted);
			txt_sluggish = (TextView) view.findViewById(R.id.txt_sluggish);
			txt_nonreading = (TextView) view.findViewById(R.id.txt_nonreading);

			// Listeners are attached here, before onResume calls load, so the boxes that load
			// ticks also fill the side fields through onCheckedChanged.
			normal_left.setOnCheckedChangeListener(this);
			normal_right.setOnCheckedChangeListener(this);
			dilated_left.setOnCheckedChangeListener(this);
			dilated_right.setOnCheckedChangeListener(this);
			constricted_left.setOnCheckedChangeListener(this);
			constricted_right.setOnCheckedChangeListener(this);
			sluggish_left.setOnCheckedChangeListener(this);
			sluggish_right.setOnCheckedChangeListener(this);
			nonreading_left.setOnCheckedChangeListener(this);
			nonreading_right.setOnCheckedChangeListener(this);

			left.setOnClickListener(this);
			right.setOnClickListener(this);

			// Both cursors are read without a move call here. If the vehicle lookup throws, the
			// catch below leaves vehicleCursor null, and onResume then fails on it; a failed job
			// lookup leaves serviceType empty.
			mCursor = mDbHelper.fetchJob(jobid, "Job_Details");
			vehicleCursor = mDbHelper.fetchVehicleDetails();
			// The instance is retained across configuration changes, so the fields outlive a
			// recreated activity.
			setRetainInstance(true);
			serviceType = mCursor.getString(mCursor
					.getColumnIndex("call_type"));
			GlobalLog.writefile("serviceType:" + serviceType);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// The keyboard is hidden again here, in onStart and in onResume; each call needs getView
		// to be non-null, which holds once onCreateView has returned its view.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	@Override
	public void onResume() {
		super.onResume();

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// These are the app-wide default preferences, and the keys used by load and pupilUpdate
		// carry no job id, so every job reads and writes the same five saved values.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// vehicleCursor must already be set by onCreateView. A null app_type throws here,
		// because equals is called on it.
		app_type = vehicleCursor.getString(vehicleCursor
				.getColumnIndex("app_type"));
		// Only app type "2" changes the label; for any other type the label keeps its layout text.
		// For example, app type "2" with service type "Primary-IPD" shows Pupil in black followed
		// by a red asterisk, while "2" with a service type not in the list shows Pupil alone.
		if (app_type.equals("2")) {
			if (serviceType.equals("Primary-OPD")
					|| serviceType.equals("Primary-IPD")
					|| serviceType.equals("Secondary-Inv")
					|| serviceType.equals("Secondary-H2H")
					|| serviceType.equals("Outstation-Primary")
					|| serviceType.equals("Outstation-Secondary")) {

				SpannableStringBuilder builder = new SpannableStringBuilder();
				SpannableString str1 = new SpannableString("Pupil");
				// The span covers all five characters of Pupil; the last argument 0 passes no span
				// flags.
				str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
						"Pupil".length(), 0);
				builder.append(str1);
				SpannableString str2 = new SpannableString(" *");
				str2.setSpan(new ForegroundColorSpan(Color.RED), 0,
						" *".length(), 0);
				builder.append(str2);
				txt_pupil.setText(builder, TextView.BufferType.SPANNABLE);
			} else {
				SpannableStringBuilder builder = new SpannableStringBuilder();
				SpannableString str1 = new SpannableString("Pupil");
				str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
						"Pupil".length(), 0);
				builder.append(str1);
				SpannableString str2 = new SpannableString("");
				str2.setSpan(new ForegroundColorSpan(Color.RED), 0,
						"".length(), 0);
				builder.append(str2);
				txt_pupil.setText(builder, TextView.BufferType.SPANNABLE);

			}
		}
		// load runs on every resume, so the boxes are restored each time the page comes back.
		load();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the helper opened by the latest onCreateView; any earlier helper was closed
		// there.
		mDbHelper.close();
	}

	/**
	 * Restores box states from the saved strings by substring tests, so "left,right" ticks both
	 * sides. A non-empty value only ticks boxes: "left" ticks the left box and leaves the right
	 * box as it already is, and only "" unticks both.
	 */
	private void load() {
		System.out.println("inside load ");
		
		// All five values are read before any box changes. Each setChecked that changes a box
		// fires onCheckedChanged, whose pupilUpdate rewrites all five keys from side fields that
		// are not yet restored, so reading later would pick up those rewritten values.
		ednormal_l = prefs.getString("normal","");
		eddilated_l = prefs.getString("dilated","");
		edconstricted_l = prefs.getString("constricted","");
		edsluggish_l = prefs.getString("sluggish","");
		ednonreading_l = prefs.getString("nonreading","");

		
		System.out.println("pupil load non:" + ednonreading_l);
		System.out.println("pupil load slug:" + edsluggish_l);
		System.out.println("pupil load  con:" + edconstricted_l);
		System.out.println("pupil load dia:" + eddilated_l);
		System.out.println("pupil load  nor:" + ednormal_l);

			// For example, "left,right" passes both contains tests and ticks both boxes, and the
			// equals test is skipped; the same four tests repeat below for the other four
			// findings.
			if(ednormal_l.contains("left")){
				// button_reed marks a ticked box and button_skyblue an unticked one, matching the
				// backgrounds onCheckedChanged sets.
				normal_left.setBackgroundResource(R.drawable.button_reed);
				normal_left.setChecked(true);
			}if (ednormal_l.contains("right")) {
				normal_right.setBackgroundResource(R.drawable.button_reed);
				normal_right.setChecked(true);
			} if(ednormal_l.equals("")){
				normal_left.setBackgroundResource(R.drawable.button_skyblue);
				normal_left.setChecked(false);
				normal_right.setBackgroundResource(R.drawable.button_skyblue);
				normal_right.setChecked(false);
			}if(ednormal_l.contains("left") && ednormal_l.contains("right")){
				normal_right.setBackgroundResource(R.drawable.button_reed);
				normal_right.setChecked(true);
				normal_left.setBackgroundResource(R.drawable.button_reed);
				normal_left.setChecked(true);
			}

				if (eddilated_l.contains("left")) {
					dilated_left.setBackgroundResource(R.drawable.button_reed);
					dilated_left.setChecked(true);
				} if (eddilated_l.contains("right")) {
					dilated_right.setBackgroundResource(R.drawable.button_reed);
					dilated_right.setChecked(true);
				} if(eddilated_l.equals("")){
					dilated_left.setBackgroundResource(R.drawable.button_skyblue);
					dilated_left.setChecked(false);
					dilated_right.setBackgroundResource(R.drawable.button_skyblue);
					dilated_right.setChecked(false);
				}if(eddilated_l.contains("left") && eddilated_l.contains("right")){
					dilated_left.setBackgroundResource(R.drawable.button_reed);
					dilated_left.setChecked(true);
					dilated_right.setBackgroundResource(R.drawable.button_reed);
					dilated_right.setChecked(true);
					
				}

					if (edconstricted_l.contains("left")) {
						constricted_left
								.setBackgroundResource(R.drawable.button_reed);
						constricted_left.setChecked(true);
					} if (edconstricted_l.contains("right")) {
						constricted_right
								.setBackgroundResource(R.drawable.button_reed);
						constricted_right.setChecked(true);
					}if(edconstricted_l.equals("") ){
						constricted_right
								.setBackgroundResource(R.drawable.button_skyblue);
						constricted_right.setChecked(false);
						constricted_left
								.setBackgroundResource(R.drawable.button_skyblue);
						constricted_left.setChecked(false);
					}if(edconstricted_l.contains("left") && edconstricted_l.contains("right")){
						constricted_left
								.setBackgroundResource(R.drawable.button_reed);
						constricted_left.setChecked(true);
						constricted_right
								.setBackgroundResource(R.drawable.button_reed);
						constricted_right.setChecked(true);
					}

						if (edsluggish_l.contains("left")) {
							sluggish_left
									.setBackgroundResource(R.drawable.button_reed);
							sluggish_left.setChecked(true);
						} if (edsluggish_l.contains("right")) {
							sluggish_right
									.setBackgroundResource(R.drawable.button_reed);
							sluggish_right.setChecked(true);
						}if(edsluggish_l.equals("") ){
							sluggish_right
									.setBackgroundResource(R.drawable.button_skyblue);
							sluggish_right.setChecked(false);
							sluggish_left
									.setBackgroundResource(R.drawable.button_skyblue);
							sluggish_left.setChecked(false);
						}if(edsluggish_l.contains("left") && edsluggish_l.contains("right")){
							sluggish_left
									.setBackgroundResource(R.drawable.button_reed);
							sluggish_left.setChecked(true);
							sluggish_right
									.setBackgroundResource(R.drawable.button_reed);
							sluggish_right.setChecked(true);
						}

							
							if (ednonreading_l.contains("left")) {
								nonreading_left
										.setBackgroundResource(R.drawable.button_reed);
								nonreading_left.setChecked(true);
							} if (ednonreading_l.contains("right")) {
								nonreading_right
										.setBackgroundResource(R.drawable.button_reed);
								nonreading_right.setChecked(true);
							} if(ednonreading_l.equals("")){
								nonreading_right
										.setBackgroundResource(R.drawable.button_skyblue);
								nonreading_right.setChecked(false);
								nonreading_left
										.setBackgroundResource(R.drawable.button_skyblue);
								nonreading_left.setChecked(false);
							}if(ednonreading_l.contains("left") && ednonreading_l.contains("right")){
								nonreading_right
										.setBackgroundResource(R.drawable.button_reed);
								nonreading_right.setChecked(true);
								nonreading_left
										.setBackgroundResource(R.drawable.button_reed);
								nonreading_left.setChecked(true);

			}
	}

	/**
	 * Encodes each finding's two side fields as one string: "left", "right", "left,right", or ""
	 * when both sides are empty. For example, left_slug "left" with right_slug "right" gives
	 * sluggish = "left,right", which load splits back by substring tests.
	 */
	private void pupilUpdate() {
		try {
			// All five keys are written on every call, whichever box changed, and saved together
			// by the commit at the end. Any exception is swallowed, and then nothing from this
			// call is committed.
			editor = prefs.edit();  
			if (left_normal.equals("left")   && right_normal.equals("")) {
				editor.putString("normal", left_normal);
				System.out.println("inside condition");
			} else if (left_normal.equals("") && right_normal.equals("right")) {
				editor.putString("normal", right_normal);
			} else if (left_normal.equals("left")&& right_normal
					.equals("right")) {
				editor.putString("normal", left_normal + "," + right_normal);
			} else {
				editor.putString("normal", "");
			}if (left_dilated.equals("left")&& right_dilated.equals("") ) {
				editor.putString("dilated", left_dilated);
			} else if (left_dilated.equals("") && right_dilated.equals("right")) {
				editor.putString("dilated", right_dilated);
			} else if (left_dilated.equals("left") && right_dilated.equals("right")) {
				editor.putString("dilated", left_dilated + "," + right_dilated);
			} else {
				editor.putString("dilated", "");
			}if (left_constricted.equals("left") && right_constricted.equals("") ) {
				editor.putString("constricted", left_constricted);
			} else if (left_constricted.equals("") && right_constricted.equals("right")) {
				editor.putString("constricted", right_constricted);
			} else if (left_constricted.equals("left") && right_constricted.equals("right")) {
				editor.putString("constricted", left_constricted + ","+ right_constricted);
			} else {
				editor.putString("constricted", "");
			}if (left_slug.equals("left")&& right_slug.equals("")) {
				editor.putString("sluggish", left_slug);
			} else if (left_slug.equals("")  && right_slug.equals("right")) {
				editor.putString("sluggish", right_slug);
			} else if (left_slug.equals("left") && right_slug.equals("right")) {
				editor.putString("sluggish", left_slug + "," + right_slug);
			} else {
				editor.putString("sluggish", "");
			}if (left_nonreading.equals("left") && right_nonreading.equals("") ) {
				editor.putString("nonreading", left_nonreading);
			} else if (left_nonreading.equals("") && right_nonreading
					.equals("right")) {
				editor.putString("nonreading", right_nonreading);
			} else if (left_nonreading.equals("left") && right_nonreading.equals("right")) {
				editor.putString("nonreading", left_nonreading + ","+ right_nonreading);
			} else {
				editor.putString("nonreading", "");
			}editor.commit();
		} catch (Exception e) {}
	}

	/**
	 * Only stores the id in the static jobid that the next onCreateView reads; it creates no
	 * fragment.
	 */
	public static PupilsDetails newInstance(long id) {
		PupilsDetails.jobid = id;
		return null;
	}

	@Override
	public void onClick(View view) {
		try {
			// The arrows step the host activity's static pager by one page with smooth scrolling.
			// Any exception, such as the pager not being set, is printed and the tap does nothing.
			switch (view.getId()) {
			case R.id.left:
				FragmentsActivity.Tab
						.setCurrentItem(FragmentsActivity.Tab.getCurrentItem() - 1,
								true);
				break;
			case R.id.right:
				FragmentsActivity.Tab
						.setCurrentItem(FragmentsActivity.Tab.getCurrentItem() + 1,
								true);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each case stores the side string for its box and sets its background, then pupilUpdate saves
	 * all findings. The setChecked call inside each case gives the box the state it already has,
	 * which CompoundButton ignores, so the listener does not fire again.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// For example, ticking the right sluggish box sets right_slug to "right"; with left_slug
		// at "", the save that follows writes sluggish = "right".
		switch (buttonView.getId()) {
		case R.id.normal_left:
			if (isChecked) {
				left_normal = "left";
				normal_left.setBackgroundResource(R.drawable.button_reed);
				normal_left.setChecked(true);
				System.out.println("pupil details left:" + left_normal);
			} else if(!isChecked) {
				left_normal = "";
				normal_left.setBackgroundResource(R.drawable.button_skyblue);
				normal_left.setChecked(false);
				System.out.println("pupil details left:" + left_normal);
			} 
			break;
		case R.id.normal_right:
			if (isChecked) {
				right_normal = "right";
				normal_right.setBackgroundResource(R.drawable.button_reed);
				normal_right.setChecked(true);
				System.out.println("pupil details right :" + right_normal);
			} else if(!isChecked) {
				right_normal = "";
				normal_right.setBackgroundResource(R.drawable.button_skyblue);
				normal_right.setChecked(false);
				System.out.println("pupil details right:" + right_normal);
			} 
			break;
		case R.id.dilated_left:
			if (isChecked) {
				left_dilated = "left";
				dilated_left.setBackgroundResource(R.drawable.button_reed);
				dilated_left.setChecked(true);
				System.out.println("dilated details left:" + left_dilated);
			} else if(!isChecked) {
				left_dilated = "";
				dilated_left.setBackgroundResource(R.drawable.button_skyblue);
				dilated_left.setChecked(false);
				System.out.println("dilated details left:" + left_dilated);
			}
			break;
		case R.id.dilated_right:
			if (isChecked) {
				right_dilated = "right";
				dilated_right.setBackgroundResource(R.drawable.button_reed);
				dilated_right.setChecked(true);
				System.out.println("dilated details right:" + right_dilated);
			} else if(!isChecked) {
				right_dilated = "";
				dilated_right.setBackgroundResource(R.drawable.button_skyblue);
				dilated_right.setChecked(false);
				System.out.println("dilated details right:" + right_dilated);
			}
			break;
		case R.id.constricted_left:
			if (isChecked) {
				left_constricted = "left";
				constricted_left.setBackgroundResource(R.drawable.button_reed);
				constricted_left.setChecked(true);
				System.out
						.println("constricted details left:" + left_constricted);
			} else if(!isChecked) {
				left_constricted = "";
				constricted_left.setBackgroundResource(R.drawable.button_skyblue);
				constricted_left.setChecked(false);
				System.out
						.println("constricted details left:" + left_constricted);
			}
			break;
		case R.id.constricted_right:
			if (isChecked) {
				right_constricted = "right";
				constricted_right.setBackgroundResource(R.drawable.button_reed);
				constricted_right.setChecked(true);
				System.out.println("constricted details right:"
						+ right_constricted);
			} else if(!isChecked) {
				right_constricted = "";
				constricted_right.setBackgroundResource(R.drawable.button_skyblue);
				constricted_right.setChecked(false);
				System.out.println("constricted details right:"
						+ right_constricted);
			}
			break;
		case R.id.sluggish_left:
			if (isChecked) {
				left_slug = "left";
				sluggish_left.setBackgroundResource(R.drawable.button_reed);
				sluggish_left.setChecked(true);
				System.out.println("sluggish details left :" + left_slug);
			} else if(!isChecked){
				left_slug = "";
				sluggish_left.setBackgroundResource(R.drawable.button_skyblue);
				sluggish_left.setChecked(false);
				System.out.println("sluggish details left:" + left_slug);
			} 
			break;
		case R.id.sluggish_right:
			if (isChecked) {
				right_slug = "right";
				sluggish_right.setBackgroundResource(R.drawable.button_reed);
				sluggish_right.setChecked(true);
				System.out.println("sluggish details right:" + right_slug);
			} else if(!isChecked) {
				right_slug = "";
				sluggish_right.setBackgroundResource(R.drawable.button_skyblue);
				sluggish_right.setChecked(false);
				System.out.println("sluggish details right:" + right_slug);
			}
			break;
		case R.id.nonreading_left:
			if (isChecked) {
				left_nonreading = "left";
				nonreading_left.setBackgroundResource(R.drawable.button_reed);
				nonreading_left.setChecked(true);
				System.out.println("nonreading details left:" + left_nonreading);
			} else if(!isChecked){
				left_nonreading = "";
				nonreading_left.setBackgroundResource(R.drawable.button_skyblue);
				nonreading_left.setChecked(false);
				System.out.println("nonreading details left:" + left_nonreading);
			} 
			break;
		case R.id.nonreading_right:
			if (isChecked) {
				right_nonreading = "right";
				nonreading_right.setBackgroundResource(R.drawable.button_reed);
				nonreading_right.setChecked(true);
				System.out.println("nonreading details right:"
						+ right_nonreading);
			} else if(!isChecked){
				right_nonreading = "";
				nonreading_right.setBackgroundResource(R.drawable.button_skyblue);
				nonreading_right.setChecked(false);
				System.out.println("nonreading details right:"
						+ right_nonreading);
			} 
			break;
		default:
			break;
		}
		// Runs after every case, including unmatched ids, so each change is saved at once.
		pupilUpdate();
	}

}
