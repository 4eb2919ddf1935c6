/*
 * Hosts a tabbed pager of remark pages for one job row. onCreate reads RowId from the intent and
 * hands it to the seven tab classes through their static newInstance calls before the pager is
 * built. It then links six action bar tabs to the pager in both directions. The pager sits in a
 * static field that onDestroy clears.
 */
package com.lannodor.maxhospitals.fragments;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.RemarksPagerAdapter;

public class RemarksFragment extends FragmentActivity{
	ActionBar actionBar;

	/**
	 * Static, so the tab listener reaches the pager through the class. It keeps the latest
	 * activity's pager until that activity is destroyed.
	 */
	static ViewPager Tab ;
	RemarksPagerAdapter TabAdapter;
	long id;
	String jobId;
	String concious_type="",reason,patient_airway="",breath="",respiratory="",oxygen="",breath_sound="";
	String abnormal_sound="",pulse="",pulse_rate="",capillary="",blood_pressuree="";
	String d_bp="",allergies="",medication="",medicalhistory="",oralintake="",incidentinfo="";
	String hour_before="",dif_diagnosis="",chest_pain="",abdomin_test="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
			setContentView(R.layout.vpager);
			// -1 is used when the intent has no RowId, and it is passed on to every tab unchanged.
			id = getIntent().getLongExtra("RowId", -1);
			System.out.println("Getting id valuew:" + id);
			TabAdapter = new RemarksPagerAdapter(getSupportFragmentManager());
			// These run before setAdapter, so whatever they store is in place before the pager
			// asks the adapter for pages.
			RemarksFragmentTab0.newInstance(id);
			RemarksFragmentTab1.newInstance(id);
			RemarksFragmentTab2.newInstance(id);
			RemarksFragmentTab3.newInstance(id);
			RemarksFragmentTab4.newInstance(id);
			RemarksFragmentTab5.newInstance(id);
			RemarksFragmentTab6.newInstance(id);

			Tab = (ViewPager)findViewById(R.id.pager);
			Tab.setAdapter(TabAdapter); 
			actionBar = getActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			
			// Selecting a tab moves the pager to the same position.
			android.app.ActionBar.TabListener tabListener = new ActionBar.TabListener() {

				public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
				}

				public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
					RemarksFragment.Tab.setCurrentItem(tab.getPosition());
				}

				public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
				}
			};

			actionBar.addTab(actionBar.newTab().setText("Page 0").setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab().setText("Page 1").setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab().setText("Page 2").setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab().setText("Page 3").setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab().setText("Page 4").setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab().setText("Page 5").setTabListener(tabListener));

			Tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Seven tab classes receive the id but only six tabs exist, so a page at
					// position 6 or higher leaves the tab selection where it is.
					if (position < actionBar.getTabCount()) {
						actionBar.setSelectedNavigationItem(position);
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static pager only if it belongs to this activity, so destroying an older
		// activity after a newer one was created leaves the newer pager in place.
		if (Tab != null && Tab.getContext() == this) {
			Tab = null;
		}
		super.onDestroy();
	}

	
}
