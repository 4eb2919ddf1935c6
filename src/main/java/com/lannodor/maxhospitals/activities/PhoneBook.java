/*
 * Shows a phone book of contacts split into four tabs (doctors, paramedics, pilots, hospitals) and
 * keeps a network status title in the options menu up to date. onCreate starts GetContactDetails,
 * which reads the server base URL from the local config table, fetches JSON and sorts each entry
 * by its designation code into one of four sets of parallel lists (name, phone, designation) held
 * by the activity. onPostExecute then shows the doctor list, and the radio group listener set in
 * onResume builds an adapter over whichever set is chosen. Each row has a call icon that opens the
 * dialer with that row's number. The Timer started in onPrepareOptionsMenu sends messages to a
 * Handler on the main thread, which sets the menu title from NetworkStatusReceiver.status or from
 * a direct connectivity check.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.services.NetworkStatusReceiver;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PhoneBook activity displays the designation list
 */
public class PhoneBook extends Activity {
    /**
     * The list view whose adapter is swapped each time a different tab is chosen.
     */
    ListView contact_list;
    Button btnBack, btnUpdate;
    NewJSONParser jParser = new NewJSONParser();
    /**
     * Parallel lists: index i of the doctor phone, name and designation lists describes the same
     * contact, because doInBackground always adds to all three together.
     */
    ArrayList<String> doctors_phone = new ArrayList<String>();
    ArrayList<String> doctors_name = new ArrayList<String>();
    ArrayList<String> doctors_desig = new ArrayList<String>();

    /**
     * Paramedic contacts (designation "3"), kept parallel in the same way as the doctor lists.
     */
    ArrayList<String> emt_phone = new ArrayList<String>();
    ArrayList<String> emt_name = new ArrayList<String>();
    ArrayList<String> emt_desig = new ArrayList<String>();

    /**
     * Pilot contacts (designation "4"), kept parallel in the same way.
     */
    ArrayList<String> pilots_phone = new ArrayList<String>();
    ArrayList<String> pilots_name = new ArrayList<String>();
    ArrayList<String> pilots_desig = new ArrayList<String>();

    /**
     * Hospital contacts (designation "5"); note that the adapter takes them in the order name,
     * contact, designation.
     */
    ArrayList<String> hospital_name = new ArrayList<>();
    ArrayList<String> hospital_desig = new ArrayList<>();
    ArrayList<String> hospital_contact = new ArrayList<>();

    /**
     * doctoradapter stays null until onPostExecute runs, so the tab listener also uses it as the
     * sign that loading has finished.
     */
    DoctorBaseAdapter doctoradapter;
    EmtBaseAdapter emtadapter;
    PilotBaseAdapter pilotadapter;
    HospitalBaseAdapter hospitaladapter;
    RadioButton rb_doctor, rb_emt, rb_driver, rb_hospital;
    private RadioGroup rg_group;

