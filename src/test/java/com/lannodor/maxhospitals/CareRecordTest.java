/*
 * Drives the patient care record of an event from end to end. Each test logs in with a device
 * role, has the back-end push an event, fetches it through the event list's failed-event dialog,
 * then opens the record's tabs and the pager pages of each form. Helpers move a pager to a page
 * and return its fragment, type and click inside that fragment, and confirm dialogs, calling
 * Host.settle after each step. Assertions compare what the back-end received on each endpoint,
 * what DBAdapter stored and the last toast. login must come first, since it sets backend and db,
 * which the helpers and tearDown use.
 */
package com.lannodor.maxhospitals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannodor.maxhospitals.activities.AvailabilityActivity;
import com.lannodor.maxhospitals.activities.CFSList;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.activities.InitialAssessmentHistory;
import com.lannodor.maxhospitals.activities.PatientDetailsTab;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.fragments.BeforeArrival;
import com.lannodor.maxhospitals.fragments.ExtricationTab1;
import com.lannodor.maxhospitals.fragments.ExtricationTab10;
import com.lannodor.maxhospitals.fragments.ExtricationTab11;
import com.lannodor.maxhospitals.fragments.ExtricationTab6;
import com.lannodor.maxhospitals.fragments.PatientBreath;
import com.lannodor.maxhospitals.fragments.PatientConciousLevel;
import com.lannodor.maxhospitals.fragments.PatientInformation;
import com.lannodor.maxhospitals.fragments.PatientSkin;
import com.lannodor.maxhospitals.fragments.PupilsDetails;
import com.lannodor.maxhospitals.fragments.RemarksFragmentTab0;
import com.lannodor.maxhospitals.fragments.RemarksFragmentTab2;
import com.lannodor.maxhospitals.fragments.RemarksFragmentTab3;
import com.lannodor.maxhospitals.fragments.RemarksFragmentTab4;
import com.lannodor.maxhospitals.fragments.RemarksFragmentTab5;
import com.lannodor.maxhospitals.fragments.SecondaryAsessmentTab1;
import com.lannodor.maxhospitals.fragments.SecondaryAsessmentTab2;
import com.lannodor.maxhospitals.fragments.SecondaryPhysicalAssesment;
import com.lannodor.maxhospitals.fragments.ViosInformation;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import dispatch.DispatchBackend;

/** The patient care record of an event: its assessment forms, submitted online or saved offline, and their history. */
@RunWith(RobolectricTestRunner.class)
public class CareRecordTest {
	/**
	 * The toast a form shows when a required field is empty; several tests compare Host.toast()
	 * with it.
	 */
	private static final String MANDATORY = "Please fill Mandatory fields";
	private DispatchBackend backend;
	private DBAdapter db;
	/**
	 * Set by event(): the id taken from the pushed frame, and the basic_id column of the job row
	 * it produced; each later event() overwrites both.
	 */
	private String eventId, basicId;

	/**
	 * Every test calls login first, which assigns backend; it is stopped here so the next test can
	 * start its own.
	 */
	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * The device is set before the back-end starts and the user logs in, and the DBAdapter opened
	 * last is the one the tests later query with its fetch methods.
	 */
	private void login(String device, String user, String password) throws Exception {
		Host.phone(device);
		backend = Host.backend();
		Host.login(user, password);
		db = new DBAdapter(Host.app());
		db.open();
	}

