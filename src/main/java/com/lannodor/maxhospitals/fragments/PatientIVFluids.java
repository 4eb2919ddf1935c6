/*
 * Lets a user record the IV fluid volumes given to a patient for the current job, keeps each
 * choice in the local job row, and posts an ongoing assessment to a server. When the view is
 * created, the fragment reads the stored NS, RL and DNS values for the static jobid, shows them,
 * and starts a background address lookup. Tapping a fluid field sets flag and opens a
 * single-choice dialog, and the dialog writes its result straight to the database. Submit rereads
 * the row, turns the labels into numeric codes held in shared fields, and starts UpdateAssessment.
 * That task gathers the rest of the row into JSON, posts it, and reports the outcome in a custom
 * toast.
 */
package com.lannodor.maxhospitals.fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.JSONParser;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.services.Appservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so one onClick handles the back arrow, submit, the call button
 * and the three fluid fields by view id.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) public class PatientIVFluids extends Fragment implements View.OnClickListener {

    Button btnsubmit;
    ImageView left;
    private TextView NS;
    private String FluidNS;
    private String FluidRL;
    private String FluidDNS;
    /**
     * The three option arrays hold the same five labels in the same order. fetchdb turns the label
     * at index i into the code i+1, so reordering or adding labels here needs a matching change
     * there.
     */
    private String[] Fluid_NS = {"50 ml", "100 ml", "250 ml", "500 ml", "1000 ml",};
    private String[] Fluid_RL = {"50 ml", "100 ml", "250 ml", "500 ml", "1000 ml",};
    private String[] Fluid_DNS = {"50 ml", "100 ml", "250 ml", "500 ml", "1000 ml",};
    private TextView RL;
    private TextView DNS;
    private ImageView telephone;
    /**
     * Static, so every instance of this fragment reads and writes the job row last set through
     * newInstance.
     */
    private static long jobid;
    /**
     * Shared cursors that onCreateView, fetchdb and the background thread of UpdateAssessment all
     * reassign. Inside doInBackground, mCursor first holds the config row and then the job row.
     */
    private Cursor mCursor, mCursor12, mCursor13;
    private DBAdapter mDbHelper;
    private String testType;
    private ProgressDialog progressDialog;
    private View rootView;
    NewJSONParser jParser = new NewJSONParser();
    private String json1;
    private String rl_fluid, dns_fluid, ns_fluid;
    /**
     * The treatment fields start at "0" and are filled from the job row only inside
     * UpdateAssessment. The prints in fetchdb therefore show whatever the last upload left in
     * them.
     */
    private String extraction = "0";
    private String stabilization_oxygen_therapy = "0";
    private String stabilization = "0";
    private String bleeding_cntrl = "0";
    private String suction = "0";
    private String airway = "0";
    private String supplimental = "0";
    private String ventilation = "0";
    private String strecher = "0";
    private String wheel_chair = "0";
    private String spine_board = "0";
    private String scoop_strecher = "0";
    private String patient_id;
    /**
     * Records which fluid the open dialog belongs to: 1 for NS, 2 for RL, 3 for DNS. Both dialog
     * listeners read it when a button or item is pressed.
     */
    private int flag;
    private String completeaddress;
    private String allergies;
    private String medication;
    private String medicalhstory;
    private String oralintake;
    private String incidentinfo;
    private String jobId;
    AlertDialog levelDialog;
    TextView abdominalTest, chestPain, difDiagnosis;
    private String symptom;
    private String hourbefore;
    private String pa_target_id;
    private String pa_basic_id;
    private String medication_id;
    private String medicalhstory_id;
    /**
     * Hold the fluid codes for the upload. fetchdb sets them before it starts UpdateAssessment,
     * which sends them as they are without rereading them from the row.
     */
    private String fluid_nsvalue = "0";
    private String fluid_rlvalue = "0";
    private String fluid_dnsvalue = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView =
                inflater.inflate(R.layout.iv_fluids, container, false);

        try {
            // Opened here and closed in onDestroy. Every database call in this fragment goes
            // through this one helper.
            mDbHelper = new DBAdapter((FragmentsActivity) getActivity());
            mDbHelper.open();

            NS = (TextView) rootView.findViewById(R.id.fluid_ns);
            RL = (TextView) rootView.findViewById(R.id.fluid_rl);
            DNS = (TextView) rootView.findViewById(R.id.fluid_dns);
            btnsubmit = (Button) rootView.findViewById(R.id.submit);
            left = (ImageView) rootView.findViewById(R.id.left);
            telephone = (ImageView) rootView.findViewById(R.id.telephone);
            /**
             * code to initiate a call
             */
            telephone.setOnClickListener(this);
            left.setOnClickListener(this);
            NS.setOnClickListener(this);
            RL.setOnClickListener(this);
            DNS.setOnClickListener(this);
            btnsubmit.setOnClickListener(this);
            // Each stored fluid column holds either "0", meaning no choice, or one of the labels
            // from the option arrays, as written by the dialog.
            mCursor = mDbHelper.fetchJob(jobid, "Job_Details");
            // Keeps this fragment instance, and so its fields, across configuration changes such
            // as rotation.
            setRetainInstance(true);
            if (mCursor != null) {
                // *** FOR   NS***//
                ns_fluid = mCursor.getString(mCursor.getColumnIndex("fluid_ns"));
                // *** FOR RL ***//
                rl_fluid = mCursor.getString(mCursor.getColumnIndex("fluid_rl"));
                // *** FOR DNS***//
                dns_fluid = mCursor.getString(mCursor.getColumnIndex("fluid_dns"));
                // A stored "250 ml" is shown as is, while "0" shows the prompt text.
                if (ns_fluid.equals("0")) {
                    NS.setText("Select NS Volume ");
                } else {
                    NS.setText(ns_fluid);
                }
                if (rl_fluid.equals("0")) {
                    RL.setText("Select RL Volume ");
                } else {
                    RL.setText(rl_fluid);
                }
                if (dns_fluid.equals("0")) {
                    DNS.setText("Select DNS Volume ");
                } else {
                    DNS.setText(dns_fluid);
                }
            }

            try {
                // Runs on the thread pool executor, so it does not wait behind other AsyncTasks on
                // the default serial executor. Its only result is the value left in
                // completeaddress.
                new getAddressInBackground(PatientIVFluids.this).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            }

            catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Any failure during setup is only printed, so a view is still returned even when the
            // database or the widgets could not be prepared.
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                // Moves the activity's shared pager to page 6 with a smooth scroll.
                FragmentsActivity.Tab.setCurrentItem(6, true);
                break;
            case R.id.submit:
                // Submit reads the stored choices from the database again rather than using the
                // text on screen.
                fetchdb();

                break;
            case R.id.telephone:
                try {
                    System.out.println("inside call");
                    // ACTION_CALL dials at once instead of opening the dialer, so it needs the
                    // call permission. Any failure here, such as a missing permission, is caught
                    // and printed.
                    Intent callintent = new Intent(Intent.ACTION_CALL);
                    callintent.setData(Uri.parse("tel:" + 102));
                    startActivity(callintent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fluid_ns:

                // flag must be set before the dialog opens, because the dialog listeners use it to
                // pick the column and the text field.
                flag = 1;
                alertDialog(Fluid_NS);

                break;
            case R.id.fluid_rl:

                flag = 2;
                alertDialog(Fluid_RL);

                break;
            case R.id.fluid_dns:

                flag = 3;
                alertDialog(Fluid_DNS);
                break;
        }

    }

    private void fetchdb() {

        try {
            // If the job row is not found, nothing is mapped and no upload starts.
            mCursor = mDbHelper.fetchJob(jobid, "Job_Details");
            if (mCursor != null) {
                System.out.println("fetching from db" + mCursor);
                // *** FOR NS***//
                fluid_nsvalue = mCursor.getString(mCursor.getColumnIndex("fluid_ns"));
                // *** FOR RL ***//
                fluid_rlvalue = mCursor.getString(mCursor.getColumnIndex("fluid_rl"));
                // *** FOR DNS***//
                fluid_dnsvalue = mCursor.getString(mCursor.getColumnIndex("fluid_dns"));

                System.out.println("extraction:::::::::" + extraction);
                System.out.println("stabilization:::::::::" + stabilization);
                System.out.println("bleeding_cntrl:::::::::" + bleeding_cntrl);
                System.out.println("suction:::::::::" + suction);
                System.out.println("supplimental:::::::::" + supplimental);
                System.out.println("airway:::::::::" + airway);
                System.out.println("ventilation:::::::::" + ventilation);

                System.out.println("strecher:::::::::" + strecher);
                System.out.println("wheel_chair:::::::::" + wheel_chair);
                System.out.println("spine_board:::::::::" + spine_board);
                System.out.println("scoop_strecher:::::::::" + scoop_strecher);
                System.out.println("fluid_nsvalue:::::::::" + fluid_nsvalue);
                System.out.println("fluid_rlvalue:::::::::" + fluid_rlvalue);
                System.out.println("fluid_dnsvalue:::::::::" + fluid_dnsvalue);

                // Each stored volume label is mapped to its position code before sending, so "50
                // ml" becomes "1" and "1000 ml" becomes "5". Any other stored text, including "0"
                // written on Cancel, is sent unchanged.
                if (fluid_nsvalue.equals("50 ml")) {
                    fluid_nsvalue = "1";
                }
                if (fluid_nsvalue.equals("100 ml")) {
                    fluid_nsvalue = "2";
                }
                if (fluid_nsvalue.equals("250 ml")) {
                    fluid_nsvalue = "3";
                }
                if (fluid_nsvalue.equals("500 ml")) {
                    fluid_nsvalue = "4";
                }
                if (fluid_nsvalue.equals("1000 ml")) {
                    fluid_nsvalue = "5";
                }
                if (fluid_rlvalue.equals("50 ml")) {
                    fluid_rlvalue = "1";
                }
                if (fluid_rlvalue.equals("100 ml")) {
                    fluid_rlvalue = "2";
                }
                if (fluid_rlvalue.equals("250 ml")) {
                    fluid_rlvalue = "3";
                }
                if (fluid_rlvalue.equals("500 ml")) {
                    fluid_rlvalue = "4";
                }
                if (fluid_rlvalue.equals("1000 ml")) {
                    fluid_rlvalue = "5";
                }
                if (fluid_dnsvalue.equals("50 ml")) {
                    fluid_dnsvalue = "1";
                }
                if (fluid_dnsvalue.equals("100 ml")) {
                    fluid_dnsvalue = "2";
                }
                if (fluid_dnsvalue.equals("250 ml")) {
                    fluid_dnsvalue = "3";
                }
                if (fluid_dnsvalue.equals("500 ml")) {
                    fluid_dnsvalue = "4";
                }
                if (fluid_dnsvalue.equals("1000 ml")) {
                    fluid_dnsvalue = "5";
                }
                try {
                    // The task starts before the progress dialog is shown. This still works
                    // because onPostExecute, which dismisses the dialog, runs later on the same
                    // main thread that is running this method.
                    new UpdateAssessment().execute();
                    progressDialog = ProgressDialog.show(getActivity(), "",
                            "Updating Patient Details............................");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh single-choice dialog on each call. It cannot be closed by back or by touching
     * outside, so only Cancel or picking a volume closes it. The chosen label is written to the
     * database at once, not on submit.
     */
    private void alertDialog(final String[] sarray) {
        try {

            final AlertDialog.Builder builder = new AlertDialog.Builder((FragmentsActivity) getActivity());
            builder.setCancelable(false);
            builder.setTitle("Select the IV Fluid Volume Infused");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel does not leave the old value in place. It stores "0", no volume
                    // chosen, and shows the prompt text, which clears any earlier choice.
                    levelDialog.dismiss();
                    if (flag == 1) {
                        FluidNS = "Select NS Volume";
                        mDbHelper.updateConcious(jobid, "FLUID_NS", "0");
                        NS.setText(FluidNS);
                    } else if (flag == 2) {
                        FluidRL = "Select RL Volume";
                        mDbHelper.updateConcious(jobid, "FLUID_RL", "0");
                        RL.setText(FluidRL);
                    } else if (flag == 3) {
                        FluidDNS = "Select DNS Volume";
                        mDbHelper.updateConcious(jobid, "FLUID_DNS", "0");
                        DNS.setText(FluidDNS);
                    }
                }
            });

            // The -1 means no item starts checked. A tap both selects and closes, so there is no
            // confirm button. The item index picks the label, so index 2 gives "250 ml".
            builder.setSingleChoiceItems(sarray, -1, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int item) {

                    switch (item) {
                        case 0:
                            testType = sarray[0];
                            System.out.println("$$item " + testType);
                            break;
                        case 1:
                            testType = sarray[1];
                            break;
                        case 2:
                            testType = sarray[2];
                            break;
                        case 3:
                            testType = sarray[3];
                            break;
                        case 4:
                            testType = sarray[4];
                            break;
                    }
                    levelDialog.dismiss();
                    // The column written depends on flag. With flag 2, for example, the label is
                    // stored under FLUID_RL and shown on the RL field.
                    if (flag == 1) {
                        FluidNS = testType;
                        mDbHelper.updateConcious(jobid, "FLUID_NS", FluidNS);
                        NS.setText(FluidNS);
                    } else if (flag == 2) {
                        FluidRL = testType;
                        mDbHelper.updateConcious(jobid, "FLUID_RL", FluidRL);
                        RL.setText(FluidRL);
                    } else if (flag == 3) {
                        FluidDNS = testType;
                        mDbHelper.updateConcious(jobid, "FLUID_DNS", FluidDNS);
                        DNS.setText(FluidDNS);
                    }
                }
            });

            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });

            // Kept in a field so that both listeners can dismiss this dialog.
            levelDialog = builder.create();
            levelDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreateView, so no database call can follow on this
        // instance.
        mDbHelper.close();
    }

    /**
     * Stores the job id in the static jobid, which every instance reads. It does not create a
     * fragment itself and returns null.
     */
    public static PatientIVFluids newInstance(long job_id) {
        jobid = job_id;
        return null;
    }

    /**
     * Shows s in the app's custom toast layout, centered vertically, for the short duration. It
     * inflates against rootView, so it needs the view that onCreateView created.
     */
    public void display(String s) {
        LayoutInflater inflater = getLayoutInflater(getArguments());
        //Inflate the Layout
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) rootView.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(s);
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Posts the ongoing assessment on a background thread. It returns the server's Result string,
     * or "Failure" when no response object came back.
     */
    private class UpdateAssessment extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... arg0) {
            // The config row supplies jsp_url, and the endpoint is that base with
            // "ongoingassessment" appended.
            mCursor = mDbHelper.fetchConfigAccounts();
            String sim_no = mCursor.getString(mCursor
                    .getColumnIndex("sim_no"));

            String jsp_url =
                    mCursor.getString(mCursor.getColumnIndex("jsp_url"));
            String url = jsp_url + "ongoingassessment";
            Log.d("ClockActivity", "dib web url" + url);
            System.out.println("Update URL :" + url);
            json1 = "";
            JSONObject jsonMain = null;
            try {
                // Copies the job row into the shared fields. These assignments run on the
                // background thread.
                mCursor = mDbHelper.fetchJob(jobid, "Job_Details"); //get all the values from the Job_details database
                if (mCursor != null) {
                    patient_id =
                            mCursor.getString(mCursor.getColumnIndex("patient_id"));
                    System.out.println(patient_id);
                    extraction =
                            mCursor.getString(mCursor.getColumnIndex("extrication_performance"));  //extraction
                    System.out.println(extraction);
                    stabilization = mCursor.getString(mCursor.getColumnIndex("manual_stabilization")); //stabilization
                    System.out.println(stabilization);
                    bleeding_cntrl = mCursor.getString(mCursor.getColumnIndex("bleeding_control"));  //bleeding control
                    System.out.println(bleeding_cntrl);
                    suction =
                            mCursor.getString(mCursor.getColumnIndex("suction"));  //suction
                    System.out.println(suction);
                    airway =
                            mCursor.getString(mCursor.getColumnIndex("position_of_airway")); //airway potisioning
                    System.out.println(airway);
                    supplimental = mCursor.getString(mCursor.getColumnIndex("oxygen_therapy")); //supplimental oxygen
                    System.out.println(supplimental);
                    ventilation = mCursor.getString(mCursor.getColumnIndex("ventilation_support")); //ventialtion
                    System.out.println(ventilation);
                    strecher = mCursor.getString(mCursor.getColumnIndex("strecher")); //strecher
                    System.out.println(strecher);
                    wheel_chair = mCursor.getString(mCursor.getColumnIndex("wheel_chair")); //wheel chair
                    System.out.println(wheel_chair);
                    spine_board = mCursor.getString(mCursor.getColumnIndex("spine_board")); //spine board
                    System.out.println(spine_board);
                    scoop_strecher = mCursor.getString(mCursor.getColumnIndex("scoop_strecher")); // scoop strecher
                    System.out.println(scoop_strecher);
                    allergies = mCursor.getString(mCursor.getColumnIndex("allergies")); // allergies
                    System.out.println(allergies);
                    medication = mCursor.getString(mCursor.getColumnIndex("medication")); // medication
                    System.out.println(medication);
                    medicalhstory = mCursor.getString(mCursor.getColumnIndex("medicalhistory")); //medical history
                    System.out.println(medicalhstory);
                    oralintake = mCursor.getString(mCursor.getColumnIndex("oralintake")); //oralintake
                    System.out.println(oralintake);
                    incidentinfo = mCursor.getString(mCursor.getColumnIndex("incidentinfo")); //incident info
                    System.out.println(incidentinfo);
                    hourbefore =
                            mCursor.getString(mCursor.getColumnIndex("hour_before")); // hourbefore
                    System.out.println(hourbefore);
                    symptom =
                            mCursor.getString(mCursor.getColumnIndex("sign_symptoms"));  //sign/symptoms
                    System.out.println(symptom);
                    pa_basic_id =
                            mCursor.getString(mCursor.getColumnIndex("basic_id"));
                    System.out.println(pa_basic_id);
                    pa_target_id =
                            mCursor.getString(mCursor.getColumnIndex("target_id"));
                    System.out.println(pa_target_id);
                    jobId =
                            mCursor.getString(mCursor.getColumnIndex("job_id"));
                    System.out.println(jobId);
                    System.out.println("Medication valueeee" + medication);
                    System.out.println("medicalhstory valueeee" + medicalhstory);
                    try {
                        // Looks up the medication by its stored text to get its id. If the lookup
                        // throws, the error is printed and medication_id keeps its previous value,
                        // which is null on the first upload.
                        mCursor12 = mDbHelper.fetchmedication(medication);
                        System.out.println("mCursor12 size" + mCursor12.getCount());

                        if (mCursor12 != null) {
                            medication_id = mCursor12.getString(mCursor12.getColumnIndex("medication_id"));
                            System.out.println("vALUES medication_id " + medication_id);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                // Builds the request body. The ns, rl and dns entries take the codes that fetchdb
                // set, not the labels.
                JSONObject holder = new JSONObject();

                holder.accumulate("imei_no", Appservice.imei);
                holder.accumulate("patient_id", patient_id);
                holder.accumulate("extrication", extraction);
                holder.accumulate("suction", suction);
                holder.accumulate("stabilization", stabilization);
                holder.accumulate("bleeding_cntrl", bleeding_cntrl);
                holder.accumulate("airway_positioning", airway);
                holder.accumulate("oxy_therappy", supplimental);
                holder.accumulate("ventilation", ventilation);
                holder.accumulate("strecher", strecher);
                holder.accumulate("wheelchair", wheel_chair);
                holder.accumulate("spin_board", spine_board);
                holder.accumulate("scoop_strecher", scoop_strecher);
                holder.accumulate("ns", fluid_nsvalue);
                holder.accumulate("rl", fluid_rlvalue);
                holder.accumulate("dns", fluid_dnsvalue);
                holder.accumulate("symptom", symptom);
                holder.accumulate("allergies", allergies);
                holder.accumulate("medication", medication_id);
                holder.accumulate("medicalhstory", medicalhstory);
                holder.accumulate("oralintake", oralintake);
                holder.accumulate("incidentinfo", incidentinfo);
                holder.accumulate("hourbefore", hourbefore);
                holder.accumulate("basic_id", pa_basic_id);
                holder.accumulate("target_id", pa_target_id);
                holder.accumulate("event_id", jobId);
                json1 = holder.toString();
                System.out.println("JSON passing*******" + json1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The post is sent even if building the JSON threw. In that case json1 is still the
            // empty string set above.
            jsonMain = jParser.makeHttpRequest(url, "POST", json1);
            String success = null;

            try {
                // A null response gives "Failure". Otherwise the Result field is returned. If
                // reading Result throws, success stays null, and onPostExecute then reports the
                // assessment as not submitted.
                success = jsonMain == null ? "Failure"
                        : jsonMain.equals("{}") ? "Failure" : jsonMain.getString("Result");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return success;

        }


        @Override
        protected void onPostExecute(String result_msg) {

            super.onPostExecute(result_msg);
            // Dismisses the progress dialog that fetchdb showed.
            progressDialog.dismiss();

            try {
                Log.d("R&D", result_msg);

                if (result_msg != null) {

                    String resultFinal1 =
                            result_msg.toString(); //getting result message sent by the server.

                    // Success is a substring test, so any result containing "Success" counts. Any
                    // other text shows the failure message.
                    if (resultFinal1.contains("Success")) {
                        PatientIVFluids
                                .this.display("Ongoing Assessment Submitted Successsfully");
                    } else {
                        PatientIVFluids.this.display("Ongoing Assessment not Submitted");

                    }

                } else {
                    PatientIVFluids.this.display("Ongoing Assessment not Submitted");
                }
            }

            catch (Exception e) {
                e.printStackTrace();
                PatientIVFluids.this.display("Ongoing Assessment not Submitted");


            }


        }

    }


    /**
     * Looks up a formatted address for the coordinates held by Appservice through the geocoding
     * web service and keeps it in completeaddress. The constructor ignores its argument.
     */
    private class getAddressInBackground extends AsyncTask<Void, Void, String> {


        public getAddressInBackground(PatientIVFluids patientIVFluids) {

        }

        @Override
        protected String doInBackground(Void... arg0) {

            System.out.println("Inside getting address");

            String status = "failure";
            Log.d(getClass().getCanonicalName(), "FETCHING ADDRESS FROM GOOGLE");
            String jsonURL = null;
            try {
                // Without a location, jsonURL stays null and the fetch below is still attempted.
                // Any exception there or during parsing leaves status as "failure".
                if (Appservice.mLocation != null) {
                    Log.d(getClass().getCanonicalName(), "USING sosLocation to fetch address");
                    jsonURL = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + Appservice.lat + ","
                            + Appservice.lng + "&sensor=true";
                }
                JSONObject json = (new JSONParser().getJSONFromUrl(jsonURL));
                JSONArray resultArray = json.getJSONArray("results");
                // Takes the first result only. An empty results array throws, and the catch below
                // handles it.
                JSONObject obj = resultArray.getJSONObject(0);
                completeaddress = obj.getString("formatted_address");
                System.out.println("LOC:" + completeaddress.toString());
                status = "success";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }


        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            try {
                // Only a failure is logged, because success needs no further step here.
                if (!status.equals("success")) {
                    Log.d("MyTag", "Failed to fetch address");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