    private DateFormat dateformatter, timeformatter;
    private String date, time;

    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private String available;
    private String onbreak;
    private String breakdown;
    private String cleaning;
    private Calendar calendar;
    private Timer networkStatus;
    private Cursor mCursor;
    private DBAdapter mDbHelper;
    /**
     * Assigned in onPrepareOptionsMenu before the Timer is started there, so UpdateMenuTitle
     * always has a menu to search.
     */
    private Menu menu;
    /**
     * Last status text shown in the menu: "Online", "Offline" or whatever
     * NetworkStatusReceiver.status holds.
     */
    String netStatus;
    NetworkStatusReceiver networkreceiver;
    private String updatedStatus;
    int updatedStatusValue;
    TextView txt_status;
    private static final String TAG = "MyStatus";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from turning off while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //to make the activity full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_phone_book);
        contact_list = (ListView) findViewById(R.id.contact_list);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        try {


            rb_doctor = (RadioButton) findViewById(R.id.rb_doctor);
            rb_driver = (RadioButton) findViewById(R.id.rb_Driver);
            rb_emt = (RadioButton) findViewById(R.id.rb_Paramedic);
            rb_hospital = (RadioButton) findViewById(R.id.rb_hospital);
            rg_group = (RadioGroup) findViewById(R.id.radiogroup_phonebook);
            // Checking the doctor button first matches the doctor adapter that onPostExecute
            // installs. The listener is only attached in onResume, so this call does not fire it.
            rb_doctor.setChecked(true);


            // Starts the load once per activity instance; the lists start empty and are only
            // appended to.
            new GetContactDetails().execute();



        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each call clears and inflates the menu again and replaces the earlier Timer; onDestroy
        // cancels the last one.
        super.onCreateOptionsMenu(menu);
        menu.clear();
        getMenuInflater().inflate(R.menu.network_status_menu, menu);
        this.menu = menu;

        System.out.println("inside onPrepareOptionsMenu");

        // Cancelling the previous Timer before replacing it keeps a single status poller running.
        if (networkStatus != null) networkStatus.cancel();
        networkStatus = new Timer();
        // The first tick fires at once (delay 0) and then every 10000 ms, i.e. every 10 seconds.
        networkStatus.schedule(new Task(), 0, 10000);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Stops the Timer thread, which would otherwise keep posting to the handler after the
        // activity is gone.
        if (networkStatus != null) networkStatus.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();


        try {
            System.out.println("inside onResume");
            // Matches broadcasts that report connectivity changes.
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkreceiver, filter);

            // Switching tabs builds a new adapter over the shared lists once the data has arrived.
            rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Until onPostExecute sets the doctor adapter, the task is still filling the
                    // lists on its own thread, so no adapter is built over them.
                    if (doctoradapter == null) return;

                    // Each case wraps the same activity-held lists in a new adapter, so the rows
                    // are not copied.
                    switch (checkedId) {

                        case R.id.rb_doctor:
                            doctoradapter = new DoctorBaseAdapter(PhoneBook.this, doctors_name, doctors_phone, doctors_desig);
                            contact_list.setAdapter(doctoradapter);
                            break;
                        case R.id.rb_Paramedic:
                            emtadapter = new EmtBaseAdapter(PhoneBook.this, emt_name, emt_phone, emt_desig);
                            contact_list.setAdapter(emtadapter);
                            break;
                        case R.id.rb_Driver:
                            pilotadapter = new PilotBaseAdapter(PhoneBook.this, pilots_name, pilots_phone, pilots_desig);
                            contact_list.setAdapter(pilotadapter);
                            break;

                        case R.id.rb_hospital:
                            // The arguments follow the constructor's (name, phone, designation)
                            // order, so hospital_contact goes second.
                            hospitaladapter = new HospitalBaseAdapter(PhoneBook.this, hospital_name, hospital_contact, hospital_desig);
                            contact_list.setAdapter(hospitaladapter);
                            break;


                    }


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Renders hospital rows. It reads the three lists by position and takes its count from the
     * name list, so all three must be the same length.
     */
    public class HospitalBaseAdapter extends BaseAdapter {
        private Activity activity;
        private ArrayList name;
        private ArrayList desig;
        private ArrayList phone;
        private LayoutInflater inflater = null;

        public HospitalBaseAdapter(Activity a, ArrayList firestation_name, ArrayList contact, ArrayList ststion_id) {
            activity = a;
            name = firestation_name;
            phone = contact;
            desig = ststion_id;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return name.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the contact; no caller in this activity
            // reads it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView supplies one and inflates a new row only
            // when it does not.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.custom_phonebook_list, null);
            TextView text = (TextView) convertView.findViewById(R.id.txtName);
            text.setText(name.get(position).toString());
            TextView text1 = (TextView) convertView.findViewById(R.id.txtDesignation);
            // doInBackground only adds "5" to hospital_desig, so every hospital row gets the
            // label.
            if (desig.get(position).toString().equals("5")) {
                text1.setText("Hospital");
            }
            final TextView text2 = (TextView) convertView.findViewById(R.id.txtContact);
            // Final so the click listener captures this row's number. Each getView call sets a new
            // listener, replacing the one left on a recycled view from its earlier position.
            final String phone1 = phone.get(position).toString();
            text2.setText(phone1);

            ImageView img_call = (ImageView) convertView.findViewById(R.id.call_icon);
            img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone1));
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Renders pilot rows in the same way as the hospital adapter; it labels designation "4" as
     * Pilot.
     */
    public class PilotBaseAdapter extends BaseAdapter {
        private Activity activity;
        private ArrayList name;
        private ArrayList desig;
        private ArrayList phone;
        private LayoutInflater inflater = null;

        public PilotBaseAdapter(Activity a, ArrayList firestation_name, ArrayList contact, ArrayList ststion_id) {
            activity = a;
            name = firestation_name;
            phone = contact;
            desig = ststion_id;
            // Logs the whole phone list each time a pilot adapter is built.
            System.out.println("phone:" + phone);
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return name.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.custom_phonebook_list, null);
            TextView text = (TextView) convertView.findViewById(R.id.txtName);
            text.setText(name.get(position).toString());
            TextView text1 = (TextView) convertView.findViewById(R.id.txtDesignation);
            if (desig.get(position).toString().equals("4")) {
                text1.setText("Pilot");
            }
            final TextView text2 = (TextView) convertView.findViewById(R.id.txtContact);
            final String phone1 = phone.get(position).toString();
            text2.setText(phone1);

            ImageView img_call = (ImageView) convertView.findViewById(R.id.call_icon);
            img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone1));
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Renders paramedic rows in the same way; it labels designation "3" as Paramedic.
     */
    public class EmtBaseAdapter extends BaseAdapter {
        private Activity activity;
        private ArrayList name;
        private ArrayList desig;
        private ArrayList phone;
        private LayoutInflater inflater = null;

