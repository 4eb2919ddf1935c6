package com.lannodor.maxhospitals.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.CustomOnItemSelectedListener;
import com.lannodor.maxhospitals.helpers.GlobalLog;

import java.util.ArrayList;

/* Patient Information Screen displays patient details like name, age and address
 * This Fragment is loaded in the FragmentsActivity class
 * The following widgets are utilized
 * Edit Text: patientname, age, fatherName
 * Button: EditButton to enable editing of the details and ButtonUpdate to update patient information to database
 * Spinner: Spinner to select gender of patient */

public class PatientInformation extends Fragment implements View.OnClickListener
{
    //Declaring Variables
	    Spinner             spinner_gender;
        private ImageView   right, left;
        private EditText    patientname, age, fathersname, address_Editext;
        private Button      Editdetails, buttonupdate;
        private DBAdapter   mDbHelper;
        private Cursor      mCursor;
        private View        rootView;
        private String      patient_name, patient_age, patient_gender,
                            fathers_name, address, basic_id;
        /**
         * Job id shared by every instance of this fragment; set through newInstance before the
         * view is built, since onCreateView reads it to pick the Job_Details row.
         */
        private static long id;
        private static String TAG = "PatientInformation";
        private SharedPreferences prefs;
        private String language;

        ArrayList<String> gender_list = new ArrayList<String>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
//Inflating patient_info.xml
        try{
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Falls back to the current field value when no "Language" key is stored, which on
            // first creation is null.
            language = prefs.getString("Language", language);
            rootView = inflater.inflate(R.layout.patient_info, container, false);
            // Walks the whole layout under linear_emt so a touch on any non-EditText view
            // dismisses the keyboard.
            setupParent(rootView.findViewById(R.id.linear_emt));
            // Getting the widget's IDs from XML file
            patientname = (EditText) rootView
                    .findViewById(R.id.pateint_name);
            fathersname = (EditText) rootView
                    .findViewById(R.id.fathers_name);
            address_Editext = (EditText) rootView.findViewById(R.id.address);
            Editdetails = (Button) rootView.findViewById(R.id.editbutton);
            buttonupdate = (Button) rootView.findViewById(R.id.btnUpdate);
            buttonupdate.setOnClickListener(this);
            Editdetails.setOnClickListener(this);
            right = (ImageView) rootView.findViewById(R.id.right);
            left = (ImageView) rootView.findViewById(R.id.left);
            right.setOnClickListener(this);
            left.setOnClickListener(this);
            age = (EditText) rootView.findViewById(R.id.patient_age);
            spinner_gender = (Spinner) rootView.findViewById(R.id.patient_gender);
            if (mDbHelper == null) {
                mDbHelper = new DBAdapter((FragmentsActivity) getActivity());
                mDbHelper.open();
            }
            System.out.println("IDDDDDD  " + id);
            // Reads the job row for the static id; all patient fields below stay null if the
            // cursor is null.
            mCursor = mDbHelper.fetchJob(id, "Job_Details");
            // Keeps this fragment instance, and its fields, across configuration changes of the
            // host activity.
            setRetainInstance(true);
            /* Fetching Patient details of the job from the Job_Details table */
            if (mCursor != null) {
                // Values are read from the cursor's current row without moving it first, so
                // fetchJob is relied on to hand back a positioned cursor.
                patient_name = mCursor.getString(mCursor.getColumnIndex("patient_name"));
                patient_age = mCursor.getString(mCursor.getColumnIndex("patient_age"));
                patient_gender = mCursor.getString(mCursor.getColumnIndex("patient_gender"));
                System.out.println("patient_gender:::::" + patient_gender);
                fathers_name = mCursor.getString(mCursor.getColumnIndex("father_name"));
                address = mCursor.getString(mCursor.getColumnIndex("patient_address"));
                System.out.println("address:" + address);
                basic_id = mCursor.getString(mCursor.getColumnIndex("basic_id"));
                mCursor.close();
            }
            //Hiding Button
            buttonupdate.setVisibility(View.GONE);
            //Display Patient Details in the fragment
            patientname.setText(patient_name);
            GlobalLog.writefile(TAG + ":Gender val" + patient_gender);
            // The literal text "null", or a missing value, is treated as no age and shows an
            // empty field.
            if (patient_age == null || patient_age.equals("null")) {
                age.setText("");
            } else {
                age.setText(patient_age);
            }
            fathersname.setText(fathers_name);
            address_Editext.setText(address);
            // Loading the stored gender into Spinner
            try {
                // Before editing, the spinner holds only the stored gender, so it shows that value
                // as its single choice.
                gender_list.clear();
                gender_list.add(patient_gender);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Binds the one-item gender list now; the full list is bound again when Edit is
            // pressed.
            addListenerOnButton();

        }catch (Exception e){
            e.printStackTrace();
        }
        return rootView;
    }
    //Adding gender values to the ArrayList
    public ArrayList<String> Load_Gender_Details() {
        System.out.println("inside");

        gender_list.add("Male");
        gender_list.add("Female");
        gender_list.add("Transgender");

        return gender_list;
    }
    //Binding gender values to the Spinner
    private void addListenerOnButton() {

        // The adapter wraps gender_list itself, so it is rebuilt after the list changes rather
        // than notified.
        ArrayAdapter<String> dataAdapter2 = new
                ArrayAdapter<String>(getActivity(),
                R.layout.spinner_layout, gender_list);
        spinner_gender.setAdapter(dataAdapter2);
    }
//Spinner Item Selection ClickListener
    private void addListenerOnSpinnerItemSelection() {
        spinner_gender.setOnItemSelectedListener(new CustomOnItemSelectedListener());
    }
    //Hiding Keyboard
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Closes any keyboard that opened for the first focused EditText when the screen appears.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
    /*if Telephone icon is clicked call emergency number(102)
	Button buttonupdate calls the method updatetodb to update patient details to DB
	Button Editdetails enables editing of the patient details
	On click of Next button in the footer, next form will be loaded
	On click of Back button in the footer, previous form will be loaded
	*/
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The telephone id is never wired to a listener in this fragment, so this case runs
            // only if another view with that id is given this listener.
            case R.id.telephone:
                try {
                    System.out.println("inside call");
                    // Starts a direct call rather than opening the dialer. The exception is
                    // caught, so a missing call permission only prints a stack trace.
                    Intent intentphone = new Intent("android.intent.action.CALL");
                    intentphone.setData(Uri.parse("tel:102"));
                    startActivity(intentphone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btnUpdate:
                try {
                    updatetodb();
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.editbutton:
                // Drops the single stored gender so the list can be refilled with the fixed three
                // choices.
                gender_list.clear();
                    patientname.setEnabled(true);
                    patientname.setSelection(patientname.getText().toString().length());
                    patientname.requestFocus();
                    age.setEnabled(true);
                    fathersname.setEnabled(true);
                    address_Editext.setEnabled(true);
                    spinner_gender.setEnabled(true);
                    addListenerOnSpinnerItemSelection();
                    Load_Gender_Details();
                addListenerOnButton();
                spinner_gender.setSelection(gender_list.indexOf(patient_gender));
                addListenerOnSpinnerItemSelection();


    // Update is shown only while editing; updatetodb hides it again after a save.
    buttonupdate.setVisibility(View.VISIBLE);
                break;
            case R.id.left:
                // Moves the host pager one page back. Its bounds are left to the pager.
                FragmentsActivity.Tab.setCurrentItem
                        (FragmentsActivity.Tab.getCurrentItem() - 1, true);
                break;

            case R.id.right:
                FragmentsActivity.Tab.setCurrentItem
                        (FragmentsActivity.Tab.getCurrentItem() + 1, true);
                break;
        }
    }
    //Saving Patient Details to DB
    private void updatetodb() {
		/* Checking the field values are present. If so update the values in db and disable all the widgets,
		 * otherwise display an error message*/
        try {
            // Only the address_Editext widget itself, not its text, is checked here.
            // EditText.getText() does not return null in practice, so this branch is normally
            // always taken, and empty fields are saved as empty strings.
            if ((patientname.getText() != null)
                    && (fathersname.getText() != null)
                    && (address_Editext != null)
                    && (age.getText() != null)) {


                // Saves the same values to the job record and to the closed-event record, in that
                // order. If the first call throws, the second never runs and the fields stay
                // editable.
                mDbHelper.InsertPatientinformation(id,
                        patientname.getText().toString(),
                        fathersname.getText().toString(),
                        age.getText().toString(),String.valueOf(spinner_gender.getSelectedItem()),
                        address_Editext.getText().toString());


                mDbHelper.updatePatientinfoinClosedEvent(id,
                        patientname.getText().toString(),
                        fathersname.getText().toString(),
                        age.getText().toString(),
                        String.valueOf(spinner_gender.getSelectedItem()),
                        address_Editext.getText().toString());

                System.out.println(address_Editext.getText().toString());
                buttonupdate.setVisibility(View.GONE);
                patientname.setEnabled(false);
                spinner_gender.setEnabled(false);
                age.setEnabled(false);
                fathersname.setEnabled(false);
                address_Editext.setEnabled(false);
                display("Details Updated Successfully");
                // Keeps the saved address under "primary_address" in the default preferences, so
                // other screens can read it.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("primary_address", address_Editext.getText().toString());
                // commit writes synchronously on the UI thread and returns a result that is
                // ignored here.
                editor.commit();

            }else {
                Toast.makeText(getActivity(), "Please fill all the details", Toast.LENGTH_SHORT).show();

            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getActivity(), "Unable to update details", Toast.LENGTH_SHORT).show();
        }
    }
    //Displaying Toast Messages
    public void display(String error){
			/* Calling toast.xml for toast layout*/
        LayoutInflater inflater = getLayoutInflater(getArguments());
        // Supplies a root lookup in this fragment's view. Because attachToRoot defaults to true
        // when a root is given, the result could be the root rather than the toast layout whenever
        // toast_layout_root is found.
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) rootView.findViewById(R.id.toast_layout_root));
			/* Setting the text to be displayed in toast.xml file*/
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(error);
			/* Initializing the Toast*/
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /* ACTIVITY LIFE CYCLE */

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDbHelper != null) {
            mDbHelper.close();
        }
    }

    /**
     * Stores the job "id" for the fragment; returns no instance.
     */
    public static PatientInformation newInstance(long id) {
        // Overwrites the shared static id, so the most recent call decides which job every
        // instance shows.
        PatientInformation.id = id;

        // Always returns null. Callers use this only to record the id and must create the fragment
        // some other way.
        return null;
    }
    //Hiding Keyboard
    protected void setupParent(View view){
        // EditTexts are skipped so that touching them still brings up the keyboard.
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard();
                    // Returning false lets the touch continue to normal handling after the
                    // keyboard is hidden.
                    return false;
                }

            });
        }

        if (view instanceof ViewGroup) {
            for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupParent(innerView);
            }
        }
    }

    private void hideSoftKeyboard() {
        InputMethodManager  inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view in the window has focus; nothing is hidden then.
        View focused = getActivity().getCurrentFocus();
        if (focused != null) {
            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

}
