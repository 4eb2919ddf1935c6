/*
 * Runs one tab of a remarks form: it shows pilot, EMT and doctor name fields and a
 * patient-accompaniment spinner, and copies each edit into the default SharedPreferences. Those
 * preferences are the state shared with the rest of the form; on submit, getAlldata reads them
 * back, including keys this class only reads or clears, such as medical_advice, arrivat_at and
 * handover_too. onCreateView opens a DBAdapter and reads the job row for the static jobid and the
 * vehicle row, so newInstance must set jobid before the view is created. onResume restores the
 * fields from preferences, then sets the header and the visible name row by app_type. Submit
 * checks connectivity, validates the values and posts them as JSON in updateEmtRemarks, which
 * records the synced row locally; without a network, showDialog offers to store the row offline
 * with synced "false".
 */
package com.lannodor.maxhospitals.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick handles the left and right arrows, submit and
 * reset, told apart by view id.
 */
public class RemarksFragmentTab5 extends Fragment implements View.OnClickListener {
    View p6;
    EditText et_drivername, et_doctorname, et_patientaccompany, emt_name1;
    TableRow pilot_row, emt_row;
    /**
     * Static, so it refers to the spinner of the most recently inflated view; the selection
     * listener, load, onResume and reset all reach the spinner through this field.
     */
    public static Spinner spinner_patient;
    Button btnSubmit, btnReset, ok, cancel, btnOk;
    private Cursor mCursor, vehicleCursor;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private DBAdapter mDbhelper;
    private TextView dialogTitle;
    private TextView dialogContent;
    /**
     * Written only by newInstance and read in onCreateView to fetch the job row; because it is
     * static, every instance uses the last id passed in.
     */
    private static long jobid;
    /**
     * acoompant_int holds the selected spinner position, which the listener also stores as
     * "acc_int".
     */
    int flag = 0, acoompant_int;
    ImageView left, right;
    long id;
    private Dialog dialog;
    TextView txtDialog1;
    TextView txtDialog2;
    TextView header, lbl_emt;
    /**
     * Working copies of the form values; getAlldata and saveEmtRemarks reload most of them from
     * preferences just before use, and updateEmtRemarks reads them from its background thread.
     */
    String medico_legal, hospital, attendee, patient_accompany, nameof_doctor, imei, basic_id, driver_name, emt_name, advice, treatment_advice, accompany, arrival, handover_to, handover_topolicehospital, doctor_name, app_type;
    NewJSONParser jParser = new NewJSONParser();
    /**
     * Call type of the job, empty until onCreateView reads it; onResume and getAlldata compare it
     * with fixed call-type strings to decide whether the section is mandatory.
     */
    String serviceType = "";
    private boolean watchersAdded;

