/*
 * Shows a read-only summary of one closed job. onCreate opens a DBAdapter, loads the row named by
 * the "RowId" extra from the closed_Job_Details table and copies its columns into the labels. It
 * keeps basic_id and event_id so the View PCR link can pass them to InitialAssessmentHistory. The
 * database and the job cursor stay open for the activity's lifetime and are closed in onDestroy.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;

import java.text.SimpleDateFormat;

public class ClosedEventDetails extends Activity {
    TextView txt_event_time, txt_hospital, txt_patient_address, txt_eventid, txt_patient_name, txt_calltype;
    TextView txt_complaint, txt_status, txt_details, txt_viewpcr;
    /**
     * basic_id and event_id are set in onCreate and read later by the click listener, so they are
     * fields rather than locals.
     */
    private String event_id, basic_id, pat_eventtime, event_time, pat_address, pat_name, cheif_complaint, hospital, call_type;
    private String details, event_status;
    private DBAdapter mDbHelper;
    private long id;
    /**
     * The cursor from fetchJob is kept so onDestroy can close it.
     */
    private Cursor mCursor;
    private SimpleDateFormat dateTimeFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.closed_events_activity);
        txt_eventid = (TextView) findViewById(R.id.lbl_cfsid);
        txt_event_time = (TextView) findViewById(R.id.eventtime);
        txt_patient_name = (TextView) findViewById(R.id.patientname);
        txt_patient_address = (TextView) findViewById(R.id.pickuppoint);
        txt_hospital = (TextView) findViewById(R.id.droppoint);
        txt_complaint = (TextView) findViewById(R.id.complainttype);
        txt_status = (TextView) findViewById(R.id.cfs_status);
        txt_details = (TextView) findViewById(R.id.additional_details);
        txt_calltype = (TextView) findViewById(R.id.calltype);
        txt_viewpcr = (TextView) findViewById(R.id.view_pcr_form);


        // -1 is the fallback when the launching intent has no RowId extra, and it is passed to
        // fetchJob unchanged.
        id = getIntent().getLongExtra("RowId", -1);
        mDbHelper = new DBAdapter(this);
        mDbHelper.open();
        // The pattern gives a two-digit day, month and four-digit year, then 24-hour time, in the
        // device's default time zone.
        dateTimeFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        mCursor = mDbHelper.fetchJob(id, "closed_Job_Details");

        if (mCursor != null) {
            event_status = mCursor.getString(mCursor.getColumnIndex("status"));
            System.out.println("cfs status details:" + event_status);
            event_time = mCursor.getString(mCursor.getColumnIndex("received_date_time"));
            event_id = mCursor.getString(mCursor.getColumnIndex("job_id"));
            pat_address = mCursor.getString(mCursor.getColumnIndex("patient_address"));
            pat_name = mCursor.getString(mCursor.getColumnIndex("patient_name"));
            cheif_complaint = mCursor.getString(mCursor.getColumnIndex("emergency_type"));
            hospital = mCursor.getString(mCursor.getColumnIndex("nearest_hospital"));
            basic_id = mCursor.getString(mCursor.getColumnIndex("basic_id"));
            details = mCursor.getString(mCursor.getColumnIndex("pa_additional"));
            txt_details.setText(details);
            System.out.println("Closedevent" + details);
            call_type = mCursor.getString(mCursor.getColumnIndex("call_type"));
            txt_eventid.setText(event_id);
            txt_patient_name.setText(pat_name);
            txt_patient_address.setText(pat_address);
            txt_hospital.setText(hospital);
            txt_complaint.setText(cheif_complaint);
            txt_status.setText(event_status);
            txt_calltype.setText(call_type);
            // received_date_time is stored as epoch-millisecond text. Long.parseLong turns it into
            // a number, which DateFormat.format accepts as a millisecond instant, so the column
            // must hold a numeric string.
            txt_event_time.setText(dateTimeFormatter.format(Long.parseLong(event_time)));
        }

        // Looks up inventory history by the job id read above. Only the row count is printed, and
        // the cursor is closed at once.
        Cursor cursor = mDbHelper.fetchInventoryHistory(event_id);
        System.out.println("old event consumables:" + cursor.getCount());
        cursor.close();

        // The PCR history screen gets the two ids captured from the job row. If fetchJob returned
        // null, both are still null when the user taps.
        txt_viewpcr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent j_view_pcr = new Intent(getApplicationContext(), InitialAssessmentHistory.class);
                j_view_pcr.putExtra("basic_id", basic_id);
                j_view_pcr.putExtra("event_id", event_id);
                startActivity(j_view_pcr);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The job cursor is closed before the adapter. Any exception is printed so destruction
        // still completes.
        try {
            if (mCursor != null) {
                mCursor.close();
            }
            mDbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The method is public and takes a View so it can serve as a click handler.
     * overridePendingTransition directly follows finish so the slide animations replace the
     * default exit transition.
     */
    public void back(View v) {
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

}
