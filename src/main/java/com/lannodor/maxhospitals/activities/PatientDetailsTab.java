/*
 * Builds a seven-tab screen for one record, identified by the "RowId" long extra, and hands that
 * id to the activity behind each tab. Tab 1 always opens CFSUpdate. Tabs 2 to 7 open their own
 * screens only when the "app_type" preference is "2" or "4"; for any other value they open
 * AvailabilityActivity. The selected tab gets the tab_colr background and white text, and every
 * other tab gets a white background and black text; onCreate sets this for the first tab and
 * onTabChanged keeps it up to date. A network label is also kept: a timer task posts a message to
 * a main-thread handler, which chooses "Online", "Offline" or the receiver's status string and
 * writes it into a menu item title.
 */
package com.lannodor.maxhospitals.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toolbar;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.fragments.ExtricationFragment;
import com.lannodor.maxhospitals.fragments.RemarksFragment;
import com.lannodor.maxhospitals.fragments.SecondaryAssesmentFragment;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.services.NetworkStatusReceiver;

import java.util.Timer;
import java.util.TimerTask;

public class PatientDetailsTab extends TabActivity implements
		TabHost.OnTabChangeListener {

	private static String TAG = "PatientDetails";
	private TabHost tabHost;
	public static final int SET_TRACKING_STATUS = 1;
	public static final int LOGOUT_USER = 2;
	/**
	 * Row id from the "RowId" extra, or -1 when the extra is absent. The same value is put into
	 * every tab's intent, so all tabs work on the same record.
	 */
	private long id;
	/**
	 * Cursor from fetchConfigAccounts. onCreate reads it once, to get the jsp_url column.
	 */
	private Cursor mCursor;
	/**
	 * Opened in onCreate and closed in onDestroy.
	 */
	private DBAdapter mDbHelper;

	private String web_url;
	private String language;
	/**
	 * Static, so every instance shares it. It is assigned from the application context's default
	 * preferences at the start of onCreate.
	 */
	private static SharedPreferences prefs;
	/**
	 * The "app_type" preference, defaulting to "" so that the equals checks in onCreate never see
	 * null. Only "2" or "4" select the detailed tab screens.
	 */
	private String user_type;

	private Resources resources;

	/**
	 * Content intents for tabs 2 to 7. Each one's target class is chosen by user_type, and each
	 * carries RowId.
	 */
	private Intent initialsIntent, extricationIntent, secAssementIntent,
			atrIntent, remarksIntent, consentIntent;

	/**
	 * Last status string worked out by the handler: "Online", "Offline", or whatever
	 * NetworkStatusReceiver.status held.
	 */
	String netStatus;
	private Menu menu;
	private Timer networkStatus;
	/**
	 * Indicator views for the seven tabs, held as fields so onTabChanged can recolor them.
	 * textTabN sits at tab widget child index N-1.
	 */
	private TextView textTab1, textTab2, textTab3, textTab4, textTab5, textTab6,
			textTab7;

	public static Handler homePageHandler;


	static AlarmManager alarmManager;


	static PendingIntent pendingIntent;

	/**
	 * Registered in onResume for connectivity-change broadcasts.
	 */
	NetworkStatusReceiver networkreceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake for as long as this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Any exception during setup is printed and swallowed. The activity then stays open with
		// only the tabs added before the failure.
		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(this
					.getApplicationContext());
			language = prefs.getString("Language", "");


			Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
			setContentView(R.layout.activity_home);

			// The -1 default marks a missing extra. It is still passed on to every tab unchanged.
			id = getIntent().getLongExtra("RowId", -1);

			System.out.println("tab page:" + id);
			// The same trace goes to the GlobalLog file as well as to standard output.
			GlobalLog.writefile("tab page:" + id);

			user_type = prefs.getString("app_type", "");
			mDbHelper = new DBAdapter(this);
			mDbHelper.open();
			mCursor = mDbHelper.fetchConfigAccounts();
			// The column is looked up by name and read from the cursor's current row.
			web_url = mCursor.getString(mCursor.getColumnIndex("jsp_url"));
			System.out.println("****URL*****:" + web_url);

			tabHost = getTabHost();
			resources = this.getResources();
			/********** Tab 1 (First Tab) *********/
			TabSpec tab1 = tabHost.newTabSpec("Incident Details");
			// The tag passed to newTabSpec above is the exact string onTabChanged compares
			// against. Renaming a tag without changing the matching branch leaves that tab
			// unhighlighted.
			textTab1 = new TextView(this);
			textTab1.setText("INCIDENT DETAILS");
			// Size 25 on large screens and 15 otherwise. Tabs 2 and 3 use 22/13 and tab 4 uses
			// 22/12, presumably because their labels are longer.
			if(isScreenLarge()){
				textTab1.setTextSize(25);
			}else {
				textTab1.setTextSize(15);
			}
			textTab1.setTextColor(resources.getColor(R.color.black));
			textTab1.setGravity(Gravity.CENTER);

			// Tab 1 set title and attaches activity
			tab1.setIndicator(textTab1);
			// Unlike the other six tabs, the incident tab does not depend on user_type.
			Intent tabcfs = new Intent(this, CFSUpdate.class);

			tabcfs.putExtra("RowId", id);
			tab1.setContent(tabcfs);

			/********** Tab 2 *********/
			TabSpec tab3 = tabHost.newTabSpec("Patient's Initial Assessment");
			textTab2 = new TextView(this);
			textTab2.setText("INITIAL ASSESSMENT");
			if(isScreenLarge()){
				textTab2.setTextSize(22);
			}else {
				textTab2.setTextSize(13);
			}
			textTab2.setTextColor(resources.getColor(R.color.black));
			textTab2.setGravity(Gravity.CENTER);

			// Tab 2 set title and attaches activity
			tab3.setIndicator(textTab2);

			// Same rule for tabs 2 to 7: app_type "2" or "4" gets the dedicated screen, and any
			// other value, including an unset one, gets AvailabilityActivity.
			if ((user_type.equals("2")) || (user_type.equals("4"))) {
				initialsIntent = new Intent(this, FragmentsActivity.class);
			} else {
				initialsIntent = new Intent(this, AvailabilityActivity.class);
			}
			initialsIntent.putExtra("RowId", id);
			tab3.setContent(initialsIntent);

			/********** Tab 3 (Third Tab) *********/
			TabSpec tab6 = tabHost.newTabSpec("Extrication");
			textTab3 = new TextView(this);
			textTab3.setText("EXTRICATION DETAILS");
			if(isScreenLarge()){
				textTab3.setTextSize(22);
			}else {
				textTab3.setTextSize(13);
			}
			textTab3.setTextColor(resources.getColor(R.color.black));
			textTab3.setGravity(Gravity.CENTER);
			// Tab 3 set title and attaches activity
			tab6.setIndicator(textTab3);

			if ((user_type.equals("2")) || (user_type.equals("4"))) {
				// The class is used as an Intent target, so the tab host starts it as an activity
				// inside the tab.
				extricationIntent = new Intent(this, ExtricationFragment.class);
			} else {
				extricationIntent = new Intent(this,
						AvailabilityActivity.class);
			}
			extricationIntent.putExtra("RowId", id);
			tab6.setContent(extricationIntent);

			/********** Tab 4 *********/
			TabSpec tab8 = tabHost.newTabSpec("Secondary Assesment");
			textTab4 = new TextView(this);
			textTab4.setText("SECONDARY ASSESSMENT");
			if(isScreenLarge()){
				textTab4.setTextSize(22);
			}else {
				textTab4.setTextSize(12);
			}
			textTab4.setTextColor(resources.getColor(R.color.black));
			textTab4.setGravity(Gravity.CENTER);
			// Tab 4 set title and attaches activity
			tab8.setIndicator(textTab4);

			if ((user_type.equals("2")) || (user_type.equals("4"))) {
				secAssementIntent = new Intent(this,
						SecondaryAssesmentFragment.class);
			} else {
				secAssementIntent = new Intent(this,
						AvailabilityActivity.class);
			}
			secAssementIntent.putExtra("RowId", id);
			tab8.setContent(secAssementIntent);

			/********** Tab 5 *********/
			TabSpec tab11 = tabHost.newTabSpec("ATR");
			textTab5 = new TextView(this);
			textTab5.setText("AUDIT REPORT");
			if(isScreenLarge()){
				textTab5.setTextSize(25);
			}else {
				textTab5.setTextSize(15);
			}
			textTab5.setTextColor(resources.getColor(R.color.black));
			textTab5.setGravity(Gravity.CENTER);

			// Tab 5 set title and attaches activity
			tab11.setIndicator(textTab5);

			if ((user_type.equals("2")) || (user_type.equals("4"))) {
				atrIntent = new Intent(this, ActionTakenReport.class);
			} else {
				atrIntent = new Intent(this, AvailabilityActivity.class);
			}
			atrIntent.putExtra("RowId", id);
			tab11.setContent(atrIntent);

			/********** Tab 6 *********/
			TabSpec tab14 = tabHost.newTabSpec("Remarks");
			textTab6 = new TextView(this);
			textTab6.setText("EMT REMARKS");
			if(isScreenLarge()){
				textTab6.setTextSize(25);
			}else {
				textTab6.setTextSize(15);
			}
			textTab6.setTextColor(resources.getColor(R.color.black));
			textTab6.setGravity(Gravity.CENTER);
			// Tab 6 set title and attaches activity
			tab14.setIndicator(textTab6);
			if ((user_type.equals("2")) || (user_type.equals("4"))) {
				remarksIntent = new Intent(this, RemarksFragment.class);
			} else {
				remarksIntent = new Intent(this, AvailabilityActivity.class);
			}
			remarksIntent.putExtra("RowId", id);
			tab14.setContent(remarksIntent);

			/********** Tab 7 *********/
			TabSpec tab17 = tabHost.newTabSpec("Patient's consent form");
			textTab7 = new TextView(this);
			textTab7.setText("CONSENT FORM");
			if(isScreenLarge()){
				textTab7.setTextSize(25);
			}else {
				textTab7.setTextSize(15);
			}
			textTab7.setTextColor(resources.getColor(R.color.black));
			textTab7.setGravity(Gravity.CENTER);
			// Tab 7 set title and attaches activity
			tab17.setIndicator(textTab7);
			if ((user_type.equals("2")) || (user_type.equals("4"))) {
				consentIntent = new Intent(this, ConsentFormActivity.class);
			} else {
				consentIntent = new Intent(this, AvailabilityActivity.class);
			}
			consentIntent.putExtra("RowId", id);
			tab17.setContent(consentIntent);

			// The order of addTab fixes the tab widget child indices used throughout: Incident 0,
			// Initial Assessment 1, Extrication 2, Secondary 3, ATR 4, Remarks 5, Consent 6.
			// Reordering these calls means changing every getChildAt index in this class.
			tabHost.addTab(tab1);
			tabHost.addTab(tab3);
			tabHost.addTab(tab6);
			tabHost.addTab(tab8);
			tabHost.addTab(tab11);
			tabHost.addTab(tab14);
			tabHost.addTab(tab17);
			// The listener is attached only after this call, so the first tab's highlight is not
			// produced by onTabChanged. It is applied by hand in the lines below.
			tabHost.setCurrentTab(0);


			tabHost.setOnTabChangedListener(this);



			// These colors mirror the "Incident Details" branch of onTabChanged, giving child 0
			// tab_colr and the rest white.
			tabHost.getTabWidget().getChildAt(0)
					.setBackgroundColor(getResources().getColor(R.color.tab_colr));
			tabHost.getTabWidget().getChildAt(1)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget().getChildAt(2)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget().getChildAt(3)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget().getChildAt(4)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget().getChildAt(5)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget().getChildAt(6)
					.setBackgroundColor(getResources().getColor(R.color.white));

			// The other six indicators already got black text when they were created, so only tab
			// 1 needs to change.
			textTab1.setTextColor(resources.getColor(R.color.white));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Releases the database helper opened in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	/**
	 * Registers the receiver for CONNECTIVITY_ACTION broadcasts each time the activity comes to
	 * the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(this.networkreceiver, filter);
	}

	/**
	 * Position follows the addTab order, 0 to 6. When it differs from the current tab, TabHost
	 * notifies onTabChanged, which redoes the highlight. For example, switchTabBar(4) selects
	 * "ATR" and colors child 4.
	 */
	public void switchTabBar(int position){

           tabHost.setCurrentTab(position);

     }


	@Override
	protected void onPause() {
		super.onPause();
	}

	// Back navigation is disabled on this screen
	@Override
	public void onBackPressed() {

	}

	/**
	 * Runs on the Timer thread, so it does not touch views itself. It only sends message 1 to
	 * handler, which does the update on the thread that owns handler.
	 */
	public class Task extends TimerTask {
		public void run() {
			handler.sendEmptyMessage(1);
		}
	}



	/**
	 * Created as a field initializer while the activity is being constructed, so it is bound to
	 * that thread's looper, the main one. It ignores msg.what.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("NetworkStatusReceiver mystatus:"+NetworkStatusReceiver.status);
			// A null receiver status means no broadcast value is available, so the active network
			// is queried directly. A non-null status is used exactly as stored.
			if(NetworkStatusReceiver.status==null){
				if (checkInternetConnection()) {
					netStatus = "Online";
				} else {
					netStatus = "Offline";
				}
			}else{
				netStatus = NetworkStatusReceiver.status;
			}
			UpdateMenuTitle(netStatus);
			super.handleMessage(msg);
		}
	};

	/**
	 * Matches tabId against the seven spec tags. Each branch gives the selected index the tab_colr
	 * background and white text, and the other six a white background and black text. An id that
	 * matches no tag leaves all colors unchanged. For example, "Remarks" colors child 5 and turns
	 * textTab6 white.
	 */
	@Override
	public void onTabChanged(String tabId) {
		System.out.println("Selected TAbID        "
				+ tabId);
		System.out.println(" CountSelected TAbID        "
				+ tabHost.getChildCount());
		if (tabId.equals("Incident Details")) {
			tabHost.getTabWidget()
					.getChildAt(0)
					.setBackgroundColor(getResources().getColor(R.color.tab_colr));
			tabHost.getTabWidget()
					.getChildAt(1)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(2)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(3)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(4)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(5)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(6)
					.setBackgroundColor(getResources().getColor(R.color.white));

			textTab1.setTextColor(resources.getColor(R.color.white));
			textTab2.setTextColor(resources.getColor(R.color.black));
			textTab3.setTextColor(resources.getColor(R.color.black));
			textTab4.setTextColor(resources.getColor(R.color.black));
			textTab5.setTextColor(resources.getColor(R.color.black));
			textTab6.setTextColor(resources.getColor(R.color.black));
			textTab7.setTextColor(resources.getColor(R.color.black));

		} else

		if (tabId.equals("Patient's Initial Assessment")) {
			tabHost.getTabWidget()
					.getChildAt(1)
					.setBackgroundColor(getResources().getColor(R.color.tab_colr));
			tabHost.getTabWidget()
					.getChildAt(0)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(2)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(3)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(4)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(5)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(6)
					.setBackgroundColor(getResources().getColor(R.color.white));

			textTab1.setTextColor(resources.getColor(R.color.black));
			textTab2.setTextColor(resources.getColor(R.color.white));
			textTab3.setTextColor(resources.getColor(R.color.black));
			textTab4.setTextColor(resources.getColor(R.color.black));
			textTab5.setTextColor(resources.getColor(R.color.black));
			textTab6.setTextColor(resources.getColor(R.color.black));
			textTab7.setTextColor(resources.getColor(R.color.black));

		} else if (tabId.equals("Extrication")) {
			tabHost.getTabWidget()
					.getChildAt(2)
					.setBackgroundColor(getResources().getColor(R.color.tab_colr));
			tabHost.getTabWidget()
					.getChildAt(0)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(1)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(3)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(4)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(5)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(6)
					.setBackgroundColor(getResources().getColor(R.color.white));
			textTab1.setTextColor(resources.getColor(R.color.black));
			textTab2.setTextColor(resources.getColor(R.color.black));
			textTab3.setTextColor(resources.getColor(R.color.white));
			textTab4.setTextColor(resources.getColor(R.color.black));
			textTab5.setTextColor(resources.getColor(R.color.black));
			textTab6.setTextColor(resources.getColor(R.color.black));
			textTab7.setTextColor(resources.getColor(R.color.black));

		} else if (tabId.equals("Secondary Assesment")) {
			tabHost.getTabWidget()
					.getChildAt(3)
					.setBackgroundColor(getResources().getColor(R.color.tab_colr));
			tabHost.getTabWidget()
					.getChildAt(0)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(1)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(2)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(4)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(5)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(6)
					.setBackgroundColor(getResources().getColor(R.color.white));
			textTab4.setTextColor(resources.getColor(R.color.white));
			textTab1.setTextColor(resources.getColor(R.color.black));
			textTab2.setTextColor(resources.getColor(R.color.black));
			textTab3.setTextColor(resources.getColor(R.color.black));
			textTab5.setTextColor(resources.getColor(R.color.black));
			textTab6.setTextColor(resources.getColor(R.color.black));
			textTab7.setTextColor(resources.getColor(R.color.black));

		} else if (tabId.equals("ATR")) {
			tabHost.getTabWidget()
					.getChildAt(4)
					.setBackgroundColor(getResources().getColor(R.color.tab_colr));
			tabHost.getTabWidget()
					.getChildAt(0)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(1)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(2)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(3)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(5)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(6)
					.setBackgroundColor(getResources().getColor(R.color.white));
			textTab5.setTextColor(resources.getColor(R.color.white));
			textTab1.setTextColor(resources.getColor(R.color.black));
			textTab2.setTextColor(resources.getColor(R.color.black));
			textTab3.setTextColor(resources.getColor(R.color.black));
			textTab4.setTextColor(resources.getColor(R.color.black));
			textTab6.setTextColor(resources.getColor(R.color.black));
			textTab7.setTextColor(resources.getColor(R.color.black));

		} else if (tabId.equals("Remarks")) {
			tabHost.getTabWidget()
					.getChildAt(5)
					.setBackgroundColor(getResources().getColor(R.color.tab_colr));
			tabHost.getTabWidget()
					.getChildAt(0)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(1)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(2)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(3)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(4)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(6)
					.setBackgroundColor(getResources().getColor(R.color.white));
			textTab6.setTextColor(resources.getColor(R.color.white));
			textTab1.setTextColor(resources.getColor(R.color.black));
			textTab2.setTextColor(resources.getColor(R.color.black));
			textTab3.setTextColor(resources.getColor(R.color.black));
			textTab4.setTextColor(resources.getColor(R.color.black));
			textTab5.setTextColor(resources.getColor(R.color.black));
			textTab7.setTextColor(resources.getColor(R.color.black));

		} else if (tabId.equals("Patient's consent form")) {
			tabHost.getTabWidget()
					.getChildAt(6)
					.setBackgroundColor(getResources().getColor(R.color.tab_colr));
			tabHost.getTabWidget()
					.getChildAt(0)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(1)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(2)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(3)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(4)
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabHost.getTabWidget()
					.getChildAt(5)
					.setBackgroundColor(getResources().getColor(R.color.white));
			textTab7.setTextColor(resources.getColor(R.color.white));
			textTab1.setTextColor(resources.getColor(R.color.black));
			textTab2.setTextColor(resources.getColor(R.color.black));
			textTab3.setTextColor(resources.getColor(R.color.black));
			textTab4.setTextColor(resources.getColor(R.color.black));
			textTab5.setTextColor(resources.getColor(R.color.black));
			textTab6.setTextColor(resources.getColor(R.color.black));

		}


		// Runs after every tab change, whichever branch was taken.
		mDbHelper.close();

	}

	/**
	 * Looks up the action_shownetstatus item in the stored menu and sets its title to the given
	 * status text.
	 */
	private void UpdateMenuTitle(String netStatus2) {
		MenuItem builder = menu.findItem(R.id.action_shownetstatus);
		LayoutInflater inflator = (LayoutInflater) this
				.getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		// The inflated view is not attached to the menu item. Only the title set on the next line
		// changes what is shown.
		View actionView = inflator.inflate(R.layout.custom_menu_item, null);
		builder.setTitle(netStatus2);

	}



	/**
	 * Relaxes StrictMode for the calling thread before querying ConnectivityManager. It returns
	 * true only when an active network exists and reports connected or connecting, so a network
	 * still connecting already counts as online. No active network gives false.
	 */
	private boolean checkInternetConnection() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		ConnectivityManager conMgr = (ConnectivityManager) this.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) { // connected to the internet
			return true;
		}
		return false;
	}

	public boolean isScreenLarge() {
		// Masking screenLayout with SCREENLAYOUT_SIZE_MASK leaves only the size bucket.
		final int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// True for the LARGE bucket or raw value 4, the platform's extra-large bucket. Small and
		// normal screens get the smaller tab text sizes.
		return screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| screenSize == 4;
	}

}
