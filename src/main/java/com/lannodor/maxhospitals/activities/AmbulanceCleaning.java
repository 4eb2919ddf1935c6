/*
 * Records whether a vehicle was cleaned after a job and uploads that decision to the server.
 * onCreate reads the event id, a comma-separated job record and a row id from the intent, then
 * loads the call sign and IMEI from the vehicle details. The yes and no handlers set status_id and
 * start UpdateDriverStatusTask, which posts a JSON body to the configured URL and returns Success,
 * failure or null. On Success the job is closed and deleted locally, then the app moves to
 * CleaningCheckList or HomePage; on failure the activity finishes. The menu shows a network status
 * title refreshed by a 10 second Timer through handler.
 */
package com.lannodor.maxhospitals.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.services.NetworkStatusReceiver;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AmbulanceCleaning extends FragmentActivity {

    private static String TAG="AmbulanceCleaning";

    private Cursor mCursor;
    private DBAdapter mDbHelper;
    private String timeNow, dateNow;
    int cfs_count;
    private Cursor vehicleCursor;
    private String callsign, imei;
    private String event_id;
    private ProgressDialog progressDialog;
    private String response;
    NewJSONParser jParser = new NewJSONParser();
    /**
     * Set to 0 by yes or 1 by no before the upload starts; onPostExecute reads it again to pick
     * the next screen, so it holds the value from the latest tap.
     */
    private String status_id ="0";
    /**
     * Row id passed in by the caller, or -1 when the extra is absent; onBackPressed hands it back
     * as RowId.
     */
    long id;

    private Menu menu;
    NetworkStatusReceiver networkreceiver;
    private Timer networkStatus;
    String netStatus;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ambulancecleaning);

        event_id = getIntent().getStringExtra("Event_id");
        // Comma-separated job record from the caller; doInBackground splits it for the fields sent
        // to the server.
        response = getIntent().getStringExtra("hanover_status");
        id = getIntent().getLongExtra("id",-1);

        mDbHelper = new DBAdapter(this);
        mDbHelper.open();

        System.out.println("eventid:"+event_id);

        // The job count is only logged here; this cursor stays open until onDestroy.
        mCursor = mDbHelper.fetchJobsAccount();
        cfs_count = mCursor.getCount();
        System.out.println(TAG+":cfs_count:"+cfs_count);
        GlobalLog.writefile(TAG+":cfs_count:"+cfs_count);
        GlobalLog.writefile("inside ambulancecleaning");

        vehicleCursor = mDbHelper.fetchVehicleDetails();
        // Call sign and IMEI come from the vehicle cursor's current row and are sent with every
        // cleaning update.
        callsign = vehicleCursor.getString(vehicleCursor
                .getColumnIndex("call_sign"));
        imei = vehicleCursor.getString(vehicleCursor
                .getColumnIndex("vehicle_imei"));

    }

    /**
     * Status 0: after a successful upload this leads to CleaningCheckList.
     */
    public void yes(View view){
        status_id="0";


            new UpdateDriverStatusTask().execute(response);


    }

    /**
     * Status 1: after a successful upload this returns to HomePage.
     */
    public void no(View view){
        status_id="1";
            new UpdateDriverStatusTask().execute(response);


    }

    /**
     * Runs the upload off the main thread: onPreExecute shows a progress dialog, doInBackground
     * posts the JSON and returns Success, failure or null, and onPostExecute acts on that result
     * on the main thread.
     */
    private class UpdateDriverStatusTask extends
            AsyncTask<String, Void, String> {

        String value = null, lat, lon;
        /**
         * Config cursor local to the task; it hides the activity's job cursor of the same name and
         * is closed as soon as the URL and SIM number are read.
         */
        private Cursor mCursor;
        String status,date,msg_id,time,basic_id;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AmbulanceCleaning.this);
            progressDialog.setTitle("Updating Ambulance cleaning status");

            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try{
                // Needs at least 11 comma-separated fields; e.g. "a,b,c,M7,e,S,D,T,LA,LO,B" gives
                // msg_id M7, status S, date D, time T, lat LA, lon LO and basic_id B, while
                // indexes 0, 1, 2 and 4 go unused.
                String[] values=params[0].split(",");
                msg_id = values[3];
                status = values[5];
                date = values[6];
                time = values[7];
                lat = values[8];
                lon = values[9];
                basic_id = values[10];

                mCursor = mDbHelper.fetchConfigAccounts();
                String sim1 = mCursor.getString(mCursor.getColumnIndex("sim_no"));
                String url = mCursor.getString(mCursor.getColumnIndex("jsp_url"));
                mCursor.close();
                // The endpoint is the configured jsp_url with "updatecleaning" appended directly,
                // e.g. a jsp_url of base/ gives base/updatecleaning.
                url = url+"updatecleaning";
                Log.d("AmbulanceCleaning","dib web url"+url);
                System.out.println("Update URL :"+url);
                JSONObject json_Object = new JSONObject();

                // Each key is added once, so accumulate acts like put; the body carries the
                // vehicle identity, the yes/no status_id and the fields taken from the response.
                json_Object.accumulate("imei_no", imei);
                json_Object.accumulate("status_id", status_id);
                json_Object.accumulate("event_id", event_id);
                json_Object.accumulate("call_sign", callsign);
                json_Object.accumulate("event_status", status);
                json_Object.accumulate("msg_id", msg_id);
                json_Object.accumulate("date",date);
                json_Object.accumulate("time",time);
                json_Object.accumulate("lat", lat);
                json_Object.accumulate("lon", lon);
                json_Object.accumulate("basic_id",basic_id);

                String sending = json_Object.toString();

                GlobalLog.writefile(TAG+":JSON passing*******"+sending+"url:"+url);
                System.out.println(TAG+":JSON passing*******"+sending);
                JSONObject Result = jParser.makeHttpRequest(url, "POST", sending);

                try {
                    System.out.println("Result :"+Result);
                    // Success needs the reply's Result string to contain Success; a reply without
                    // that key, or a null reply, throws inside this try and becomes failure.
                    if (!Result.equals("{}") && Result.getString("Result").contains("Success")) {
                        value = "Success";
                    } else {
                        value = "failure";
                    }

                } catch (Exception e) {
                    value = "failure";
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                // A JSONException while building the request skips the inner block and leaves
                // value null, which onPostExecute handles in its null branch.
                e.printStackTrace();
            }
            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try{
                if(result!=null){
                    progressDialog.dismiss();
                    if(result.contains("Success")){
                        // On success the job is marked Closed, stored PCR data is cleared and the
                        // closed job row is deleted, in that order, before navigating.
                        boolean updateclosed = mDbHelper.updateOldCFSDetails(String.valueOf(event_id),"Closed");
                        System.out.println("updated closed status:"+updateclosed);
                        GlobalLog.clearPCRData(getApplicationContext());
                        display("Vehicle Cleaning updated successfully");
                        mDbHelper.deleteClosedJob(event_id);


                        // status_id 0 (yes) goes to CleaningCheckList and 1 (no) to HomePage; both
                        // then finish this activity.
                        if(status_id.equals("0")){
                            Intent intent = new Intent(getApplicationContext(),CleaningCheckList.class);
                            startActivity(intent);
                            finish();
                        }
                        else
                        if(status_id.equals("1")){
                            Intent intent = new Intent(getApplicationContext(),HomePage.class);

                            startActivity(intent);
                            finish();
                        }

                    } else{
                        // On failure the toast is shown and the activity finishes, with no change
                        // to the job's local records.
                        display("Error Updating Vehicle Cleaning");
                        AmbulanceCleaning.this.finish();
                        GlobalLog.writefile("ambulance cleaning error");
                    }
                } else{
                    display("Error Updating Vehicle Cleaning");
                    AmbulanceCleaning.this.finish();
                    GlobalLog.writefile("Result is null");
                }
            } catch(Exception e){
                // Any exception while acting on the result is printed and written to the global
                // log rather than propagated.
                e.printStackTrace();
                GlobalLog.writefile("Exception update cleaning:"+e.getMessage());
            }
        }
    }

    /**
     * Each call replaces the earlier Timer with a new one at a 10 second period.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Clearing before inflating keeps a single network status item however often the menu is
        // prepared.
        menu.clear();
        getMenuInflater().inflate(R.menu.network_status_menu, menu);
        this.menu = menu;
        System.out.println("inside onPrepareOptionsMenu");
        // Only the newest Timer stays active; the delay of 0 updates the title at once, then every
        // 10000 ms.
        if (networkStatus != null) {
            networkStatus.cancel();
        }
        networkStatus = new Timer();
        networkStatus.schedule(new Task(),  0,  10*1000);
        return super.onPrepareOptionsMenu(menu);

    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            System.out.println("inside onResume");
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registers for connectivity change broadcasts on each resume; any exception is
            // printed and ignored.
            registerReceiver(networkreceiver, filter);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer stops further status messages before the cursors are closed.
        if (networkStatus != null) {
            networkStatus.cancel();
        }
        if (mCursor != null) {
            mCursor.close();
        }
        if (vehicleCursor != null) {
            vehicleCursor.close();
        }
        super.onDestroy();
    }

    //Code to update the menu title.
    private void UpdateMenuTitle(String netStatus) {

        // menu is set by onPrepareOptionsMenu before the timer that triggers this call is
        // scheduled.
        MenuItem mytext = menu.findItem(R.id.action_shownetstatus);

        LayoutInflater inflater = (LayoutInflater)getBaseContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View menuView = inflater.inflate(R.layout.custom_menu_item, null);

        mytext.setTitle(netStatus);


    }

    /**
     * Bound to the main thread that creates the activity, so the menu title is changed there, not
     * on the Timer thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            System.out.println("NetworkStatusReceiver mystatus:" + NetworkStatusReceiver.status);
            // A null shared status from the receiver falls back to a direct ConnectivityManager
            // query; otherwise the receiver's text is used as is.
            if(NetworkStatusReceiver.status == null) {
                if(checkInternetConnection()) {
                    netStatus = "Online";
                } else {
                    netStatus = "Offline";
                }
            }
            else {
                netStatus = NetworkStatusReceiver.status;
            }
            UpdateMenuTitle(netStatus);
            super.handleMessage(msg);
        }

    };

    public class Task extends TimerTask
    {
        @Override
        public void run() {

            // Only posts an empty message; handler does the actual update.
            handler.sendEmptyMessage(1);

        }

    }

    /**
     * Returns false when there is no active network or it is neither connected nor connecting; a
     * connecting network counts as Online.
     */
    private boolean checkInternetConnection() {

        // Sets a permit-all StrictMode policy on the calling thread before the connectivity query.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // get Connectivity Manager object to check connection
        ConnectivityManager connec
                = (ConnectivityManager) getApplicationContext().getSystemService(getApplicationContext().
                CONNECTIVITY_SERVICE);
        // Check for network connections

        if ( connec.getActiveNetworkInfo() == null || !connec.getActiveNetworkInfo().isConnectedOrConnecting() )
        {
            return false;
        }
        else
        {
            return true;
        }

    }

    /**
     * Shows msg in a short custom toast centred vertically, using the toast layout's text view.
     */
    public void display(String msg) {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);


        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public void onBackPressed() {
        // Back returns to PatientDetailsTab with the same RowId and Event_id this screen received,
        // then finishes.
        Intent intent = new Intent(getApplicationContext(),PatientDetailsTab.class);
        intent.putExtra("RowId", id);
        intent.putExtra("Event_id",event_id);
        startActivity(intent);
        finish();
    }

}
