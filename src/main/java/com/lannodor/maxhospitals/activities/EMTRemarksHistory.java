/*
 * Shows the EMT remarks saved for the current record, read-only, in a set of text views. onCreate
 * takes the record id from default shared preferences under "id_basic", opens DBAdapter, reads the
 * first row of fetchEmtRemarks into String fields and copies them into the views. The cursor and
 * adapter are closed in a finally block, so no database handle stays open after the screen is
 * filled. display shows a message in a custom toast when no row exists.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class EMTRemarksHistory extends Activity {
    TextView txt_medicaldata, txt_medicatiolegalndata;
    TextView txt_overdata, txt_arrivaldata;
    TextView txt_docdata, txt_emtdata, txt_pilotdata, txt_pataccdata;
    private DBAdapter mDbHelper;
    private SharedPreferences prefs;
    /**
     * Each stays null when no row is found, and a null passed to setText leaves that view empty.
     */
    String treatment_advice, medico_legal, handover_to, arrival, pilot, handover_topolicehospital, patient_accompany, doctorName, emtName, advice, attendee;
    String basic_id;
    Button btn_back;
    private Cursor mCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emt);
        txt_medicaldata = (TextView) findViewById(R.id.txt_medicaldata);
        txt_medicatiolegalndata = (TextView) findViewById(R.id.txt_medicatiolegalndata);
        txt_arrivaldata = (TextView) findViewById(R.id.txt_arrivaldata);
        txt_overdata = (TextView) findViewById(R.id.txt_overdata);
        btn_back = (Button) findViewById(R.id.bt_back);
        txt_docdata = (TextView) findViewById(R.id.txt_docdata);
        txt_emtdata = (TextView) findViewById(R.id.txt_emtdata);
        txt_pilotdata = (TextView) findViewById(R.id.txt_pilotdata);
        txt_pataccdata = (TextView) findViewById(R.id.txt_pataccdata);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Falls back to an empty id when none has been saved; the id goes to the query unchanged.
        basic_id = prefs.getString("id_basic", "");
        mDbHelper = new DBAdapter(this);
        // Opened before the try, so the finally block only closes an adapter that opened; if open
        // itself throws, onCreate ends with that exception.
        mDbHelper.open();
        try {
            mCursor = mDbHelper.fetchEmtRemarks(basic_id);
            // moveToFirst returns false for an empty result, so only the first row is read and any
            // further rows are ignored.
            if (mCursor != null && mCursor.moveToFirst()) {
                pilot = mCursor.getString(mCursor.getColumnIndex("driver_name"));
                treatment_advice = mCursor.getString(mCursor.getColumnIndex("emt_advice"));
                handover_topolicehospital = mCursor.getString(mCursor.getColumnIndex("handover_to_police_hospital"));
                arrival = mCursor.getString(mCursor.getColumnIndex("arrival_at"));
                handover_to = mCursor.getString(mCursor.getColumnIndex("handover_to"));
                patient_accompany = mCursor.getString(mCursor.getColumnIndex("patient_accompany"));
                medico_legal = mCursor.getString(mCursor.getColumnIndex("medico_legal"));
                doctorName = mCursor.getString(mCursor.getColumnIndex("doctor_name"));
                emtName = mCursor.getString(mCursor.getColumnIndex("emt_name"));
                System.out.println("pilot:" + pilot);
            } else {
                display("EMT Remarks Data not found");
            }
            // These calls run on both branches, so when no row exists the views are set from null
            // fields and show empty text.
            txt_medicaldata.setText(treatment_advice);
            txt_arrivaldata.setText(arrival);
            txt_medicatiolegalndata.setText(medico_legal);
            txt_overdata.setText(handover_to);

            txt_docdata.setText(doctorName);
            txt_emtdata.setText(emtName);
            txt_pilotdata.setText(pilot);
            txt_pataccdata.setText(patient_accompany);


        } catch (Exception e) {
            // Any failure in the query, a column lookup or a setText is printed and ignored; views
            // set before it keep their new text.
            e.printStackTrace();
        } finally {
            // Runs on success and on failure; the cursor is closed only if the query returned one,
            // while the adapter is closed in every case.
            if (mCursor != null) {
                mCursor.close();
            }
            mDbHelper.close();
        }
    }

    /**
     * Puts s into the text view of the inflated toast layout and shows it briefly, centered
     * vertically, using the application context.
     */
    public void display(String s) {

        LayoutInflater inflater = getLayoutInflater();

        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.text);

        text.setText(s);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
