/*
 * Runs the consent form tab and the action taken report (ATR) tab of one event under Robolectric,
 * against a backend started for each test. setUp logs in on the integrated device, pushes one
 * event and keeps its event id and basic id from the '~'-separated reply. The helpers then reach a
 * tab the way the crew does: through the event list, its fetch dialog and PatientDetailsTab.
 * Assertions check what the backend received or holds as uploads, the row the app queued for
 * Appservice, toasts, preferences and the signature files on external storage. A test may stop the
 * backend early to work offline, and the running flag keeps tearDown from stopping it a second
 * time.
 */
package com.lannodor.maxhospitals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.lannodor.maxhospitals.activities.ActionTakenReport;
import com.lannodor.maxhospitals.activities.AudioRecorder;
import com.lannodor.maxhospitals.activities.CFSList;
import com.lannodor.maxhospitals.activities.ConsentFormActivity;
import com.lannodor.maxhospitals.activities.FingerReader1;
import com.lannodor.maxhospitals.activities.PatientDetailsTab;
import com.lannodor.maxhospitals.adapters.DBAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import dispatch.DispatchBackend;

/** Consent form, signatures and their sync, and the action taken report with its media, from an event's tabs. */
@RunWith(RobolectricTestRunner.class)
public class ConsentMediaTest {
	private DispatchBackend backend;
	/**
	 * True until stopBackend runs. tearDown and tests that go offline both call stopBackend, and
	 * the flag keeps backend.stop to a single call.
	 */
	private boolean running;
	/**
	 * These are fields 1 and 11 of the push reply. The consent and queue checks expect basicId in
	 * what is sent, saved and queued.
	 */
	private String eventId, basicId;
	/**
	 * This is the RowId extra that PatientDetailsTab was started with. It is set only once tab()
	 * has run, and it is -1 if the extra was missing.
	 */
	private long rowId;
	private DBAdapter db;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		Host.phone(Host.INTEGRATED_DEVICE);
		backend = Host.backend();
		running = true;
		Host.login("kiran", "integ123");
		String[] f = backend.push(new JSONObject().put("kind", "event").put("call_sign", "AMB201").put("name", "Asha")
				.put("call_type", "Primary-OPD").put("hospital", "1")).split("~");
		eventId = f[1];
		basicId = f[11];
		// The adapter is opened here so that queued() can read the queue of rows waiting to be
		// forwarded.
		db = new DBAdapter(Host.app());
		db.open();
		prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
	}

	@After
	public void tearDown() {
		stopBackend();
	}

	private void stopBackend() {
		if (running) {
			backend.stop();
		}
		running = false;
	}

	/**
	 * The screen of the event's tab, reached as the crew does: CFSList fetches the event and reopens
	 * itself, the event's row opens PatientDetailsTab, whose tab holds the screen's intent.
	 */
	private <T extends Activity> T tab(String tag) {
		CFSList list = Host.open(new Intent(Host.app(), CFSList.class));
		// The handler is called directly with a null view. It shows the dialog that asks for an
		// event id.
		list.getFailedEvent(null);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_eventid)).setText(eventId);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Host.settle();
		// Once the fetch settles, CFSList starts itself again, and only that new instance lists
		// the fetched event.
		list = Host.openNext();
		// The only event pushed in setUp sits at position 0.
		shadowOf(list.getListView()).performItemClick(0);
		PatientDetailsTab tabs = Host.openNext();
		rowId = tabs.getIntent().getLongExtra("RowId", -1);
		TabHost host = tabs.getTabHost();
		// The tab's content is an intent, not a view. Opening it gives the screen itself, and the
		// caller's T must be the activity that intent names.
		return Host.open(shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent());
	}

	/** Page n of the consent pager, as its tab shows it. */
	private static View page(ConsentFormActivity consent, int n) {
		// Tab is a static field of ConsentFormActivity, so the page is changed on whatever pager
		// that field holds at the time.
		ConsentFormActivity.Tab.setCurrentItem(n);
		Host.settle();
		for (Fragment f : consent.getSupportFragmentManager().getFragments()) {
			// Of the pager's fragments, only the page on screen reports a visible hint. If none
			// does after settling, the test fails.
			if (f.getUserVisibleHint()) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + n);
	}

	/** Signs with a finger stroke on the page's pad, names the signer (when given) and saves. */
	private static void sign(View page, String name) {
		Host.draw(page.findViewById(R.id.sign_pad));
		if (name != null) {
			((TextView) page.findViewById(R.id.et_signer)).setText(name);
		}
		page.findViewById(R.id.btnSave).performClick();
		Host.settle();
	}

	/**
	 * A saved signature waits in the syncable folder. A successful sync removes it and a failed
	 * one leaves it, as the tests below check.
	 */
	private static File esign(String name) {
		return new File(Environment.getExternalStorageDirectory(), "MaxHospital/E-sign/syncable/" + name);
	}

	private static View consentForm(ConsentFormActivity consent, String accompany, String relation) {
		View form = page(consent, 0);
		((TextView) form.findViewById(R.id.et_emtname)).setText(accompany);
		((TextView) form.findViewById(R.id.et)).setText(relation);
		return form;
	}

	private static void submitConsent(View form) {
		form.findViewById(R.id.btnconsentSubmit).performClick();
		// Submitting first asks for confirmation, and this clicks OK on that dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Host.settle();
	}

	/** The oldest row queued for Appservice to send. */
	private String queued() {
		// The test fails if the queue is empty. Otherwise the DESCRIPTION column of the cursor's
		// first row is returned.
		Cursor c = db.fetchACKFwMessageAccounts();
		assertTrue(c.moveToFirst());
		return c.getString(c.getColumnIndex(DBAdapter.DESCRIPTION));
	}

	private String row(String type, String url, String details) {
		// Builds the expected queue text as comma-separated fields: the fixed prefix, the event
		// id, the media type, the uploaded file's URL, the details, the Language preference (empty
		// when unset) and the basic id, ending with '#'. A report with text only passes an empty
		// URL.
		return "MTS,31,VI2001," + eventId + "," + type + "," + url + "," + details + "," + prefs.getString("Language", "") + ","
				+ basicId + "#";
	}

	private static void write(File file, byte[] bytes) throws Exception {
		// The parent folders are created first, so the file can be written even before the camera
		// folder exists.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}

	@Test
	public void consentIsSubmittedWithTheAccompanyingPerson() throws Exception {
		ConsentFormActivity consent = tab("Patient's consent form");
		View form = consentForm(consent, "Ravi Kumar", "Mohan");
		((Spinner) form.findViewById(R.id.remarks_spinner)).setSelection(1);
		Host.settle();
		submitConsent(form);
		JSONObject sent = backend.received("consent_form").get(0);
		assertEquals("Ravi Kumar", sent.getString("accompany_name"));
		assertEquals("S/O Mohan", sent.getString("relation"));
		assertEquals(basicId, sent.getString("basic_id"));
		assertEquals("Consent form Updated Successfully", Host.toast());
		// After a successful submit the pager moves on to page 1, the first signature page.
		assertEquals(1, ConsentFormActivity.Tab.getCurrentItem());
		assertEquals(1, prefs.getInt("relation_int", 0));
	}

	@Test
	public void refusedConsentIsNotReportedAsUpdatedAndOfflineItIsSavedHere() {
		ConsentFormActivity consent = tab("Patient's consent form");
		View form = consentForm(consent, "Ravi Kumar", "Mohan");
		// The network still counts as available, so the submit is attempted, fails, and leaves the
		// pager on page 0.
		stopBackend();
		submitConsent(form);
		assertEquals("Consent form not updated", Host.toast());
		assertEquals(0, ConsentFormActivity.Tab.getCurrentItem());

		// With no active network, the form is saved to the local concent_form table instead of
		// being sent.
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		submitConsent(form);
		assertEquals("Concent Form saved Offline", Host.toast());
		SQLiteDatabase file = SQLiteDatabase.openDatabase(Host.app().getDatabasePath("upPOLICE").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = file.rawQuery("select concent_form_patient_accompanied_by, concent_form_patient_accompanied_relation,"
				+ " concent_form_status from concent_form where basic_id = ?", new String[] { basicId });
		assertTrue(c.moveToFirst());
		// The spinner was left untouched, so the saved relation has the F/O prefix. The status
		// column stays false for a form saved offline.
		assertEquals("Ravi Kumar F/O Mohan false", c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
		file.close();
	}

	@Test
	public void doctorSignsFromTheConsentPagesNextButton() {
		ConsentFormActivity consent = tab("Patient's consent form");
		page(consent, 0).findViewById(R.id.btnnext).performClick();
		Intent next = Host.next();
		assertEquals(eventId, next.getStringExtra("event_id"));
		assertEquals(rowId, next.getLongExtra("RowId", 0));
		FingerReader1 reader = Host.open(next);
		// a tap draws no stroke
		View pad = ((ViewGroup) reader.findViewById(R.id.sign_pad)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
		reader.findViewById(R.id.btnSave).performClick();
		assertEquals("Please sign first", Host.toast());
		sign(reader.findViewById(R.id.finger_container), "Dr Rao");
		// Saving writes doctor_<event>.jpg to the syncable folder, keeps the typed name in
		// doctor_name and finishes the reader.
		assertTrue(esign("doctor_" + eventId + ".jpg").length() > 0);
		assertEquals("Dr Rao", prefs.getString("doctor_name", ""));
		assertTrue(reader.isFinishing());
	}

	@Test
	public void syncReportsEverySignerWithTheTypeAndNameItReads() throws Exception {
		ConsentFormActivity consent = tab("Patient's consent form");
		// Index i pairs page i+1, the name typed there, the file prefix that page saves under, and
		// the type i+1 reported to upload_Esign. Page 4 is signed with no name.
		String[] names = { "Dr Rao", "Ravi", "Mohan", null, "Anita", "Dr Sen", "Sister Mary" };
		String[] files = { "doctor_", "pilot_", "patient_accompany_", "patient_", "emt_", "doctorincharge_", "nurseincharge_" };
		for (int i = 0; i < 7; i++) {
			sign(page(consent, i + 1), names[i]);
		}
		page(consent, 0).findViewById(R.id.btnSync).performClick();
		Host.settle();
		Map<String, String> reported = new HashMap<>();
		for (JSONObject o : backend.received("upload_Esign")) {
			assertEquals(eventId, o.getString("event_id"));
			// When a record has no name, optString returns null and the concatenation reads "null
			// ...". That matches names[3] being null in the comparison below.
			reported.put(o.getString("type"), o.optString("name", null) + " " + o.getString("path"));
		}
		for (int i = 0; i < 7; i++) {
			String file = files[i] + eventId + ".jpg";
			assertEquals(names[i] + " " + backend.uploadUrl() + file, reported.get(String.valueOf(i + 1)));
			assertNotNull(backend.uploaded(file));
			// A signature that was uploaded is deleted from the syncable folder.
			assertFalse(file, esign(file).exists());
		}
	}

	@Test
	public void failedUploadKeepsTheSignature() {
		ConsentFormActivity consent = tab("Patient's consent form");
		// Page 5 saves the file with the emt_ prefix.
		sign(page(consent, 5), "Anita");
		stopBackend();
		page(consent, 0).findViewById(R.id.btnSync).performClick();
		Host.settle();
		assertEquals("Error uploading Signature", Host.toast());
		assertTrue(esign("emt_" + eventId + ".jpg").exists());
	}

	@Test
	public void photoReportIsUploadedAndQueuedForAppservice() throws Exception {
		ActionTakenReport atr = tab("ATR");
		// The handler takes a null view and starts the camera for a result.
		atr.photo(null);
		Intent camera = shadowOf(atr).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = Host.camera(atr, camera);
		Host.type(atr, R.id.enterAdditionalDetails, "Splint applied; stable");
		atr.submit(null);
		Host.settle();
		assertNotNull(backend.uploaded(photo.getName()));
		// The ';' typed in the details appears as '.' in the queued row.
		assertEquals(row("Image", backend.uploadUrl() + photo.getName(), "Splint applied. stable"), queued());
	}

	@Test
	public void videoIsUploadedFromWhereTheCameraSavedItAndTheTotalIsInKb() throws Exception {
		ActionTakenReport atr = tab("ATR");
		atr.video(null);
		Intent camera = shadowOf(atr).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
		// An OK result whose intent carries no data gives the file_path_incorrect message instead
		// of attaching anything.
		shadowOf(atr).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals(Host.app().getString(R.string.file_path_incorrect), Host.toast());
		File video = Host.camera(atr, camera);
		assertEquals(video.getName(), ((TextView) atr.findViewById(R.id.edAttach)).getText().toString());
		// The bytes are written after the file was attached, so the upload reads the file as it is
		// at submit time.
		write(video, new byte[600000]);
		atr.submit(null);
		Host.settle();
		assertEquals(600000, backend.uploaded(video.getName()).length());
		// The user field of the upload_media_test1.php record names the file with .3gp in place of
		// .mp4.
		assertEquals(video.getName().replace(".mp4", ".3gp"), backend.received("upload_media_test1.php").get(0).getString("user"));
		assertEquals(row("Video", backend.uploadUrl() + video.getName(), ""), queued());
		String progress = shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
		// 600000 bytes / 1024 = 585.9, and the progress text shows 585. So the total is the byte
		// count divided by 1024 and truncated, not rounded.
		assertTrue(progress, progress.endsWith(" of 585 kb"));
	}

	@Test
	public void audioRecordingIsHandedBackAndReported() {
		ActionTakenReport atr = tab("ATR");
		atr.audio(null);
		Intent recording = shadowOf(atr).getNextStartedActivityForResult().intent;
		// The recorder receives the event's row id under the extra "Id".
		assertEquals(rowId, recording.getLongExtra("Id", -1));
		AudioRecorder recorder = Robolectric.buildActivity(AudioRecorder.class, recording).setup().get();
		recorder.record(null);
		recorder.stop(null);
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		Intent result = shadowOf(recorder).getResultIntent();
		// The result carries the recording's full path under "FileName". The file exists as soon
		// as stop returns.
		File audio = new File(result.getStringExtra("FileName"));
		assertTrue(audio.isFile());
		// The recorder's result is handed back by hand, since it was built apart from the ATR.
		shadowOf(atr).receiveResult(recording, Activity.RESULT_OK, result);
		atr.submit(null);
		Host.settle();
		assertNotNull(backend.uploaded(audio.getName()));
		assertEquals(row("Audio", backend.uploadUrl() + audio.getName(), ""), queued());
	}

	@Test
	public void cancelledRecordingHandsNothingBackAndTextGoesAlone() {
		ActionTakenReport atr = tab("ATR");
		atr.audio(null);
		Intent recording = shadowOf(atr).getNextStartedActivityForResult().intent;
		AudioRecorder recorder = Robolectric.buildActivity(AudioRecorder.class, recording).setup().get();
		recorder.record(null);
		recorder.cancel(null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
		assertNull(shadowOf(recorder).getResultIntent());
		assertTrue(recorder.isFinishing());
		shadowOf(atr).receiveResult(recording, Activity.RESULT_CANCELED, null);
		// With no attachment and no details, submit only shows the please_attach_a_file message.
		atr.submit(null);
		assertEquals(Host.app().getString(R.string.please_attach_a_file), Host.toast());
		Host.type(atr, R.id.enterAdditionalDetails, "Patient refused transport");
		atr.submit(null);
		Host.settle();
		// Details on their own are queued with type "Additional Details" and an empty URL, and
		// nothing is uploaded.
		assertEquals(row("Additional Details", "", "Patient refused transport"), queued());
		assertTrue(backend.received("upload_media_test1.php").isEmpty());
	}
}
