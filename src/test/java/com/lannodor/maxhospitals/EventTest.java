/*
 * Drives the crew's event flow under Robolectric against a backend started for each test: fetching
 * an event into the list, moving it through its stages, the scene and hospital screens, hand-over,
 * closing and the closed-event views. Most tests log in through home(), which walks whichever
 * start-of-shift screens the login opens, then push an event and take its local row from the event
 * list. Helpers write straight into the local upPOLICE tables to put a row at a given stage or
 * receive time. Assertions then check toasts, started intents, stored columns and what each
 * backend endpoint received. Appservice is created only by popUp, at most once per test, and
 * tearDown destroys it.
 */
package com.lannodor.maxhospitals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannodor.maxhospitals.activities.*;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.NewJSONParser;
import com.lannodor.maxhospitals.services.Appservice;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import dispatch.DispatchBackend;

/** Events: the list, the stages, the scene, the hospital, handover and closing. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {
	private static final String NABH_DEVICE = "356938035643833"; // AMB401: a paramedic on a type 1 vehicle
	private DispatchBackend backend;
	private DBAdapter db;
	private SharedPreferences prefs;
	/**
	 * This stays null unless popUp has run, which is why tearDown checks it before destroying.
	 */
	private ServiceController<Appservice> service;
	/**
	 * Holds the id of the last event that event() pushed. on() and many assertions use it.
	 */
	private String eventId;

	@Before
	public void setUp() throws Exception {
		Host.phone(Host.PILOT_DEVICE);
		backend = Host.backend();
		db = new DBAdapter(Host.app());
		db.open();
		prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		backend.stop();
	}

	private HomePage pilot() {
		return home("ravi", "pilot123");
	}

	/** Login, the start-of-shift screens and HomePage. */
	private HomePage home(String user, String password) {
		Activity first = Host.login(user, password);
		// A login that opens the meter reading is completed with its pilot checklist. Any other
		// first screen is taken to be the equipment questionnaire, followed by the consumables and
		// oxygen filling questionnaires, each answered yes.
		if (first instanceof VehicleMeterReading) {
			reading((VehicleMeterReading) first, "1200");
			Host.<PilotChecklist>openNext().findViewById(R.id.btn_submit).performClick();
		} else {
			((QuestionairEquipments) first).yes(null);
			((QuestionairConsumables) Host.openNext()).yes(null);
			((QuestionairOxygenFilling) Host.openNext()).yes(null);
		}
		// Both paths end on HomePage.
		return Host.openNext();
	}

	private void reading(VehicleMeterReading reading, String odometer) {
		Host.type(reading, R.id.edTxtOdoReading, odometer);
		// Fuel is always 30 litres. Only the odometer varies, and tests check it against the
		// previous reading.
		Host.type(reading, R.id.edTxtFuelVol, "30");
		reading.submit(null);
		// Confirms the dialog that submit shows before the reading is sent.
		ok();
		Host.settle();
	}

	private JSONObject order(String callSign, String destination, String callType) throws Exception {
		return new JSONObject().put("kind", "event").put("call_sign", callSign).put("name", "Asha")
				.put("phone", "9800000000").put("hospital", "1").put("destination", destination).put("call_type", callType);
	}

	private long pilotEvent() throws Exception {
		pilot();
		return event("AMB101", "hospital", "Emergency");
	}

	/** The operator sends an event and the crew fetches it by id in the event list; returns its row. */
	private long event(String callSign, String destination, String callType) throws Exception {
		// Field 1 of the '~'-separated reply is the event id.
		eventId = backend.push(order(callSign, destination, callType)).split("~")[1];
		CFSList list = Host.open(new Intent(Host.app(), CFSList.class));
		fetch(list, eventId);
		list = Host.openNext();
		// This returns the local row id of the first listed event, the RowId the tab screens take.
		return list.getListView().getItemIdAtPosition(0);
	}

	private void fetch(CFSList list, String id) {
		list.getFailedEvent(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.edit_eventid)).setText(id);
		ok();
		Host.settle();
	}

	private String job(long row, String table, String column) {
		Cursor cursor = db.fetchJob(row, table);
		// Returns null when the table has no row with that id. assertClosed relies on this for the
		// open table.
		return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
	}

	/** Tab 1 of PatientDetailsTab, opened with the intent the tab holds. */
	private CFSUpdate stages(long row) {
		TabActivity tabs = Host.open(new Intent(Host.app(), PatientDetailsTab.class).putExtra("RowId", row));
		// Tab 1 holds an intent, not a view, and opening that intent yields the stage screen
		// CFSUpdate.
		Intent intent = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("Incident Details")).getContentAsIntent();
		return Host.open(intent);
	}

	/** Sets when a stored event was received, as if it came at that time. */
	private static void received(String table, long row, long time) {
		Host.app().openOrCreateDatabase("upPOLICE", 0, null)
				.execSQL("update " + table + " set received_date_time=? where _id=?", new Object[]{time, row});
	}

	/** Today at noon: inside "closed today" whenever the test runs. */
	private static long noon() {
		Calendar today = Calendar.getInstance();
		// Only the hour is set. Minutes and seconds keep the current time's values, which are
		// still within today.
		today.set(Calendar.HOUR_OF_DAY, 12);
		return today.getTimeInMillis();
	}

	private static String label(int id) {
		return Host.app().getString(id);
	}

	private void at(long row, int stage) {
		// The stage's label is stored as the row's status, so the stage screen then offers the
		// stage that comes after it.
		db.updateCFSDetails(String.valueOf(row), label(stage));
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.details_text)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
	}

	/** Taps the stage button and confirms. */
	private static void advance(CFSUpdate update) {
		update.statusupdate(null);
		ok();
		Host.settle();
	}

	private static String first(ListActivity list) {
		Cursor cursor = (Cursor) list.getListAdapter().getItem(0);
		return cursor.getString(cursor.getColumnIndex("job_id"));
	}

	/** Taps the first row. */
	private static void click(ListActivity activity) {
		ListView list = activity.getListView();
		// ListView's performItemClick needs the child view, its position and its item id.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
	}

	/** Closed on the vehicle: gone from the open events, "Closed" in their copy. */
	private void assertClosed(long row) {
		assertNull(job(row, "Job_Details", "status"));
		assertEquals("Closed", job(row, "closed_Job_Details", "status"));
	}

	private static void assertOpened(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	private JSONObject posted(String endpoint) {
		// Only the first record sent to the endpoint is returned. If nothing was sent, get(0)
		// throws and the test fails.
		return backend.received(endpoint).get(0);
	}

	private String sent(String endpoint, String key) {
		// Joins the key's value from each record of the endpoint with single spaces, in the order
		// received() gives them, and a missing key adds an empty value. Five stage updates give,
		// for example, "1 2 3 4 20".
		String values = "";
		for (JSONObject o : backend.received(endpoint)) {
			values += " " + o.optString(key);
		}
		return values.trim();
	}

	/** Runs Appservice on the stand-in's socket, has the operator send the order and returns the pop-up it opens. */
	private Intent popUp(JSONObject order) {
		if (service == null) {
			// trackStatus is static, so it is reset here. Otherwise a value left by an earlier
			// test could end the wait below at once.
			Appservice.trackStatus = null;
			service = Robolectric.buildService(Appservice.class).create();
			// Polls every 20 ms for up to 10 s until Appservice reports "Tracking".
			for (long end = System.currentTimeMillis() + 10000; !"Tracking".equals(Appservice.trackStatus); Host.sleep(20)) {
				assertTrue("no socket", System.currentTimeMillis() < end);
			}
			Host.sleep(50); // until the stand-in has accepted it
		}
		// Clears earlier started intents, so the first one found below was started for this order.
		shadowOf(Host.app()).clearNextStartedActivities();
		backend.push(order);
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Host.sleep(20)) {
			// The main looper is idled on each poll, so work the service posted to it can run and
			// start the pop-up.
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = Host.next();
			if (intent != null) {
				return intent;
			}
		}
		throw new AssertionError("no pop-up");
	}

	/** The paramedic's tablet submits the event's care record. */
	private void careRecord(long row) throws Exception {
		// The request posts the row's basic_id straight to the initial_assessment endpoint. Tests
		// that need a care record call this before retrying the stage that refused them.
		new NewJSONParser().makeHttpRequest(backend.baseUrl() + "initial_assessment", "POST",
				new JSONObject().put("basic_id", job(row, "Job_Details", "basic_id")).toString());
	}

	private JSONObject on(String kind) throws Exception {
		// This builds a push payload of the given kind for the current event.
		return new JSONObject().put("kind", kind).put("event_id", eventId);
	}

	/** Picks a hospital and a reason in ChangeHospital and sends them. */
	private void change(Intent intent, String hospital, int reason) {
		ChangeHospital change = Host.open(intent);
		Host.type(change, R.id.autoCompleteTextView1, hospital);
		change.update(change.findViewById(R.id.autoCompleteTextView1));
		// The reason is picked by its position in the list. Position 0 is sent as reason "1".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(reason);
		Host.settle();
		assertTrue(change.isFinishing());
	}

	/** The button of the hand-over stage, from a row that reached the hospital. */
	private Handoverissue handover(long row) {
		at(row, R.string.reached_hospital);
		// With the row at reached hospital, the stage button offers hand-over and opens
		// Handoverissue.
		advance(stages(row));
		return Host.openNext();
	}

	@Test
	public void eventListFetchesAMissedEventById() throws Exception {
		HomePage home = pilot();
		String id = backend.push(order("AMB101", "hospital", "Emergency")).split("~")[1];
		home.events(null);
		CFSList list = Host.openNext();
		// An empty id and an unknown id each end in a toast rather than a fetch.
		fetch(list, "");
		assertEquals("Please Enter Event id", Host.toast());
		fetch(list, "99999");
		assertEquals("No event found for this id", Host.toast());
		fetch(list, id);
		list = Host.openNext();
		assertEquals(id, first(list));
		// The row of the fetched event is drawn with this background colour.
		assertEquals(Color.rgb(110, 50, 50), ((ColorDrawable) list.getListView().getChildAt(0).getBackground()).getColor());
		click(list);
		Intent tabs = Host.next();
		assertOpened(PatientDetailsTab.class, tabs);
		assertEquals(list.getListView().getItemIdAtPosition(0), tabs.getLongExtra("RowId", -1));
	}

	@Test
	public void stagesRunFromAcceptToHandover() throws Exception {
		long row = pilotEvent();
		CFSUpdate update = stages(row);
		update.callpatient(null);
		// The patient's number 9800000000 is dialled with a leading 0.
		assertEquals("tel:09800000000", Host.next().getDataString());
		update.calloperator(null);
		assertEquals("tel:01100000000", Host.next().getDataString());
		update.navigate(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.img_hospital).performClick();
		// daddr holds hospital 1's coordinates, and saddr is empty.
		assertEquals("http://maps.google.com/maps?saddr=&daddr=12.9716,77.5946", Host.next().getDataString());
		// no stage with a route yet: the map has no location
		update.map(null);
		assertEquals("Location not available", Host.toast());
		// with nothing focused, a resume still reloads the stored stage
		shadowOf(update).setCurrentFocus(null);
		at(row, R.string.accept);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(update);
		assertEquals(label(R.string.started), text(update, R.id.btncfsstatus));
		// Sets the status back to the received state, so the loop starts with accept.
		db.updateCFSDetails(String.valueOf(row), "CFS Recieved");
		int[] labels = {R.string.accept, R.string.started, R.string.at_scene, R.string.enroute_hospital, R.string.reached_hospital};
		for (int label : labels) {
			// reopened, the button offers the stage after the stored one
			update = stages(row);
			assertEquals(label(label), text(update, R.id.btncfsstatus));
			if (label == R.string.reached_hospital) {
				// reopened on the way to the hospital, the map goes there
				update.map(null);
				assertEquals("http://maps.google.com/maps?saddr=&daddr=12.9716,77.5946", Host.next().getDataString());
			}
			advance(update);
			assertEquals(label(label), job(row, "Job_Details", "status"));
			// Reaching the scene also opens PatientStatus.
			if (label == R.string.at_scene) {
				assertOpened(PatientStatus.class, Host.next());
			}
		}
		// The five stages send event_status 1, 2, 3, 4 and then 20 for reached hospital.
		assertEquals("1 2 3 4 20", sent("update_cfsstatus", "event_status"));
		// Reaching the hospital opens the meter reading, with "cfs" as its intent extra and the
		// row id.
		Intent reading = Host.next();
		assertOpened(VehicleMeterReading.class, reading);
		assertEquals("cfs", reading.getStringExtra("intent"));
		assertEquals(row, reading.getLongExtra("id", -1));
		// the screen that reached the hospital refuses an abandon and still drives the hand-over
		update.abandon(null);
		assertEquals("Event Cannot be Abandoned", Host.toast());
		// A freshly opened stage screen offers hand-over once the hospital is reached.
		assertEquals(label(R.string.handover_hospital), text(stages(row), R.id.btncfsstatus));
		advance(update);
		Intent handover = Host.next();
		assertOpened(Handoverissue.class, handover);
		assertEquals(row, handover.getLongExtra("RowId", -1));
		// hanover_status is comma-separated, and its sixth field is 21.
		assertEquals("21", handover.getStringExtra("hanover_status").split(",")[5]);
	}

	@Test
	public void patientShiftedOrNotAtTheScene() throws Exception {
		long row = pilotEvent();
		// Advancing from started reaches the scene and starts PatientStatus.
		at(row, R.string.started);
		advance(stages(row));
		Intent scene = Host.next();
		PatientStatus status = Host.open(scene);
		status.yes(status.findViewById(android.R.id.content));
		Host.settle();
		assertEquals("yes", prefs.getString("patient_availability", ""));
		// The same intent is opened again to answer no.
		status = Host.open(scene);
		status.no(status.findViewById(android.R.id.content));
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(reasons).clickOnItem(1);
		reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
		// Each answer sent one record: yes sent status 5 and reason 1, and no with the second
		// reason sent status 2 and reason 2.
		assertEquals("5 2", sent("atscenechallenge", "status"));
		assertEquals("1 2", sent("atscenechallenge", "reason"));
		assertClosed(row);
		Intent reading = Host.next();
		assertOpened(VehicleMeterReading.class, reading);
		assertEquals("cfs", reading.getStringExtra("intent"));
		assertEquals(eventId, reading.getStringExtra("event_id"));
	}

	@Test
	public void doctorAlertAdviceDetailsAndReadiness() throws Exception {
		long row = pilotEvent();
		CFSUpdate update = stages(row);
		update.callDoctor(null);
		Host.settle();
		assertEquals("Alert Sent to Doctor Successfully", Host.toast());
		assertEquals(eventId, posted("alert_doctor").optString("event_id"));

		// The advice pop-up carries the pushed text as remarks_details. The advice list then shows
		// the same text.
		assertEquals("Give oxygen", popUp(on("advice").put("text", "Give oxygen")).getStringExtra("remarks_details"));
		update.findViewById(R.id.btn_advicedetails).performClick();
		Dialog advice = ShadowDialog.getLatestDialog();
		Cursor row0 = (Cursor) ((ListView) advice.findViewById(R.id.advice_list)).getAdapter().getItem(0);
		assertEquals("Give oxygen", row0.getString(row0.getColumnIndex("clinician_advice_details")));

		PopUpActivity popUp = Host.open(popUp(on("additional").put("details", "Second floor")));
		popUp.findViewById(R.id.btnView).performClick();
		Intent details = Host.next();
		assertOpened(CFSUpdate.class, details);
		assertEquals(row, details.getLongExtra("RowId", -1));
		update = stages(row);
		update.DisplayAdditional(null);
		assertEquals("Second floor", dialogText());

		// No pop-up is awaited for readiness. The dialog shows it once showReadiness runs and its
		// work settles.
		backend.push(on("readiness").put("readiness", "ready"));
		update.showReadiness(null);
		Host.settle();
		assertEquals("Hospital Ready", dialogText());

		popUp = Host.open(popUp(on("additional").put("details", "Gate 2")));
		// Back finishes the pop-up without opening any event screen.
		popUp.onBackPressed();
		assertTrue(popUp.isFinishing());
	}

	@Test
	public void abandonSendsTheReasonAndClosesTheEvent() throws Exception {
		long row = pilotEvent();
		CFSUpdate update = stages(row);
		update.abandon(null);
		Host.settle();
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		// Checking position 2 sends abandoned_reson 3, one more than the position, with cfs_status
		// 23.
		reasons.getListView().setItemChecked(2, true);
		reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
		// A confirmation follows the reason dialog, and the event is abandoned only after it.
		ok();
		Host.settle();
		JSONObject sent = posted("update_abandonedStatus");
		assertEquals(3, sent.getInt("abandoned_reson"));
		assertEquals(23, sent.getInt("cfs_status"));
		assertOpened(HomePage.class, Host.next());
		assertClosed(row);
	}

	@Test
	public void paramedicClosesOnlyAMissionTheBackEndClosed() throws Exception {
		// The phone is switched before login, so this run logs in as a paramedic.
		Host.phone(Host.PARAMEDIC_DEVICE);
		home("anita", "para123");
		long row = event("AMB301", "hospital", "Emergency");
		CFSUpdate update = stages(row);
		assertEquals("Close Event", text(update, R.id.btncfsstatus));
		update.abandon(null);
		assertEquals("Paramedic cannot abandon event", Host.toast());
		// Before the backend has closed the event, the paramedic's close is refused.
		update.statusupdate(null);
		Host.settle();
		assertEquals("Event not Handovered by Pilot", Host.toast());
		// Once the backend reports the event closed, the same button closes it on the vehicle.
		backend.push(on("closed").put("details", "handed over"));
		update.statusupdate(null);
		Host.settle();
		assertEquals("Event closed successfully", Host.toast());
		assertOpened(HomePage.class, Host.next());
		assertClosed(row);
	}

	@Test
	public void changeHospitalFromTheStageScreen() throws Exception {
		long row = pilotEvent();
		stages(row).changehospital(null);
		change(Host.next(), "Lakeside Trauma Centre", 0);
		JSONObject sent = posted("fromupdatehospital");
		// The chosen hospital name is sent as hospital_id 2. The local row takes that hospital's
		// name and latitude.
		assertEquals("2", sent.optString("hospital_id"));
		assertEquals("1", sent.optString("reason"));
		assertEquals(eventId, sent.optString("event_id"));
		assertEquals("Lakeside Trauma Centre", job(row, "Job_Details", "nearest_hospital"));
		assertEquals("12.9352", job(row, "Job_Details", "hospital_latitude"));
	}

	@Test
	public void handoverWithAnIssueIsReported() throws Exception {
		long row = pilotEvent();
		handover(row).yes(null);
		PatientHandover report = Host.openNext();
		((Spinner) report.findViewById(R.id.type_of_issue)).setSelection(1);
		Host.type(report, R.id.hospital_persn_name, "Dr Rao");
		// The date field opens DateTimePicker for a result, and the picker's result is handed back
		// to the report by hand.
		report.findViewById(R.id.action_date).performClick();
		Intent pick = Host.next();
		DateTimePicker picker = Host.open(pick);
		picker.findViewById(R.id.SetDateTime).performClick();
		shadowOf(report).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		report.submit(null);
		Host.settle();
		JSONObject sent = posted("patient_handover");
		// Spinner position 1 is sent as issue type 9, so the code sent is not the position plus
		// one.
		assertEquals(9, sent.getInt("type_of_issue"));
		assertEquals("Dr Rao", sent.optString("hospital_person_name"));
		// The corrective action date is sent in the form yyyy-MM-dd HH:mm:ss.
		assertTrue(sent.optString("corrective_action_date").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertOpened(CFSList.class, Host.next());
	}

	@Test
	public void handoverWithoutIssueRunsCasualtyBillAndCleaning() throws Exception {
		long row = pilotEvent();
		handover(row).no(null);
		Patientcasuality casualty = Host.openNext();
		Host.type(casualty, R.id.editcasuality, "C-77");
		// Each of the following screens opens the next one: casualty, bill, cleaning, cleaning
		// checklist, then HomePage.
		casualty.submit(casualty.findViewById(R.id.editcasuality));
		Host.settle();
		BillPaymentStatus bill = Host.openNext();
		bill.yes(null);
		Host.settle();
		AmbulanceCleaning cleaning = Host.openNext();
		cleaning.yes(null);
		Host.settle();
		Host.<CleaningCheckList>openNext().findViewById(R.id.btn_submit).performClick();
		assertOpened(HomePage.class, Host.next());
		assertEquals("C-77", posted("casualitynumber").optString("casuality_number"));
		assertEquals("1", posted("UpdateBillPaidStatus").optString("bill_paid_status"));
		JSONObject cleaned = posted("updatecleaning");
		// Cleaning sends status_id 0 together with event_status 21, and the event is closed on the
		// vehicle.
		assertEquals("0", cleaned.optString("status_id"));
		assertEquals("21", cleaned.optString("event_status"));
		assertClosed(row);
	}

	@Test
	public void returnHomeNeedsTheCareRecordThenClosesTheEvent() throws Exception {
		pilot();
		// The destination is "home", so the stage after en route closes the event without a
		// hand-over.
		long row = event("AMB101", "home", "Emergency");
		at(row, R.string.enroute_hospital);
		advance(stages(row));
		// Without a care record the stage is refused, and no status is sent.
		assertEquals("Please submit PCR form", Host.toast());
		assertTrue(backend.received("update_cfsstatus").isEmpty());
		careRecord(row);
		advance(stages(row));
		assertEquals("20", posted("update_cfsstatus").optString("event_status"));
		assertClosed(row);
		VehicleMeterReading reading = Host.openNext();
		// The meter reading is opened with "cfsreached" as its intent extra. Its odometer reading
		// must exceed the 1200 entered at the start of the shift.
		assertEquals("cfsreached", reading.getIntent().getStringExtra("intent"));
		reading(reading, "1300");
		assertEquals("1300", posted("vehreading").optString("odometer"));
		assertOpened(HomePage.class, Host.next());
	}

	@Test
	public void nabhChecklistForANewEventFromThePopUp() throws Exception {
		// The NABH device, logged in as a paramedic, gets the checklist from the new event's
		// pop-up.
		Host.phone(NABH_DEVICE);
		home("anita", "para123");
		Intent intent = popUp(order("AMB401", "hospital", "Emergency"));
		PopUpActivity popUp = Host.open(intent);
		popUp.findViewById(R.id.btnView).performClick();
		NABHCheckList nabh = Host.openNext();
		((RadioButton) nabh.findViewById(R.id.list1_yes)).setChecked(true);
		((RadioButton) nabh.findViewById(R.id.list7_yes)).setChecked(true);
		nabh.findViewById(R.id.btn_submit).performClick();
		Host.settle();
		JSONObject sent = posted("update_nabh");
		// checked_list gives the numbers of the checked yes buttons, joined by commas: list1 and
		// list7 give "1,7".
		assertEquals("1,7", sent.optString("checked_list"));
		assertEquals(intent.getStringExtra("event"), sent.optString("event_id"));
		// The pop-up's Id extra is the row that the event has in closed_Job_Details.
		assertEquals(sent.optString("event_id"), job(intent.getLongExtra("Id", -2), "closed_Job_Details", "job_id"));
		Intent tabs = Host.next();
		assertOpened(PatientDetailsTab.class, tabs);
		assertEquals(intent.getLongExtra("Id", -2), tabs.getLongExtra("RowId", -1));
	}

	@Test
	public void closedEventShowsItsDetailsAndCareRecordLink() throws Exception {
		long row = pilotEvent();
		// as the closing screens do
		db.updateOldCFSDetails(eventId, "Closed");
		db.deleteClosedJob(eventId);
		// A receive time of noon today falls inside the Today filter.
		received("closed_Job_Details", row, noon());
		CFSList list = Host.open(new Intent(Host.app(), CFSList.class));
		list.week(list.findViewById(R.id.btnToday));
		Host.settle();
		click(list);
		ClosedEventDetails closed = Host.openNext();
		assertEquals(eventId, text(closed, R.id.lbl_cfsid));
		assertEquals("Asha", text(closed, R.id.patientname));
		assertEquals("Closed", text(closed, R.id.cfs_status));
		// The care record link opens InitialAssessmentHistory with the event id and the stored
		// basic id.
		closed.findViewById(R.id.view_pcr_form).performClick();
		Intent pcr = Host.next();
		assertOpened(InitialAssessmentHistory.class, pcr);
		assertEquals(eventId, pcr.getStringExtra("event_id"));
		assertEquals(job(row, "closed_Job_Details", "basic_id"), pcr.getStringExtra("basic_id"));
	}

	@Test
	public void handoverNeedsTheCareRecordForPrimaryAndSecondaryCalls() throws Exception {
		pilot();
		// A Primary-OPD call needs a care record before hand-over, even though this call goes to a
		// hospital.
		long row = event("AMB101", "hospital", "Primary-OPD");
		at(row, R.string.reached_hospital);
		// The earlier intents are cleared, so assertNull only sees what the refused advance
		// started.
		shadowOf(Host.app()).clearNextStartedActivities();
		advance(stages(row));
		assertEquals("Please submit PCR form before handover", Host.toast());
		assertNull(Host.next());
		careRecord(row);
		advance(stages(row));
		assertOpened(Handoverissue.class, Host.next());
	}

	@Test
	public void rejectionLeadsToChangeHospitalForThisEvent() throws Exception {
		long row = pilotEvent();
		PopUpActivity popUp = Host.open(popUp(on("reject").put("details", "No ICU bed")));
		popUp.findViewById(R.id.btnView).performClick();
		assertEquals(eventId, Host.next().getStringExtra("event_id"));
		CFSUpdate update = stages(row);
		// After a rejection, the readiness dialog shows the rejection details. Its OK starts
		// ChangeHospital for this row.
		update.showReadiness(null);
		assertEquals("No ICU bed", dialogText());
		ok();
		Intent intent = Host.next();
		assertEquals(row, intent.getLongExtra("id", -1));
		change(intent, "North District Hospital", 2);
		assertEquals(eventId, posted("fromupdatehospital").optString("event_id"));
		assertEquals("North District Hospital", job(row, "Job_Details", "nearest_hospital"));
		// The "x" default tells a missing key apart from one that is present. After the change,
		// readiness is present and empty.
		assertEquals("", prefs.getString("readiness", "x"));
	}

	@Test
	public void casualtyNumberCanBeSentAgainAfterAFailure() throws Exception {
		long row = pilotEvent();
		handover(row).no(null);
		Patientcasuality casualty = Host.openNext();
		Host.type(casualty, R.id.editcasuality, "C-78");
		// jsp_url is pointed at the down/ path, so the first submit fails. It is then restored
		// before the retry.
		db.updateConfig("jsp_url", backend.baseUrl() + "down/");
		casualty.submit(casualty.findViewById(R.id.editcasuality));
		Host.settle();
		db.updateConfig("jsp_url", backend.baseUrl());
		casualty.submit(casualty.findViewById(R.id.editcasuality));
		Host.settle();
		// Only the retry reached casualitynumber, so the first record there carries the number.
		// The screen then moves on to bill payment.
		assertEquals("C-78", posted("casualitynumber").optString("casuality_number"));
		assertOpened(BillPaymentStatus.class, Host.next());
	}

	@Test
	public void meterReadingAtTheHospitalMustExceedThePreviousOne() throws Exception {
		long row = pilotEvent();
		// Marks the patient as present at the scene before the row goes on to reach the hospital.
		prefs.edit().putString("patient_availability", "yes").commit();
		at(row, R.string.enroute_hospital);
		advance(stages(row));
		VehicleMeterReading reading = Host.openNext();
		// The last reading stored was the 1200 from the start of the shift. An equal reading and a
		// lower one are each refused with their own toast.
		Host.type(reading, R.id.edTxtOdoReading, "1200");
		reading.submit(null);
		assertEquals("Current odometer cannot be equal to previous reading", Host.toast());
		Host.type(reading, R.id.edTxtOdoReading, "1150");
		reading.submit(null);
		assertEquals("Current Odometer reading should be Greater than Previous Odometer Reading", Host.toast());
		reading(reading, "1260");
		JSONObject sent = posted("vehreading");
		assertEquals("1260", sent.optString("odometer"));
		assertEquals(eventId, sent.optString("event_id"));
		// After the reading is accepted, the event's tabs open again for the same row.
		Intent next = Host.next();
		assertOpened(PatientDetailsTab.class, next);
		assertEquals(row, next.getLongExtra("RowId", -1));
	}

	@Test
	public void listKeepsOpenEventsFor72HoursAndClosedOnesByDay() throws Exception {
		pilot();
		long old = event("AMB101", "hospital", "Emergency");
		String oldId = eventId;
		long recent = event("AMB101", "hospital", "Emergency");
		long hour = 3600 * 1000L, now = System.currentTimeMillis();
		// The old event was received 73 hours ago, outside the 72-hour window. The recent one, at
		// 71 hours, is inside it.
		received("Job_Details", old, now - 73 * hour);
		received("Job_Details", recent, now - 71 * hour);
		// both closed: the old one three days ago, the recent one today
		db.updateOldCFSDetails(oldId, "Closed");
		db.updateOldCFSDetails(eventId, "Closed");
		received("closed_Job_Details", old, now - 73 * hour);
		received("closed_Job_Details", recent, noon());
		// Started through a controller, so the screen can later be paused and resumed.
		ActivityController<CFSList> screen = Host.start(new Intent(Host.app(), CFSList.class));
		CFSList list = screen.get();
		// The open list shows only the event received within the last 72 hours.
		assertEquals(1, list.getListAdapter().getCount());
		assertEquals(recent, list.getListAdapter().getItemId(0));
		list.week(list.findViewById(R.id.btnToday));
		assertEquals(1, list.getListAdapter().getCount());
		assertEquals(eventId, first(list));
		// The week filter lists only the event closed three days ago, not the one closed today.
		list.week_closed(list.findViewById(R.id.btnWeek));
		assertEquals(1, list.getListAdapter().getCount());
		assertEquals(oldId, first(list));
		// back on the list from a closed event, an open event opens its care record
		screen.pause().resume();
		Host.settle();
		click(list);
		assertOpened(PatientDetailsTab.class, Host.next());
		HomePage home = Host.open(new Intent(Host.app(), HomePage.class));
		// HomePage's open count matches the open list: one event.
		assertEquals("Open events : 1", text(home, R.id.txtCfsCount));
	}
}
