/*
 * Hosts a swipeable pager of extrication pages driven by ExtricationPagerAdapter, with action bar
 * tabs that jump the pager to a page. The RowId intent extra, defaulting to -1, is read and passed
 * to each ExtricationTab class's newInstance. The pager is kept in a static field, which onDestroy
 * clears only when it belongs to this instance.
 */
package com.lannodor.maxhospitals.fragments;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.ExtricationPagerAdapter;

public class ExtricationFragment extends AppCompatActivity{

	/**
	 * Static, so code outside this instance can reach the pager while this activity is alive.
	 */
	static ViewPager Tab;

	ActionBar actionBar;
	ExtricationPagerAdapter TabAdapter;

	long id;
	String jobId, reason, concious_type = "", patient_airway = "", breath = "",
			respiratory = "", oxygen = "", breath_sound = "",
			abnormal_sound = "", pulse = "",
			pulse_rate = "", capillary = "", blood_pressuree = "",
			d_bp = "", allergies = "", medication = "", medicalhistory = "",
			oralintake = "", incidentinfo = "", hour_before = "", dif_diagnosis = "",
			chest_pain = "", abdomin_test = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Any exception during setup stops the remaining steps and is only printed, so the
		// activity may show without a pager or tabs.
		try {
			super.onCreate(savedInstanceState);
			// The support action bar is hidden, while the tabs below are added to the framework
			// action bar from getActionBar.
			getSupportActionBar().hide();
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.vpager);
			id = getIntent().getLongExtra("RowId", -1);
			System.out.println("Getting id value:"+id);
			TabAdapter = new ExtricationPagerAdapter(getSupportFragmentManager());

			ExtricationTab1.newInstance(id);
			ExtricationTab2.newInstance(id);
			ExtricationTab3.newInstance(id);
			ExtricationTab4.newInstance(id);
			ExtricationTab5.newInstance(id);
			ExtricationTab6.newInstance(id);
			ExtricationTab7.newInstance(id);
			ExtricationTab8.newInstance(id);
			ExtricationTab9.newInstance(id);
			ExtricationTab10.newInstance(id);
			ExtricationTab11.newInstance(id);

			Tab = (ViewPager) findViewById(R.id.pager);
			Tab.setAdapter(TabAdapter);

			actionBar = getActionBar();

			// Enable Tabs on Action Bar
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			ActionBar.TabListener tabListener = new ActionBar.TabListener() {

				@Override
				public void onTabReselected(ActionBar.Tab tab,
						FragmentTransaction ft) {
				}

				@Override
				public void onTabSelected(ActionBar.Tab tab,
						FragmentTransaction ft) {

					// A tab's position is its index in the order added, so the tab labelled Page 3
					// selects pager item 3.
					Tab.setCurrentItem(tab.getPosition());
				}

				@Override
				public void onTabUnselected(ActionBar.Tab tab,
						FragmentTransaction ft) {
				}
			};

			actionBar.addTab(actionBar.newTab().setText("Page 0")
					.setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab().setText("Page 1")
					.setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab().setText("Page 2")
					.setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab().setText("Page 3")
					.setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab().setText("Page 4")
					.setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab().setText("Page 5")
					.setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab().setText("Page 6")
					.setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab().setText("Page 7")
					.setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab().setText("Page 8")
					.setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab().setText("Page 9")
					.setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab().setText("Page 10")
					.setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab().setText("Page 11")
					.setTabListener(tabListener));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the static pager, so it is cleared only when
		// its context is this activity, which also drops the reference to this destroyed activity.
		if (Tab != null && Tab.getContext() == this) {
			Tab = null;
		}
		super.onDestroy();
	}
}
