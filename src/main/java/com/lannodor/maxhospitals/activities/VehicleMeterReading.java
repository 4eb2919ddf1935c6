/*
 * Collects the vehicle's current odometer reading and fuel volume, checks the reading against the
 * last stored one, asks the user to confirm it, and posts it to a server. onCreate reads the
 * config row and vehicle row through DBAdapter and SharedPreferences, then fixes a mode in
 * odometer_intent. That mode is "login" or "logout", or an event mode taken from the launching
 * intent. submit validates the input and, after the user confirms, runs
 * UpdateVehicleReadingDetails. On success that task stores the new reading, updates app_status,
 * may start UpdatedMdtStatus, and opens the next screen for the mode. A Timer posts to a Handler
 * every 10 s so the menu item can show whether the network is online. The config cursor mCursor is
 * opened in onCreate and stays open, because both background tasks read URL columns from it.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.services.Appservice;
import com.lannodor.maxhospitals.services.NetworkStatusReceiver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleMeterReading extends AppCompatActivity {
    private static String TAG = "VehicleMeterReading";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private Dialog dialog;
    private EditText edOdoReading, edFuelVol;
    private TextView txtOdoReading;
    /**
     * odoReading and fuelVol are overwritten from the two edit fields at the start of submit,
     * before any upload uses them.
     */
    private String odoReading = "0", fuelVol = "";
    /**
     * odometer_intent picks both the upload URL and payload in doInBackground and the screen
     * opened after a successful upload.
     */
    private String odometer_intent, event_id, userId1, odometer;
    /**
     * Row id taken from the launching intent in the event modes, with -1 when the extra is absent.
     * It is forwarded as "RowId" to the next screen.
     */
    private long id;
    private ProgressDialog progressDialog;
    /**
     * These formatters and calendar are assigned inside UpdatedMdtStatus.doInBackground, not in
     * onCreate.
     */
    private DateFormat dateformatter, timeformatter;
    private Calendar calendar, calendar1;
    /**
     * mCursor holds the config row and is kept open for the URL columns read later. vehicleCursor
     * is closed in onCreate right after its two columns are read.
     */
    private Cursor mCursor, vehicleCursor;
    private DBAdapter mDbHelper;
    String callsign, appStatus;
    private String imei, substatus;
    private String available;
    private Timer networkStatus;
    String netStatus;
    NetworkStatusReceiver networkreceiver;
    /**
     * One parser instance is shared by both background tasks for their POST requests.
     */
    NewJSONParser jParser = new NewJSONParser();
    String login_type;
    /**
     * Set in onPrepareOptionsMenu. UpdateMenuTitle looks up the status item in it, and the timer
     * that calls UpdateMenuTitle is only started after this is set.
     */
    private Menu menu;
    private SimpleDateFormat dateFormatter, dateTimeFormatter;

    /**
     * TimerTask runs on the Timer's own thread, so it only posts message 1 to handler, and the
     * menu is changed on the handler's thread.
     */
    public class Task extends TimerTask {
        public void run() {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created with the activity, so it runs on the thread that built the activity. The message
     * code is ignored. The status held by NetworkStatusReceiver wins when it is non-null, and a
     * live connectivity check is used only as a fallback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println("NetworkStatusReceiver mystatus:" + NetworkStatusReceiver.status);
            if (NetworkStatusReceiver.status == null) {
                if (checkInternetConnection()) {
                    netStatus = "Online";
                } else {
                    netStatus = "Offline";
                }
            } else {
                netStatus = NetworkStatusReceiver.status;
            }
            UpdateMenuTitle(netStatus);

            super.handleMessage(msg);
        }
    };

    /**
     * Builds the screen and loads the state that submit and the tasks depend on. Any exception is
     * printed and swallowed, which can leave fields such as substatus or odometer_intent unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {

            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            prefs.getString("Language", "");


            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            {
                // The soft keyboard is kept hidden on entry. setupParent then makes a touch
                // anywhere outside an edit field hide it again.
                setContentView(R.layout.vehicle_reading);
                setupParent(findViewById(R.id.layout1));
                setTitle(getString(R.string.appname));

                txtOdoReading = (TextView) findViewById(R.id.txtOdoReading);
                edOdoReading = (EditText) findViewById(R.id.edTxtOdoReading);
                edFuelVol = (EditText) findViewById(R.id.edTxtFuelVol);

                // The "intent" extra sets the mode. A missing extra or missing bundle leaves
                // odometer_intent null, which is resolved further down.
                Bundle extras = getIntent().getExtras();

                if (extras != null) {
                    odometer_intent = extras.getString("intent");

                    System.out.println("odometer intent is " + odometer_intent);
                    GlobalLog.writefile(TAG + ":odometer intent is " + odometer_intent);

                } else {
                    System.out.println("odometer_intent bundle null");
                    GlobalLog.writefile(TAG + ":odometer_intent bundle null");
                }

                // The database stays open after onCreate, because mCursor is read later by the
                // tasks and both are closed only in later success paths.
                mDbHelper = new DBAdapter(getApplicationContext());
                mDbHelper.open();
                mCursor = mDbHelper.fetchConfigAccounts();
                vehicleCursor = mDbHelper.fetchVehicleDetails();

                // Column values are read at once, so this relies on both cursors already pointing
                // at a row.
                appStatus = mCursor.getString(mCursor.getColumnIndex("app_status"));
                imei = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));
                callsign = vehicleCursor.getString(vehicleCursor
                        .getColumnIndex("call_sign"));
                vehicleCursor.close();

                userId1 = prefs.getString("UserID1", "");
                odometer = prefs.getString("odometer", "");
                GlobalLog.writefile(TAG + ":odometer" + odometer);
                login_type = prefs.getString("login_type", "");

                // appStatus was read before this overwrite, so the log line below records the
                // value from before this screen set "TakeOver".
                mDbHelper.updateConfig("app_status", "TakeOver");
                GlobalLog.writefile(TAG + ":appStatus:" + appStatus);

                substatus = prefs.getString("SubStatus", "");
                System.out.println("substatus:" + substatus);
                GlobalLog.writefile(TAG + ":substatus:" + substatus);

                // Records the user as available in preferences, using the localized string
                // resource.
                editor = prefs.edit();
                available = getString(R.string.available);
                editor.putString("UserStatus", available);
                editor.commit();

                // With no stored reading, the previous reading is shown as "0". A first-time entry
                // is then checked against 0, and any non-negative number passes.
                if (odometer.equals("") || odometer.equals(null)) {
                    txtOdoReading.setText("0");
                } else {
                    txtOdoReading.setText(odometer);
                }

                // With no mode passed in, SubStatus decides. "entering" or "cfsupdate" becomes
                // "login", and any other value, including "", becomes "logout".
                if (odometer_intent == null) {
                    System.out.println("app_login_status is null");
                    if (substatus.equals("entering") || substatus.equals("cfsupdate")) {
                        odometer_intent = "login";
                    } else {
                        odometer_intent = "logout";
                    }
                }

                // Only these three event modes carry an event id and row id. In every other mode
                // event_id stays null and id stays 0.
                if (odometer_intent.equals("cfs") || odometer_intent.equals("cfs1") || odometer_intent.equals("cfsreached")) {
                    event_id = this.getIntent().getStringExtra("event_id");
                    id = this.getIntent().getLongExtra("id", -1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The menu is cleared and re-inflated each time it is prepared, then saved in the menu field
     * for UpdateMenuTitle.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        menu.clear();
        getMenuInflater().inflate(R.menu.network_status_menu, menu);

        this.menu = menu;
        System.out.println("inside onPrepareOptionsMenu");

        // Cancels any earlier timer, so repeated menu preparation leaves a single timer posting
        // status ticks.
        if (networkStatus != null) {
            networkStatus.cancel();
        }
        networkStatus = new Timer();
        // The first tick runs at once, then every 10000 ms (10 s). Each time the menu is prepared
        // the earlier Timer is cancelled and a new one scheduled.
        networkStatus.schedule(new Task(), 0, 1 * 10000);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Registers networkreceiver for connectivity-change broadcasts each time the screen resumes. A
     * failure to register is printed and ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            System.out.println("inside onResume");
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkreceiver, intentFilter);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Stops the status timer so no further ticks reach the handler after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (networkStatus != null) {
            networkStatus.cancel();
        }
        super.onDestroy();
    }

    /**
     * Shows the status text ("Online", "Offline", or whatever NetworkStatusReceiver holds) as the
     * title of the status menu item.
     */
    private void UpdateMenuTitle(String netStatus) {
        MenuItem item = menu.findItem(R.id.action_shownetstatus);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_menu_item, null);

        item.setTitle(netStatus);
    }

    /**
     * Validates the entered reading and, if it passes, opens a confirmation dialog whose OK button
     * starts the upload. Any exception is printed and nothing is shown. For example, non-numeric
     * text makes Integer.parseInt throw NumberFormatException, so the tap silently does nothing.
     */
    public void submit(View view) {
        try {
            odoReading = edOdoReading.getText().toString();
            fuelVol = edFuelVol.getText().toString();

            // Checks are done in order: empty input, then lower than the previous reading. For
            // example, with 1200 shown as previous, an entry of 1150 is rejected. An entry of 1200
            // passes here and is rejected below only in "cfsupdate".
            if (edOdoReading.getText().toString().equals("")) {
                display("Please Enter the Current Odometer Reading");
            } else
                if (Integer.parseInt(odoReading) < Integer.parseInt(txtOdoReading.getText().toString())) {
                    display("Current Odometer reading should be Greater than Previous Odometer Reading");
                } else {
                    // Only in the "cfsupdate" sub-status must the new reading be strictly greater.
                    // In every other case an equal reading is accepted.
                    if (substatus.equals("cfsupdate")) {
                        if (Integer.parseInt(odoReading) == Integer.parseInt(txtOdoReading.getText().toString())) {
                            display("Current odometer cannot be equal to previous reading");
                        } else {
                            // The dialog is kept in a field so the OK and Cancel listeners can
                            // dismiss it.
                            dialog = new Dialog(this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.odometer_dialog);

                            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                            Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
                            TextView txtTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
                            txtTitle.setText("You have entered current odometer reading as " + odoReading + "\n Click Ok to continue");

                            dialog.show();

                            // OK dismisses the dialog, then starts the upload only when a network
                            // is connected or connecting. Otherwise it shows a message and nothing
                            // is sent.
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    if (checkInternetConnection()) {
                                        new UpdateVehicleReadingDetails(view.getContext()).execute();
                                    } else {
                                        display("Internet not connected");
                                    }
                                }
                            });

                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // Same confirmation flow as above, used for every sub-status other than
                        // "cfsupdate".
                        dialog = new Dialog(this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.odometer_dialog);

                        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
                        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
                        txtTitle.setText("You have entered current odometer reading as " + odoReading + "\n Click Ok to continue");

                        dialog.show();

                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                if (checkInternetConnection()) {
                                    new UpdateVehicleReadingDetails(view.getContext()).execute();
                                } else {
                                    display("Internet not connected");
                                }
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the reading on a background thread and, on the main thread, updates stored state and
     * navigates according to odometer_intent. A null result means the upload failed, and "Success"
     * means the server accepted it.
     */
    private class UpdateVehicleReadingDetails extends AsyncTask <String, Void, String> {

        /**
         * Field initializer runs when the task is constructed on the main thread. The previous
         * reading is copied from the view here, so doInBackground never touches the view.
         */
        String prev_odoreading = txtOdoReading.getText().toString();
        private String json;
        private String web_url;

        /**
         * The context argument is accepted but not stored. The task uses the enclosing activity
         * directly.
         */
        public UpdateVehicleReadingDetails(Context context) {
        }

        /**
         * Shows a progress dialog stored in the activity's field, which onPostExecute dismisses
         * and clears.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {

                progressDialog = new ProgressDialog(VehicleMeterReading.this);
                progressDialog.setTitle("Updating Odometer");
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        /**
         * Builds one of two JSON payloads and posts it to a URL formed from the config row's
         * "jsp_url" column.
         */
        @Override
        protected String doInBackground(String... args) {
            String success = null;

            // "login" and "logout" both post to "vehreadinglogin" with the same fields. They
            // differ only in the login_type value sent. All values go as strings, and an empty
            // fuel field is sent as "".
            if (odometer_intent.equals("login")) {
                web_url = mCursor.getString(mCursor.getColumnIndex("jsp_url")) + "vehreadinglogin";
                System.out.println("Update URL :" + web_url);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.accumulate("imei_no", imei);
                    jsonObject.accumulate("name", userId1);
                    jsonObject.accumulate("odometer", odoReading);
                    jsonObject.accumulate("previous_odometer", prev_odoreading);
                    jsonObject.accumulate("fuel", fuelVol);
                    jsonObject.accumulate("login_type", "login");

                    json = jsonObject.toString();
                    GlobalLog.writefile(TAG + ":JSON passing1*******" + json);
                    System.out.println(TAG + ":JSON passing1*******" + json);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else if (odometer_intent.equals("logout")) {
                web_url = mCursor.getString(mCursor.getColumnIndex("jsp_url")) + "vehreadinglogin";
                System.out.println("Update URL :" + web_url);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.accumulate("imei_no", imei);
                    jsonObject.accumulate("name", userId1);
                    jsonObject.accumulate("odometer", odoReading);
                    jsonObject.accumulate("previous_odometer", prev_odoreading);
                    jsonObject.accumulate("fuel", fuelVol);
                    jsonObject.accumulate("login_type", "logout");

                    json = jsonObject.toString();

                    GlobalLog.writefile(TAG + ":JSON passing1*******" + json);
                    System.out.println(TAG + ":JSON passing1*******" + json);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                // Every other mode, including the event modes, posts to "vehreading" and adds
                // event_id in place of login_type.
                web_url = mCursor.getString(mCursor.getColumnIndex("jsp_url")) + "vehreading";
                System.out.println("Update URL :" + web_url);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.accumulate("imei_no", imei);
                    jsonObject.accumulate("name", userId1);
                    jsonObject.accumulate("odometer", odoReading);
                    jsonObject.accumulate("previous_odometer", prev_odoreading);
                    jsonObject.accumulate("fuel", fuelVol);
                    jsonObject.accumulate("event_id", event_id);

                    json = jsonObject.toString();

                    GlobalLog.writefile(TAG + ":JSON passing2*******" + json);
                    System.out.println(TAG + ":JSON passing1*******" + json);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }


            // Blocking network call, which is why it runs in doInBackground.
            JSONObject response = jParser.makeHttpRequest(web_url, "POST", json);

            GlobalLog.writefile(TAG + ":Result :" + response);
            try {
                System.out.println("Result :" + response);

                // The result is "Success" only when the response's Vehicle_status contains
                // "Success". A missing key throws, and the catch below leaves success null.
                if (!response.equals("{}") && (response.getString("Vehicle_status")).contains("Success")) {
                    success = "Success";
                } else {
                    success = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return success;
        }

        /**
         * Runs on the main thread once the upload finishes.
         */
        @Override
        protected void onPostExecute(String resp) {
            super.onPostExecute(resp);

            // The progress dialog is dismissed before any branching, so it closes whatever the
            // result.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            try {
                Log.d("R&D", String.valueOf(resp));

                // null means the request failed or was not accepted. The reading is stored only in
                // the non-null case.
                if (resp != null) {
                    // Saves the new reading before navigating, so the next time this screen opens
                    // it shows this value as the previous reading.
                    editor = prefs.edit();
                    editor.putString("odometer", odoReading);
                    editor.commit();

                    GlobalLog.writefile(TAG + ":closing updated odometer:" + odoReading);

                    if (resp.contains("Success")) {
                        System.out.println("Status:" + odometer_intent);

                        if (odometer_intent != null) {
                            // The checks below are independent ifs, not else-ifs. "login" and
                            // "logout" are tested with contains, "cfs" and "cfs1" with equals, and
                            // "cfsreached" with contains. Plain "cfs" therefore never enters the
                            // "cfsreached" branch.
                            if (odometer_intent.contains("login")) {

                                Toast.makeText(getApplicationContext(), "OdoMeter Reading Updated Successfully", Toast.LENGTH_SHORT).show();

                                // Marks the app as logged in, then picks the vehicle status from
                                // the jobs stored over the last 72 hours. For example, at 10:00
                                // the window starts at 10:00 three days earlier. Any job in that
                                // window sends "2", and none sends "1".
                                mDbHelper.updateConfig("app_status", "LoggedIn");

                                Calendar cal = Calendar.getInstance();
                                cal.add(Calendar.HOUR, -72);
                                Date currentTime = cal.getTime();
                                Date todayDate = new Date();

                                Cursor cursor = mDbHelper.fetchJobs(currentTime.getTime(), todayDate.getTime(), "Job_Details");
                                GlobalLog.writefile("cursor event count on login:" + cursor.getCount());
                                if (cursor.getCount() > 0) {
                                    // mCursor and mDbHelper are left open on this path because
                                    // UpdatedMdtStatus reads the login URL from mCursor and closes
                                    // both itself.
                                    new UpdatedMdtStatus().execute("2");
                                } else {
                                    new UpdatedMdtStatus().execute("1");
                                }
                                cursor.close();

                                // Opens PilotChecklist, passing "login_intent", and finishes this
                                // screen so Back does not return to it.
                                Intent intent2 = new Intent(getApplication(), PilotChecklist.class);
                                intent2.putExtra("intent", "login_intent");
                                System.out.println("logged in");
                                startActivity(intent2);
                                finish();
                            }

                            // Logout path: marks the app logged out, closes the database, clears
                            // two login-related preferences, stops Appservice and returns to
                            // LoginActivity.
                            if (odometer_intent.contains("logout")) {
                                GlobalLog.writefile(TAG + "odometer logout intenet" + odometer_intent);
                                Toast.makeText(getApplicationContext(), "OdoMeter Reading Updated Successfully", Toast.LENGTH_SHORT).show();

                                mDbHelper.updateConfig("app_status", "LoggedOut");
                                mCursor.close();
                                mDbHelper.close();

                                editor = prefs.edit();
                                editor.putString("app_login_type", "");
                                editor.putString("index_status", "");
                                editor.commit();

                                stopService(new Intent(getApplicationContext(),
                                        Appservice.class));

                                display(VehicleMeterReading.this.getString(R.string.successful_logout));
                                Intent intent2 = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent2);
                                finish();
                            }

                            // Exact match, so only "cfs" and "cfs1" land here. The row id and
                            // event id taken in onCreate are passed on, and PatientDetailsTab or
                            // HomePage is chosen by the "patient_availability" preference being
                            // exactly "yes".
                            if (odometer_intent.equals("cfs") || odometer_intent.equals("cfs1")) {
                                mDbHelper.updateConfig("app_status", "LoggedIn");
                                mCursor.close();
                                mDbHelper.close();

                                if (prefs.getString("patient_availability", "").equals("yes")) {
                                    Intent intent = new Intent(getApplicationContext(), PatientDetailsTab.class);
                                    intent.putExtra("RowId", id);
                                    intent.putExtra("Event_id", event_id);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), HomePage.class);
                                    intent.putExtra("RowId", id);
                                    intent.putExtra("Event_id", event_id);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            // Marks the app logged in, clears stored PCR data through GlobalLog,
                            // and returns to HomePage as after a login.
                            if (odometer_intent.contains("cfsreached")) {

                                mDbHelper.updateConfig("app_status", "LoggedIn");
                                mCursor.close();
                                mDbHelper.close();
                                System.out.println("calling clear PCR data after reached home");
                                GlobalLog.clearPCRData(getApplicationContext());
                                Intent intent = new Intent(getApplicationContext(), HomePage.class);
                                intent.putExtra("intent", "login_intent");
                                startActivity(intent);
                                finish();
                            }

                        } else if (odometer_intent == null) {
                            // Fallback when no mode is set. SubStatus chooses the same outcomes
                            // the modes above produce.
                            GlobalLog.writefile(TAG + ":inside odometer_intent null");
                            // "entering" sets the vehicle status from the 72-hour job count like
                            // the login path, but goes to HomePage instead of PilotChecklist.
                            if (substatus.equals("entering")) {

                                mDbHelper.updateConfig("app_status", "LoggedIn");

                                Calendar cal = Calendar.getInstance();
                                cal.add(Calendar.HOUR, -72);
                                Date currentTime = cal.getTime();
                                Date todayDate = new Date();

                                Cursor cursor = mDbHelper.fetchJobs(currentTime.getTime(), todayDate.getTime(), "Job_Details");

                                GlobalLog.writefile("event count on login:" + cursor.getCount());
                                if (cursor.getCount() > 0) {
                                    new UpdatedMdtStatus().execute("2");
                                } else {
                                    new UpdatedMdtStatus().execute("1");
                                }

                                Intent intent2 = new Intent(getApplication(), HomePage.class);
                                intent2.putExtra("intent", "login_intent");
                                System.out.println("logged in");
                                startActivity(intent2);
                                finish();
                            } else if (substatus.equals("cfsupdate")) {
                                Intent intent = new Intent(getApplicationContext(), PatientDetailsTab.class);
                                intent.putExtra("RowId", id);
                                intent.putExtra("Event_id", event_id);
                                mDbHelper.updateConfig("app_status", "LoggedIn");
                                startActivity(intent);
                                finish();
                            } else if (substatus.equals("homereached")) {
                                Intent intent = new Intent(getApplicationContext(), HomePage.class);
                                intent.putExtra("intent", "login_intent");
                                startActivity(intent);
                                finish();
                            } else if (substatus.equals("exiting")) {
                                System.out.println("app_login_status1:" + odometer_intent);
                                GlobalLog.writefile(TAG + ":app_login_status1:" + odometer_intent);
                                Toast.makeText(getApplicationContext(), "OdoMeter Reading Updated Successfully", Toast.LENGTH_SHORT).show();

                                mDbHelper.updateConfig("app_status", "LoggedOut");

                                editor = prefs.edit();
                                editor.putString("app_login_type", "");
                                editor.putString("index_status", "");
                                editor.commit();

                                stopService(new Intent(getApplicationContext(),
                                        Appservice.class));

                                display(VehicleMeterReading.this.getString(R.string.successful_logout));
                                Intent intent2 = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent2);
                                finish();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Error connecting to server", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the vehicle's availability to the server. args[0] is the status code, where "1" means
     * Available and any other value means Busy. On success the readable status is saved in
     * preferences.
     */
    private class UpdatedMdtStatus extends AsyncTask <String, Void, String> {

        UpdatedMdtStatus asyncObject;
        ProgressDialog progressDialog;
        private String json;
        String value = null;
        String updatedStatus;
        String mdtStatus;

        @Override
        protected String doInBackground(String... args) {
            dateformatter = new SimpleDateFormat("dd-MM-yyyy");
            timeformatter = new SimpleDateFormat("HH:mm:ss");
            calendar = Calendar.getInstance();
            // Only the first argument is used. The same code string is sent to the server as
            // "status".
            updatedStatus = args[0];

            if (updatedStatus.equals("1")) {
                mdtStatus = "Available";
            } else {
                mdtStatus = "Busy";
            }

            // Uses the config row's "login_url" column, not "jsp_url", as the base URL. The date
            // goes as day-month-year with dashes and the time on a 24-hour clock.
            String url = mCursor.getString(mCursor.getColumnIndex("login_url")) + "update_mdt_status";
            String time = timeformatter.format(calendar.getTime());
            String date = dateformatter.format(calendar.getTime());

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("imei_no", imei);
                jsonObject.accumulate("status", args[0]);
                jsonObject.accumulate("substatus", "");
                jsonObject.accumulate("time", time);
                jsonObject.accumulate("date", date);
                jsonObject.accumulate("call_sign", callsign);

                json = jsonObject.toString();

                System.out.println("JSON passing*******" + json + ",url:" + url);
                GlobalLog.writefile(TAG + ":JSON passing*******" + json + ",url:" + url);
                JSONObject response = jParser.makeHttpRequest(url, "POST", json);
                System.out.println("returning json:" + response);

                try {
                    // "Failure" covers a result without "Success" and a missing "result" key. If
                    // building the JSON or the request itself throws, the outer catch leaves value
                    // null.
                    if (response.equals("{}") || !(response.getString("result").contains("Success"))) {
                        value = "Failure";
                    } else {
                        value = "Success";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    value = "Failure";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return value;
        }

        /**
         * Closes mCursor and the database once the status request has finished reading from them,
         * whatever the result.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mCursor.close();
            mDbHelper.close();

            // Only on "Success" is mdtStatus saved to preferences. The user sees a message only
            // when the new status is Available.
            if (result.equals("Success")) {
                editor = prefs.edit();
                editor.putString("mdtStatus", mdtStatus);
                editor.commit();

                if (mdtStatus.equals("Available")) {
                    display("Vehicle is available to take calls");
                }

                System.out.println("Vehicle Status Updated Successfully");
            } else {
                System.out.println("Vehicle Status not updated");
            }
        }

    }

    /**
     * Back does not call super, so by default it does nothing beyond logging. Only when login_type
     * is "2" and substatus is "exiting" does it finish this screen and open HomePage.
     */
    @Override
    public void onBackPressed() {
        if (login_type.equals("2")) {

            if (substatus.equals("exiting")) {
                Intent intent = new Intent(getApplicationContext(), HomePage.class);
                finish();
                startActivity(intent);
            } else {
                System.out.println("user entering");
            }
        } else {
            System.out.println("user already loggedout");
        }

    }

    /**
     * Shows message in a short, vertically centred toast built from the custom toast layout.
     */
    public void display(String message) {
        LayoutInflater li = getLayoutInflater();
        View layout = li.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView toastText = (TextView) layout.findViewById(R.id.text);
        toastText.setText(message);

        //show toast message
        Toast Shorttoast = new Toast(this.getApplicationContext());
        Shorttoast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        Shorttoast.setDuration(Toast.LENGTH_SHORT);
        Shorttoast.setView(layout);
        Shorttoast.show();
    }

    /**
     * Used by the menu status handler and by the OK button before an upload.
     */
    private boolean checkInternetConnection() {
        // get Connectivity Manager object to check connection
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // permitAll removes every StrictMode check for the calling thread, and the policy stays in
        // place after this method returns.
        StrictMode.setThreadPolicy(policy);

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isInternetPresent = false;

        // Check for network connections
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            // true for a network that is connected or still connecting, so a link that is only
            // coming up counts as online.
            isInternetPresent = true;
        } else {
            isInternetPresent = false;
        }
        return isInternetPresent;
    }

    /**
     * Walks the view tree depth-first from the given view and attaches the hide-keyboard touch
     * listener to every view except EditText, so touching an edit field still brings the keyboard
     * up.
     */
    protected void setupParent(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard();
                    // Returning false leaves the touch unconsumed, so buttons and other views
                    // still receive their normal clicks.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupParent(innerView);
            }
        }
    }

    /**
     * Hides the keyboard using the window token of the focused view. With nothing focused it does
     * nothing.
     */
    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        View focusedView = this.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }


}