    public RemarksFragmentTab5() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        p6 = inflater.inflate(R.layout.remarks_tab5, container, false);
        // Reset for each inflated view so that onResume attaches text watchers to the new
        // EditTexts once, not to views that were thrown away.
        watchersAdded = false;
        // Installs keyboard-hiding touch listeners on the personnel container and on everything
        // inside it, except EditTexts.
        setupParent(p6.findViewById(R.id.linear_ambulancepersonal));
        try {
            mDbhelper = new DBAdapter(getActivity());
            // The helper stays open for the life of the fragment: the background task and
            // onPostExecute use it, and onDestroy closes it.
            mDbhelper.open();
            left = (ImageView) p6.findViewById(R.id.left);
            right = (ImageView) p6.findViewById(R.id.right);
            header = (TextView) p6.findViewById(R.id.header);
            et_drivername = (EditText) p6.findViewById(R.id.driver_name);
            et_doctorname = (EditText) p6.findViewById(R.id.doctor_name);
            emt_name1 = (EditText) p6.findViewById(R.id.emt_name1);
            pilot_row = (TableRow) p6.findViewById(R.id.pilot_row);
            emt_row = (TableRow) p6.findViewById(R.id.emt_row);
            btnSubmit = (Button) p6.findViewById(R.id.btn_submit);
            btnReset = (Button) p6.findViewById(R.id.btn_reset);
            left.setOnClickListener(this);
            right.setOnClickListener(this);
            btnSubmit.setOnClickListener(this);
            btnReset.setOnClickListener(this);
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            spinner_patient = (Spinner) p6.findViewById(R.id.spinner_pat_accomp);
            // Closing before reassigning means a second onCreateView on the same instance does not
            // leave the previous cursor open.
            closeCursor(this.vehicleCursor);
            this.vehicleCursor = this.mDbhelper.fetchVehicleDetails();
            // basic_id and call_type are read straight from this cursor, so fetchJob must return
            // it already positioned on a row; otherwise the getString calls throw and the catch
            // below leaves basic_id null and serviceType empty.
            closeCursor(this.mCursor);
            this.mCursor = this.mDbhelper.fetchJob(jobid, "Job_Details");
            basic_id = mCursor.getString(mCursor.getColumnIndex("basic_id"));
            serviceType = mCursor.getString(mCursor.getColumnIndex("call_type"));
            // Position 0 is a prompt rather than a real answer; updateEmtRemarks sends an empty
            // accompany name when this prompt label is the stored value.
            List<String> aList = new ArrayList<String>();
            aList.add("Choose Patient  Accompanied by");
            aList.add("Family");
            aList.add("Friend");
            aList.add("Others");
            imei = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));
            // app_type controls the layout and the checks: "1" hides the EMT row, "2" or "4" hides
            // the pilot row, and only "2" turns on the mandatory-field checks in getAlldata and
            // the header marker.
            app_type = vehicleCursor.getString(vehicleCursor.getColumnIndex("app_type"));
            System.out.println("basicid:" + basic_id);
            ArrayAdapter aa1 = new ArrayAdapter(getActivity(), R.layout.fleet_spinner, aList);
            spinner_patient.setAdapter(aa1);
            spinner_patient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Both the label and the position are stored: load restores the spinner from
                    // the position, and getAlldata sends the label.
                    String acoompant = String.valueOf(spinner_patient.getSelectedItem());
                    acoompant_int = spinner_patient.getSelectedItemPosition();

                    editor = prefs.edit();
                    editor.putInt("acc_int", acoompant_int);
                    editor.putString("accompany", acoompant);
                    // commit writes synchronously, so the value is already in preferences if the
                    // user submits right after choosing.
                    editor.commit();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p6;

    }

    public void onResume() {
        super.onResume();
        // load must run before the header and prefill steps, because the prefill below overwrites
        // one of the name fields that load restored.
        load();
        // The default of 3 matches the one in load, so a missing key selects "Others"; a stored 0
        // puts the spinner back on the prompt.
        if (prefs.getInt("acc_int", 3) == 0) {
            spinner_patient.setSelection(0);
        }

        if (app_type.equals("2")) {
            // For app type "2", these seven call types, Tertiary included, match the two
            // validating branches of getAlldata; the header then shows "Ambulance Personnel" with
            // a red asterisk to mark the section as mandatory.
            if (serviceType.equals("Primary-OPD") || serviceType.equals("Primary-IPD") || serviceType.equals("Secondary-Inv") || serviceType.equals("Secondary-H2H") || serviceType.equals("Outstation-Primary") || serviceType.equals("Outstation-Secondary") || serviceType.equals("Tertiary")) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString str1 = new SpannableString("Ambulance Personnel");
                str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Ambulance Personnel".length(), 0);
                builder.append(str1);
                SpannableString str2 = new SpannableString(" *");
                str2.setSpan(new ForegroundColorSpan(Color.RED), 0, " *".length(), 0);
                builder.append(str2);
                header.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                // Every other call type gets the same black title with an empty red span, so no
                // marker is shown.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString str1 = new SpannableString("Ambulance Personnel");
                str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Ambulance Personnel".length(), 0);
                builder.append(str1);
                SpannableString str2 = new SpannableString("");
                str2.setSpan(new ForegroundColorSpan(Color.RED), 0, "".length(), 0);
                builder.append(str2);
                header.setText(builder, TextView.BufferType.SPANNABLE);
            }
        }

        // The watchers are added on the first resume of each view only, so one keystroke runs each
        // callback once.
        if (!watchersAdded) {
        // Each of the three callbacks calls update, so one edit saves all three names three times.
        // On later resumes, load's setText calls also pass through these watchers.
        et_drivername.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                update();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                update();
            }

            @Override
            public void afterTextChanged(Editable s) {
                update();
            }
        });
        et_doctorname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                update();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                update();
            }

            @Override
            public void afterTextChanged(Editable s) {
                update();
            }
        });
        emt_name1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                update();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                update();
            }

            @Override
            public void afterTextChanged(Editable s) {
                update();
            }
        });
        watchersAdded = true;
        }
        // The watchers are attached by now, so this setText also runs update and stores the
        // logged-in id as driver_name or emt_name, replacing the value that load restored. With no
        // "UserID1" saved, the field is set to empty.
        String value = prefs.getString("UserID1", "");
        if (app_type.equals("1")) {
            et_drivername.setText(value);
            emt_row.setVisibility(View.GONE);
        } else {
            // An app type other than "1", "2" or "4" keeps both rows visible and prefills neither
            // field.
            if (app_type.equals("2") || app_type.equals("4")) {
                emt_name1.setText(value);
                pilot_row.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Copies saved values back into the widgets. Its exceptions are caught and printed, so one
     * failed setText leaves the later fields unchanged.
     */
    private void load() {
        try {

            driver_name = prefs.getString("driver_name", "");
            emt_name = prefs.getString("emt_name", "");
            System.out.println("onload:" + emt_name);
            accompany = prefs.getString("accompany", "");
            doctor_name = prefs.getString("doctorname", "");
            // Two doctor keys are read: "doctorname", which update writes, is used first, and
            // "doctor_name" is the fallback. For example, doctorname "" and doctor_name "Rao"
            // shows "Rao".
            String saved_doctor_name = prefs.getString("doctor_name", "");
            System.out.println("edittext val load:" + doctor_name);
            et_drivername.setText(driver_name);
            emt_name1.setText(emt_name);
            if (doctor_name.equals("")) {
                et_doctorname.setText(saved_doctor_name);
            } else {
                et_doctorname.setText(doctor_name);
            }
            int accompany_id = prefs.getInt("acc_int", 3);
            // Restoring the position can fire the spinner listener, which writes the label and
            // position back into preferences.
            spinner_patient.setSelection(accompany_id);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Releases both cursors and the database helper opened in onCreateView.
     */
    public void onDestroy() {
        super.onDestroy();
        closeCursor(mCursor);
        closeCursor(vehicleCursor);
        mDbhelper.close();
    }

    /**
     * Skips null or already closed cursors, so it can be called before the first fetch and more
     * than once on the same cursor.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.left:
                    // Moves the parent tab pager one page back, with animation; the right arrow
                    // below moves one page forward.
                    RemarksFragment.Tab.setCurrentItem(RemarksFragment.Tab.getCurrentItem() - 1, true);
                    break;
                case R.id.right:
                    RemarksFragment.Tab.setCurrentItem(RemarksFragment.Tab.getCurrentItem() + 1, true);
                    break;
                case R.id.btn_submit:
                    // The connectivity check happens before the dialog is shown. If it passes, OK
                    // on the confirmation dialog runs getAlldata; if it fails, the offline dialog
                    // is offered instead.
                    if (checkInternetConnection()) {
                        System.out.println("inside onclick");
                        dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog);
                        cancel = (Button) dialog.findViewById(R.id.btnCancel);
                        ok = (Button) dialog.findViewById(R.id.btnOk);
                        dialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
                        dialogTitle.setText(getString(R.string.submit_pcr));
                        dialog.show();
                        ok.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // getAlldata dismisses the shared dialog field in every branch, so
                                // the dismiss that follows acts on a dialog that is already
                                // closed, which Dialog ignores.
                                getAlldata();
                                dialog.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel the dialog
                                dialog.dismiss();
                            }
                        });
                    } else {
                        showDialog();
                    }
                    break;
                case R.id.btn_reset:

                    // Reset uses the same confirmation layout with the reset title; only OK clears
                    // anything.
                    dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog);
                    cancel = (Button) dialog.findViewById(R.id.btnCancel);
                    ok = (Button) dialog.findViewById(R.id.btnOk);
                    dialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
                    dialogTitle.setText(getString(R.string.reset_pcr));
                    dialog.show();
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            reset();
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel the dialog
                            dialog.dismiss();
                        }
                    });

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the preference keys of the whole remark form and empties the spinner, driver and
     * doctor fields. The emt_name and doctor_name keys and the EMT field are left as they are.
     */
    public void reset() {
        RemarksFragmentTab4 tb4 = new RemarksFragmentTab4();
        tb4.rb_doctor.setBackgroundResource(R.drawable.button_skyblue);
        tb4.rb_nurse.setBackgroundResource(R.drawable.button_skyblue);
        tb4.rb_others.setBackgroundResource(R.drawable.button_skyblue);
        tb4.rb_doctor.setChecked(false);
        tb4.rb_nurse.setChecked(false);
        tb4.rb_others.setChecked(false);
        tb4.et_others.setText("");
        // Among the keys set to empty is "attendee", written twice; the second write has no
        // further effect.
        editor = prefs.edit();
        editor.putString("medico_legal", "");
        editor.putString("police_hospital", "");
        editor.putString("attendee", "");
        editor.putString("arrivat_at", "");
        editor.putString("driver_name", "");
        editor.putString("accompany", "");
        editor.putString("medical_advice", "");
        editor.putString("handover_too", "");
        editor.putString("doctorname", "");
        editor.putString("attendee", "");
        editor.putString("hospital", "");
        editor.commit();
        // If this changes the position, the spinner listener then stores the prompt label under
        // "accompany" and 0 under "acc_int", replacing the empty string committed just above.
        spinner_patient.setSelection(0);
        // Clearing these two fields fires their watchers, so update saves empty driver and doctor
        // names together with whatever the EMT field currently holds.
        et_drivername.setText("");
        et_doctorname.setText("");
    }

    /**
     * Stores the driver, EMT and doctor names.
     */
    private void update() {
        try {
            editor = prefs.edit();
            // Every call reads all three fields, whichever one changed, so the three keys always
            // match the widgets together.
            driver_name = et_drivername.getText().toString();
            editor.putString("driver_name", driver_name);
            emt_name = emt_name1.getText().toString();
            doctor_name = et_doctorname.getText().toString();
            System.out.println("driver_name:" + driver_name);
            editor.putString("emt_name", emt_name);
            editor.putString("doctorname", doctor_name);
            editor.commit();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Reloads every value from preferences, then validates only for app type "2": the Primary,
     * Secondary and Outstation call types need advice, arrival, handover, handover to police or
     * hospital, doctor, EMT and accompany, plus either attendee or hospital. Tertiary needs
     * arrival, handover, doctor, EMT and accompany. Other call types and other app types post
     * without checks.
     */
    private void getAlldata() {
        // medical_advice is read into two fields: advice goes to the server, and treatment_advice
        // goes into the local row in onPostExecute.
        treatment_advice = prefs.getString("medical_advice", "");
        System.out.println("mandatory treatment_advice:" + treatment_advice);
        handover_topolicehospital = prefs.getString("police_hospital", "");
        attendee = prefs.getString("attendee", "");
        hospital = prefs.getString("hospital", "");
        arrival = prefs.getString("arrivat_at", "");
        System.out.println("mandatory arrival:" + arrival);
        handover_to = prefs.getString("handover_too", "");
        System.out.println("mandatory handover_to:" + handover_to);
        driver_name = prefs.getString("driver_name", "");
        emt_name = prefs.getString("emt_name", "");
        accompany = prefs.getString("accompany", "");
        medico_legal = prefs.getString("medico_legal", "");
        advice = prefs.getString("medical_advice", "");
        doctor_name = prefs.getString("doctorname", "");

        if (app_type.equals("2")) {
            if (serviceType.equals("Primary-OPD") || serviceType.equals("Primary-IPD") || serviceType.equals("Secondary-Inv") || serviceType.equals("Secondary-H2H") || serviceType.equals("Outstation-Primary") || serviceType.equals("Outstation-Secondary")) {

                if ((advice == null || advice.isEmpty()) || (arrival == null || arrival.isEmpty()) || (handover_to == null || handover_to.isEmpty()) || (handover_topolicehospital == null || handover_topolicehospital.isEmpty()) || (doctor_name == null || doctor_name.isEmpty()) || (emt_name == null || emt_name.isEmpty()) || (accompany == null || accompany.isEmpty())) {
                    display("Please fill Mandatory fields");
                    dialog.dismiss();
                } else if ((attendee == null || attendee.isEmpty()) && (hospital == null || hospital.isEmpty())) {
                    display("Please fill Mandatory fields");
                    dialog.dismiss();
                } else {
                    // The task runs asynchronously and the dialog closes at once; the result
                    // arrives later as a toast from onPostExecute.
                    new updateEmtRemarks().execute();
                    dialog.dismiss();
                }
            } else if (serviceType.equals("Tertiary")) {
                if ((arrival == null || arrival.isEmpty()) || (handover_to == null || handover_to.isEmpty()) || (doctor_name == null || doctor_name.isEmpty()) || (emt_name == null || emt_name.isEmpty()) || (accompany == null || accompany.isEmpty())) {
                    display("Please fill Mandatory fields");
                    dialog.dismiss();
                } else {
                    new updateEmtRemarks().execute();
                    dialog.dismiss();
                }
            } else {
                new updateEmtRemarks().execute();
                dialog.dismiss();
            }
        } else {
            new updateEmtRemarks().execute();
            dialog.dismiss();
        }
    }

    /**
     * Stores the offline copy with synced "false" and a local timestamp in yyyy-MM-dd HH:mm:ss,
     * such as 2020-01-01 09:05:00. It inserts a new row on each call without looking for an
     * existing row for basic_id.
     */
    private void saveEmtRemarks() {
        handover_topolicehospital = prefs.getString("police_hospital", "");
        attendee = prefs.getString("attendee", "");
        hospital = prefs.getString("hospital", "");
        arrival = prefs.getString("arrivat_at", "");
        handover_to = prefs.getString("handover_too", "");
        emt_name = prefs.getString("emt_name", "");
        driver_name = prefs.getString("driver_name", "");
        accompany = prefs.getString("accompany", "");
        medico_legal = prefs.getString("medico_legal", "");
        advice = prefs.getString("medical_advice", "");
        doctor_name = prefs.getString("doctorname", "");
        String on_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        // preferences return "" by default, so this comparison never sees null. Only the exact
        // value "Hospital" stores the hospital name in the officer column; any other value stores
        // the attendee.
        if (handover_topolicehospital.equals("Hospital")) {
            id = mDbhelper.insertEmtRemarks(basic_id, advice, medico_legal, handover_topolicehospital, hospital, arrival, handover_to, emt_name, driver_name, accompany, doctor_name, on_time, "false");
            System.out.println("inserted id is:" + id);
        } else {
            id = mDbhelper.insertEmtRemarks(basic_id, advice, medico_legal, handover_topolicehospital, attendee, arrival, handover_to, emt_name, driver_name, accompany, doctor_name, on_time, "false");
            System.out.println("inserted id is:" + id);
        }
    }

    /**
     * Reuses the shared dialog field with the offline layout; OK is the only button wired, and it
     * saves locally and confirms with a toast.
     */
    public void showDialog() {
        try {

            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.offline_dialog);
            btnOk = (Button) dialog.findViewById(R.id.btnOk);
            txtDialog1 = (TextView) dialog.findViewById(R.id.txt1);
            txtDialog2 = (TextView) dialog.findViewById(R.id.txt2);
            txtDialog1.setText("Internet Not Available");
            txtDialog2.setText("Save Offline");
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Save the remarks locally and close the dialog
                    saveEmtRemarks();
                    display("EMT Remarks saved Offline");
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception et) {
            et.printStackTrace();
        }
    }

    /**
     * Stores lnum in the static jobid that every instance's onCreateView uses to look up the job
     * row.
     */
    public static RemarksFragmentTab5 newInstance(long lnum) {
        jobid = lnum;
        return null;
    }

    /**
     * Shows the message in the custom toast layout, centered vertically for the short duration. It
     * needs the fragment attached, because it calls getActivity and uses the inflated view p6.
     */
    public void display(String str) {
        // Inflate the Layout
        LayoutInflater li = getActivity().getLayoutInflater();
        View layout = li.inflate(R.layout.toast, (ViewGroup) p6.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(str);
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Relaxes StrictMode for the calling thread, here the main thread from onClick, then returns
     * true only when there is an active network that is connected or connecting; with no active
     * network it returns false.
     */
    private boolean checkInternetConnection() { // function to check internet connection
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Recurses through every descendant, so nested groups are covered too, and ViewGroups get the
     * listener themselves.
     */
    protected void setupParent(View view) {
        // EditTexts are skipped so that tapping a field still brings up the keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard();
                    // Returning false does not consume the touch, so the view still handles the
                    // event as usual.
                    return false;
                }
            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);

                setupParent(innerView);
            }
        }
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getActivity().getCurrentFocus();
        // The window token comes from the focused view, so with nothing focused there is no token
        // and nothing to hide.
        if (focused == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    /**
     * Posts the login type (params[0]) and IMEI (params[1]) to get_other_loggedin_user and returns
     * the login_name from the reply. It returns "Failure" when reading the reply throws, and null
     * when the reply has no login_name.
     */
    private class getpilotname extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        String value = null, on_time;
        private String response_json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Replaces the shared mDbhelper field with a newly opened adapter, so later uses of
            // mDbhelper, onDestroy included, go to this instance.
            mDbhelper = new DBAdapter(getActivity());
            mDbhelper.open();

            closeCursor(mCursor);
            mCursor = mDbhelper.fetchConfigAccounts();
            String servernameurl = mCursor.getString(mCursor.getColumnIndex("login_url"));
            String url = servernameurl + "get_other_loggedin_user";
            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("imei_no", params[1]);
                jsonObject.accumulate("login_type", params[0]);

                response_json = jsonObject.toString();
                System.out.println("JSON passing*******" + response_json + ",url:" + url);
                GlobalLog.writefile(":JSON passing*******" + response_json + ",url:" + url);
                JSONObject json = null;
                json = jParser.makeHttpRequest(url, "POST", response_json);
                System.out.println("returning json:" + json);
                try {
                    if (json.equals("{}")) {
                        value = "Failure";
                    } else if (json.has("login_name")) {
                        value = json.getString("login_name");
                    }
                    display("sdf" + value);

                } catch (Exception e) {
                    e.printStackTrace();
                    value = "Failure";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return value;

        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            // Dismisses the progress dialog whatever the result; both result branches below are
            // empty.
            progressDialog.dismiss();
            try {
                if (value.equals("Success")) {

                } else {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the remarks JSON from the fields that getAlldata loaded and posts it to
     * patient_form_emtremarks. The result is "Success" when the reply's Result contains "Success";
     * onPostExecute then writes the synced local row.
     */
    private class updateEmtRemarks extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        String value = null, on_time;
        private String response_json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Uses the helper opened in onCreateView, which still backs vehicleCursor; onDestroy
            // closes it.
            closeCursor(mCursor);
            mCursor = mDbhelper.fetchConfigAccounts();
            String servernameurl = mCursor.getString(mCursor.getColumnIndex("login_url"));
            String url = servernameurl + "patient_form_emtremarks";

            // One timestamp is sent as both time_starting and last_updated_time.
            on_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());


            try {

                JSONObject jsonObject = new JSONObject();
                // The vehicle is identified by the call_sign column of the vehicle row read in
                // onCreateView, not by the IMEI.
                jsonObject.accumulate("vehicle_id", vehicleCursor.getString(vehicleCursor.getColumnIndex("call_sign")));
                jsonObject.accumulate("basic_id", basic_id);
                jsonObject.accumulate("medical_advice", advice);
                jsonObject.accumulate("handed_over_to_police_hospital", handover_topolicehospital);
                // Same officer rule as in saveEmtRemarks: "Hospital" sends the hospital name,
                // anything else sends the attendee.
                if (handover_topolicehospital.equals("Hospital")) {
                    jsonObject.accumulate("name_of_attendending_officer", hospital);
                } else {
                    jsonObject.accumulate("name_of_attendending_officer", attendee);
                }
                jsonObject.accumulate("arrival_at_home_hospital", arrival);
                jsonObject.accumulate("handed_over_to_nurse_doctor", handover_to);
                jsonObject.accumulate("doctor_emt_name", doctor_name);
                jsonObject.accumulate("emt_name", emt_name);
                jsonObject.accumulate("pilot_name", driver_name);
                // The spinner prompt label stands for no choice and is sent as an empty name.
                if (accompany.equals("Choose Patient  Accompanied by")) {
                    jsonObject.accumulate("patient_accompany_name", "");
                } else {
                    jsonObject.accumulate("patient_accompany_name", accompany);
                }
                jsonObject.accumulate("time_starting", on_time);
                jsonObject.accumulate("last_updated_time", on_time);
                jsonObject.accumulate("medico_legal_substance_found", medico_legal);


                response_json = jsonObject.toString();
                System.out.println("JSON passing*******" + response_json + ",url:" + url);
                GlobalLog.writefile(":JSON passing*******" + response_json + ",url:" + url);
                JSONObject json = null;
                json = jParser.makeHttpRequest(url, "POST", response_json);
                System.out.println("returning json:" + json);
                try {
                    if (!json.equals("{}")) {

                        // A substring match, so a Result such as "Success: saved" also counts. A
                        // reply without Result throws, which the catch below turns into "Failure".
                        if (json.getString("Result").contains("Success")) {
                            value = "Success";
                        } else {
                            value = "Failure";
                        }
                    } else {
                        value = "Failure";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    value = "Failure";
                }

            } catch (Exception e) {
                // If building or sending the request throws, value stays null. onPostExecute's
                // equals then throws into its own catch, so neither toast is shown.
                e.printStackTrace();
            }

            return value;

        }


        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            // The progress dialog closes before the result is checked, so it closes on success, on
            // failure and on a null result.
            progressDialog.dismiss();
            try {
                // A fresh timestamp for the local row, taken after the reply, so it can be later
                // than the one sent to the server.
                String on_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                if (value.equals("Success")) {
                    display("EMT Remarks Updated Successfully");
                    // After a server success the local row is inserted or updated with synced
                    // "true". As in saveEmtRemarks, the hospital name is stored for a "Hospital"
                    // handover, otherwise the attendee.
                    String officer = handover_topolicehospital.equals("Hospital") ? hospital : attendee;
                    closeCursor(mCursor);
                    mCursor = mDbhelper.fetchEmtRemarks(basic_id);
                    // One row per basic_id is kept here: with no row for basic_id it inserts,
                    // otherwise it updates the existing row to synced "true".
                    if (mCursor.getCount() == 0) {
                        id = mDbhelper.insertEmtRemarks(basic_id, treatment_advice, medico_legal, handover_topolicehospital, officer, arrival, handover_to, emt_name, driver_name, accompany, doctor_name, on_time, "true");
                    } else {
                        mDbhelper.updateEmtRemarks(basic_id, treatment_advice, medico_legal, handover_topolicehospital, officer, arrival, handover_to, emt_name, driver_name, accompany, doctor_name, on_time, "true");
                    }
                    editor = prefs.edit();
                    // pcr3 is set to "true" only after a successful sync; a failed post leaves it
                    // as it was.
                    editor.putString("pcr3", "true");
                    editor.commit();
                } else {
                    display("EMT Remarks  not updated");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
