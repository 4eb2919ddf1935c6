/*
 * Keeps the two breathing text fields of a job form in the default SharedPreferences and styles
 * the section header for the current job. onCreateView opens the DBAdapter and reads the job row
 * and vehicle row. It also attaches watchers that save both fields under "breath_item1" and
 * "breath_item2" on every edit. onResume reloads the saved text through load(), then picks the
 * header style from the vehicle's app_type and the job's call_type. newInstance must store the job
 * id before the view is created, since the job row is fetched with the static jobid. The adapter
 * and both cursors live until onDestroy closes them.
 */
package com.lannodor.maxhospitals.fragments;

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
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class PatientBreath extends Fragment implements View.OnClickListener {

	ImageView left, right;
	private DBAdapter mDbHelper;
	/**
	 * Static, so the value set by newInstance is shared by every instance of this fragment and
	 * must be in place before onCreateView.
	 */
	private static long jobid,jobId;
	private Cursor mCursor;
	private String breath;
    private EditText et_spo2;
    private EditText et_spo2_ambyair;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    Cursor vehicleCursor;
    TextView header,textView1,textView2;
    String serviceType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.patient_breath, container, false);
        // Only the subtree under linear_patientbreath gets the tap-to-hide-keyboard listeners.
        setupParent(v.findViewById(R.id.linear_patientbreath));
        try {

            mDbHelper = new DBAdapter(getActivity());
            mDbHelper.open();

            left = (ImageView) v.findViewById(R.id.left);
            right = (ImageView) v.findViewById(R.id.right);
            textView1=(TextView)v.findViewById(R.id.textView1);
            textView2=(TextView)v.findViewById(R.id.textView2);
            header=(TextView)v.findViewById(R.id.header);


            left.setOnClickListener(this);
            right.setOnClickListener(this);
            et_spo2 =(EditText)v.findViewById(R.id.breathing_item1);
            et_spo2_ambyair =(EditText)v.findViewById(R.id.breathing_item2);

            mCursor = mDbHelper.fetchJob(jobid, "Job_Details");
            vehicleCursor = mDbHelper.fetchVehicleDetails();
            // call_type is read once here; onResume uses it to decide whether the header gets the
            // red asterisk.
            serviceType = mCursor.getString(mCursor.getColumnIndex("call_type"));

            // All three callbacks call breathUpdate, so one keystroke commits both fields three
            // times; each commit just overwrites the same two keys.
            et_spo2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                breathUpdate();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                breathUpdate();

            }

            @Override
            public void afterTextChanged(Editable s) {
                breathUpdate();

            }
        });

            et_spo2_ambyair.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    breathUpdate();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    breathUpdate();

                }

                @Override
                public void afterTextChanged(Editable s) {
                    breathUpdate();

                }
            });
        }
        catch(Exception e){
            e.printStackTrace();
        }



        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void load(){

        try{

            // prefs is assigned here and in onResume, and breathUpdate depends on it.
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

            String breath1 = prefs.getString("breath_item1", "");
            String breath2 = prefs.getString("breath_item2", "");
            // setText fires the watchers added in onCreateView, so breathUpdate writes these
            // just-read values straight back under the same keys.
            et_spo2.setText(breath1);
            et_spo2_ambyair.setText(breath2);

        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCursor != null) mCursor.close();
		if (vehicleCursor != null) vehicleCursor.close();
		mDbHelper.close();
	}

	@Override
	public void onClick(View v) {

		try {

			// Left and right step the shared pager one page back or forward with a smooth scroll,
			// relative to whatever page is current.
			switch (v.getId()) {
			case R.id.left:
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
    /**
     * Saves the current text of both fields together, so an edit to either one rewrites both keys.
     * If prefs has not been assigned yet, the call throws inside the try and nothing is saved.
     */
    private void breathUpdate() {

        try {

            String breath1  = et_spo2.getText().toString();
            String breath2 = et_spo2_ambyair.getText().toString();

            // commit() writes synchronously on the calling thread, here the UI thread, on each
            // watcher callback.
            editor = prefs.edit();
            editor.putString("breath_item1", breath1);
            editor.putString("breath_item2", breath2);
            editor.commit();
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only records the job id in the static field for later database reads.
     */
    public static PatientBreath newInstance(long jId){
        jobid = jId;
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // Hides any keyboard using the fragment's root view window token once the activity exists.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String breath1 = prefs.getString("breath_item1", "");
        String breath2 = prefs.getString("breath_item2", "");

        System.out.println("breath_item1:"+ breath1+",breath_item2:"+ breath2);



        // app_type comes from the vehicle cursor's current row. Only the value "2" triggers the
        // header styling below; any other value leaves the header as the layout defines it.
        String appType = vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type"));
        // Loads the fields after prefs is set, so the watchers triggered by setText have a
        // preferences object to write to.
        load();

        if (appType.equals("2")){

            // These service types mark the header as mandatory with a red asterisk
            if(serviceType.equals("Primary-OPD") || serviceType.equals("Primary-IPD") || serviceType.equals("Secondary-Inv") || serviceType.equals("Secondary-H2H") || serviceType.equals("Outstation-Primary") || serviceType.equals("Outstation-Secondary")) {
                // Builds "Breathing Assessment" in black followed by " *" in red, so only the
                // asterisk stands out.
                SpannableStringBuilder builder = new SpannableStringBuilder();

                String blackText = "Breathing Assessment";
                SpannableString blackSpannable = new SpannableString(blackText);
                blackSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, blackText.length(), 0);
                builder.append(blackSpannable);

                String redText = " *";
                SpannableString redSpannable = new SpannableString(redText);
                redSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0, redText.length(), 0);

                builder.append(redSpannable);

                header.setText(builder, TextView.BufferType.SPANNABLE);
            }else{
                SpannableStringBuilder builder = new SpannableStringBuilder();

                String blackText = "Breathing Assessment";
                SpannableString blackSpannable = new SpannableString(blackText);
                blackSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, blackText.length(), 0);
                builder.append(blackSpannable);

                // Same title, with a plain space where the asterisk would be, so the header text
                // looks the same apart from the missing mark.
                String redText = " ";
                SpannableString redSpannable = new SpannableString(redText);
                redSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0, redText.length(), 0);

                builder.append(redSpannable);

                header.setText(builder, TextView.BufferType.SPANNABLE);
        }
        }
        // Closes the previous cursor and refetches the row through the adapter opened in
        // onCreateView, which vehicleCursor still reads from; onDestroy closes both.
        if (mCursor != null) mCursor.close();
        mCursor = mDbHelper.fetchJob(jobid, "Job_Details");
    }
    /**
     * Walks the view tree recursively. Each view that is not an EditText, including containers,
     * gets a listener that hides the keyboard on touch.
     */
    protected void setupParent(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard();
                    // Returning false leaves the touch unconsumed, so buttons and other views
                    // still handle it normally.
                    return false;
                }
            });
        }

        // Recurses into every child, so nested layouts at any depth are covered.
        if(view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);

                setupParent(child);
            }
        }
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        View focus = getActivity().getCurrentFocus();
        // With nothing focused there is no window token to use, and the keyboard is left as is.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

}
