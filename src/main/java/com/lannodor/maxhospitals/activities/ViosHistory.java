/*
 * Lists the vital sign readings recorded for one event, whose id arrives as the "event_id" intent
 * extra. onCreate opens the database and fixes the column-to-view mapping. Each onResume re-runs
 * the history query and builds a new list adapter over the fresh cursor, so readings added while
 * the screen was hidden appear on return. getViosInfo handles the cursor swap and releases the
 * previous cursor, and onDestroy closes the last cursor and the database.
 */
package com.lannodor.maxhospitals.activities;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Silences the lint warning about locale-less SimpleDateFormat for the two formatters built in
 * onCreate.
 */
@SuppressLint("SimpleDateFormat")
public class ViosHistory extends ListActivity {
	private JobCursorAdapter adapter;
	private JobCursorAdapter adapter1;
	private Cursor mCursor,mCursor1;
	private DBAdapter mDbHelper;
	Date s_date = null;
	Date e_date = null;

	private String[] from;
	private int[] to;
	private TextView txtTime,txtPulse,txtrRespiratory,txtSaturation,txtTemperature,txtbp1,txtbp2,textbloodsugar;
	private TextView txtEventid;
	private String date,eDate,sDate;
	private SimpleDateFormat dateFormatter,dateTimeFormatter;
	private Calendar calendar;
	NewJSONParser jParser = new NewJSONParser();
	Button btn_closeEvent;
	String eventId,systolic,diastolic;
	int Listsize = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.vios_history);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

		@SuppressWarnings("unused")
		int colorDarkBlue = getResources().getColor(R.color.deep_sky_blue);
		@SuppressWarnings("unused")
		int colorLightBlue = getResources().getColor(R.color.light_sky_blue);

		txtEventid = (TextView) findViewById(R.id.txtCFSId);
		eventId = getIntent().getStringExtra("event_id");
		// If the extra is missing, string concatenation shows the word null here and the query
		// receives a null id.
		txtEventid.setText("Event ID : "+eventId);
		dateTimeFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
		mDbHelper = new DBAdapter(this);
		mDbHelper.open();
		
		try {
			// from and to are paired by index: the first column fills txtDate, the second fills
			// txtPulse, and so on through vios_bloodsugar into textbloodsugar. Both arrays must
			// keep the same order and the same length of eight.
			from = new String[] { "vios_time",
					"vios_pulse", "vios_saturation", "vios_temp","vios_systolic","vios_diastolic",
					"vios_respiratory","vios_bloodsugar"};
			System.out.println("datetime:vios_time");
			to = new int[] { R.id.txtDate,R.id.txtPulse, R.id.txtSaturation, R.id.txttemperature,R.id.txtSys,R.id.txtDias,R.id.txtRespiration,R.id.textbloodsugar};

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			getViosInfo(eventId);
			if (mCursor != null) {
				System.out.println("fetching vios info");
				// A new adapter is built on every resume, and setListAdapter below replaces the
				// previous one.
				adapter = new JobCursorAdapter(this,
						R.layout.vios_history_listview, mCursor, from, to);
				// These two readings are only written to the debug log. If reading them throws,
				// the catch below runs and the list adapter is not set on this resume.
				systolic = mCursor.getString(mCursor.getColumnIndex("vios_systolic"));
				diastolic	= mCursor.getString(mCursor.getColumnIndex("vios_diastolic"));
				Log.d("viosHistory", "VIOS_SYSTOLIC"+systolic+"VIOS_DIASTOLIC"+diastolic);
				setListAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	 /**
	  * Replaces mCursor with a fresh query for the given event. When an adapter exists,
	  * changeCursor hands it the new cursor and closes the old one; otherwise the old cursor is
	  * closed directly. On the first call both are null, so nothing is closed.
	  */
	 public void getViosInfo(String id) {
			calendar = Calendar.getInstance();
			Cursor oldCursor = mCursor;
			mCursor = mDbHelper.fetchViosInfoHistory(id);
			if (adapter != null) {
				adapter.changeCursor(mCursor);
			} else if (oldCursor != null) {
				oldCursor.close();
			}
			System.out.println("cursor count:"+mCursor.getCount());
			
		}
	
	/**
	 * Back handler that takes a View but ignores it. It finishes with the same slide animation
	 * used on entry.
	 */
	public void back(View v) {
		finish();
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
	@Override
	protected void onDestroy() {
		if (mCursor != null) {
			mCursor.close();
		}
		mDbHelper.close();
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
	/**
	 * Cursor adapter that binds the from columns to the to views through SimpleCursorAdapter. Its
	 * overrides add no formatting of their own.
	 */
	public class JobCursorAdapter extends SimpleCursorAdapter {

		public JobCursorAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to) 
		{
			super(context, layout, c, from, to);
		}
		@Override
		public void bindView(View view, Context context, Cursor cursor) 
		{
			super.bindView(view, context, cursor);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call repoints the activity's TextView fields at the views of the row just
			// built, so after scrolling they refer to the most recently returned row.
			View row = super.getView(position, convertView, parent);

			txtTime = (TextView) row.findViewById(R.id.txtDate);
			txtPulse=(TextView)row.findViewById(R.id.txtPulse);
			txtrRespiratory=(TextView)row.findViewById(R.id.txtRespiration);
			txtSaturation=(TextView)row.findViewById(R.id.txtSaturation);
			txtbp1=(TextView)row.findViewById(R.id.txtSys);
			txtbp2=(TextView)row.findViewById(R.id.txtDias);
			
			txtTemperature=(TextView)row.findViewById(R.id.txttemperature);
			textbloodsugar = (TextView)row.findViewById(R.id.textbloodsugar);
			return row;
		}
	}
	/**
	 * Same custom-layout toast helper as the other screens: it shows the given message briefly,
	 * centred vertically.
	 */
	public void display(String message) {
		LayoutInflater inflater = getLayoutInflater();

		// Inflate the Layout
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		TextView text = (TextView) layout.findViewById(R.id.text);
		// Set the Text to show in TextView
		text.setText(message);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
