/*
 * An activity that hosts a ViewPager of secondary assessment pages with action-bar tabs, keeping
 * the tabs and the pages in step in both directions. The row id comes from the intent extra
 * "RowId" and is handed to the page classes through their static newInstance before the adapter is
 * attached, so their views can use it. The pager is kept in a static field and is cleared on
 * destroy only when it belongs to this instance.
 */
package com.lannodor.maxhospitals.fragments;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.SecondaryAssessmentPageAdapter;

public class SecondaryAssesmentFragment extends FragmentActivity {
	
	ActionBar actionBar;
	String  reason;
	/**
	 * Static so that other classes in the package can reach the pager; onDestroy clears it.
	 */
	static ViewPager Tab;
	SecondaryAssessmentPageAdapter TabAdapter;
	String concious_type="",patient_airway="",breath="",respiratory="",oxygen="";
	String breath_sound="",abnormal_sound="",pulse="",pulse_rate="",capillary="";
	String blood_pressuree="",d_bp="",allergies="",medication="",medicalhistory="";
	String oralintake="",incidentinfo="",hour_before="",dif_diagnosis="",chest_pain="",abdomin_test="";
	long id;
	String jobId;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);
			SecondaryAssesmentFragment.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			setContentView(R.layout.vpager);
			Intent i=getIntent();
			// -1 when the intent carries no "RowId".
			id = i.getLongExtra("RowId",-1);
			System.out.println("Getting id valuew:"+id);

			TabAdapter = new SecondaryAssessmentPageAdapter(getSupportFragmentManager());

			// These calls only store the id in static fields, so they must come before the pager
			// builds its pages.
			SecondaryAsessmentTab1.newInstance(id);
			SecondaryAsessmentTab2.newInstance(id);

			Tab = (ViewPager) findViewById(R.id.pager);
			Tab.setAdapter(TabAdapter);
			actionBar = getActionBar();

			// Tabs added below show only in tab navigation mode.
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			
			// Create tab listener
			ActionBar.TabListener tabListener = new ActionBar.TabListener() {

				@Override
				public void onTabSelected(ActionBar.Tab tab,
						FragmentTransaction ft) {
					// display the fragment view that is
					// same position as the tab
					Tab.setCurrentItem(tab.getPosition());
				}

				@Override
				public void onTabReselected(ActionBar.Tab tab,
						FragmentTransaction ft) {}

				@Override
				public void onTabUnselected(ActionBar.Tab tab,
						FragmentTransaction ft) {}
			};
			
			
			// Add tabs
			actionBar.addTab(actionBar.newTab().setText("Page 0")
					.setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab()
					.setText("Page 1").setTabListener(tabListener));
			// Registered after the tabs exist, so it is never set when getActionBar returned null.
			Tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// keep the selected tab in step with the shown page
					actionBar.setSelectedNavigationItem(position);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// When the activity is recreated, the new pager may already be stored before this instance
		// is destroyed; the context check leaves that pager in place.
		if (Tab != null && Tab.getContext() == this) {
			Tab = null;
		}
		super.onDestroy();
	}
}
