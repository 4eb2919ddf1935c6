/*
 * With no Host setup and nothing stored, opening the launcher PreferenceActivity must start
 * LaunchActivity, the vehicle verification screen, as its next screen.
 */
package com.lannodor.maxhospitals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lannodor.maxhospitals.activities.LaunchActivity;
import com.lannodor.maxhospitals.activities.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallOpensVehicleVerification() {
		PreferenceActivity launcher = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
	}
}
