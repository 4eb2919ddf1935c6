/*
 * Shows the AED section of an extrication record for the job in the static jobid, keeps its
 * answers in the default SharedPreferences, and sends or stores the whole record built from those
 * preferences. onCreateView binds the views, opens a DBAdapter and reads basic_id and call_type
 * for the job; onResume calls load, which restores the AED controls and wires the three time
 * fields to DateTimePicker requests that onActivityResult writes back through update. Submit
 * either offers an offline save (showDialog, then saveAllExtricationDetails) or, after
 * confirmation, runs getAllExtricationDetails, which copies every stored key into fields, checks
 * mandatory ones for some service types and starts updateExtrication. That task posts the fields
 * as JSON and then inserts or updates the local extrication row. Reset blanks the shared keys and
 * the on-screen controls here and on tab10.
 */
package com.lannodor.maxhospitals.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.DateTimePicker;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class ExtricationTab11 extends Fragment implements View.OnClickListener{



    /**
     * Assigned only in load, so it stays null until onResume has run; the AED clicks, update,
     * reset and both gathering methods all depend on it.
     */
    private SharedPreferences prefs;
    /**
     * One editor field is reused by every method that writes preferences; each method obtains a
     * fresh one through prefs.edit() before writing.
     */
    private SharedPreferences.Editor editor;
    /**
     * Opened in onCreateView, replaced by updateExtrication's background step, and closed in
     * onDestroy, so it points at whichever adapter was opened most recently.
     */
    private DBAdapter mDbHelper;
    /**
     * Reused for the job row, the config account row and the extrication lookup; each user closes
     * it before the next assignment.
     */
    private Cursor mCursor;

    /**
     * Static, so the value set by newInstance is shared by every instance of this class and is
     * read by onCreateView when it fetches the job row.
     */
    private static long jobid;
    ImageView right;
    ImageView left;
    RadioButton rb_aed_yes, rb_aed_no;
    RadioGroup rd_grp;
    long id;
    int flag=0;
    /**
     * Shared by the submit, reset and offline dialogs; each listener dismisses whatever dialog
     * this field holds at click time, so opening a new dialog replaces the reference.
     */
    private Dialog dialog;
    private TextView dialogTitle, dialogContent;
    /**
     * Used only by updateExtrication to send the JSON body.
     */
    NewJSONParser jParser = new NewJSONParser();
    /**
     * These fields, like the long list on the next declaration, mirror preference keys and are
     * filled by getAllExtricationDetails or saveAllExtricationDetails just before they are sent or
     * inserted.
     */
    String aed_used, aed_time1, aed_time2, aed_time3, rhytim, rhytim_type, transported,delivery,delivery_time,delivery_status, line1_cath, line2_cath, manual_defib,joules,shock;
    Calendar myCalendar = Calendar.getInstance();
    EditText edit_time1, edit_time2, edit_time3;
    TextView textview2, textview3, textview4;
    Button btnReset, btnSubmit, cancel, ok;
    /**
     * Root view of the inflated layout; display also uses it to find the toast root view.
     */
    View p6;
    /**
     * on_time here holds the moment the instance was created; updateExtrication and
     * saveAllExtricationDetails each declare their own on_time, so neither uses this field.
     */
    String apgar,basic_id,serviceType = "", spinal_immobilization_details, iv_cath,line1_fluid,line2_fluid,dns, ns, rl,d25,d5,oxygen_administered, oxygen_administered_by, oxygen_lma,airway_used,
            ventilation, ventilation_method, arrest_time, spinal_immobilization, limb_immobilization, limb_immobilization_by,status1, status2,status3,status4,status5,status6,cpr_time,limb_immobilization_time, status7, lma_size
            ,lma_time,hemorrage,hemorrage_time, on_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()), cpr_started;
    TextView txtDialog1, txtDialog2;
    Button btnOk;
    /**
     * A separately constructed ExtricationTab10 created in onCreateView; reset writes directly to
     * its edit_joules, edit_shock, defib_yes and defib_no fields.
     */
    ExtricationTab10 tab10;
    /**
     * Stores the id in the static jobid that onCreateView reads later; it returns null rather than
     * a fragment instance.
     */
    public static ExtricationTab11 newInstance(long id) {
        jobid = id;
        return null;
    }

    public ExtricationTab11() {
        // Required empty public constructor
    }

    /**
     * Any exception inside the try is printed and the view is still returned, so a failed database
     * read leaves later setup steps, including the submit listener, undone.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        p6 = inflater.inflate(R.layout.extrication_tab11, container, false);
        try {

            // A retained fragment can have onCreateView called again, so an adapter left from an
            // earlier call is closed before the field is replaced.
            if (mDbHelper != null) {
                mDbHelper.close();
            }
            // The host activity is cast to ExtricationFragment for the adapter; a different host
            // type would throw ClassCastException, which the catch below prints.
            mDbHelper = new DBAdapter((ExtricationFragment)getActivity());
            mDbHelper.open();

            left = (ImageView) p6.findViewById(R.id.left);
            right = (ImageView) p6.findViewById(R.id.right);
            edit_time1 = (EditText) p6.findViewById(R.id.aed_time1);
            edit_time2 = (EditText) p6.findViewById(R.id.aed_time2);
            edit_time3 = (EditText) p6.findViewById(R.id.aed_time3);
            textview2 = (TextView) p6.findViewById(R.id.textview2);
            textview3 = (TextView) p6.findViewById(R.id.textview3);
            textview4 = (TextView) p6.findViewById(R.id.textview4);
            rb_aed_yes = (RadioButton) p6.findViewById(R.id.aed_yes);
            rb_aed_no = (RadioButton) p6.findViewById(R.id.aed_no);
            btnReset = (Button) p6.findViewById(R.id.btn_reset);
            btnSubmit = (Button) p6.findViewById(R.id.btn_submit);


            // Only the left arrow, reset and the two AED buttons are routed to this class's
            // onClick; the submit button gets its own listener further down, and right receives no
            // listener here.
            left.setOnClickListener(this);
            btnReset.setOnClickListener(this);
            rb_aed_yes.setOnClickListener(this);
            rb_aed_no.setOnClickListener(this);
            tab10 = new ExtricationTab10();
            // getString is called without moving the cursor, so this relies on fetchJob returning
            // a cursor already positioned on the job's row.
            mCursor=mDbHelper.fetchJob(jobid,"Job_Details");
            System.out.println("mCursor3:"+mCursor.getCount());
            basic_id = mCursor.getString(mCursor.getColumnIndex("basic_id"));
            // serviceType is compared against a fixed list in getAllExtricationDetails to decide
            // whether mandatory fields are checked.
            serviceType = mCursor.getString(mCursor.getColumnIndex("call_type"));
            mCursor.close();

            System.out.println("basic_id:"+basic_id);

            // Keeps this instance and its fields across activity recreation, which is why
            // onCreateView guards against an already open adapter.
            setRetainInstance(true);

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                // With no active network the offline save dialog is offered instead of the upload
                // confirmation.
                if(!checkInternetConnection()) {
                    showDialog();
                }
                else {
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

                                                // Gathering may start the upload or only show the
                                                // mandatory-fields message; the confirmation closes
                                                // in both cases.
                                                getAllExtricationDetails();

                                                dialog.dismiss();
                                            }
                                        });
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });


                                }
    }


            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return p6;
    }

    /**
     * Handles the listeners registered with this in onCreateView, dispatching on the clicked
     * view's id; exceptions from any case are printed and ignored.
     */
    @Override
    public void onClick(View v) {

        try {

            switch (v.getId()) {

                case R.id.btn_reset:

                    // Reset asks for confirmation first; only the OK button calls reset, and
                    // Cancel just closes the dialog.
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
                            dialog.dismiss();
                        }
                    });


                    break;


                case R.id.left:
                    // Moves the host's pager one page back with smooth scrolling.
                    ExtricationFragment.Tab.setCurrentItem(ExtricationFragment.Tab.getCurrentItem() - 1, true);
                    break;

                // Yes reveals the three time fields and their labels, highlights this button and
                // stores aed_used as "1"; prefs is set by load, so this relies on onResume having
                // already run.
                case R.id.aed_yes:
                    rb_aed_yes.setBackgroundResource(R.drawable.button_reed);
                    edit_time1.setVisibility(edit_time1.VISIBLE);
                    edit_time2.setVisibility(edit_time1.VISIBLE);
                    edit_time3.setVisibility(edit_time1.VISIBLE);
                    textview2.setVisibility(View.VISIBLE);
                    textview3.setVisibility(View.VISIBLE);
                    textview4.setVisibility(View.VISIBLE);

                    editor = prefs.edit();

                    rb_aed_yes.setBackgroundResource(R.drawable.button_reed);
                    rb_aed_no.setBackgroundResource(R.drawable.button_skyblue);
                    editor.putString("aed_used", "1");

                    // commit writes synchronously, so load and the gathering methods see "1"
                    // immediately afterwards.
                    editor.commit();
                    break;




                // INVISIBLE hides the fields while keeping their space in the layout, so the
                // screen does not shift when switching between yes and no.
                case R.id.aed_no:
                    edit_time1.setVisibility(edit_time1.INVISIBLE);
                    edit_time2.setVisibility(edit_time1.INVISIBLE);
                    edit_time3.setVisibility(edit_time1.INVISIBLE);
                    textview2.setVisibility(View.INVISIBLE);
                    textview3.setVisibility(View.INVISIBLE);
                    textview4.setVisibility(View.INVISIBLE);
                    rb_aed_no.setBackgroundResource(R.drawable.button_reed);
                    rb_aed_yes.setBackgroundResource(R.drawable.button_skyblue);
                    editor = prefs.edit();
                    editor.putString("aed_used", "0");
                    // Choosing "no" clears all three stored AED times.
                    editor.putString("aed_time1", "");
                    editor.putString("aed_time2", "");
                    editor.putString("aed_time3", "");
                    editor.commit();
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes whichever adapter the field holds at this point, including one created by
        // updateExtrication's background step.
        mDbHelper.close();
    }

    /**
     * Restores the AED controls from preferences: aed_used "1" shows the time fields and checks
     * yes, "0" hides them and checks no, and any other value, such as "" after reset, unchecks and
     * unhighlights both without changing field visibility. The three time texts are then set from
     * the stored strings.
     */
    private void load() {

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        aed_used = prefs.getString("aed_used", "");
        aed_time1 = prefs.getString("aed_time1", "");
        aed_time2 = prefs.getString("aed_time2", "");
        aed_time3 = prefs.getString("aed_time3", "");
        // This reads the key "apgar", while both gathering methods read "extr_apgar" into the same
        // field just before use.
        apgar = prefs.getString("apgar", "");

        if (aed_used.equals("1")) {
            rb_aed_yes.setBackgroundResource(R.drawable.button_reed);
            edit_time1.setVisibility(edit_time1.VISIBLE);
            edit_time2.setVisibility(edit_time1.VISIBLE);
            edit_time3.setVisibility(edit_time1.VISIBLE);
            textview2.setVisibility(View.VISIBLE);
            textview3.setVisibility(View.VISIBLE);
           textview4.setVisibility(View.VISIBLE);
            rb_aed_yes.setBackgroundResource(R.drawable.button_reed);
            rb_aed_no.setBackgroundResource(R.drawable.button_skyblue);

            rb_aed_yes.setChecked(true);
            rb_aed_no.setChecked(false);


        }

        else if (aed_used.equals("0"))
        {
            edit_time1.setVisibility(edit_time1.INVISIBLE);
            edit_time2.setVisibility(edit_time1.INVISIBLE);
            edit_time3.setVisibility(edit_time1.INVISIBLE);
            textview2.setVisibility(View.INVISIBLE);
            textview3.setVisibility(View.INVISIBLE);
            textview4.setVisibility(View.INVISIBLE);
            rb_aed_yes.setBackgroundResource(R.drawable.button_skyblue);
            rb_aed_no.setBackgroundResource(R.drawable.button_reed);

            rb_aed_yes.setChecked(false);
            rb_aed_no.setChecked(true);

        }
        else
        {
            rb_aed_yes.setBackgroundResource(R.drawable.button_skyblue);
            rb_aed_no.setBackgroundResource(R.drawable.button_skyblue);
            rb_aed_yes.setChecked(false);
            rb_aed_no.setChecked(false);
        }
        edit_time1.setText(aed_time1);
        edit_time2.setText(aed_time2);
        edit_time3.setText(aed_time3);

        // setOnClickListener replaces any earlier listener, so re-registering on each resume
        // leaves one listener per field; request codes 1, 2 and 3 are mapped back to these fields
        // in onActivityResult.
        edit_time1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DateTimePicker.class);
                startActivityForResult(intent, 1);
            }
        });
        edit_time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DateTimePicker.class);
                startActivityForResult(intent, 2);
            }
        });
        edit_time3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DateTimePicker.class);
                startActivityForResult(intent, 3);
            }
        });


    }

    /**
     * Offline dialog with a single OK action: it writes a local row through
     * saveAllExtricationDetails, shows a toast and closes. No cancel button is wired here.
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
                    saveAllExtricationDetails();
                    display("Extrication saved Offline");
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies the three time texts into their preference keys so that load and the gathering
     * methods read the values the picker produced; aed_used is re-read from the stored value,
     * which this editor does not change.
     */
    private void update()
    {
        try {

            editor = prefs.edit();
            editor.putString("aed_time1", edit_time1.getText().toString());
            editor.putString("aed_time2", edit_time2.getText().toString());
            editor.putString("aed_time3", edit_time3.getText().toString());
            aed_used = prefs.getString("aed_used", "");
            editor.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs the upload: onPreExecute shows a progress dialog on the UI thread, doInBackground
     * builds and posts the JSON and returns a status string, and onPostExecute mirrors the record
     * into the local database on success.
     */
    private class updateExtrication extends AsyncTask<String, Void, String> {

        private String response_json;
        ProgressDialog progressDialog;
        /**
         * Set to "Success" or "Failure" once a response is read, or "Failure " with a trailing
         * space if reading it throws.
         */
        String value = null;


        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        /**
         * Shadows the fragment's on_time inside this task, so onPostExecute stores the timestamp
         * taken in doInBackground.
         */
        String on_time;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait");
            progressDialog.show();


        }

        @Override
        protected String doInBackground(String... params) {

            // A new DBAdapter replaces the field here. The previous one is closed first, and
            // onDestroy closes this one.
            if (mDbHelper != null) {
                mDbHelper.close();
            }
            mDbHelper = new DBAdapter(getActivity());
            mDbHelper.open();

            // The config account row supplies the server base URL and the vehicle row supplies the
            // call sign, which is sent as vehicle_id.
            mCursor = mDbHelper.fetchConfigAccounts();
            Cursor cursor = mDbHelper.fetchVehicleDetails();

            String callsign = cursor.getString(cursor.getColumnIndex("call_sign"));
            cursor.close();

            // The endpoint name is appended with no separator, so a stored login_url of "base/"
            // yields "base/extrication_details"; the base value must already end with whatever
            // separator the server path needs.
            String url = mCursor.getString(mCursor.getColumnIndex("login_url")) + "extrication_details";
            mCursor.close();

            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // One timestamp taken at submit time is sent as both time_starting and
            // last_updated_time and is also passed to the local insert or update.
            on_time = sd.format(Calendar.getInstance().getTime());



            try {
                // Each server key is added once to a new object, so accumulate stores a single
                // value per key; several server names differ from the field names, for example
                // status7 goes out as dead_on_arrival.
                JSONObject holder = new JSONObject();

                holder.accumulate("vehicle_id", callsign);
                holder.accumulate("basic_id", basic_id);
                holder.accumulate("moved_to_ambulance_on_stretcher", status1);
                holder.accumulate("influence_of_alcohol", status2);
                holder.accumulate("patient_walk_to_ambulance", status3);
                holder.accumulate("airway_opened", status4);
                holder.accumulate("oral_airway_used", status5);
                holder.accumulate("suction_used", status6);
                holder.accumulate("dead_on_arrival", status7);
                holder.accumulate("advanced_airway_used", airway_used);
                holder.accumulate("lma_et_size", lma_size);
                holder.accumulate("lma_et_time", lma_time);
                holder.accumulate("oxygen_administered", oxygen_administered);
                holder.accumulate("oxygen_administered_type", oxygen_administered_by);
                holder.accumulate("lma", oxygen_lma);
                holder.accumulate("artificial_vetilation", ventilation);
                holder.accumulate("artificial_vetilation_type", ventilation_method);
                holder.accumulate("cardio_respiratory_arrest_time", arrest_time);
                holder.accumulate("initial_arrest_rhytim", rhytim);
                holder.accumulate("initial_arrest_rhytim_type", rhytim_type);
                holder.accumulate("transported_in_trendelenburg", transported);
                holder.accumulate("iv_cath_one", iv_cath);
                holder.accumulate("iv_cath_one_fluids", line1_fluid);
                holder.accumulate("iv_cath_two", line2_cath);
                holder.accumulate("cpr", cpr_started);
                holder.accumulate("cpr_time",cpr_time);
                holder.accumulate("iv_cath_two_fluids", line2_fluid);
                holder.accumulate("hemorrhage_control",hemorrage);
                holder.accumulate("hemorrhage_control_time",hemorrage_time);
                holder.accumulate("spinal_immobilization",spinal_immobilization);
                holder.accumulate("spinal_immobilization_details",spinal_immobilization_details);
                holder.accumulate("limb_immobilization",limb_immobilization);
                holder.accumulate("limb_immobilized_by",limb_immobilization_by);
                holder.accumulate("limb_immobilized_time",limb_immobilization_time);
                holder.accumulate("delivery_time",delivery_time);
                holder.accumulate("delivery_status", delivery_status);
                holder.accumulate("delivery", delivery);
                holder.accumulate("manual_defib_used", manual_defib);
                holder.accumulate("manual_defib_jouls", joules);
                holder.accumulate("manual_defib_shock", shock);
                holder.accumulate("aed_used", aed_used);
                holder.accumulate("aed_used_time_one", aed_time1);
                holder.accumulate("aed_used_time_two", aed_time2);
                holder.accumulate("aed_used_time_three", aed_time3);
                holder.accumulate("time_starting", on_time);
                holder.accumulate("last_updated_time", on_time);
                holder.accumulate("apgar", apgar);

                // The exact body and URL are printed and passed to GlobalLog.writefile before
                // sending.
                response_json = holder.toString();
                System.out.println("JSON passing*******" + response_json + ",url:" + url);
                GlobalLog.writefile(":JSON passing*******" + response_json + ",url:" + url);

                // The serialized body is posted with method "POST" through the shared parser
                // instance.
                JSONObject jsonObject = jParser.makeHttpRequest(url, "POST", response_json);
                System.out.println("returning json:" + jsonObject);
                try {

                    if (!(jsonObject.equals("{}") || jsonObject == null)) {

                        // Success is decided by substring: a Result such as "Success" or "Insert
                        // Success" both give "Success", and anything else gives "Failure".
                        if (jsonObject.getString("Result").contains("Success")) {

                            value = "Success";

                        } else {
                            value = "Failure";
                        }
                    }

                } catch (Exception e) {
                    System.out.println("error 1");
                    e.printStackTrace();
                    value = "Failure ";
                }


            } catch (Exception e) {
                System.out.println("error 2");
                e.printStackTrace();
            }

            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (result.equals("Success")) {
                mCursor = mDbHelper.fetchExtrication(basic_id);
                display("Extrication Updated Successfully");
                // A count of 0 means no local row for this basic_id yet, so the first successful
                // submit inserts and later ones update the same record, both with the final flag
                // "true".
                if (mCursor.getCount() == 0) {
                    id = mDbHelper.insertExtrication(basic_id, status1, status2, status3, status4, status5, status6,airway_used,
                            lma_size, lma_time, hemorrage, hemorrage_time, apgar, oxygen_administered, oxygen_administered_by, oxygen_lma,
                            ventilation, ventilation_method, arrest_time, rhytim, rhytim_type,transported,iv_cath,line1_fluid,line2_cath,line2_fluid,delivery,delivery_time,delivery_status,spinal_immobilization,spinal_immobilization_details,
                            limb_immobilization, limb_immobilization_by, limb_immobilization_time,cpr_started, cpr_time, manual_defib, joules, shock, aed_used, aed_time1,aed_time2,aed_time3,on_time,"true");
                } else {
                    Boolean success = mDbHelper.updateExtrication(basic_id, status1, status2, status3, status4, status5, status6, airway_used,
                            lma_size, lma_time, hemorrage, hemorrage_time,apgar, oxygen_administered, oxygen_administered_by, oxygen_lma,
                            ventilation, ventilation_method, arrest_time, rhytim, rhytim_type,transported,iv_cath,line1_fluid,line2_cath,line2_fluid,delivery,delivery_time,delivery_status,spinal_immobilization,spinal_immobilization_details,
                            limb_immobilization, limb_immobilization_by, limb_immobilization_time,cpr_started, cpr_time, manual_defib, joules, shock, aed_used, aed_time1,aed_time2,aed_time3,on_time,"true");

                }
                System.out.println("extrication inserted success id:" + mCursor.getCount());
                mCursor.close();
                // pcr2 is set to "true" only after a successful upload and local write.
                editor = prefs.edit();
                editor.putString("pcr2","true");
                editor.commit();

            } else {
                display("Extrication not updated");
            }

        }
    }

    /**
     * Copies every stored key into the matching field, then picks a path: app_type "2" with one of
     * six listed service types requires validation first, and every other case starts the upload
     * directly. Several keys differ from field names: "ivcath" fills iv_cath, "ventilation_type"
     * fills ventilation_method, "dead" fills status7 and "airway_used_advanced" fills airway_used.
     */
    private void getAllExtricationDetails() {

        aed_used = prefs.getString("aed_used","");
        aed_time1 = prefs.getString("aed_time1","");
        aed_time2 = prefs.getString("aed_time2","");
        aed_time3 = prefs.getString("aed_time3","");
        apgar = prefs.getString("extr_apgar","");
        iv_cath = prefs.getString("ivcath","");
        manual_defib = prefs.getString("manual_defib","");
        joules = prefs.getString("joules","");
        shock = prefs.getString("shock","");
        cpr_started = prefs.getString("cpr_started","");
        cpr_time = prefs.getString("cpr_time","");
        spinal_immobilization = prefs.getString("spinal_immobilization","");
        spinal_immobilization_details = prefs.getString("spinal_immobilization_details","");
        limb_immobilization = prefs.getString("limb_immobilization","");
        limb_immobilization_by = prefs.getString("limb_immobilization_by","");
        delivery = prefs.getString("delivery","");
        delivery_time = prefs.getString("delivery_time","");
        delivery_status = prefs.getString("delivery_status","");
        line1_cath = prefs.getString("line1_cath","");
        line1_fluid = prefs.getString("line1_fluid","");
        line2_cath = prefs.getString("line2_cath","");
        line2_fluid = prefs.getString("line2_fluid","");
        rl = prefs.getString("rl1","");
        ns = prefs.getString("ns1","");
        dns = prefs.getString("dns1","");
        d25 = prefs.getString("d251","");
        d5 = prefs.getString("d51","");
        rhytim = prefs.getString("rhytim","");
        rhytim_type = prefs.getString("rhytim_type","");
        transported = prefs.getString("transported","");
        ventilation = prefs.getString("ventilation","");
        ventilation_method = prefs.getString("ventilation_type","");
        arrest_time = prefs.getString("arrest_time","");
        oxygen_administered = prefs.getString("oxygen_administered","");
        oxygen_administered_by = prefs.getString("oxygen_administered_by","");
        oxygen_lma = prefs.getString("oxygen_lma","");
        arrest_time = prefs.getString("arrest_time","");
        lma_size = prefs.getString("lma_size","");
        lma_time = prefs.getString("lma_time","");
        airway_used = prefs.getString("airway_used_advanced","");
        status1 = prefs.getString("status1","");
        status2 = prefs.getString("status2","");
        status3 = prefs.getString("status3","");
        status4 = prefs.getString("status4","");
        status5 = prefs.getString("status5","");
        status6= prefs.getString("status6","");
        status7= prefs.getString("dead","");
        hemorrage = prefs.getString("hemorrage","");
        hemorrage_time = prefs.getString("hemorrage_time","");
        limb_immobilization_time = prefs.getString("limb_immobilization_time",limb_immobilization_time);


        System.out.println("method_v:"+ventilation_method);

        // Only app_type "2" enables the service-type check; a missing key reads as "" and skips
        // it.
        String appType = prefs.getString("app_type", "");

        if (appType.equals("2")) {

            // these service types need at least one status set and an IV cath before submitting
            if (serviceType.equals("Primary-OPD") || serviceType.equals("Primary-IPD") || serviceType.equals("Secondary-Inv") || serviceType.equals("Secondary-H2H") || serviceType.equals("Outstation-Primary") || serviceType.equals("Outstation-Secondary")){

                // Passes when any status is neither empty nor "0" and ivcath is non-empty: status1
                // "0", status3 "1" and ivcath "x" pass, while all statuses "" or "0", or an empty
                // ivcath, show the mandatory message and send nothing.
                if (((status1 != null && !status1.isEmpty() &&!status1.equals("0")) || (status2 != null && !status2.isEmpty() &&!status2.equals("0")) || (status3 != null && !status3.isEmpty() &&!status3.equals("0")) || (status4 != null && !status4.isEmpty() &&!status4.equals("0")) || (status5 != null && !status5.isEmpty() &&!status5.equals("0")) || (status6 != null && !status6.isEmpty() &&!status6.equals("0")) || (status7 != null && !status7.isEmpty() &&!status7.equals("0"))) && (iv_cath != null && !iv_cath.isEmpty())) {
                    new updateExtrication().execute();
                }
                else {
                    display("Please fill Mandatory fields");
                }

            }
            else {

                // Service types outside the list are sent without validation.
                new updateExtrication().execute();
            }
        }
        else {

            new updateExtrication().execute();
        }

    }

    /**
     * Offline path: reads the same keys as getAllExtricationDetails, skips validation, and inserts
     * a new local row with the final flag "false", where the online path passes "true". It inserts
     * without first checking for an existing row for this basic_id.
     */
    private void saveAllExtricationDetails() {

        aed_used = prefs.getString("aed_used","");
        aed_time1 = prefs.getString("aed_time1","");
        aed_time2 = prefs.getString("aed_time2","");
        aed_time3 = prefs.getString("aed_time3","");
        apgar = prefs.getString("extr_apgar","");
        manual_defib = prefs.getString("manual_defib", "");
        joules = prefs.getString("joules", "");
        shock = prefs.getString("shock", "");
        cpr_started = prefs.getString("cpr_started","");
        cpr_time = prefs.getString("cpr_time","");
        spinal_immobilization = prefs.getString("spinal_immobilization","");
        spinal_immobilization_details = prefs.getString("spinal_immobilization_details","");
        limb_immobilization = prefs.getString("limb_immobilization","");
        limb_immobilization_by = prefs.getString("limb_immobilization_by","");
        delivery = prefs.getString("delivery","");
        delivery_time = prefs.getString("delivery_time","");
        delivery_status = prefs.getString("delivery_status","");
        line1_cath = prefs.getString("line1_cath","");
        line1_fluid = prefs.getString("line1_fluid","");
        line2_cath = prefs.getString("line2_cath","");
        line2_fluid = prefs.getString("line2_fluid","");
        rhytim = prefs.getString("rhytim","");
        rhytim_type = prefs.getString("rhytim_type","");
        transported = prefs.getString("transported","");
        ventilation = prefs.getString("ventilation","");
        ventilation_method = prefs.getString("ventilation_type","");
        arrest_time = prefs.getString("arrest_time","");
        oxygen_administered = prefs.getString("oxygen_administered","");
        oxygen_administered_by = prefs.getString("oxygen_administered_by","");
        oxygen_lma = prefs.getString("oxygen_lma","");
        arrest_time = prefs.getString("arrest_time","");
        lma_size = prefs.getString("lma_size","");
        lma_time = prefs.getString("lma_time","");
        airway_used = prefs.getString("airway_used_advanced","");
        status1 = prefs.getString("status1","");
        status2 = prefs.getString("status2","");
        status3 = prefs.getString("status3","");
        status4 = prefs.getString("status4","");
        status5 = prefs.getString("status5","");
        status6= prefs.getString("status6","");
        status7= prefs.getString("dead","");
        iv_cath = prefs.getString("ivcath","");
        hemorrage = prefs.getString("hemorrage","");
        hemorrage_time = prefs.getString("hemorrage_time","");
        limb_immobilization_time = prefs.getString("limb_immobilization_time","");
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A local on_time records the save moment and shadows the fragment field for this insert.
        String on_time = sd.format(Calendar.getInstance().getTime());

        id = mDbHelper.insertExtrication(basic_id, status1, status2, status3, status4, status5, status6,airway_used,
                lma_size, lma_time, hemorrage, hemorrage_time, apgar, oxygen_administered, oxygen_administered_by, oxygen_lma,
                ventilation, ventilation_method, arrest_time, rhytim, rhytim_type,transported,iv_cath,line1_fluid,line2_cath,line2_fluid,delivery,delivery_time,delivery_status,spinal_immobilization,spinal_immobilization_details,
                limb_immobilization,limb_immobilization_by, limb_immobilization_time, cpr_started, cpr_time, manual_defib, joules, shock, aed_used, aed_time1,aed_time2,aed_time3,on_time,"false");


        System.out.println("extrication inserted id:"+manual_defib);


    }

    /**
     * Writes "" to every listed key in one commit instead of removing them, so load afterwards
     * takes its fallback branch for aed_used. It then clears the AED controls here and the
     * defibrillator controls on tab10.
     */
    private void reset() {
        System.out.println("test manual_defib1:"+prefs.getString("manual_defib",""));
        editor = prefs.edit();
        editor.putString("manual_defib","");
        editor.putString("status1","");
        editor.putString("status2","");
        editor.putString("status3","");
        editor.putString("status4","");
        editor.putString("status5","");
        editor.putString("status6","");
        editor.putString("dead", "");
        editor.putString("airway_used_advanced","");
        editor.putString("lma_size","");
        editor.putString("lma_time","");
        editor.putString("hemorrage","");
        editor.putString("hemorrage_time","");
        editor.putString("oxygen_administered","");
        editor.putString("oxygen_administered_by","");
        editor.putString("oxygen_lma","");
        editor.putString("ventilation","");
        editor.putString("ventilation_type","");
        editor.putString("arrest_time","");
        editor.putString("rhytim","");
        editor.putString("rhytim_type","");
        editor.putString("transported","");
        editor.putString("line1_cath","");
        editor.putString("line1_fluid","");
        editor.putString("line2_cath","");
        editor.putString("line2_fluid","");
        editor.putString("delivery","");
        editor.putString("delivery_status","");
        editor.putString("delivery_time","");
        editor.putString("spinal_immobilization","");
        editor.putString("limb_immobilization","");
        editor.putString("limb_immobilization_by","");
        editor.putString("spinal_immobilization_details","");
        editor.putString("limb_immobilization_time","");
        editor.putString("cpr_started","");
        editor.putString("cpr_time","");
        editor.putString("manual_defib","");
        editor.putString("joules","");
        editor.putString("shock","");
        editor.putString("aed_time1","");
        editor.putString("aed_time2","");
        editor.putString("aed_time3","");
        editor.putString("aed_used","");
        editor.putString("extr_apgar","");
        editor.putString("ivcath", "");
        editor.putString("rl1", "");
        editor.putString("ns1", "");
        editor.putString("dns1", "");
        editor.putString("d251", "");
        editor.putString("d51", "");
        editor.putString("rl2", "");
        editor.putString("ns2", "");
        editor.putString("dns2", "");
        editor.putString("d252", "");
        editor.putString("d52", "");

        editor.commit();
        System.out.println("test manual_defib1:"+prefs.getString("manual_defib",""));

        System.out.println("test joules1:"+prefs.getString("joules",""));
        System.out.println("test shock1:"+prefs.getString("shock",""));


        // These lines write directly to tab10's public view fields, so they depend on those fields
        // having been assigned on that instance.
        tab10.edit_joules.setText("");
        tab10.edit_shock.setText("");
        tab10.defib_yes.setBackgroundResource(R.drawable.button_skyblue);
        tab10.defib_no.setBackgroundResource(R.drawable.button_skyblue);
        tab10.defib_yes.setChecked(false);
        tab10.defib_no.setChecked(false);
        rb_aed_yes.setChecked(false);
        rb_aed_no.setChecked(false);
        tab10.defib_yes.setBackgroundResource(R.drawable.button_skyblue);
        tab10.defib_no.setBackgroundResource(R.drawable.button_skyblue);
        edit_time1.setText("");
        edit_time2.setText("");
        edit_time3.setText("");
        rb_aed_yes.setBackgroundResource(R.drawable.button_skyblue);
        rb_aed_yes.setBackgroundResource(R.drawable.button_skyblue);
        rb_aed_no.setBackgroundResource(R.drawable.button_skyblue);


    }

    @Override
    public void onActivityResult(int requestCode, int requestCode1, Intent data) {
        super.onActivityResult(requestCode, requestCode1, data);

        // A null data intent, as when the picker returns no result, leaves all fields and
        // preferences unchanged.
        if (data != null) {

            System.out.println("requestCode:" + requestCode1);
            if (requestCode == 1) {

                edit_time1.setText(data.getStringExtra("DateTime"));
            } else if (requestCode == 2) {

                edit_time2.setText(data.getStringExtra("DateTime"));
            } else if (requestCode == 3) {

                edit_time3.setText(data.getStringExtra("DateTime"));
            }
            // All three fields are persisted after any one changes, so a result for request 2 also
            // rewrites aed_time1 and aed_time3 with their current texts.
            update();
        }
    }
     /**
      * Shows msg in a short toast centered vertically, built from the custom toast layout; it
      * needs an attached activity and the inflated p6.
      */
     public void display(String msg) {

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast,
                    (ViewGroup) p6.findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText(msg);

            Toast toast = new Toast(getActivity());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();

        }



    /**
     * First relaxes StrictMode for the calling thread, which is the UI thread when reached from
     * the submit click; then reports true only when an active network exists and is connected or
     * connecting, and false when there is no active network.
     */
    private boolean checkInternetConnection() {
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        ConnectivityManager CManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = CManager.getActiveNetworkInfo();
        return (network != null && network.isConnectedOrConnecting());

    }

}