	/** The operator sends the vehicle an event, the crew fetches it in the event list and opens its record. */
	private PatientDetailsTab event(String callSign, String callType) throws Exception {
		// push returns the frame it sent, and the event id is its second field split on '~', e.g.
		// a frame of the form a~24001~b gives eventId 24001.
		String frame = backend.push(new JSONObject().put("kind", "event").put("call_sign", callSign).put("name", "Asha")
				.put("father", "Ravi").put("age", "30").put("gender", "Female").put("address", "MG Road").put("call_type", callType));
		eventId = frame.split("~")[1];
		CFSList list = Host.open(new Intent(Host.app(), CFSList.class));
		// getFailedEvent opens a dialog that asks for an event id; after the pushed id is entered
		// and OK is tapped and settled, fetchJob finds that event's row.
		list.getFailedEvent(null);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit_eventid)).setText(eventId);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Host.settle();
		Cursor job = db.fetchJob(eventId);
		// basic_id keys the assessment rows and sent bodies checked later, while the row's _id and
		// the event id go to the record screen as its RowId and Event_id extras.
		basicId = job.getString(job.getColumnIndex("basic_id"));
		return Host.open(new Intent(Host.app(), PatientDetailsTab.class)
				.putExtra("RowId", job.getLong(job.getColumnIndex("_id"))).putExtra("Event_id", eventId));
	}

	/** The screen a tab of the record holds, with the extras PatientDetailsTab gives it. */
	private static Intent content(PatientDetailsTab record, String tag) {
		// The tab host here keeps each tab's spec without starting it, so the content intent is
		// read from the spec and the caller opens it itself.
		return shadowOf(shadowOf(record.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	private static <T extends Activity> T tab(PatientDetailsTab record, String tag) {
		// T is inferred from the caller's variable, so a tab holding a different screen, such as
		// AvailabilityActivity for a pilot crew, fails with a ClassCastException at that
		// assignment.
		return Host.open(content(record, tag));
	}

	/** Moves the form's pager to a page, as its arrows and tabs do, and returns that page. */
	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T page(FragmentActivity form, int index, Class<T> type) {
		((ViewPager) form.findViewById(R.id.pager)).setCurrentItem(index);
		Host.settle();
		for (Fragment f : form.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		// Reached when no fragment of that class is attached after the move.
		throw new AssertionError("no page " + type.getSimpleName());
	}

	/**
	 * getView() is the fragment's inflated view, so the fragment must already be attached, which
	 * page() makes sure of.
	 */
	private static void type(Fragment page, int id, String text) {
		((TextView) page.getView().findViewById(id)).setText(text);
	}

	private static void click(Fragment page, int id) {
		// performClick runs the listener at once; the settle afterwards lets the work it posts,
		// such as a dialog, finish before the next step.
		page.getView().findViewById(id).performClick();
		Host.settle();
	}

	/** Taps a form's button and the OK of the dialog it opens: submit, reset or the offline save. */
	private static void submit(Fragment page, int id) {
		click(page, id);
		// Takes the most recent dialog, so the click above must have opened one; with no dialog,
		// findViewById is called on null.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Host.settle();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private List<JSONObject> received(String endpoint) {
		return backend.received(endpoint);
	}

	private static String column(Cursor row, String name) {
		// moveToFirst also places the cursor, so getString reads the first stored row; an empty
		// cursor fails with "no stored row".
		assertTrue("no stored row", row.moveToFirst());
		return row.getString(row.getColumnIndex(name));
	}

	private void fillInitialAssessment(FragmentsActivity form, boolean ambientSpo2) {
		// Pages are addressed by index: 2 is consciousness, 3 breathing and 4 pupils. Ambient SpO2
		// is left empty when ambientSpo2 is false, so a test can trip the mandatory check.
		click(page(form, 2, PatientConciousLevel.class), R.id.verbal);
		PatientBreath breath = page(form, 3, PatientBreath.class);
		type(breath, R.id.breathing_item1, "96");
		type(breath, R.id.breathing_item2, ambientSpo2 ? "93" : "");
		click(page(form, 4, PupilsDetails.class), R.id.normal_left);
	}

	@Test
	public void onlyParamedicAndIntegratedCrewsGetTheForms() throws Exception {
		login(Host.PILOT_DEVICE, "ravi", "pilot123");
		PatientDetailsTab record = event("AMB101", "Primary-OPD");
		// With the pilot device, each of the four form tabs holds AvailabilityActivity; only the
		// intent's class name is checked, without starting it.
		for (String tag : new String[] {"Patient's Initial Assessment", "Extrication", "Secondary Assesment", "Remarks"}) {
			assertEquals(AvailabilityActivity.class.getName(), content(record, tag).getComponent().getClassName());
		}
	}

	@Test
	public void vitalsAreSentFetchedAndListedInTheirHistory() throws Exception {
		login(Host.PARAMEDIC_DEVICE, "anita", "para123");
		FragmentsActivity form = tab(event("AMB301", "Primary-OPD"), "Patient's Initial Assessment");
		// The form has eight action bar tabs, and pages 0 to 7 are the ones the tests below move
		// to.
		assertEquals(8, form.getActionBar().getTabCount());
		ViosInformation vitals = page(form, 0, ViosInformation.class);
		int[] fields = {R.id.et_temp, R.id.et_respiratory, R.id.et_pulse, R.id.et_saturation, R.id.et_systolic,
				R.id.et_diastolic, R.id.et_bloodsugar};
		String[] values = {"98.6", "18", "84", "97", "120", "80", "110"};
		for (int i = 0; i < fields.length; i++) {
			type(vitals, fields[i], values[i]);
		}
		submit(vitals, R.id.btn_sendviosinfo);
		JSONObject sent = received("mdt_vital_info").get(0);
		assertEquals(eventId, sent.optString("event_id"));
		assertEquals("84", sent.optString("pulse"));
		assertEquals("13", sent.optString("status"));
		// Besides the sent body, the submit also keeps pulse and blood sugar in the default
		// SharedPreferences.
		assertEquals("84", PreferenceManager.getDefaultSharedPreferences(Host.app()).getString("pulse", ""));
		assertEquals("110", PreferenceManager.getDefaultSharedPreferences(Host.app()).getString("blood_sugar", ""));

		// Fetching vitals stores them locally and sends a second body to the same endpoint, so two
		// are received, the second with the blood sugar sent before.
		click(vitals, R.id.btn_getviosinfo);
		assertEquals("120", column(db.fetchViosInfo(eventId), "vios_systolic"));
		assertEquals(2, received("mdt_vital_info").size());
		assertEquals("110", received("mdt_vital_info").get(1).optString("blood_sugar"));

		click(vitals, R.id.btn_history);
		ListActivity history = Host.openNext();
		assertEquals(2, history.getListAdapter().getCount());

		// a send that fails keeps what was typed, saved offline
		int saved = db.fetchViosInfo(eventId).getCount();
		backend.stop();
		click(vitals, R.id.btn_userinput);
		for (int i = 0; i < fields.length; i++) {
			type(vitals, fields[i], values[i]);
		}
		submit(vitals, R.id.btn_sendviosinfo);
		assertEquals("Patient Vital info not updated", Host.toast());
		assertEquals(saved + 1, db.fetchViosInfo(eventId).getCount());
	}

	@Test
	public void initialAssessmentIsSubmittedFromItsLastPage() throws Exception {
		login(Host.PARAMEDIC_DEVICE, "anita", "para123");
		FragmentsActivity form = tab(event("AMB301", "Primary-OPD"), "Patient's Initial Assessment");
		PatientInformation patient = page(form, 1, PatientInformation.class);
		// The name is changed on page 1 through its edit and update buttons, and the sent body
		// must carry the new name.
		click(patient, R.id.editbutton);
		type(patient, R.id.pateint_name, "Asha Rao");
		click(patient, R.id.btnUpdate);
		fillInitialAssessment(form, true);
		click(page(form, 5, PatientSkin.class), R.id.skin_item1);
		type(page(form, 6, SecondaryPhysicalAssesment.class), R.id.secondaryphysical, "Cut on left arm");
		BeforeArrival last = page(form, 7, BeforeArrival.class);
		type(last, R.id.before_Arrivalitem, "Pressure bandage");
		submit(last, R.id.btn_submit);

		JSONObject sent = received("initial_assessment").get(0);
		assertEquals("AMB301", sent.optString("vehicle_id"));
		assertEquals(basicId, sent.optString("basic_id"));
		assertEquals("Asha Rao", sent.optString("patient_name"));
		assertEquals("Verbal", sent.optString("loc"));
		assertEquals("left", sent.optString("normal"));
		assertEquals("93", sent.optString("breath_assess_spo_amby_air"));
		assertEquals("Cut on left arm", sent.optString("dcapbtlic_test"));
		// The pushed event's gender Female is sent as gender_id 2.
		assertEquals(2, sent.optInt("gender_id"));
		Cursor row = db.fetchInitialAssessment(basicId);
		assertEquals("Pressure bandage", column(row, "before_arrival"));
		// A status of true marks a record sent online; the offline test below expects false for
		// the same column.
		assertEquals("true", column(row, "initial_ass_status"));
		assertEquals("Initial Assessment Updated Successfully", Host.toast());
	}

	@Test
	public void beforeArrivalAsksForConsciousnessPupilsAndBothSpo2OnTheListedCallTypes() throws Exception {
		login(Host.PARAMEDIC_DEVICE, "anita", "para123");
		FragmentsActivity form = tab(event("AMB301", "Primary-OPD"), "Patient's Initial Assessment");
		// On a Primary-OPD event, an empty form is refused, and so is one filled except for
		// ambient SpO2; nothing reaches the endpoint.
		submit(page(form, 7, BeforeArrival.class), R.id.btn_submit);
		assertEquals(MANDATORY, Host.toast());
		fillInitialAssessment(form, false);
		submit(page(form, 7, BeforeArrival.class), R.id.btn_submit);
		assertEquals(MANDATORY, Host.toast());
		assertTrue(received("initial_assessment").isEmpty());

		// A Tertiary event accepts an empty submission. event() has replaced basicId, so the body
		// is checked against the second event's basic_id.
		form = tab(event("AMB301", "Tertiary"), "Patient's Initial Assessment");
		submit(page(form, 7, BeforeArrival.class), R.id.btn_submit);
		assertEquals(basicId, received("initial_assessment").get(0).optString("basic_id"));
	}

	@Test
	public void initialAssessmentIsSavedOfflineWithoutANetwork() throws Exception {
		login(Host.INTEGRATED_DEVICE, "kiran", "integ123");
		FragmentsActivity form = tab(event("AMB201", "Primary-OPD"), "Patient's Initial Assessment");
		BeforeArrival last = page(form, 7, BeforeArrival.class);
		type(last, R.id.before_Arrivalitem, "Oxygen given");
		// With no active network info the form saves offline instead of sending, which the toast,
		// the false status and the empty received list confirm.
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		submit(last, R.id.btn_submit);
		assertEquals("initial Assesment saved Offline", Host.toast());
		Cursor row = db.fetchInitialAssessment(basicId);
		assertEquals("Oxygen given", column(row, "before_arrival"));
		assertEquals("false", column(row, "initial_ass_status"));
		assertTrue(received("initial_assessment").isEmpty());
	}

	@Test
	public void extricationIsSubmittedFromItsLastPageAndResetClearsEveryPage() throws Exception {
		login(Host.PARAMEDIC_DEVICE, "anita", "para123");
		// Started through a controller instead of tab() so that the test can pause and resume this
		// screen later.
		ActivityController<FragmentActivity> screen = Host.start(content(event("AMB301", "Primary-OPD"), "Extrication"));
		FragmentActivity form = screen.get();
		// Lets the pager attach its first fragments before the page lookups.
		Host.settle();
		click(page(form, 0, ExtricationTab1.class), R.id.extrication_item1);
		click(page(form, 5, ExtricationTab6.class), R.id.ivcath_yes);
		ExtricationTab10 defib = page(form, 9, ExtricationTab10.class);
		click(defib, R.id.defib_yes);
		type(defib, R.id.et_joules, "150");
		ExtricationTab11 last = page(form, 10, ExtricationTab11.class);
		click(last, R.id.aed_yes);
		submit(last, R.id.btn_submit);

		JSONObject sent = received("extrication_details").get(0);
		assertEquals(basicId, sent.optString("basic_id"));
		// Choices are sent as codes: the stretcher choice as 1, the IV cannula yes as "used" and
		// the AED yes as 1.
		assertEquals("1", sent.optString("moved_to_ambulance_on_stretcher"));
		assertEquals("used", sent.optString("iv_cath_one"));
		assertEquals("150", sent.optString("manual_defib_jouls"));
		assertEquals("1", sent.optString("aed_used"));
		Cursor row = db.fetchExtrication(basicId);
		assertEquals("used", column(row, "line_one"));
		assertEquals("true", column(row, "extrication_status"));

		// Reset confirms through the same OK dialog and must clear the stored preferences and the
		// fields on every page, including pages not on screen.
		submit(last, R.id.btn_reset);
		for (String key : new String[] {"status1", "ivcath", "manual_defib", "joules", "aed_used"}) {
			assertEquals(key, "", PreferenceManager.getDefaultSharedPreferences(Host.app()).getString(key, ""));
		}
		assertEquals("", ((TextView) defib.getView().findViewById(R.id.et_joules)).getText().toString());
		assertFalse(((RadioButton) last.getView().findViewById(R.id.aed_yes)).isChecked());
		// the crew leaves the screen and comes back to it
		screen.pause().resume();
		assertFalse(((RadioButton) page(form, 5, ExtricationTab6.class).getView().findViewById(R.id.ivcath_yes)).isChecked());
	}

	@Test
	public void extricationAsksForAStatusAndTheIvCannulaOnTheListedCallTypes() throws Exception {
		login(Host.PARAMEDIC_DEVICE, "anita", "para123");
		FragmentActivity form = tab(event("AMB301", "Outstation-Primary"), "Extrication");
		ExtricationTab1 handling = page(form, 0, ExtricationTab1.class);
		// On an Outstation-Primary event, a status alone and then a status with the IV cannula
		// answered no are both refused, while the Tertiary event below sends without them.
		click(handling, R.id.extrication_item2);
		submit(page(form, 10, ExtricationTab11.class), R.id.btn_submit);
		assertEquals(MANDATORY, Host.toast());
		// The page is looked up again after the pager moved to page 10, so the click goes to the
		// fragment attached now.
		handling = page(form, 0, ExtricationTab1.class);
		click(handling, R.id.extrication_item2);
		click(page(form, 5, ExtricationTab6.class), R.id.ivcath_no);
		submit(page(form, 10, ExtricationTab11.class), R.id.btn_submit);
		assertEquals(MANDATORY, Host.toast());
		assertTrue(received("extrication_details").isEmpty());

		form = tab(event("AMB301", "Tertiary"), "Extrication");
		submit(page(form, 10, ExtricationTab11.class), R.id.btn_submit);
		assertEquals(basicId, received("extrication_details").get(0).optString("basic_id"));
	}

	@Test
	public void secondaryAssessmentIsSubmittedAndStoredWithItsTime() throws Exception {
		login(Host.INTEGRATED_DEVICE, "kiran", "integ123");
		FragmentActivity form = tab(event("AMB201", "Primary-OPD"), "Secondary Assesment");
		SecondaryAsessmentTab1 history = page(form, 0, SecondaryAsessmentTab1.class);
		type(history, R.id.allergies, "Penicillin");
		type(history, R.id.events, "Fell from a bike");
		SecondaryAsessmentTab2 last = page(form, 1, SecondaryAsessmentTab2.class);
		type(last, R.id.gplas, "G2P1");
		submit(last, R.id.btn_submit);

		JSONObject sent = received("secondary_assessment").get(0);
		assertEquals("AMB201", sent.optString("vehicle_id"));
		assertEquals("Penicillin", sent.optString("allergies"));
		assertEquals("G2P1", sent.optString("pregnancy_details_gplas"));
		Cursor row = db.fetchSecondaryAssessment(basicId);
		assertEquals("Fell from a bike", column(row, "events"));
		// The row's sec_ass_time must equal the time_starting the body was sent with.
		assertEquals(sent.optString("time_starting"), column(row, "sec_ass_time"));
		assertEquals("true", column(row, "sec_ass_status"));
	}

	@Test
	public void emtRemarksAreSubmittedFromTheirLastPage() throws Exception {
		login(Host.INTEGRATED_DEVICE, "kiran", "integ123");
		FragmentActivity form = tab(event("AMB201", "Primary-OPD"), "Remarks");
		type(page(form, 0, RemarksFragmentTab0.class), R.id.advice_details, "Keep the arm raised");
		RemarksFragmentTab2 handover = page(form, 2, RemarksFragmentTab2.class);
		// rb_hospital is clicked on two pages; each click is resolved inside its own fragment's
		// view, so the same id on different pages does not clash.
		click(handover, R.id.rb_hospital);
		type(handover, R.id.PoliceHospital, "City Hospital");
		click(page(form, 3, RemarksFragmentTab3.class), R.id.rb_hospital);
		click(page(form, 4, RemarksFragmentTab4.class), R.id.rb_doctor);
		RemarksFragmentTab5 last = page(form, 5, RemarksFragmentTab5.class);
		type(last, R.id.doctor_name, "Dr Mehta");
		submit(last, R.id.btn_submit);

		JSONObject sent = received("patient_form_emtremarks").get(0);
		assertEquals(basicId, sent.optString("basic_id"));
		assertEquals("Keep the arm raised", sent.optString("medical_advice"));
		assertEquals("City Hospital", sent.optString("name_of_attendending_officer"));
		// No field sets emt_name; it matches the logged-in user.
		assertEquals("kiran", sent.optString("emt_name"));
		assertEquals("Dr Mehta", sent.optString("doctor_emt_name"));
		Cursor row = db.fetchEmtRemarks(basicId);
		assertEquals("Keep the arm raised", column(row, "emt_advice"));
		assertEquals("City Hospital", column(row, "atendee_police"));
		assertEquals("true", column(row, "emt_remarks_status"));
	}

	@Test
	public void historyOfAClosedEventShowsItsStoredCareRecord() throws Exception {
		login(Host.INTEGRATED_DEVICE, "kiran", "integ123");
		// The rows are inserted directly through DBAdapter with basic_id 88001 and event 24001, so
		// the history screens are checked without any back-end traffic.
		db.insertInitialAssessment("Asha", "Ravi", "30", "2", "MG Road", "Alert", "88001", "96", "93", "left", "", "", "",
				"", "110", "Pale", "Cut on arm", "Pressure bandage", "2024-05-01 10:00:00", "", "", "", "", "", "", "true");
		db.insertExtrication("88001", "1", "", "", "", "", "", "", "", "", "", "", "8", "", "", "", "", "", "", "", "", "", "used",
				"", "", "", "", "", "", "", "", "", "", "", "1", "", "", "", "", "", "", "", "", "", "true");
		db.insertSecondaryAssessment("88001", "Penicillin", "", "", "", "", "", "", "", "", "", "true");
		db.InsertVIOS_HISTORY("24001", "84", "98.6", "97", "18", "120", "80", "2024-05-01 10:05:00", "110", "false");
		db.insertEmtRemarks("88001", "Keep the arm raised", "", "Hospital", "", "", "", "kiran", "", "", "Dr Mehta", "", "true");
		InitialAssessmentHistory initial = Host.open(new Intent(Host.app(), InitialAssessmentHistory.class)
				.putExtra("basic_id", "88001").putExtra("event_id", "24001"));
		assertEquals("Alert", text(initial, R.id.txt_locdata));
		assertEquals("Pressure bandage", text(initial, R.id.txt_tbadata));

		// Each button of the initial history opens another history screen, which openNext returns;
		// the initial screen stays open for the next button.
		initial.findViewById(R.id.bt_viewext).performClick();
		Activity extrication = Host.openNext();
		assertEquals("used", text(extrication, R.id.txt_ivcatchval));
		assertEquals("Yes", text(extrication, R.id.txt_cprdata));
		assertEquals("8", text(extrication, R.id.txt_apgar));
		initial.findViewById(R.id.bt_secondary).performClick();
		assertEquals("Penicillin", text(Host.openNext(), R.id.txt_allergiesdata));
		initial.findViewById(R.id.bt_emtremarks).performClick();
		Activity remarks = Host.openNext();
		assertEquals("Keep the arm raised", text(remarks, R.id.txt_medicaldata));
		assertEquals("Dr Mehta", text(remarks, R.id.txt_docdata));
		initial.findViewById(R.id.bt_vios).performClick();
		ListActivity vitals = Host.openNext();
		// The vitals history is keyed by the event id instead of basic_id, and lists the single
		// row inserted above.
		assertEquals("Event ID : 24001", text(vitals, R.id.txtCFSId));
		assertEquals(1, vitals.getListAdapter().getCount());
	}
}
