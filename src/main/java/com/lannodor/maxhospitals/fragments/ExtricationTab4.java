/*
 * Records, for one extrication job, whether artificial ventilation was given, which method was
 * used and an arrest time, and keeps these values in the default SharedPreferences under the keys
 * "ventilation", "ventilation_type" and "arrest_time". onCreateView binds the views and click
 * listeners, opens a DBAdapter and reads app_type from the vehicle details. onResume then calls
 * load(), which assigns prefs and restores the buttons and text from the stored values. After
 * that, each click and each text change calls update(), which writes all three keys back at once.
 * update() needs the prefs that load() assigns, so calls made before the first onResume throw
 * inside its try block and are only printed.
 */
package com.lannodor.maxhospitals.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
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
import com.lannodor.maxhospitals.activities.DateTimePicker;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class ExtricationTab4 extends Fragment implements View.OnClickListener {
	/*
	 * Initializing the global variables
	 */
	private SharedPreferences prefs;
	/**
	 * Reassigned by every update() call; each change commits all three keys together.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Static, so every instance shares it; newInstance sets it, and onCreateView passes it to
	 * fetchJob.
	 */
	private static long jobid;
	TextView lbl1, lbl2, textView1,textView2,textView3;
	EditText edit_arresttime;

	ImageView left, right;


	RadioButton rb_ventilation_no, rb_ventilation_yes,
	radioMtwo, radioMone,  rb_bvm, rb_vm,
	rb_circuit,rb_msm,rb_mtm;
	private Cursor mCursor;
	/**
	 * Values mirrored into prefs: ventilation holds "1", "0" or "" when never set, and
	 * ventilation_method holds one of the five method strings set in onClick, or "".
	 */
	String ventilation,ventilation_method,arrest_time;
	private DBAdapter mDbhelper;
	private Cursor vehicleCursor;
	private String completeaddress;
	/**
	 * Request code passed to startActivityForResult for the date/time picker.
	 */
	int SET_OFF_DATE = 3;
	/**
	 * Read once from the vehicle details in onCreateView; the ventilation branches compare it with
	 * "2" when choosing the label text.
	 */
	String app_type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.extrication_tab4, container, false);
		// Walks the whole inflated tree from the root layout so that touching any non-EditText
		// view hides the keyboard.
		setupParent(rootView.findViewById(R.id.linear_ex4));
		try {

			// setRetainInstance(true) keeps this fragment's fields when the view is rebuilt, so an
			// adapter opened for an earlier view is closed before a new one is opened.
			if (mDbhelper != null) {
				mDbhelper.close();
			}
			mDbhelper = new DBAdapter((ExtricationFragment)this.getActivity());
			mDbhelper.open();
			/*
			 * assign the id's
			 */
			left = (ImageView) rootView.findViewById(R.id.left);
			right = (ImageView) rootView.findViewById(R.id.right);
			edit_arresttime = (EditText)rootView.findViewById(R.id.et_arresttime);
			rb_ventilation_yes = (RadioButton) rootView.findViewById(R.id.Ventilation_yes);
			rb_ventilation_no = (RadioButton) rootView.findViewById(R.id.Ventilation_no);
			
			lbl2 = (TextView) rootView.findViewById(R.id.textview2);
			lbl1 = (TextView) rootView.findViewById(R.id.textview1);
			textView3  = (TextView) rootView.findViewById(R.id.textView3);
			
			rb_mtm = (RadioButton) rootView.findViewById(R.id.rb_mtm);
			rb_msm = (RadioButton) rootView.findViewById(R.id.rb_msm);
			rb_bvm = (RadioButton) rootView.findViewById(R.id.rb_bvm);
			rb_vm = (RadioButton) rootView.findViewById(R.id.rb_vm);
			rb_circuit=(RadioButton) rootView.findViewById(R.id.rb_circuit);
			
			left.setOnClickListener(this);
			right.setOnClickListener(this);
			edit_arresttime.setOnClickListener(this);
			rb_ventilation_yes.setOnClickListener(this);
			rb_ventilation_no.setOnClickListener(this);
			rb_mtm.setOnClickListener(this);
			rb_msm.setOnClickListener(this);
			rb_bvm.setOnClickListener(this);
			rb_vm.setOnClickListener(this);
			rb_circuit.setOnClickListener(this);
		
			// Each text change, including a setText from load() or onActivityResult, persists all
			// current values through update().
			edit_arresttime.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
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
			
			
			vehicleCursor = mDbhelper.fetchVehicleDetails();
			mCursor = mDbhelper.fetchJob(jobid, "Job_Details");
			// Reads the column at whatever row vehicleCursor is on when fetchVehicleDetails
			// returns it; the cursor is closed right after, so app_type is the only value kept.
			app_type = vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type"));
			vehicleCursor.close();
			if (mCursor != null) {
				mCursor.close();
			}

			// Keeps this instance, and with it mDbhelper and app_type, across activity recreation.
			setRetainInstance(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the fragment's own root view for the window token, so the keyboard is hidden
		// whether or not any view has focus.
		inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		
		// Runs on every resume, so values written by other code to the same preference keys are
		// shown again here.
		load();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the adapter that onCreateView opened; the adapter outlives view rebuilds and is
		// released only here.
		mDbhelper.close();
	}
	
	/*
	 * Click events based on the view ID's
	 */
	@Override
	public void onClick(View v) {
		try {
			// The radio buttons are wired by hand instead of through a group: each case checks one
			// choice, unchecks its rivals and paints the chosen one button_reed and the others
			// button_skyblue, and then update() saves the result.
			switch (v.getId()) {
			case R.id.left:
				// Moves the shared pager in ExtricationFragment one page back; right does the same
				// one page forward, with animation.
				ExtricationFragment.Tab.setCurrentItem(
						ExtricationFragment.Tab.getCurrentItem() - 1, true);
				break;
			case R.id.right:
				ExtricationFragment.Tab.setCurrentItem(
						ExtricationFragment.Tab.getCurrentItem() + 1, true);
				break;
			
			case R.id.et_arresttime:
				Intent dIntent = new Intent(getActivity(),
						DateTimePicker.class);
				// The chosen value comes back in onActivityResult and is written into the
				// arrest-time field there.
				startActivityForResult(dIntent, SET_OFF_DATE);
				break;
				
			case R.id.Ventilation_yes:
				rb_ventilation_yes.setBackgroundResource(R.drawable.button_reed);
				rb_ventilation_no.setBackgroundResource(R.drawable.button_skyblue);
				// Shows the method buttons, the arrest-time field and both labels, then sets lbl1
				// to black label text followed by one red space.
				ventilation = "1";
				rb_ventilation_no.setChecked(false);
				rb_bvm.setVisibility(View.VISIBLE);
				rb_msm.setVisibility(View.VISIBLE);
				rb_mtm.setVisibility(View.VISIBLE);
				rb_vm.setVisibility(View.VISIBLE);
				rb_circuit.setVisibility(View.VISIBLE);
				edit_arresttime.setVisibility(View.VISIBLE);
				lbl1.setVisibility(View.VISIBLE);
				lbl2.setVisibility(View.VISIBLE);
				if(app_type.equals("2")){
					SpannableStringBuilder builder = new SpannableStringBuilder();

					SpannableString str1 = new SpannableString("Artificial Ventilation Method");
					str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Artificial Ventilation Method".length(), 0);
					builder.append(str1);

					SpannableString str2 = new SpannableString(" ");
					str2.setSpan(new ForegroundColorSpan(Color.RED), 0, " ".length(), 0);
					builder.append(str2);
					lbl1.setText(builder, TextView.BufferType.SPANNABLE);

				}else{
					SpannableStringBuilder builder = new SpannableStringBuilder();

					SpannableString str1 = new SpannableString("Artificial Ventilation Method");
					str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Artificial Ventilation Method".length(), 0);
					builder.append(str1);

					SpannableString str2 = new SpannableString(" ");
					str2.setSpan(new ForegroundColorSpan(Color.RED), 0, " ".length(), 0);
					builder.append(str2);
					lbl1.setText(builder, TextView.BufferType.SPANNABLE);


				}
				
				break;
				
			case R.id.Ventilation_no:
				// Unchecks and hides every method button and hides lbl1; ventilation_method is
				// cleared so the saved "ventilation_type" becomes "".
				ventilation = "0";
				rb_ventilation_no.setBackgroundResource(R.drawable.button_reed);
				rb_ventilation_yes.setBackgroundResource(R.drawable.button_skyblue);
				rb_ventilation_yes.setChecked(false);
				rb_bvm.setBackgroundResource(R.drawable.button_skyblue);
				rb_msm.setBackgroundResource(R.drawable.button_skyblue);
				rb_mtm.setBackgroundResource(R.drawable.button_skyblue);
				rb_vm.setBackgroundResource(R.drawable.button_skyblue);
				rb_circuit.setBackgroundResource(R.drawable.button_skyblue);
				rb_msm.setChecked(false);
				rb_mtm.setChecked(false);
				rb_bvm.setChecked(false);
				rb_vm.setChecked(false);
				rb_circuit.setChecked(false);
				rb_msm.setVisibility(View.GONE);
				rb_mtm.setVisibility(View.GONE);
				rb_bvm.setVisibility(View.GONE);
				lbl1.setVisibility(View.GONE);
				rb_vm.setVisibility(View.GONE);
				rb_circuit.setVisibility(View.GONE);
				ventilation_method="";
				break;
			
			case R.id.rb_mtm:
				// Each method case stores its own string here; load() matches these exact strings,
				// so a change to one of them must be made in both places.
				ventilation_method = "mtm";
				rb_mtm.setBackgroundResource(R.drawable.button_reed);
				rb_msm.setBackgroundResource(R.drawable.button_skyblue);
				rb_bvm.setBackgroundResource(R.drawable.button_skyblue);
				rb_circuit.setBackgroundResource(R.drawable.button_skyblue);
				rb_vm.setBackgroundResource(R.drawable.button_skyblue);
				rb_msm.setChecked(false);
				rb_bvm.setChecked(false);
				rb_circuit.setChecked(false);
				rb_vm.setChecked(false);
				break;
			case R.id.rb_msm: 
				rb_msm.setBackgroundResource(R.drawable.button_reed);
				rb_mtm.setBackgroundResource(R.drawable.button_skyblue);
				rb_bvm.setBackgroundResource(R.drawable.button_skyblue);
				rb_circuit.setBackgroundResource(R.drawable.button_skyblue);
				rb_vm.setBackgroundResource(R.drawable.button_skyblue);
				ventilation_method = "msm";
				rb_mtm.setChecked(false);
				rb_bvm.setChecked(false);
				rb_circuit.setChecked(false);
				rb_vm.setChecked(false);
				break;
			case R.id.rb_bvm:
				ventilation_method = "bvm";
				rb_bvm.setBackgroundResource(R.drawable.button_reed);
				rb_msm.setBackgroundResource(R.drawable.button_skyblue);
				rb_mtm.setBackgroundResource(R.drawable.button_skyblue);
				rb_circuit.setBackgroundResource(R.drawable.button_skyblue);
				rb_vm.setBackgroundResource(R.drawable.button_skyblue);
				rb_msm.setChecked(false);
				rb_mtm.setChecked(false);
				rb_circuit.setChecked(false);
				rb_vm.setChecked(false);
				break;
			case R.id.rb_vm:
				ventilation_method = "ventilor machine";
				rb_vm.setBackgroundResource(R.drawable.button_reed);
				rb_circuit.setBackgroundResource(R.drawable.button_skyblue);
				rb_mtm.setBackgroundResource(R.drawable.button_skyblue);
				rb_msm.setBackgroundResource(R.drawable.button_skyblue);
				rb_bvm.setBackgroundResource(R.drawable.button_skyblue);
				rb_msm.setChecked(false);
				rb_mtm.setChecked(false);
				rb_circuit.setChecked(false);
				rb_bvm.setChecked(false);
				break;
			case R.id.rb_circuit:
				ventilation_method = "C circuit/venti circuit";
				rb_circuit.setBackgroundResource(R.drawable.button_reed);
				rb_vm.setBackgroundResource(R.drawable.button_skyblue);
				rb_mtm.setBackgroundResource(R.drawable.button_skyblue);
				rb_msm.setBackgroundResource(R.drawable.button_skyblue);
				rb_bvm.setBackgroundResource(R.drawable.button_skyblue);
				rb_msm.setChecked(false);
				rb_mtm.setChecked(false);
				rb_bvm.setChecked(false);
				rb_vm.setChecked(false);
				break;
				
			default:
				break;
			}
			// Runs after every click, navigation clicks included, so the three keys are rewritten
			// even when nothing changed.
			update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Update the shared preferences object with edit text values for each key
	 */
	private void update() {
		try {
			// Reads the arrest time straight from the field each time, so the text on screen, not
			// the arrest_time field, is what gets saved.
			editor = prefs.edit();
			arrest_time = edit_arresttime
				.getText().toString();
			editor.putString("ventilation",ventilation);
			editor.putString("ventilation_type",ventilation_method);
			editor.putString("arrest_time",arrest_time);
			// commit() writes synchronously before returning, so load() on a later resume sees the
			// same values.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/*
	 * Setting the values to the edit text 
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// requestCode and resultCode are not checked: any result that carries data replaces
			// the field with its "DateTime" extra, and the TextWatcher then saves it. A cancelled
			// result with no data leaves the field unchanged.
			edit_arresttime.setText(data
					.getStringExtra("DateTime"));
		}

	}
	

	public static ExtricationTab4 newInstance(long id) {
		// Stores the id in the static jobid that onCreateView reads, so it must run before that
		// fragment's view is created.
		jobid = id;
		return null;
	}
	
	/*
	 * load function for the binding the data with edit text and radio button
	 */
	private void load() {
		// The only place prefs is assigned; update() depends on it.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// An empty string is the default for each key when nothing has been saved yet, and it
		// sends the code below to the final else branch, which shows both ventilation buttons
		// unselected.
		ventilation = prefs.getString("ventilation", "");
		ventilation_method = prefs.getString("ventilation_type", "");
		arrest_time = prefs.getString("arrest_time", "");

		// This setText fires the TextWatcher and so update(). Because ventilation and
		// ventilation_method were read just above, that write stores the same values back and
		// changes nothing.
		edit_arresttime.setText(arrest_time);
		if (ventilation.equals("1")) {
			rb_ventilation_yes.setChecked(true);
			rb_ventilation_yes.setBackgroundResource(R.drawable.button_reed);
			rb_ventilation_no.setBackgroundResource(R.drawable.button_skyblue);
			
			System.out.println("extrication4"+app_type);
			// The app_type "2" branch builds the label but does not call setText, so lbl1 keeps
			// the text it already has; the other branch sets the black label with a red space.
			if(app_type.equals("2")){
				System.out.println("extrication4 outside");
				SpannableStringBuilder builder = new SpannableStringBuilder();

				SpannableString str1 = new SpannableString("Artificial Ventilation Method");
				str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Artificial Ventilation Method".length(), 0);
				builder.append(str1);

				SpannableString str2 = new SpannableString(" ");
				str2.setSpan(new ForegroundColorSpan(Color.RED), 0, " ".length(), 0);
				builder.append(str2);
			}
			else{
				System.out.println("extrication4 inside");
				SpannableStringBuilder builder = new SpannableStringBuilder();

				SpannableString str1 = new SpannableString("Artificial Ventilation Method");
				str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Artificial Ventilation Method".length(), 0);
				builder.append(str1);

				SpannableString str2 = new SpannableString(" ");
				str2.setSpan(new ForegroundColorSpan(Color.RED), 0, " ".length(), 0);
				builder.append(str2);
				lbl1.setText(builder, TextView.BufferType.SPANNABLE);

			}

			// Restores the saved method by exact string match; a value that matches none of the
			// five cases leaves every method button as the layout and earlier calls left it.
			if (ventilation_method.equals("mtm")) {
				rb_mtm.setBackgroundResource(R.drawable.button_reed);
				rb_msm.setBackgroundResource(R.drawable.button_skyblue);
				rb_bvm.setBackgroundResource(R.drawable.button_skyblue);
				rb_msm.setChecked(false);
				rb_bvm.setChecked(false);
				rb_mtm.setChecked(true);
				rb_circuit.setChecked(false);
				rb_vm.setChecked(false);
			} else if (ventilation_method.equals("msm")) {
				rb_msm.setBackgroundResource(R.drawable.button_reed);
				rb_mtm.setBackgroundResource(R.drawable.button_skyblue);
				rb_bvm.setBackgroundResource(R.drawable.button_skyblue);
				rb_mtm.setChecked(false);
				rb_bvm.setChecked(false);
				rb_msm.setChecked(true);
				rb_vm.setChecked(false);
				rb_circuit.setChecked(false);
			} else if (ventilation_method.equals("bvm")) {
				rb_bvm.setBackgroundResource(R.drawable.button_reed);
				rb_msm.setBackgroundResource(R.drawable.button_skyblue);
				rb_mtm.setBackgroundResource(R.drawable.button_skyblue);
				rb_msm.setChecked(false);
				rb_mtm.setChecked(false);
				rb_bvm.setChecked(true);
				rb_vm.setChecked(false);
				rb_circuit.setChecked(false);
			} else if (ventilation_method.equals("ventilor machine")) {
				rb_bvm.setBackgroundResource(R.drawable.button_skyblue);
				rb_msm.setBackgroundResource(R.drawable.button_skyblue);
				rb_mtm.setBackgroundResource(R.drawable.button_skyblue);
				rb_circuit.setBackgroundResource(R.drawable.button_skyblue);
				rb_vm.setBackgroundResource(R.drawable.button_reed);
				rb_msm.setChecked(false);
				rb_mtm.setChecked(false);
				rb_bvm.setChecked(false);
				rb_circuit.setChecked(false);
				rb_vm.setChecked(true);
			} else if (ventilation_method.equals("C circuit/venti circuit")) {
				rb_bvm.setBackgroundResource(R.drawable.button_skyblue);
				rb_msm.setBackgroundResource(R.drawable.button_skyblue);
				rb_mtm.setBackgroundResource(R.drawable.button_skyblue);
				rb_vm.setBackgroundResource(R.drawable.button_skyblue);
				rb_circuit.setBackgroundResource(R.drawable.button_reed);
				rb_msm.setChecked(false);
				rb_mtm.setChecked(false);
				rb_bvm.setChecked(false);
				rb_circuit.setChecked(true);
				rb_vm.setChecked(false);
			}

		} else if (ventilation.equals("0")) {

			// Mirrors the "No" click: ventilation_yes is unchecked and the method buttons and lbl1
			// are hidden, so only the No choice stays visible.
			rb_ventilation_no.setChecked(true);
			rb_ventilation_yes.setChecked(false);
			rb_ventilation_yes.setBackgroundResource(R.drawable.button_skyblue);
			rb_ventilation_no.setBackgroundResource(R.drawable.button_reed);
			
			rb_bvm.setBackgroundResource(R.drawable.button_skyblue);
			rb_msm.setBackgroundResource(R.drawable.button_skyblue);
			rb_mtm.setBackgroundResource(R.drawable.button_skyblue);
			rb_msm.setChecked(false);
			rb_mtm.setChecked(false);
			rb_bvm.setChecked(false);
			rb_msm.setVisibility(View.GONE);
			rb_mtm.setVisibility(View.GONE);
			rb_bvm.setVisibility(View.GONE);
			lbl1.setVisibility(View.GONE);
			rb_vm.setVisibility(View.GONE);
			rb_circuit.setVisibility(View.GONE);
		}
		else {
			// No saved choice: every ventilation and method button is unchecked and painted
			// button_skyblue; visibility is not changed here.
			rb_ventilation_no.setChecked(false);
			rb_ventilation_yes.setChecked(false);
			rb_ventilation_yes.setBackgroundResource(R.drawable.button_skyblue);
			rb_ventilation_no.setBackgroundResource(R.drawable.button_skyblue);
			
			rb_bvm.setBackgroundResource(R.drawable.button_skyblue);
			rb_msm.setBackgroundResource(R.drawable.button_skyblue);
			rb_mtm.setBackgroundResource(R.drawable.button_skyblue);
			rb_msm.setChecked(false);
			rb_mtm.setChecked(false);
			rb_bvm.setChecked(false);
			rb_vm.setChecked(false);
			rb_circuit.setChecked(false);
		}
		
	}
	
	/*
	 *  Setting the touch listener for view ID's  when clicked outside the key board get hide
	 */
	protected void setupParent(final View view) {

		// EditText views are skipped so that tapping one still focuses it and brings up the
		// keyboard; every other view, ViewGroups included, gets the hiding listener.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					// Returning false leaves the touch unconsumed, so clicks and scrolling on the
					// view still work after the keyboard is hidden.
					return false;
				}
			});
		}
		// Recurses depth-first through each child, so every nested view inside a layout is
		// reached, not only the direct children of the root.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);
				setupParent(innerView);
			}
		}
	}
	/* Hide the soft keyboard */
	private void hideSoftKeyboard() {
		View focused = getActivity().getCurrentFocus();
		// Nothing focused means no keyboard to hide
		if (focused == null) {
			return;
		}
		// Hides the keyboard using the focused view's window token; onResume instead uses the root
		// view's token because focus may be absent there.
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(focused
				.getWindowToken(), 0);
	}

}
