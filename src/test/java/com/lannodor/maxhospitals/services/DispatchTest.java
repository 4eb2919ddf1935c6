/*
 * Drives the app as a logged-in paramedic under Robolectric and checks dispatch end to end against
 * the DispatchBackend that Host supplies. Operator orders pushed from the backend must reach the
 * running Appservice over the socket, turn into pop-ups and database rows, and lead to the right
 * next screen. Each test needs setUp to finish first: it walks the three startup questionnaires,
 * starts the service from the intent the home page issued, and waits for the socket to connect.
 * Pop-ups arrive asynchronously, so tests poll for them through popUp(). tearDown destroys the
 * service before stopping the backend.
 */
package com.lannodor.maxhospitals.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.lannodor.maxhospitals.Host;
import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.ActionTakenReport;
import com.lannodor.maxhospitals.activities.ChangeHospital;
import com.lannodor.maxhospitals.activities.FragmentsActivity;
import com.lannodor.maxhospitals.activities.HomePage;
import com.lannodor.maxhospitals.activities.PatientDetailsTab;
import com.lannodor.maxhospitals.activities.PopUpActivity;
import com.lannodor.maxhospitals.activities.QuestionairConsumables;
import com.lannodor.maxhospitals.activities.QuestionairEquipments;
import com.lannodor.maxhospitals.activities.QuestionairOxygenFilling;
import com.lannodor.maxhospitals.adapters.DBAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import dispatch.DispatchBackend;

