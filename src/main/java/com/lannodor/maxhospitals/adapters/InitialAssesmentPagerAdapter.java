/*
 * Orders eight assessment fragments in a ViewPager, from ViosInformation at index 0 to
 * BeforeArrival at index 7. The base class builds each page on demand through getItem and may drop
 * distant pages while saving their state.
 */
package com.lannodor.maxhospitals.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lannodor.maxhospitals.fragments.BeforeArrival;
import com.lannodor.maxhospitals.fragments.PatientBreath;
import com.lannodor.maxhospitals.fragments.PatientConciousLevel;
import com.lannodor.maxhospitals.fragments.PatientInformation;
import com.lannodor.maxhospitals.fragments.PatientSkin;
import com.lannodor.maxhospitals.fragments.PupilsDetails;
import com.lannodor.maxhospitals.fragments.SecondaryPhysicalAssesment;
import com.lannodor.maxhospitals.fragments.ViosInformation;

public class InitialAssesmentPagerAdapter extends FragmentStatePagerAdapter {

	Context context;

	public InitialAssesmentPagerAdapter(FragmentManager fm) {
		super(fm);

	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		// A new fragment is built per call, and indexes beyond 7 return null, which is why
		// getCount is fixed at 8.
		switch (i) {

		case 0:
			fragment = new ViosInformation();
			break;
		case 1:
			fragment = new PatientInformation();
			break;
		case 2:
			fragment = new PatientConciousLevel();
			break;
		case 3:
			fragment = new PatientBreath();
			break;
		case 4:
			fragment = new PupilsDetails();
			break;
		case 5:
			fragment = new PatientSkin();
			break;
		case 6:
			fragment = new SecondaryPhysicalAssesment();
			break;
		case 7:
			fragment = new BeforeArrival();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 8;
	}

}