        public EmtBaseAdapter(Activity a, ArrayList firestation_name, ArrayList contact, ArrayList ststion_id) {
            activity = a;
            name = firestation_name;
            phone = contact;
            desig = ststion_id;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return name.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.custom_phonebook_list, null);
            TextView text = (TextView) convertView.findViewById(R.id.txtName);
            text.setText(name.get(position).toString());
            TextView text1 = (TextView) convertView.findViewById(R.id.txtDesignation);
            if (desig.get(position).toString().equals("3")) {
                text1.setText("Paramedic");
            }
            final TextView text2 = (TextView) convertView.findViewById(R.id.txtContact);
            final String phone1 = phone.get(position).toString();
            text2.setText(phone1);

            ImageView img_call = (ImageView) convertView.findViewById(R.id.call_icon);
            img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone1));
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Renders doctor rows in the same way; it labels designation "2" as Doctor.
     */
    public class DoctorBaseAdapter extends BaseAdapter {
        private Activity activity;
        private ArrayList name;
        private ArrayList desig;
        private ArrayList phone;
        private LayoutInflater inflater = null;

        public DoctorBaseAdapter(Activity a, ArrayList firestation_name, ArrayList contact, ArrayList ststion_id) {
            activity = a;
            name = firestation_name;
            phone = contact;
            desig = ststion_id;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return name.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.custom_phonebook_list, null);
            TextView text = (TextView) convertView.findViewById(R.id.txtName);
            text.setText(name.get(position).toString());
            TextView text1 = (TextView) convertView.findViewById(R.id.txtDesignation);
            if (desig.get(position).toString().equals("2")) {
                text1.setText("Doctor");
            }
            final TextView text2 = (TextView) convertView.findViewById(R.id.txtContact);
            final String phone1 = phone.get(position).toString();
            text2.setText(phone1);

            ImageView img_call = (ImageView) convertView.findViewById(R.id.call_icon);

            // Exceptions from attaching the listener are printed and the row is still returned.
            try {
                img_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("TAG", "inside on click");
                        // An exception from startActivity, such as no app handling the dial
                        // intent, is printed rather than ending the app.
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + phone1));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            return convertView;
        }
    }

    /**
     * This class gets contact details in json format
     */
    private class GetContactDetails extends AsyncTask<String, String, String> {

        /**
         * value stays null unless the whole response is parsed; onPostExecute receives it but does
         * not read it.
         */
        String value, params;
        NewJSONParser jParser = new NewJSONParser();
        JSONArray jArray;
        private Context activity;
        private DBAdapter mDbHelper;
        private Cursor mCursor;

        @Override
        protected String doInBackground(String... params) {

            try {
                // The helper opens the app's database to read the stored config row.
                mDbHelper = new DBAdapter(getApplicationContext());
                mDbHelper.open();
                mCursor = mDbHelper.fetchConfigAccounts();

                // The endpoint is built by appending "indexphoneNumber" directly to the stored
                // jsp_url value, with no separator added.
                String vehicle_url = mCursor.getString(mCursor.getColumnIndex("jsp_url")) + "indexphoneNumber";
                System.out.println("request url:" + vehicle_url);
                // this.params is the String field, not the varargs passed to execute(), which is
                // called with no arguments.
                JSONObject json = jParser.makeHttpRequest(vehicle_url, "GET", this.params);

                System.out.println("ContactDetails: " + json.toString());
                if (!json.equals("{}")) {

                    // The response is expected to hold an array "contact_details" whose objects
                    // each have "designation", "contact" and "name".
                    jArray = json.getJSONArray("contact_details");
                    System.out.println("jArray  " + jArray.toString());

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);

                        // The code is matched as a string and then read again as an int. For
                        // example, "designation":"2" gives d = 2, which is stored as "2". Entries
                        // with any other code are skipped.
                        if (json_data.getString("designation").equals("2")) {

                            int d = json_data.getInt("designation");
                            System.out.println("desig2:" + d);
                            doctors_desig.add(String.valueOf(d));
                            doctors_phone.add(json_data.getString("contact"));
                            doctors_name.add(json_data.getString("name"));

                        } else if (json_data.getString("designation").equals("3")) {
                            int d = json_data.getInt("designation");
                            System.out.println("desig3:" + d);
                            emt_desig.add(String.valueOf(d));
                            emt_phone.add(json_data.getString("contact"));
                            emt_name.add(json_data.getString("name"));

                        } else if (json_data.getString("designation").equals("4")) {

                            int d = json_data.getInt("designation");
                            System.out.println("desig4:" + d);
                            pilots_desig.add(String.valueOf(d));
                            pilots_phone.add(json_data.getString("contact"));
                            pilots_name.add(json_data.getString("name"));

                        } else if (json_data.getString("designation").equals("5")) {

                            int d = json_data.getInt("designation");
                            System.out.println("desig5:" + d);
                            hospital_desig.add(String.valueOf(d));
                            hospital_contact.add(json_data.getString("contact"));
                            System.out.println("hospital_contact:" + hospital_contact);
                            hospital_name.add(json_data.getString("name"));

                        }
                    }

                    // Reached only if every entry parsed without an exception.
                    value = "Success";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Get IP :" + e.getMessage());
            }

            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An adapter is set even when the load failed, so the list may be empty. Setting
            // doctoradapter also lets the tab listener start building adapters.
            doctoradapter = new DoctorBaseAdapter(PhoneBook.this, doctors_name, doctors_phone, doctors_desig);
            contact_list.setAdapter(doctoradapter);
        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts a message and leaves all menu work to the
     * handler.
     */
    public class Task extends TimerTask {
        @Override
        public void run() {
            // The message code 1 is not read by handleMessage; any message triggers a refresh.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may change the menu.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println("NetworkStatusReceiver mystatus:" + NetworkStatusReceiver.status);

            // A null status means the receiver has reported nothing yet, so connectivity is
            // queried directly instead.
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

    private void UpdateMenuTitle(String netstatus) {

        // Looks up the status item in the menu saved by onPrepareOptionsMenu and replaces its
        // title with the given text.
        MenuItem mMenuItem = menu.findItem(R.id.action_shownetstatus);
        LayoutInflater mInflater = (LayoutInflater) getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.custom_menu_item, null);

        mMenuItem.setTitle(netstatus);


    }

    private boolean checkInternetConnection() {
        // Sets a permit-all StrictMode policy on the calling thread, which here is the main
        // thread, because the handler calls this method.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, which leads to false below.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting already counts as online.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    // call this method to set the custom message
    //pass the custom message as string parameter
    public void display(String msg) {
        // Inflate the Layout
        LayoutInflater inflater = getLayoutInflater();
        // Inflates the custom toast layout, passing the activity's toast_layout_root view, if
        // present, as the root.
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        // Retrieve/access the TextView and set the text
        TextView text = (TextView) layout.findViewById(R.id.text);
        // The toast shows this text, centred vertically, for the short duration.
        text.setText(msg);

        // Use Toast class to create our customized Toast
        Toast toast = new Toast(getApplicationContext());

        // Set the Layout gravity, similar to View gravity
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

        // Set the toast duration
        toast.setDuration(Toast.LENGTH_SHORT);

        // Set the Custom Layout
        toast.setView(layout);

        // Show the custom toast
        toast.show();
    }


}