/** Dispatch: what reaches the vehicle over the messaging socket, the pop-ups, the send queue and the service's restart. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
	private DispatchBackend backend;
	private DBAdapter db;
	/**
	 * Reassigned in serviceRestartsWhileLoggedInAndNotAfterLogout, so tearDown destroys whichever
	 * service instance is current.
	 */
	private ServiceController<Appservice> service;

	@Before
	public void setUp() throws Exception {
		Host.phone(Host.PARAMEDIC_DEVICE);
		backend = Host.backend();
		db = new DBAdapter(Host.app());
		db.open();
		// Each questionnaire is confirmed with a null view before the next screen is opened; only
		// after the last one does the home page come up.
		Host.<QuestionairEquipments>login("anita", "para123").yes(null);
		Host.<QuestionairConsumables>openNext().yes(null);
		Host.<QuestionairOxygenFilling>openNext().yes(null);
		// home starts the service; the host runs it
		Host.<HomePage>openNext();
		// The service is not run by the shadow application on its own, so the test takes the
		// intent the home page started, checks that it targets Appservice, and runs it itself.
		Intent started = shadowOf(Host.app()).getNextStartedService();
		assertEquals(Appservice.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(Appservice.class, started).create().startCommand(0, 0);
		// Waits up to 400 × 25 ms, about 10 s, for the service's socket to reach the backend;
		// without it an early push would be broadcast to no socket.
		for (int i = 0; i < 400 && backend.connected() == 0; i++) {
			Host.sleep(25);
		}
		Host.next();
	}

	@After
	public void tearDown() {
		service.destroy();
		backend.stop();
	}

	/** Waits until the service has turned a frame into a pop-up, and opens it. */
	private PopUpActivity popUp() {
		// Polls up to 400 times at 25 ms, about 10 s in all; settle() runs pending work so the
		// service's activity start becomes visible to peekNextStartedActivity.
		for (int i = 0; i < 400; i++) {
			Host.settle();
			// Only peeks, so the intent stays queued for openNext; any started activity ends the
			// wait, and the cast to PopUpActivity relies on the pop-up being the next one.
			Intent intent = shadowOf(Host.app()).peekNextStartedActivity();
			if (intent != null) {
				return Host.openNext();
			}
			Host.sleep(25);
		}
		throw new AssertionError("no pop-up");
	}

	private String event(String callType) throws Exception {
		String frame = backend.push(new JSONObject().put("kind", "event").put("call_sign", "AMB301")
				.put("name", "Asha").put("call_type", callType).put("destination", "hospital").put("hospital", "1"));
		// The event frame is DRIVEREPCR,<msg id>~<event_id>~..., so field 1 after splitting on '~'
		// is the event id: for DRIVEREPCR,501~24001~Asha~... it gives 24001. A failed push returns
		// null and throws here.
		return frame.split("~")[1];
	}

	private static String shown(PopUpActivity popUp) {
		return ((TextView) popUp.findViewById(R.id.txt_calltype)).getText().toString();
	}

	@Test
	public void pushedEventPopsUpAndOpensItsPatientDetails() throws Exception {
		String eventId = event("Primary-OPD");
		PopUpActivity popUp = popUp();
		assertEquals("Primary-OPD", shown(popUp));
		Cursor job = db.fetchJob(eventId);
		// The service stores a received event with this status text, spelled as the app spells it.
		assertEquals("CFS Recieved", job.getString(job.getColumnIndex("status")));
		popUp.findViewById(R.id.btnView).performClick();
		Intent details = Host.next();
		assertEquals(PatientDetailsTab.class.getName(), details.getComponent().getClassName());
		// The job's row id, not its event id, is what the details screen is opened with.
		assertEquals(job.getLong(job.getColumnIndex("_id")), details.getLongExtra("RowId", -1));
	}

	@Test
	public void adviceRejectionAndClosurePopUpWithTheirTexts() throws Exception {
		String eventId = event("Primary-IPD");
		popUp();
		backend.push(new JSONObject().put("kind", "advice").put("event_id", eventId).put("text", "Give oxygen, 4 l/min"));
		// The pop-up's call-type field carries the advice at its end, after whatever prefix the
		// service adds.
		assertTrue(shown(popUp()).endsWith("Give oxygen, 4 l/min"));
		Cursor advice = db.fetchAdvice(eventId);
		assertEquals("Give oxygen, 4 l/min", advice.getString(advice.getColumnIndex("clinician_advice_details")));

		backend.push(new JSONObject().put("kind", "reject").put("event_id", eventId)
				.put("readiness", "not ready").put("details", "No ICU bed"));
		PopUpActivity reject = popUp();
		assertEquals("Hospital Rejected the Event:" + eventId, shown(reject));
		// The reject frame's readiness field is kept in the default shared preferences.
		assertEquals("not ready", PreferenceManager.getDefaultSharedPreferences(Host.app()).getString("readiness", ""));
		reject.findViewById(R.id.btnView).performClick();
		Intent change = Host.next();
		assertEquals(ChangeHospital.class.getName(), change.getComponent().getClassName());
		assertEquals(eventId, change.getStringExtra("event_id"));

		backend.push(new JSONObject().put("kind", "closed").put("event_id", eventId).put("details", "Duplicate call"));
		PopUpActivity closed = popUp();
		// The closure reason is only part of the shown text, so the check uses contains.
		assertTrue(shown(closed).contains("Reason:Duplicate call"));
		Cursor job = db.fetchJob(eventId);
		assertEquals("Closed", job.getString(job.getColumnIndex("status")));
		closed.findViewById(R.id.btnView).performClick();
		assertEquals(HomePage.class.getName(), Host.next().getComponent().getClassName());
		// its care record still opens: the server's status list holds the status the closure stored
		Host.open(new Intent(Host.app(), FragmentsActivity.class).putExtra("RowId", job.getLong(job.getColumnIndex("_id"))));
	}

	@Test
	public void queuedReportReachesTheBackEndAndLeavesTheQueue() throws Exception {
		String eventId = event("Primary-OPD");
		popUp();
		Cursor job = db.fetchJob(eventId);
		ActionTakenReport report = Host.open(new Intent(Host.app(), ActionTakenReport.class)
				.putExtra("RowId", job.getLong(job.getColumnIndex("_id"))));
		Host.type(report, R.id.enterAdditionalDetails, "Patient stable");
		report.submit(null);
		// The report goes out through the service's send queue; this waits up to about 10 s for
		// the backend to read a '#'-terminated frame.
		for (int i = 0; i < 400 && backend.frames().isEmpty(); i++) {
			Host.sleep(25);
		}
		// The frame list is the assertion message, so a failure shows what did arrive.
		assertTrue(backend.frames().toString(), backend.frames().get(0).startsWith("MTS,31,VE3001," + eventId + ",Additional Details,"));
		// An empty cursor means the report left the queue once it was sent.
		assertFalse(db.fetchACKFwMessageAccounts().moveToFirst());
	}

	@Test
	public void serviceRestartsWhileLoggedInAndNotAfterLogout() {
		service.destroy();
		Host.settle();
		// Destroying the service while the config still counts as logged in makes it start itself
		// again; getNextStartedService also takes that intent off the queue.
		assertEquals(Appservice.class.getName(), shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
		// A fresh instance stands in for the restarted service so it can be destroyed again after
		// logout.
		service = Robolectric.buildService(Appservice.class).create();
		db.updateConfig("app_status", "LoggedOut");
		service.destroy();
		Host.settle();
		// With app_status LoggedOut, destroy must start nothing, so the queue that was emptied
		// above stays empty.
		assertNull(shadowOf(Host.app()).getNextStartedService());
	}

	@Test
	public void malformedFramesChangeNothing() throws Exception {
		String eventId = event("Primary-OPD");
		popUp();
		Appservice running = service.get();
		// Each frame is broken in a different way: no fields, an unknown event id, a reject
		// without its details, an event with too few '~' fields, and an unknown kind.
		for (String frame : new String[]{"ADVICE", "ADVICE,E404,text", "REJECT," + eventId + ",not ready",
				"DRIVEREPCR,9~1~2", "STATUS," + eventId + ",done"}) {
			// Passed straight to handleFrame, without the socket and without the trailing '#'.
			running.handleFrame(frame);
		}
		Host.settle();
		assertNull(shadowOf(Host.app()).peekNextStartedActivity());
		assertFalse(db.fetchAdvice("E404").moveToFirst());
		// Readiness stays at getString's default, so the short REJECT frame stored nothing.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(Host.app()).getString("readiness", ""));
		// Only the event pushed at the start of the test is in Job_Details; the short DRIVEREPCR
		// frame added no job.
		assertEquals(1, db.fetchJobs(0, Long.MAX_VALUE, "Job_Details").getCount());
	}
}
