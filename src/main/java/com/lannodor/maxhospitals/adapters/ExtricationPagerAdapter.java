/*
 * Supplies eleven extrication tab fragments to a ViewPager, mapping page index 0 to
 * ExtricationTab1 up through index 10 to ExtricationTab11, so each tab number is one more than its
 * index. FragmentStatePagerAdapter creates pages on demand through getItem, and it can destroy
 * pages far from the current one while keeping only their saved state.
 */
package com.lannodor.maxhospitals.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lannodor.maxhospitals.fragments.ExtricationTab1;
import com.lannodor.maxhospitals.fragments.ExtricationTab10;
import com.lannodor.maxhospitals.fragments.ExtricationTab11;
import com.lannodor.maxhospitals.fragments.ExtricationTab2;
import com.lannodor.maxhospitals.fragments.ExtricationTab3;
import com.lannodor.maxhospitals.fragments.ExtricationTab4;
import com.lannodor.maxhospitals.fragments.ExtricationTab5;
import com.lannodor.maxhospitals.fragments.ExtricationTab6;
import com.lannodor.maxhospitals.fragments.ExtricationTab7;
import com.lannodor.maxhospitals.fragments.ExtricationTab8;
import com.lannodor.maxhospitals.fragments.ExtricationTab9;

public class ExtricationPagerAdapter extends FragmentStatePagerAdapter {
	public ExtricationPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		// Every call returns a new instance, and an index outside 0 to 10 falls through and yields
		// null.
		switch (i) {
		case 0:
			fragment = new ExtricationTab1();
			break;
		case 1:
			fragment = new ExtricationTab2();
			break;
		case 2:
			fragment = new ExtricationTab3();
			break;
		case 3:
			fragment = new ExtricationTab4();
			break;
		case 4:
			fragment = new ExtricationTab5();
			break;
		case 5:
			fragment = new ExtricationTab6();
			break;
		case 6:
			fragment = new ExtricationTab7();
			break;
		case 7:
			fragment = new ExtricationTab8();
			break;
		case 8:
			fragment = new ExtricationTab9();
			break;
		case 9:
			fragment = new ExtricationTab10();
			break;
		case 10:
			fragment = new ExtricationTab11();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Kept equal to the eleven cases in getItem so the pager never asks for an index that
		// returns null.
		return 11;
	}

}
