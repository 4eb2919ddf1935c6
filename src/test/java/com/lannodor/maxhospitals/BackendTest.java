/*
 * Checks that the settings screen changes the server URL only when given the right password, and
 * that walking from the preference screen to the login screen stores the messaging address, port
 * and URLs the back-end reports. setUp picks the pilot device and starts a back-end for each test,
 * and tearDown stops it.
 */
package com.lannodor.maxhospitals;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lannodor.maxhospitals.activities.LoginActivity;
import com.lannodor.maxhospitals.activities.PreferenceActivity;
import com.lannodor.maxhospitals.activities.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dispatch.DispatchBackend;

/** Pointing the app at the back-end: the server URL in the settings and the addresses ipconfig gives. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
	private DispatchBackend backend;

	@Before
	public void setUp() throws Exception {
		Host.phone(Host.PILOT_DEVICE);
		backend = Host.backend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void settingsChangeTheServerOnlyWithThePassword() {
		// The stored jsp_url starts as the back-end's base URL, so the last assertion shows that
		// the refused save left it unchanged.
		assertEquals(backend.baseUrl(), Host.config("jsp_url"));
		SettingsActivity settings = Host.open(new Intent(Host.app(), SettingsActivity.class));
		Host.type(settings, R.id.editJspUrl, "http://127.0.0.1:1/other/");
		Host.type(settings, R.id.editPassword, "guess");
		settings.findViewById(R.id.buttonSaveSettings).performClick();
		assertEquals("Incorrect Password", Host.toast());
		assertEquals(backend.baseUrl(), Host.config("jsp_url"));
	}

	@Test
	public void loginScreenStoresTheAddressesTheBackEndGives() {
		Host.open(new Intent(Host.app(), PreferenceActivity.class));
		// Each openNext opens the screen the previous one started; the second must reach
		// LoginActivity before the stored addresses are read.
		Host.openNext();
		Host.<LoginActivity>openNext();
		assertEquals("127.0.0.1", Host.config("messaging_server_ip"));
		assertEquals(String.valueOf(backend.socketPort()), Host.config("messaging_server_port"));
		assertEquals(backend.uploadUrl(), Host.config("app_path_url"));
		assertEquals(backend.uploadUrl(), Host.config("local_url"));
		assertEquals(backend.baseUrl(), Host.config("login_url"));
	}
}
