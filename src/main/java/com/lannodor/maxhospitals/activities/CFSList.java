/*
 * Shows the device's recent jobs from the local database in a list, switching between open jobs
 * from the last 72 hours, jobs closed today and jobs closed over the past week. Each loader method
 * replaces the shared mCursor, and the button handlers then wrap it in a new JobCursorAdapter
 * built from the from/to mapping set up in onCreate. currentCfs records which kind of list is
 * showing, so a tap opens the matching detail screen. A dialog can request one event from the
 * server by id: the getFailedEvent task posts the request, splits the reply into the String fields
 * at the bottom of the class, stores it in both job tables and restarts the activity to reload the
 * list. While the activity is resumed, a Timer fires every ten seconds and the Handler refreshes
 * the network status button on the UI thread.
 */
package com.lannodor.maxhospitals.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.services.NetworkStatusReceiver;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class CFSList extends ListActivity {

    private static final String TAG = "CFSList";
    Button btn_closeEvent;

    NetworkStatusReceiver networkreceiver;
    /**
     * Recreated on every onResume and cancelled in onPause, because a cancelled java.util.Timer
     * cannot be scheduled again.
     */
    private Timer networkStatus;
    EditText edit_eventid;
    /**
     * Cursor of the list now showing; every loader replaces it and getJobs closes the previous one
     * first. Each adapter reads from whichever cursor was current when it was built.
     */
    private Cursor mCursor;
    private Calendar calendar;
    /**
     * Pattern dd-MM-yyyy HH:mm: parses the day bounds the loaders build as strings and formats row
     * times in getView.
     */
    private SimpleDateFormat dateTimeFormatter;
    /**
     * Formats only the day part, so the loaders can append 00:00 or 23:59 to get the start or end
     * of that day.
     */
    private SimpleDateFormat dateFormatter;
    private DBAdapter mDbHelper;
    /**
     * Range bounds shared by all loaders; each loader overwrites them before querying.
     */
    Date s_date = null;
    Date e_date = null;

    NewJSONParser jParser = new NewJSONParser();
    int Listsize = 0;
    /**
     * True while the open-jobs list is showing; onListItemClick uses it to choose between the
     * patient details screen and the closed-event screen.
     */
    boolean currentCfs = true;

    private JobCursorAdapter adapter;

    private TextView dialogTitle;

    private TextView dialogContent;

    private DateFormat dateformatter;

    private SharedPreferences prefs;
    private DateFormat timeformatter;
    private Cursor mCursor1;
    private JobCursorAdapter adapter1;

    private Button ok;
    /**
     * darkColor marks the selected tab button and lightColor the unselected ones.
     */
    private int darkColor;
    private int lightColor;
    private Button btn_network;
    private Button btn_getEvent;
    private String sDate;
    private String date;
    private String eDate;
    private Dialog dialog;

    private Button btn_today,btn_week,btn_current;

    /**
     * Number of open jobs found at the last onResume.
     */
    public int today_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity's window is visible.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.cfs_list);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        setTitle(getString(R.string.myCFS));

        int deepSkyBlue = getResources().getColor(R.color.deep_sky_blue);
        int lightSkyBlue = getResources().getColor(R.color.light_sky_blue);

        btn_closeEvent = (Button)findViewById(R.id.btn_closeevent);
        btn_today = (Button)findViewById(R.id.btnToday);
        btn_week = (Button)findViewById(R.id.btnWeek);
        btn_network = (Button)findViewById(R.id.btn_Network);
        btn_current = (Button)findViewById(R.id.btn_current);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        darkColor = getResources().getColor(R.color.deep_sky_blue);
        lightColor = getResources().getColor(R.color.light_sky_blue);

        dateTimeFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        dateformatter = new SimpleDateFormat("dd-MM-yyyy");
        timeformatter = new SimpleDateFormat("HH:mm:ss");

        // Opened here and closed only in onDestroy, so the loaders and the storing step in
        // onPostExecute all share this one open adapter across pauses and resumes.
        mDbHelper = new DBAdapter(this);
        mDbHelper.open();

        try {
            // from and to must be set before onResume builds the first adapter.
            // SimpleCursorAdapter copies column i into view i, so job_id goes to txtJobId,
            // received_date_time to txtDate, emergency_type to txtIncidentType and
            // nearest_hospital to txtJobStatus. The cursor must also carry the _id column that
            // CursorAdapter requires.
            from = new String[] { "job_id", "received_date_time",
                    "emergency_type",  "nearest_hospital" };
            System.out.println("datetime:received_date_time");
            to = new int[] { R.id.txtJobId, R.id.txtDate, R.id.txtIncidentType,
                    R.id.txtJobStatus };
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    protected void onResume() {
        super.onResume();
        try {
            // register connection status listener
            IntentFilter intentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            // Registers the receiver for connectivity broadcasts each time the activity resumes.
            registerReceiver(networkreceiver, intentFilter);

            networkStatus = new Timer();
            // A delay of 0 and a period of 10000 ms give one status update at once and then one
            // every ten seconds until onPause cancels the timer.
            networkStatus.schedule(new Task(), 0, 10000);

            calendar = Calendar.getInstance();
            // This start point is one month back, but getJobs below replaces s_date with its own
            // 72-hour start, so this value reaches only the log line.
            calendar.add(calendar.MONTH, -1); //get from a month before
            date = dateFormatter.format(calendar.getTime());
            sDate = date + " " + "00:00";

            try {
                s_date = dateTimeFormatter.parse(sDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            System.out.println("s_date:"+s_date);

            // Fills mCursor with the open jobs; currentCfs is set so taps on this list open
            // patient details.
            getJobs("Today");
            currentCfs = true;
            if (mCursor != null) {
                System.out.println("fetching today's job");
                adapter = new JobCursorAdapter(this, R.layout.cfs_list_view,
                        mCursor, from, to);
                setListAdapter(adapter);
            }

            // Any exception in this block, including a null cursor here, is caught below and only
            // printed.
            today_count = mCursor.getCount();
            System.out.println("cursor count in todays list:"+today_count);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads open jobs from Job_Details received in the last 72 hours; flag is not read. The window
     * ends at the current instant: at 10:00 it runs from 10:00 three days earlier to 10:00 now,
     * both as epoch millis like the received time onPostExecute stores.
     */
    public void getJobs(String flag) {
        calendar = Calendar.getInstance();
        try {
            calendar.add(Calendar.HOUR, -72);
            s_date = calendar.getTime();
            e_date = new Date();
            System.out.println("cfslist:s_date:" + s_date);
            System.out.println("cfslist:e_date:" + e_date);

        } catch (Exception r) {
            r.printStackTrace();
        }

        // Closes the previous cursor before replacing it, so switching lists does not leave it
        // open.
        if (mCursor != null) {
            mCursor.close();
        }
        mCursor = mDbHelper.fetchJobs(s_date.getTime(), e_date.getTime(),
                "Job_Details");
        System.out.println("mCursor count:" + mCursor.getCount());
        GlobalLog.writefile("mCursor count:" + mCursor.getCount());
    }

    /**
     * Loads rows from closed_Job_Details within the current calendar day; flag is not read. The
     * day string is padded to 00:00 and 23:59 and parsed back to Dates in the device time zone, so
     * the end bound is 23:59 with zero seconds.
     */
    public void getClosedJobs(String flag) {
            calendar = Calendar.getInstance();
            date = dateFormatter.format(calendar.getTime());
            sDate = date + " " + "00:00";
            System.out.println("sDate:" + sDate);
            eDate = date + " " + "23:59";
            try {
                s_date = dateTimeFormatter.parse(sDate);//parse to a date from "date time" format
                e_date = dateTimeFormatter.parse(eDate);
                System.out.println("s_date:" + s_date);
                System.out.println("e_date:" + e_date);

                mCursor = mDbHelper.fetchClosedJobs(s_date.getTime(), e_date.getTime(),
                        "closed_Job_Details");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Queries again with whatever bounds the fields hold; after a parse failure these are
            // the bounds left by the previous loader.
            mCursor = mDbHelper.fetchClosedJobs(s_date.getTime(), e_date.getTime(),
                    "closed_Job_Details");
            System.out.println("closed cursor count:" + mCursor.getCount());
    }

    /**
     * Loads closed jobs from seven days before the current instant up to the end of yesterday. At
     * 14:30 the range starts at 14:30 seven days earlier and ends at 23:59 yesterday, so jobs
     * closed today are left to the list that week() shows.
     */
    public void getClosedWeekJobs(String flag) {

        calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        date = dateFormatter.format(calendar.getTime());
        sDate = date + " " + "00:00";
        System.out.println("sDate:" + sDate);
        eDate = date + " " + "23:59";
        try {
            // Resets the calendar from yesterday to now before subtracting seven days; the end
            // bound still comes from the yesterday string built above.
            calendar.setTime(new Date()); // sets calendar time/date
            calendar.add(Calendar.DATE, -7);
            s_date = calendar.getTime();
            sDate = date + " " + "00:00";
            e_date = dateTimeFormatter.parse(eDate);//end of yesterday
            System.out.println("s_date:" + s_date);
            System.out.println("e_date:" + e_date);


            mCursor = mDbHelper.fetchClosedJobs(s_date.getTime(), e_date.getTime(),
                    "closed_Job_Details");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mCursor = mDbHelper.fetchClosedJobs(s_date.getTime(), e_date.getTime(),
                "closed_Job_Details");
        System.out.println("closed cursor count:" + mCursor.getCount());
    }




    // asks for an event id and reloads that event from the server
    public void getFailedEvent(View v) {

        try {

            // A new Dialog is built on every call and kept in the field so the OK listener can
            // dismiss it.
            dialog = new Dialog(CFSList.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.get_failed_event_dialog);
            ok = (Button) dialog.findViewById(R.id.btnOk);

            dialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
            dialogTitle.setText("Please Enter the Event ID");

            edit_eventid = (EditText) dialog.findViewById(R.id.edit_eventid);
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The entry is upper-cased before it is sent. Only an entry with no characters
                    // at all is rejected; spaces alone pass through to the request.
                    String event = edit_eventid.getText().toString().toUpperCase();
                    System.out.println("event:" + event);

                    if (event.equals("")) {
                        display("Please Enter Event id");
                    } else {
                        dialog.dismiss();
                        // The dialog closes before the request starts, and the task does the
                        // network work off the UI thread.
                        new getFailedEvent().execute(event);
                    }
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // show current jobs
    public void today(View v) {
        v.setBackgroundColor(darkColor);
        btn_today.setBackgroundColor(lightColor);
        btn_week.setBackgroundColor(lightColor);

        // Reloads the 72-hour open list into a fresh adapter; currentCfs is set afterwards so taps
        // open patient details.
        getJobs("Today");
        adapter = new JobCursorAdapter(this, R.layout.cfs_list_view, mCursor,
                from, to);
        setListAdapter(adapter);
        currentCfs = true;
    }


    /**
     * Shows jobs closed today; currentCfs is cleared first so taps open the closed-event screen.
     */
    public void week(View v) {
        currentCfs = false;
        v.setBackgroundColor(darkColor);
        btn_today.setBackgroundColor(darkColor);
        btn_current.setBackgroundColor(lightColor);
        btn_week.setBackgroundColor(lightColor);

        getClosedJobs("today");

        btn_current.setBackgroundColor(lightColor);
        System.out.println("cursor count inside mathod: " + mCursor);

        adapter = new JobCursorAdapter(this, R.layout.cfs_list_view, mCursor,
                from, to);
        setListAdapter(adapter);
    }


    // for week data
    public void week_closed(View v) {
        currentCfs = false;

        btn_today.setBackgroundColor(lightColor);
        btn_current.setBackgroundColor(lightColor);
        btn_week.setBackgroundColor(darkColor);

        // Loads the seven-day range ending yesterday into a fresh adapter.
        getClosedWeekJobs("Week");
        System.out.println("cursor count inside mathod: " + mCursor);
        adapter = new JobCursorAdapter(this, R.layout.cfs_list_view, mCursor,
                from, to);
        setListAdapter(adapter);

    }


    /**
     * Starts HomePage with the slide animation; this activity is not finished, so it stays in the
     * back stack beneath HomePage.
     */
    public void back(View v) {

        Intent i = new Intent(CFSList.this, HomePage.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the status ticks while the activity is not in front.
        if (networkStatus != null) {
            networkStatus.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the adapter opened in onCreate; the background task opens and closes its own.
        mDbHelper.close();
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back action, which would finish this activity, with the same
        // navigation as back().
        Intent i = new Intent(CFSList.this, HomePage.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

    }

    /**
     * These hold the views of whichever row getView built last; they are reassigned for every row
     * and carry no per-row state.
     */
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private int[] to;
    private String[] from;

    /**
     * Adds a background colour by read status and turns the stored millisecond time into readable
     * text.
     */
    public class JobCursorAdapter extends SimpleCursorAdapter {
        public JobCursorAdapter(Context context, int layout, Cursor c,
                                String[] from, int[] to) {
            super(context, layout, c, from, to);

        }


        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);

            // Rows whose read_unread_status is "unread" get a dark red background and any other
            // value gets black. onPostExecute stores new events as "unread", so a reloaded event
            // shows in red.
            if (cursor.getString(cursor.getColumnIndex("read_unread_status"))
                    .equals("unread")) {
                view.setBackgroundColor(Color.rgb(110, 50, 50));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.black));
            }

        }

        /**
         * super.getView calls bindView, so the cursor text and background are already in place
         * before this method reformats the date and sets all three texts to white.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            int Text = getResources().getColor(R.color.white);
            View v = super.getView(position, convertView, parent);

            textView1 = (TextView) v.findViewById(R.id.txtJobId);
            textView2 = (TextView) v.findViewById(R.id.txtDate);
            textView3 = (TextView) v.findViewById(R.id.txtIncidentType);

            // the date column holds epoch millis
            String date = textView2.getText().toString();

            // The text read back is the column's number string. parseLong turns it into millis for
            // dateTimeFormatter, and a value that is not a whole number throws
            // NumberFormatException out of getView.
            textView2.setText(dateTimeFormatter.format(Long.parseLong(date)));

            textView1.setTextColor(Text);
            textView2.setTextColor(Text);
            textView3.setTextColor(Text);
            return v;
        }
    }


    /**
     * Both branches pass the row id from the _id column as RowId and the text shown in txtJobId as
     * Event_id; currentCfs decides which screen opens.
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position, id);
        if(currentCfs)
        {
            Intent intent = new Intent(getApplicationContext(),
                    PatientDetailsTab.class);
            intent.putExtra("RowId", id);
            // getText returns a CharSequence, so the extra is stored with the CharSequence
            // overload of putExtra.
            intent.putExtra("Event_id", ((TextView) v.findViewById(R.id.txtJobId)).getText());
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(getApplicationContext(),
                    ClosedEventDetails.class);
            intent.putExtra("RowId", id);
            intent.putExtra("Event_id", ((TextView) v.findViewById(R.id.txtJobId)).getText());
            startActivity(intent);
        }

    }

    /**
     * Shows a short toast built from R.layout.toast, centred vertically, with data as its text;
     * used for the empty-id message and for any server result that is not an event.
     */
    public void display(String data) {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(data);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();

    }

    // fetches a failed event by id from the server and stores it locally
    private class getFailedEvent extends AsyncTask<String, Void, String> {
        getFailedEvent asyncObject;
        ProgressDialog progressDialog;
        private String json;
        /**
         * Stays null if building or sending the request throws; onPostExecute then fails on
         * result.contains, and that exception is only logged.
         */
        String value = null;
        String mdtStatus;
        String updatedStatus;


        /**
         * The progress dialog stays up until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CFSList.this);
            progressDialog.setTitle("Sending Alert to Doctor...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // A separate DBAdapter is opened for the background thread, apart from the
            // activity's helper field.
            DBAdapter dbHelper = new DBAdapter(getApplicationContext());//create data base instance
            dbHelper.open();

            // Reads the server base URL from the config account row and the device IMEI from the
            // vehicle row; both cursors and this adapter are closed before the network call.
            Cursor configCursor = dbHelper.fetchConfigAccounts();//fetch
            Cursor vehicleCursor = dbHelper.fetchVehicleDetails();//fetch
            String imei = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));

            // The path name is appended straight to the stored jsp_url, so that base must already
            // end where a path can follow.
            String url = configCursor.getString(configCursor.getColumnIndex("jsp_url"))+ "get_failed_event";
            vehicleCursor.close();
            configCursor.close();
            dbHelper.close();

            try {

                // posting json to server
                JSONObject json_loc = new JSONObject();
                // The body sent is {"imei_no": imei, "event_id": the entered id}; accumulate on a
                // key not yet present just sets it.
                json_loc.accumulate("imei_no", imei);
                json_loc.accumulate("event_id", arg0[0]);

                json=json_loc.toString();
                System.out.println("JSON passing*******" + json+",url:"+url);
                GlobalLog.writefile("CFSLIST JSON passing*******" + json+",url:"+url);
                JSONObject json_ret = jParser.makeHttpRequest(url, "POST", json);
                System.out.println("returning json:" + json_ret);


                try {
                    // Either branch returns the reply's Result string. When Result is missing,
                    // getString throws and value becomes "Failure", which onPostExecute shows as a
                    // toast.
                    if(json_ret.equals("{}")  || !json_ret.getString("Result").contains("DRIVEREPCR")) {
                        System.out.println("result:" +value);
                        value=json_ret.getString("Result");
                    }
                    else {
                        value=json_ret.getString("Result");
                    }
                }
                catch(Exception r) {
                    r.printStackTrace();
                    value="Failure";
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            return value;
        }

        /**
         * Runs on the UI thread. A result containing DRIVEREPCR is split into event fields and
         * stored; any other result is shown as a toast.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            GlobalLog.writefile("result:"+result);
            try {
                // The dialog is dismissed before any parsing, so it closes even when the steps
                // below throw.
                progressDialog.dismiss();
                if (result.contains("DRIVEREPCR")) {
                    System.out.println("CFSListRecived cfs event" + result);
                    GlobalLog.writefile("CFSListRecived cfs event" + result);
                    try {
                        // Fields arrive "~"-separated in fixed order: DRIVEREPCR plus reply id,
                        // event id, name, address, phone, age, emergency type, father's name,
                        // hospital, gender, patient id, basic id, user name, latitude, longitude,
                        // hospital latitude and longitude, destination, additional detail, call
                        // type, doctor id, doctor number, address. Fewer than 23 tokens throws at
                        // the first missing index, and String.split drops trailing empty tokens.
                        String[] AllValues = result.split("~");

                        String a = AllValues[0].trim();
                        System.out.println("eventIdReplyId:"+a);

                        // first token is DRIVEREPCR,<reply id>
                        String[] temp=a.split(",");
                        // A first token without a comma throws here. The remaining fields are then
                        // left as they were, and nothing is stored.
                        replyMsgId = temp[1].trim();
                        eventid = AllValues[1].trim();
                        System.out.println("CFSList:eventid:" + eventid);

                        pateint_name = AllValues[2].trim();
                        System.out.println("CFSList:pateint_name:"
                                + pateint_name);
                        patient_address = AllValues[3].trim();
                        System.out.println("CFSList:patient_address:"
                                + patient_address);

                        phone_no = AllValues[4].trim();
                        System.out.println("CFSList:phone_no:"
                                + phone_no);

                        // priority and relationship are set to empty strings here rather than read
                        // from the reply.
                        priority="";
                        System.out.println("CFSList:priority:"
                                + priority);
                        age = AllValues[5].trim();
                        System.out.println("CFSList:age:"
                                + age);
                        emergency_type = AllValues[6].trim();
                        System.out.println("CFSList:emergency_type:"
                                + emergency_type);

                        GlobalLog.writefile("CFSListemergency_type:" + emergency_type);

                        fathers_name = AllValues[7].trim();
                        System.out.println("CFSList:fathers_name:"
                                + fathers_name);
                        hospital = AllValues[8].trim();
                        System.out.println("CFSList:hospital:"
                                + hospital);
                        gender = AllValues[9].trim();
                        System.out.println("CFSList:gender:"
                                + gender);
                        relationship="";
                        patient_id = AllValues[10].trim();
                        System.out.println("CFSList:patient_id:"
                                + patient_id);

                        GlobalLog.writefile("CFSListpatient_id:" +
                                patient_id);

                        basic_id = AllValues[11].trim();
                        System.out.println("CFSList:basic_id:"
                                + basic_id);

                        user_name = AllValues[12].trim();
                        System.out.println("CFSList:user_name:"
                                + user_name);
                        latitude = AllValues[13].trim();
                        System.out.println("CFSList:latitude:"
                                + latitude);
                        longitude = AllValues[14].trim();
                        System.out.println("CFSList:longitude:"
                                + longitude);

                        // patient return hos loc
                        hospital_lat = AllValues[15].trim();//hospital
                        System.out.println("CFSList:hospital_lat:"
                                + hospital_lat);
                        hospital_long = AllValues[16].trim();
                        System.out.println("CFSList:hospital_long:"
                                + hospital_long);

                        destination = AllValues[17].trim();
                        System.out.println("CFSList:destination:"
                                + destination);

                        additional_detail = AllValues[18].trim();
                        System.out.println("CFSList:additional_detail:"
                                + additional_detail);

                        call_type = AllValues[19].trim();
                        System.out.println("CFSList:destination:"
                                + destination);

                        doctor_id = AllValues[20].trim();
                        System.out.println("CFSList:doctor_id:"
                                + doctor_id);

                        doctor_number = AllValues[21].trim();
                        System.out.println("CFSList:doctor_number:"
                                + doctor_number);

                        address1 = AllValues[22].trim();
                        System.out.println("CFSList:address1:"
                                + address1);

                        // the received address becomes the landmark
                        String address = address1.split("~")[0];
                        // With address1 "Main Road" and the address token "Near park",
                        // patient_address becomes "Main Road," then a blank line, then " LandMark
                        // : Near park".
                        patient_address = address + ",\n\n LandMark : " + patient_address;
                        System.out.println("patient_address:"
                                + patient_address);

                    } catch (Exception e) {
                        e.printStackTrace();
                        GlobalLog.writefile("CFSListerror inside splitting ~" + e.getMessage());
                        return;
                    }

                    // Replies carry absent values as the text "null"; these are swapped for "0" or
                    // "Not available" before storing.
                    if (destination.equals("null"))
                        destination = "0";
                    if (pateint_name.equals("null"))
                        pateint_name = "Not available";
                    if (patient_address.equals("null"))
                        patient_address = "Not available";
                    if (phone_no.equals("null"))
                        phone_no = "Not available";
                    if (fathers_name.equals("null"))
                        fathers_name = "Not available";
                    if (hospital.equals("null"))
                        hospital = "Not available";
                    if (age.equals("null"))
                        age = "Not available";
                    if (spouse_name.equals("null"))
                        spouse_name = "Not available";

                    pa_weight = "";
                    pa_additional = "";
                    System.out.println("CFSList:All values   " + result.split("~"));

                    // The current time taken here becomes the stored received time of both rows.
                    calendar = Calendar.getInstance();
                    String created_date = dateformatter.format(calendar
                                    .getTime());
                    String created_time = timeformatter.format(calendar
                            .getTime());

                    //Binding all these to Event_Details Table
                    String evId = mDbHelper.checkEvent();

                    // When the id from checkEvent equals the parsed event id, nothing is written,
                    // so requesting that same event again does not store it twice.
                    if (evId!=null && evId.equals(eventid)) {
                        GlobalLog.writefile("inside else : event already reloaded");
                    } else {
                        GlobalLog.writefile("inside if :fresh event received");
                        System.out.println("inside if :fresh event received");

                        //Store data in the database table
                        GlobalLog.clearPCRData(getApplicationContext());
                        // The received time is the current millis as a string; getJobs compares it
                        // within its 72-hour range and getView parses it back, so it must stay a
                        // plain number. Status "CFS Recieved" and read state "unread" are fixed,
                        // and the clinical and treatment fields below go in with their declared
                        // defaults, since this class does not assign them.
                        mDbHelper.createAccount(eventid,
                                patient_address, gender,
                                relationship, emergency_type, hospital,
                                "CFS Recieved", String.valueOf(calendar.getTimeInMillis()), priority, fathers_name,
                                pateint_name, phone_no, "unread",
                                age.trim(), replyMsgId, patient_id,
                                pa_blood_pressure, pa_pulse,
                                pa_respiratory, pa_breath, pa_oxy,
                                additional_detail, basic_id,
                                target_id, user_name, latitude,
                                longitude, hospital_lat, hospital_long,
                                concious_type, patient_airway,breath,
                                abnormal_sound, pulse, capillary,
                                diastolic_bp, allergies,medication,
                                medicalhistory,oralintake,incidentinfo,
                                hour_before, dif_diagnosis,chest_pain,
                                "", extrication_performance,
                                manual_stabilization,bleeding_control,
                                suction, position_of_airway,
                                oxygen_therapy,ventilation_support,strecher,
                                wheel_chair, spine_board,
                                scoop_strecher,fluid_ns,
                                fluid_rl,fluid_dns,destination, "0",spouse_name,call_type,doctor_id,doctor_number);
                        // The same record goes to closed_Job_Details, where closing the event sets
                        // its status to "Closed" for the closed lists.
                        mDbHelper.createClosedJobAccount(eventid,
                                patient_address, gender,
                                relationship, emergency_type, hospital,
                                "CFS Recieved", String.valueOf(calendar.getTimeInMillis()), priority, fathers_name,
                                pateint_name, phone_no, "unread",
                                age.trim(), replyMsgId, patient_id,
                                pa_blood_pressure, pa_pulse,
                                pa_respiratory, pa_breath, pa_oxy,
                                additional_detail, basic_id,
                                target_id, user_name, latitude,
                                longitude, hospital_lat, hospital_long,
                                concious_type, patient_airway,breath,
                                abnormal_sound, pulse, capillary,
                                diastolic_bp, allergies,medication,
                                medicalhistory,oralintake,incidentinfo,
                                hour_before, dif_diagnosis,chest_pain,
                                "", extrication_performance,
                                manual_stabilization,bleeding_control,
                                suction, position_of_airway,
                                oxygen_therapy,ventilation_support,strecher,
                                wheel_chair, spine_board,
                                scoop_strecher,fluid_ns,
                                fluid_rl,fluid_dns,destination, "0",spouse_name,call_type,doctor_id);


                        // Restarting main screen
                        finish();
                        // finish followed by startActivity with this activity's own intent creates
                        // a fresh instance, whose onResume reloads the list with the new row.
                        startActivity(getIntent());

                    }
                }
                else {
                    // Any non-event result, such as "Failure", is shown to the user as it is.
                    display(result);
                }
            } catch (Exception e) {
                // Failures anywhere above, including a null result, end here and are only logged.
                GlobalLog.writefile("CFSList****error in creating CFS account*****" + e.getMessage());
                e.printStackTrace();
            }

        }
    }


    /**
     * Runs on the Timer's own thread, so it only posts message 1 to the handler instead of
     * touching views.
     */
    public class Task extends TimerTask {
        public void run() {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created during field initialisation on the main thread, so this no-argument Handler handles
     * messages there and may change views. A non-null static NetworkStatusReceiver.status takes
     * priority; otherwise the button shows Online or Offline from a direct connectivity check.
     * Only the text "Tracking" selects the tracking drawable.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            System.out.println("NetworkStatusReceiver:"
                    + NetworkStatusReceiver.status);

            if (NetworkStatusReceiver.status == null) {
                if (checkInternetConnection()) {
                    btn_network.setText("Online");
                } else {
                    btn_network.setText("Offline");
                }
            } else {
                btn_network.setText(NetworkStatusReceiver.status);
            }
            System.out.println("inside network receiver handler");
            if (btn_network.getText().toString().equals("Tracking")) {
                btn_network.setBackgroundResource(R.drawable.button_tracking);
            } else {
                btn_network
                        .setBackgroundResource(R.drawable.button_nottracking);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * call_type, doctor_id and doctor_number are filled from the reply tokens in onPostExecute.
     */
    String call_type;
    String eventId;
    String doctor_id;
    String doctor_number;
    /**
     * Treatment flags default to "0" and are passed unchanged into both stored rows.
     */
    String extrication_performance = "0";
    String manual_stabilization = "0";
    String bleeding_control ="0";
    String suction ="0";
    String position_of_airway ="0";
    String oxygen_therapy ="0";
    String ventilation_support="0";

    //treatment adminster
    String strecher ="0";
    String wheel_chair ="0";
    String spine_board ="0";
    String scoop_strecher ="0";
    String fluid_ns ="0";
    String fluid_rl ="0";
    String fluid_dns ="0";


    /**
     * Assessment fields default to "NA" or an empty string and are stored with these values.
     */
    String concious_type ="NA";
    String patient_airway ="NA";
    String breath="";
    String abnormal_sound="";
    String pulse ="";
    String capillary ="";
    String diastolic_bp ="";
    String allergies ="";
    String medication ="NA";
    String medicalhistory="NA";
    String oralintake ="";
    String incidentinfo ="";
    String hour_before ="";
    String dif_diagnosis ="";
    String chest_pain ="";
    String abdomin_test ="";

    String destination = "0";
    String additional_detail = "";
    String blood_group = "null";
    String pa_condition = "null";
    String pa_temperature = "";
    String pa_blood_pressure = "";
    String pa_pulse = "null";
    String pa_respiratory = "";
    String pa_breath = "null";
    String pa_wheeze = "null";
    String pa_oxy = "null";
    String pa_additional;
    String pa_weight;

    String fathers_name = "";
    String patient_id = "";
    String target_id = "";
    String basic_id = "";
    /**
     * Reply id taken from after the comma in the DRIVEREPCR token; it stays null until a reply is
     * parsed.
     */
    String replyMsgId;
    String eventid = "";

    String priority = "";
    String pateint_name = "";
    String patient_address = "";
    String spouse_name = "";

    String emergency_type = "";
    String age = "";
    String phone_no = "";
    String relationship = "";

    /**
     * Defaults that remain only if the reply fails to reach the hospital coordinate tokens.
     */
    String hospital_lat = "0.0";
    String hospital_long = "0.0";

    String gender = "NA";
    String user_name = "";
    String hospital = "";
    String latitude = "";
    String longitude = "";
    String address1 = "";

    /**
     * Returns true when the active network is connected or connecting, and false when it is not or
     * there is no active network. It first replaces the calling thread's StrictMode policy with
     * one permitting all operations; the handler calls it, so that thread is the main thread.
     */
    private boolean checkInternetConnection() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        ConnectivityManager conMan = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMan.getActiveNetworkInfo();
        if (info != null && info.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
}
