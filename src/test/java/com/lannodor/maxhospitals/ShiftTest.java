package com.lannodor.maxhospitals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lannodor.maxhospitals.activities.ALLEquipmentRequest;
import com.lannodor.maxhospitals.activities.CFSList;
import com.lannodor.maxhospitals.activities.HomePage;
import com.lannodor.maxhospitals.activities.LaunchActivity;
import com.lannodor.maxhospitals.activities.LoginActivity;
import com.lannodor.maxhospitals.activities.MyStatus;
import com.lannodor.maxhospitals.activities.OverallEquipments;
import com.lannodor.maxhospitals.activities.PilotChecklist;
import com.lannodor.maxhospitals.activities.PreferenceActivity;
import com.lannodor.maxhospitals.activities.QuestionairConsumables;
import com.lannodor.maxhospitals.activities.QuestionairEquipments;
import com.lannodor.maxhospitals.activities.QuestionairOxygenFilling;
import com.lannodor.maxhospitals.activities.SettingsActivity;
import com.lannodor.maxhospitals.activities.VehicleMeterReading;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.services.Appservice;
import com.lannodor.maxhospitals.services.RunService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import dispatch.DispatchBackend;

/** Start of shift: launcher, verification, login, the start-of-shift questions, meter reading, home and logout. */
@RunWith(RobolectricTestRunner.class)
public class ShiftTest {
	private DispatchBackend backend;
	/**
	 * The same database the app uses, so a test can seed app_status before the launcher reads it
	 * and can read rows the app wrote.
	 */
	private DBAdapter db;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// The pilot id is the default; a test that needs another role calls Host.phone with that
		// role's id, which replaces this one before login.
		Host.phone(Host.PILOT_DEVICE);
		backend = Host.backend();
		db = new DBAdapter(Host.app());
		db.open();
		prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Started intents carry only a component, so the screen is identified by its class name rather
	 * than by an instance.
	 */
	private static void assertOpened(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void launcherResumesWhereTheLastSessionStopped() {
		// Each row is {app_status, SubStatus, expected screen class, expected "intent" extra}. For
		// example, TakeOver with "exiting" must reopen VehicleMeterReading with extra "logout",
		// while TakeOver with "homereached" goes straight to HomePage with no extra.
		String[][] cases = {{"LoggedIn", "", HomePage.class.getName(), null},
				{"QuestionairConsumables", "", QuestionairConsumables.class.getName(), null},
				{"TakeOver", "entering", VehicleMeterReading.class.getName(), "login"},
				{"TakeOver", "exiting", VehicleMeterReading.class.getName(), "logout"},
				{"TakeOver", "homereached", HomePage.class.getName(), null}};
		for (String[] c : cases) {
			// Both stores the launcher reads are written before a fresh PreferenceActivity opens,
			// so each case decides from its own state only.
			db.updateConfig("app_status", c[0]);
			prefs.edit().putString("SubStatus", c[1]).commit();
			Host.open(new Intent(Host.app(), PreferenceActivity.class));
			// Only the launcher is opened, so next() returns the single intent it started for this
			// case.
			Intent next = Host.next();
			assertEquals(c[2], next.getComponent().getClassName());
			// When the expected value is null, this asserts that the extra is absent.
			assertEquals(c[3], next.getStringExtra("intent"));
		}
	}

	@Test
	public void knownDeviceIsVerifiedAndOpensLogin() {
		Host.open(new Intent(Host.app(), PreferenceActivity.class));
		// openNext opens LaunchActivity, the screen the launcher starts on a fresh install.
		// Verifying the device there makes it ask for LoginActivity, and that request is read
		// without opening it.
		Host.openNext();
		assertOpened(LoginActivity.class, Host.next());
		// Verification stores the vehicle row for this device and app_type in preferences.
		Cursor vehicle = db.fetchVehicleDetails();
		assertEquals("AMB101", vehicle.getString(vehicle.getColumnIndex("call_sign")));
		assertEquals("1", prefs.getString("app_type", ""));
	}

	@Test
	public void unknownDeviceIsRefused() {
		Host.phone("000000000000000");
		Host.open(new Intent(Host.app(), LaunchActivity.class));
		assertEquals("Invalid Vehicle id", Host.toast());
		// After the refusal, no screen is started.
		assertNull(Host.next());
	}

	@Test
	public void pilotLoginLoadsMasterDataAndAsksForTheMeterReading() {
		// Host.login returns whatever screen login opens. For the pilot, that is the meter reading
		// with extra "login".
		VehicleMeterReading reading = Host.login("ravi", "pilot123");
		assertEquals("login", reading.getIntent().getStringExtra("intent"));
		assertEquals("ravi", prefs.getString("UserID1", ""));
		// Master data loaded at login: status rows, the count of abandon reasons kept in
		// preferences, and breath-sound rows.
		Cursor accept = db.fetchstatus(Host.app().getString(R.string.accept));
		assertEquals("1", accept.getString(accept.getColumnIndex("status_id")));
		assertTrue(prefs.getInt("abandonreasonSize", 0) > 0);
		assertTrue(db.fetchbreathsound("Decreased").moveToFirst());
		// The touch is dispatched with no focused view. The test only requires that this completes
		// without an exception.
		shadowOf(reading).setCurrentFocus(null);
		reading.findViewById(R.id.layout1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	@Test
	public void loginRefusesAWrongPasswordAndEmptyFields() {
		Host.open(new Intent(Host.app(), PreferenceActivity.class));
		Host.openNext();
		LoginActivity login = Host.openNext();
		// With both fields empty, the refusal is local and sends no request, so no settle is
		// needed before reading the toast.
		login.login(null);
		assertEquals(Host.app().getString(R.string.enter_both_uname_and_pwd), Host.toast());
		Host.type(login, R.id.editUname, "ravi");
		Host.type(login, R.id.editPwd, "wrong");
		login.login(null);
		Host.settle();
		assertTrue(Host.toast().startsWith("Error logging in"));
		assertNull(Host.next());
		assertEquals("LoggedOut", Host.config("app_status"));
	}

	@Test
	public void paramedicAnswersTheStartOfShiftQuestions() {
		// The paramedic id makes login open the equipment question instead of the meter reading.
		Host.phone(Host.PARAMEDIC_DEVICE);
		QuestionairEquipments equipments = Host.login("anita", "para123");
		// Login schedules a repeating alarm every 30 × 60 × 1000 = 1,800,000 ms, and its
		// PendingIntent starts RunService.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) Host.app()
				.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(30 * 60 * 1000, alarm.getIntervalMs());
		assertOpened(RunService.class, shadowOf(alarm.operation).getSavedIntent());
		// Each "no" only starts its request screen, which is read but not opened. The
		// questionnaire instance therefore stays usable for the "yes" that follows.
		equipments.no(null);
		assertOpened(OverallEquipments.class, Host.next());
		equipments.yes(null);
		QuestionairConsumables consumables = Host.openNext();
		consumables.no(null);
		assertOpened(ALLEquipmentRequest.class, Host.next());
		consumables.yes(null);
		QuestionairOxygenFilling oxygen = Host.openNext();
		oxygen.yes(null);
		assertOpened(HomePage.class, Host.next());
		assertEquals("LoggedIn", Host.config("app_status"));
	}

	@Test
	public void oxygenAlertReachesTheSupervisorAndOpensHome() {
		Host.phone(Host.INTEGRATED_DEVICE);
		Host.login("kiran", "integ123");
		// After a real login, app_status is forced so that the launcher resumes at the oxygen
		// question.
		db.updateConfig("app_status", "QuestionairOxygenFilling");
		Host.open(new Intent(Host.app(), PreferenceActivity.class));
		QuestionairOxygenFilling oxygen = Host.openNext();
		oxygen.no(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Host.settle();
		// The alert's imei_no field holds VI2001, not the device id passed to Host.phone.
		assertEquals("VI2001", backend.received("oxygenalert").get(0).optString("imei_no"));
		assertOpened(HomePage.class, Host.next());
		assertEquals("LoggedIn", Host.config("app_status"));
	}

	@Test
	public void meterReadingMustNotGoBelowThePreviousOne() {
		VehicleMeterReading reading = Host.login("ravi", "pilot123");
		prefs.edit().putString("odometer", "1500").commit();
		// The previous reading is set to 1500 after login, and the same intent is reopened so the
		// screen reads it. A value of 1400 is then below the previous reading.
		reading = Host.open(reading.getIntent());
		Host.type(reading, R.id.edTxtOdoReading, "1400");
		// The number of shown dialogs is recorded before submit, so an unchanged number afterwards
		// proves that no confirmation dialog appeared.
		int dialogs = ShadowDialog.getShownDialogs().size();
		reading.submit(null);
		assertEquals("Current Odometer reading should be Greater than Previous Odometer Reading", Host.toast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void shiftRunsFromLoginThroughHomeToLogout() {
		VehicleMeterReading reading = Host.login("ravi", "pilot123");
		Host.type(reading, R.id.edTxtOdoReading, "1200");
		Host.type(reading, R.id.edTxtFuelVol, "30");
		reading.submit(null);
		// The confirmation's OK sends the meter reading and the status update on background tasks,
		// hence the settle.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Host.settle();
		assertEquals("login", backend.received("vehreadinglogin").get(0).optString("login_type"));
		assertEquals("1", backend.received("update_mdt_status").get(0).optString("status"));
		PilotChecklist checklist = Host.openNext();
		checklist.findViewById(R.id.btn_submit).performClick();
		HomePage home = Host.openNext();
		// Reaching HomePage starts Appservice. With no event pushed, the open-event count reads 0.
		assertEquals(Appservice.class.getName(), shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
		assertEquals("Open events : 0", ((TextView) home.findViewById(R.id.txtCfsCount)).getText().toString());
		assertTrue(db.fetchAllHospital("").getCount() > 0);
		// Each home button only asks for its screen, and none are opened, so next() returns them
		// in the order they were tapped.
		home.events(null);
		assertOpened(CFSList.class, Host.next());
		home.myStatus(null);
		assertOpened(MyStatus.class, Host.next());
		home.settings(null);
		assertOpened(SettingsActivity.class, Host.next());

		home.logout(null);
		Host.openNext();
		// the launcher, started again while the reading is open, resumes the logout
		Host.open(new Intent(Host.app(), PreferenceActivity.class));
		reading = Host.openNext();
		assertEquals("logout", reading.getIntent().getStringExtra("intent"));
		// A reading of 1250 is at least the 1200 entered at login, so it is accepted.
		Host.type(reading, R.id.edTxtOdoReading, "1250");
		Host.type(reading, R.id.edTxtFuelVol, "20");
		reading.submit(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Host.settle();
		// Index 1 is the logout reading, because index 0 was sent at login.
		assertEquals("logout", backend.received("vehreadinglogin").get(1).optString("login_type"));
		assertEquals("LoggedOut", Host.config("app_status"));
		// Finishing the logout stops Appservice and sends the user back to LoginActivity.
		assertEquals(Appservice.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
		assertOpened(LoginActivity.class, Host.next());
	}
}
