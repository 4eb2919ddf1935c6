/*
 * Supplies seven remarks tab fragments to a ViewPager, mapping index 0 through 6 to
 * RemarksFragmentTab0 through RemarksFragmentTab6 so each tab number matches its page index. The
 * FragmentStatePagerAdapter base creates pages on demand through getItem and can destroy distant
 * ones while keeping their saved state.
 */
package com.lannodor.maxhospitals.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lannodor.maxhospitals.fragments.RemarksFragmentTab0;
import com.lannodor.maxhospitals.fragments.RemarksFragmentTab1;
import com.lannodor.maxhospitals.fragments.RemarksFragmentTab2;
import com.lannodor.maxhospitals.fragments.RemarksFragmentTab3;
import com.lannodor.maxhospitals.fragments.RemarksFragmentTab4;
import com.lannodor.maxhospitals.fragments.RemarksFragmentTab5;
import com.lannodor.maxhospitals.fragments.RemarksFragmentTab6;

public class RemarksPagerAdapter extends FragmentStatePagerAdapter {
	public RemarksPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		// Any index outside 0 to 6 falls through to null, so getCount must stay at the number of
		// cases.
		switch (i) {
		case 0:
			fragment = new RemarksFragmentTab0();
			break;
		case 1:
			fragment = new RemarksFragmentTab1();
			break;
		case 2:
			fragment = new RemarksFragmentTab2();
			break;
		case 3:
			fragment = new RemarksFragmentTab3();
			break;
		case 4:
			fragment = new RemarksFragmentTab4();
			break;
		case 5:
			fragment = new RemarksFragmentTab5();
			break;
		case 6:
			fragment = new RemarksFragmentTab6();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 7;
	}

}
