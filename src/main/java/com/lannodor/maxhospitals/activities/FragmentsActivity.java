package com.lannodor.maxhospitals.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.InitialAssesmentPagerAdapter;
import com.lannodor.maxhospitals.fragments.BeforeArrival;
import com.lannodor.maxhospitals.fragments.PatientBreath;
import com.lannodor.maxhospitals.fragments.PatientConciousLevel;
import com.lannodor.maxhospitals.fragments.PatientInformation;
import com.lannodor.maxhospitals.fragments.PatientSkin;
import com.lannodor.maxhospitals.fragments.PupilsDetails;
import com.lannodor.maxhospitals.fragments.SecondaryPhysicalAssesment;
import com.lannodor.maxhospitals.fragments.ViosInformation;

/**
 * Hosts the assessment fragments in a ViewPager and keeps it in step with action-bar tabs. The
 * page is chosen by tab selection or by swiping, which selects the matching tab.
 */
public class FragmentsActivity extends FragmentActivity {
	private String patient_id, pa_basic_id, pa_target_id, reply_msg_id;
	private long	row_id;
	private Cursor mCursor;
	View  view;
	InitialAssesmentPagerAdapter TabAdapter;
	/**
	 * Static, so other classes can reach the pager. It is cleared when this activity is destroyed.
	 */
	public	static ViewPager Tab;
	android.app.ActionBar actionBar;

	View mView;

	String status;
	String concious_type="";
	String patient_airway = "";
	String breath = "";
	String respiratory = "";
	String oxygen = "";
	String breath_sound = "";
	String abnormal_sound = "";
	String pulse = "";
	String pulse_rate = "";
	String capillary = "";
	String blood_pressuree = "";
	String d_bp = "";
	String allergies = "";
	String medication = "";
	String medicalhistory = "";
	String oralintake = "";
	String incidentinfo = "";
	String hour_before = "";
	String dif_diagnosis = "";
	String chest_pain = "";
	String abdomin_test = "";
	String jobId, reason;
	long id;

	@Override protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.vpager);


			// -1 means the intent carried no RowId. It is passed to each fragment's newInstance as
			// it is.
			id = getIntent().getLongExtra("RowId", -1);

			System.out.println("Getting id valuew:"+id);
			TabAdapter = new InitialAssesmentPagerAdapter(getSupportFragmentManager());

			// Each newInstance result is discarded, so these calls matter only for what they do
			// inside each fragment class.
			ViosInformation.newInstance(id);
			PatientInformation.newInstance(id);
			PatientConciousLevel.newInstance(id);
			PupilsDetails.newInstance(id);
			PatientBreath.newInstance(id);
			PatientSkin.newInstance(id);
			SecondaryPhysicalAssesment.newInstance(id);
			BeforeArrival.newInstance(id);

			Tab = (ViewPager) findViewById(R.id.pager);
			Tab.setAdapter(TabAdapter);

			actionBar = getActionBar();
			// Uses the platform action bar, so this FragmentActivity's theme must supply one, or
			// actionBar is null. The catch below then hides that failure and setup stops.
			actionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_TABS);

			//Enable Tabs on Action Bar
			ActionBar.TabListener tabListener = new ActionBar.TabListener() {


				@Override public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
					// The tab index is used directly as the page index: one tab per page.
					Tab.setCurrentItem(tab.getPosition());

					System.out.println("fragadp"+tab.getPosition());

					// mView may not be set yet, fall back to the window's decor view
					View tokenView = mView != null ? mView : getWindow().getDecorView();
					InputMethodManager imm = (InputMethodManager) getSystemService(FragmentsActivity.this.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(tokenView.getWindowToken(), 0);
				}

				@Override public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

				}

				@Override public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

				}

			};

			//Add New Tab
			actionBar.addTab(actionBar.newTab().setText("Page 0").setTabListener(tabListener));
			//Add New Tab
			actionBar.addTab(actionBar.newTab().setText("Page 1").setTabListener(tabListener));
			//Add New Tab
			actionBar.addTab(actionBar.newTab().setText("Page 2").setTabListener(tabListener));
			//Add New Tab
			actionBar.addTab(actionBar.newTab().setText("Page 3").setTabListener(tabListener));
			//Add New Tab
			actionBar.addTab(actionBar.newTab().setText("Page 4").setTabListener(tabListener));
			//Add New Tab
			actionBar.addTab(actionBar.newTab().setText("Page 5").setTabListener(tabListener));
			//Add New Tab
			actionBar.addTab(actionBar.newTab().setText("Page 6").setTabListener(tabListener));
			//Add New Tab
			actionBar.addTab(actionBar.newTab().setText("Page 7").setTabListener(tabListener));


			Tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override public void onPageScrollStateChanged(int arg0) {

				}


				@Override public void onPageScrolled(int arg0, float arg1, int arg2) {


				}

				// Swiping updates the selected tab to match the shown page.
				@Override public void onPageSelected(int tabSelected) {
					actionBar.setSelectedNavigationItem(tabSelected);
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		if (Tab != null && Tab.getContext() == this) {
			Tab = null;
		}
	}

}
