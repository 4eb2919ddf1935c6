/*
 * Serves the two secondary assessment pages to a ViewPager. FragmentStatePagerAdapter builds each
 * page through getItem when it is needed, and builds it again after dropping it.
 */
package com.lannodor.maxhospitals.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lannodor.maxhospitals.fragments.SecondaryAsessmentTab1;
import com.lannodor.maxhospitals.fragments.SecondaryAsessmentTab2;

/**
 * Pager for the secondary assessment: history first, then pregnancy details and submit.
 */
public class SecondaryAssessmentPageAdapter extends FragmentStatePagerAdapter {

	public SecondaryAssessmentPageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		// Positions other than 0 and 1 give null, but getCount keeps the pager within them.
		switch (i) {
		case 0:
			fragment = new SecondaryAsessmentTab1();
			break;
		case 1:
			fragment = new SecondaryAsessmentTab2();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}
}
