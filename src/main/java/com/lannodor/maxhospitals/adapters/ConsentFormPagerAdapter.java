/*
 * Supplies the pages of an eight-page ViewPager. Index 0 gets a remarks tab, and indexes 1 to 7
 * get the finger-reader fragments in order. The FragmentStatePagerAdapter base asks getItem for a
 * fragment only when a page needs one, and it may destroy off-screen pages while keeping their
 * saved state.
 */
package com.lannodor.maxhospitals.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lannodor.maxhospitals.fragments.FingerReaderFive;
import com.lannodor.maxhospitals.fragments.FingerReaderFour;
import com.lannodor.maxhospitals.fragments.FingerReaderSeven;
import com.lannodor.maxhospitals.fragments.FingerReaderSix;
import com.lannodor.maxhospitals.fragments.FingerReaderThree;
import com.lannodor.maxhospitals.fragments.FingerReaderTwo;
import com.lannodor.maxhospitals.fragments.FingerReaderone;
import com.lannodor.maxhospitals.fragments.RemarksFragmentTab7;

public class ConsentFormPagerAdapter extends FragmentStatePagerAdapter {

	Context context;

	public ConsentFormPagerAdapter(FragmentManager fm) {
		super(fm);

	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		// Each call builds a fresh fragment, and an index outside 0 to 7 matches no case and
		// returns null.
		switch (i) {

		case 0:
			fragment = new RemarksFragmentTab7();
			break;
		case 1:
			fragment = new FingerReaderone();
			break;
		case 2:
			fragment = new FingerReaderTwo();
			break;
		case 3:
			fragment = new FingerReaderThree();
			break;
		case 4:
			fragment = new FingerReaderFour();
			break;
		case 5:
			fragment = new FingerReaderFive();
			break;
		case 6:
			fragment = new FingerReaderSix();
			break;
		case 7:
			fragment = new FingerReaderSeven();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Must equal the number of switch cases in getItem.
		return 8;
	}

}
