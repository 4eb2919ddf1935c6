package com.lannodor.maxhospitals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannodor.maxhospitals.activities.ALLEquipmentRequest;
import com.lannodor.maxhospitals.activities.CFSList;
import com.lannodor.maxhospitals.activities.HomePage;
import com.lannodor.maxhospitals.activities.InitialAssessmentHistory;
import com.lannodor.maxhospitals.activities.InventoryManagement;
import com.lannodor.maxhospitals.activities.MyStatus;
import com.lannodor.maxhospitals.activities.QuestionairConsumables;
import com.lannodor.maxhospitals.activities.QuestionairEquipments;
import com.lannodor.maxhospitals.activities.QuestionairOxygenFilling;
import com.lannodor.maxhospitals.activities.VehicleMeterReading;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.fragments.RemarksFragment;
import com.lannodor.maxhospitals.fragments.RemarksFragmentTab6;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dispatch.DispatchBackend;

/** Stock: restock requests, consumables used on an event, their upload and history, availability, phone book. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {
	private DispatchBackend backend;
	private DBAdapter db;
	/**
	 * Set only by reloadedConsumablesPage. Tests must call it before reading eventId.
	 */
	private String eventId;

	@Before
	public void setUp() throws Exception {
		// Paramedic is the default. Tests that need the pilot go through home(), which calls
		// Host.phone again.
		Host.phone(Host.PARAMEDIC_DEVICE);
		backend = Host.backend();
		db = new DBAdapter(Host.app());
		db.open();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static void click(Activity activity, String label) {
		// Host.find matches a visible view by id name or by its text, anywhere under the window.
		// settle then lets a background submit finish before the caller reads the toast.
		Host.find(activity.getWindow().getDecorView(), label).performClick();
		Host.settle();
	}

	/** The count field of the request row that names the item. */
	private static EditText countOf(Activity screen, String item) {
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		// Host.find searches the list's rows for the TextView holding the item name. Its parent is
		// the row, and the first EditText in that row is the count field.
		ViewGroup row = (ViewGroup) Host.find(list, item).getParent();
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof EditText) {
				return (EditText) row.getChildAt(i);
			}
		}
		throw new AssertionError("no count field for " + item);
	}

	/** Pushes an event to the vehicle and fetches it in CFSList by its id; returns the event id. */
	private String fetchEvent(String callSign) throws Exception {
		// The event id is taken from the second field of the frame that push returns, after
		// splitting on "~".
		String frame = backend.push(new JSONObject().put("kind", "event").put("call_sign", callSign).put("name", "Asha")
				.put("address", "MG Road").put("hospital", "1"));
		String eventId = frame.split("~")[1];
		CFSList events = Host.open(new Intent(Host.app(), CFSList.class));
		// getFailedEvent shows a dialog for typing an event id. Its OK fetches that event in the
		// background, so settle runs before the job row is read.
		events.getFailedEvent(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.edit_eventid)).setText(eventId);
		dialog.findViewById(R.id.btnOk).performClick();
		Host.settle();
		return eventId;
	}

	/** Remarks page 6 of the event's row, as PatientDetailsTab opens the remarks with "RowId". */
	private View consumablesPage(String eventId) {
		// The stored job row supplies the _id that RemarksFragment expects as "RowId".
		Cursor job = db.fetchJob(eventId);
		FragmentActivity remarks = Host.open(new Intent(Host.app(), RemarksFragment.class)
				.putExtra("RowId", job.getLong(job.getColumnIndex("_id"))));
		((ViewPager) remarks.findViewById(R.id.pager)).setCurrentItem(6);
		Host.settle();
		// The pager may hold several pages at once, so page 6 is picked out by its fragment type.
		for (Fragment page : remarks.getSupportFragmentManager().getFragments()) {
			if (page instanceof RemarksFragmentTab6) {
				return page.getView();
			}
		}
		throw new AssertionError("no remarks page 6");
	}

	/** Fetches an event, opens its consumables page and reloads the inventory. */
	private View reloadedConsumablesPage() throws Exception {
		// The event is addressed to call sign AMB301 so that it reaches this vehicle.
		eventId = fetchEvent("AMB301");
		View page = consumablesPage(eventId);
		page.findViewById(R.id.btn_reload).performClick();
		Host.settle();
		return page;
	}

	/** Picks the item on the consumables page, enters the count used and updates. */
	private static void use(View page, String item, String count) {
		((TextView) page.findViewById(R.id.item_name)).setText(item);
		// Select must follow the name, because it looks the item up in the inventory. Update then
		// records the count used against the selected item.
		page.findViewById(R.id.btn_select).performClick();
		((TextView) page.findViewById(R.id.quantity_item_used)).setText(count);
		page.findViewById(R.id.btn_update).performClick();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A crew member's shift from login through the meter reading and checklist to HomePage. */
	private static HomePage home(String device, String user, String password) {
		// Replaces setUp's device, then accepts a first reading of 1200 and 30 of fuel. The screen
		// after the reading is the checklist, and its btn_submit leads to HomePage.
		Host.phone(device);
		VehicleMeterReading reading = Host.login(user, password);
		Host.type(reading, R.id.edTxtOdoReading, "1200");
		Host.type(reading, R.id.edTxtFuelVol, "30");
		reading.submit(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Host.settle();
		((Activity) Host.openNext()).findViewById(R.id.btn_submit).performClick();
		return Host.openNext();
	}

	private static MyStatus myStatus(HomePage home) {
		home.myStatus(null);
		return Host.openNext();
	}

	/** Chooses a status and taps Update; true when the confirmation was asked. */
	private static boolean update(MyStatus status, int choice) {
		status.findViewById(choice).performClick();
		status.findViewById(R.id.btnUpdate).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// isShowing is checked because the latest dialog may be an earlier, dismissed one. A false
		// result means the Update was refused without asking for confirmation.
		if (dialog == null || !dialog.isShowing()) {
			return false;
		}
		dialog.findViewById(R.id.btnOk).performClick();
		Host.settle();
		return true;
	}

	private int lastStatusSent() {
		List<JSONObject> sent = backend.received("update_mdt_status");
		// Returns 0 when no status was sent, so a test can tell "never sent" apart from a real
		// status code.
		return sent.isEmpty() ? 0 : sent.get(sent.size() - 1).optInt("status");
	}

	private ALLEquipmentRequest requestMenu() {
		// "yes" to equipment and then "no" to consumables lands on the request menu.
		QuestionairEquipments equipments = Host.login("anita", "para123");
		equipments.yes(null);
		((QuestionairConsumables) Host.openNext()).no(null);
		return Host.openNext();
	}

	@Test
	public void restockRequestsGoOutFromTheStartOfShiftAnswers() {
		QuestionairEquipments equipments = Host.login("anita", "para123");
		// "no" opens the equipment request screen, whose submit sends category 4.
		equipments.no(null);
		Activity screen = Host.openNext();
		countOf(screen, "Scoop Stretcher").setText("1");
		click(screen, "Submit");
		assertEquals("Consumable Count Updated", Host.toast());
		equipments.yes(null);
		((QuestionairConsumables) Host.openNext()).no(null);
		ALLEquipmentRequest menu = Host.openNext();
		menu.consumable(null);
		screen = Host.openNext();
		countOf(screen, "Cervical Collar").setText("2");
		click(screen, "Submit");
		assertEquals("Consumable Count Updated", Host.toast());
		// A second Submit with no change sends the same body again, which is why "2/1" appears
		// twice in the expected list.
		click(screen, "Submit");
		menu.medicien(null);
		screen = Host.openNext();
		countOf(screen, "Salbutamol Inhaler").setText("3");
		click(screen, "Submit");
		assertEquals("Medicine Count Updated", Host.toast());
		menu.fluid(null);
		screen = Host.openNext();
		countOf(screen, "Normal Saline 500ml").setText("4");
		click(screen, "Submit");
		assertEquals("Fluid Count Updated", Host.toast());
		List<String> sent = new ArrayList<>();
		for (JSONObject body : backend.received("updatecountequipment")) {
			sent.add(body.optString("imei_no") + " " + body.optString("name") + " " + body.optString("count") + "/"
					+ body.optString("category"));
		}
		// Each entry is "imei name count/category". Equipment is sent as category 4, consumable as
		// 1, medicine as 2, and fluid as 3.
		assertEquals("[VE3001 anita 1/4, VE3001 anita 2/1, VE3001 anita 2/1, VE3001 anita 3/2, VE3001 anita 4/3]", sent.toString());
	}

	@Test
	public void consumablesUsedOnAnEventAreRecordedFromTheReloadedInventory() throws Exception {
		Host.login("anita", "para123");
		View page = reloadedConsumablesPage();
		List<String> asked = new ArrayList<>();
		// Reload asks once for each of the four kinds, each time with the vehicle code VE3001.
		for (String kind : new String[] {"consumable", "all_iv_fluids", "all_medicine", "hardware"}) {
			asked.add(backend.received(kind).get(0).optString("imei_no"));
		}
		assertEquals("[VE3001, VE3001, VE3001, VE3001]", asked.toString());
		// a name changed after Select matches no inventory row, so nothing is counted
		((TextView) page.findViewById(R.id.item_name)).setText("Cervical Collar");
		page.findViewById(R.id.btn_select).performClick();
		((TextView) page.findViewById(R.id.item_name)).setText("Cervical");
		((TextView) page.findViewById(R.id.quantity_item_used)).setText("1");
		page.findViewById(R.id.btn_update).performClick();
		assertEquals("Please select valid consumable", Host.toast());
		((TextView) page.findViewById(R.id.item_name)).setText("Cervical Collar");
		page.findViewById(R.id.btn_select).performClick();
		// Cervical Collar shows 4 available. Using 3 stores the row "Cervical Collar 4 3 1", where
		// 1 is its type code, and clears the available field.
		assertEquals("4", text(page, R.id.quantity_item_available));
		((TextView) page.findViewById(R.id.quantity_item_used)).setText("3");
		page.findViewById(R.id.btn_update).performClick();
		assertEquals("Count updated", Host.toast());
		assertEquals("", text(page, R.id.quantity_item_available));
		Cursor used = db.fetchEventInventory(eventId);
		assertEquals(1, used.getCount());
		assertEquals("Cervical Collar 4 3 1", used.getString(used.getColumnIndex("inventory_name")) + " "
				+ used.getString(used.getColumnIndex("available_count")) + " "
				+ used.getString(used.getColumnIndex("used_count")) + " "
				+ used.getString(used.getColumnIndex("inventory_item_type")));
	}

	@Test
	public void eventConsumablesAreUploadedAndAWrongItemDeleted() throws Exception {
		Host.login("anita", "para123");
		View page = reloadedConsumablesPage();
		use(page, "Surgical Gloves", "5");
		use(page, "Cervical Collar", "1");
		page.findViewById(R.id.btn_view).performClick();
		// The view button asks for InventoryManagement with this event id.
		Intent view = Host.next();
		assertEquals(eventId, view.getStringExtra("event_id"));
		InventoryManagement inventory = Host.open(view);
		ListView list = inventory.getListView();
		assertEquals(2, list.getCount());
		View row = Host.find(list, "Cervical Collar");
		((View) row.getParent()).findViewById(R.id.img_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		inventory = Host.open(Host.next());
		assertEquals(1, inventory.getListView().getCount());
		assertEquals(1, db.fetchInventoryHistory(eventId).getCount());
		assertEquals("Surgical Gloves", text(inventory.getListView().getChildAt(0), R.id.txtItemname));
		inventory.submit(null);
		Host.settle();
		assertEquals("Consumable Count Updated...", Host.toast());
		List<JSONObject> sent = backend.received("update_event_consumables");
		assertEquals(1, sent.size());
		// Gloves had 30 available and 5 were used. After the upload, the local count is 30 − 5 =
		// 25, and the event's pending rows are cleared.
		assertEquals("5 30 3101 " + eventId, sent.get(0).optString("used_count") + " " + sent.get(0).optString("avail_count")
				+ " " + sent.get(0).optString("inventory_item_id") + " " + sent.get(0).optString("event_id"));
		assertEquals(0, db.fetchEventInventory(eventId).getCount());
		Cursor gloves = db.fetchInventory("Surgical Gloves");
		assertEquals("25", gloves.getString(gloves.getColumnIndex("available_count")));
		// After the upload, the app starts a screen that carries the event id.
		assertEquals(eventId, Host.next().getStringExtra("event_id"));
	}

	@Test
	public void closedEventShowsTheConsumablesUsed() throws Exception {
		Host.login("anita", "para123");
		View page = reloadedConsumablesPage();
		use(page, "Normal Saline 500ml", "2");
		Cursor job = db.fetchJob(eventId);
		// The history screen needs both the job's basic_id and the event id. Its consumables
		// button lists what was used on the event.
		Activity history = Host.open(new Intent(Host.app(), InitialAssessmentHistory.class)
				.putExtra("basic_id", job.getString(job.getColumnIndex("basic_id"))).putExtra("event_id", eventId));
		history.findViewById(R.id.bt_consumables).performClick();
		ListActivity consumables = Host.openNext();
		assertEquals(eventId, text(consumables.getWindow().getDecorView(), R.id.txt_eventid));
		View row = consumables.getListView().getChildAt(0);
		assertEquals("Normal Saline 500ml 2", text(row, R.id.txtItemname) + " " + text(row, R.id.txtUsed));
	}

	@Test
	public void vehicleAvailabilityIsFetchedAndChanged() {
		MyStatus status = myStatus(home(Host.PILOT_DEVICE, "ravi", "pilot123"));
		// Opening MyStatus fetches the vehicle's status by its call sign, which arrives as
		// Available.
		assertEquals("AMB101", backend.received("get_vehicle_status").get(0).optString("call_sign"));
		assertTrue(((RadioButton) status.findViewById(R.id.rb_available)).isChecked());
		// Choosing "On Break" asks for confirmation and then sends status 3.
		assertTrue(update(status, R.id.rb_break));
		assertEquals(3, lastStatusSent());
		assertEquals("Vehicle Status Updated Successfully", Host.toast());
		assertEquals("On Break", text(status.getWindow().getDecorView(), R.id.txtmdtStatus));
		// Reload fetches the status again, so the break radio and the mdtStatus preference both
		// reflect the change.
		status.reload(null);
		Host.settle();
		assertTrue(((RadioButton) status.findViewById(R.id.rb_break)).isChecked());
		assertEquals("On Break", PreferenceManager.getDefaultSharedPreferences(Host.app()).getString("mdtStatus", ""));
	}

	@Test
	public void phoneBookListsContactsByGroupAndDials() {
		// The default group shows 2 contacts. The Driver group lists the two pilots. Tapping the
		// call icon on the second hospital row starts a dial intent with that number.
		myStatus(home(Host.PILOT_DEVICE, "ravi", "pilot123")).findViewById(R.id.btn_phonebook).performClick();
		Activity book = Host.openNext();
		ListView contacts = (ListView) book.findViewById(R.id.contact_list);
		assertEquals("Dr. Meera Rao Doctor", text(contacts.getChildAt(0), R.id.txtName) + " "
				+ text(contacts.getChildAt(0), R.id.txtDesignation));
		assertEquals(2, contacts.getCount());
		book.findViewById(R.id.rb_Driver).performClick();
		Host.settle();
		assertEquals("[ravi, suresh]", "[" + text(contacts.getChildAt(0), R.id.txtName) + ", "
				+ text(contacts.getChildAt(1), R.id.txtName) + "]");
		book.findViewById(R.id.rb_hospital).performClick();
		Host.settle();
		contacts.getChildAt(1).findViewById(R.id.call_icon).performClick();
		Intent dial = Host.next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:08022002200", dial.getDataString());
	}

	@Test
	public void countAboveTheAvailableOneOrAnEmptySubmitIsRefused() throws Exception {
		ALLEquipmentRequest menu = requestMenu();
		menu.consumable(null);
		Activity screen = Host.openNext();
		EditText count = countOf(screen, "Cervical Collar");
		count.setText("3");
		// Setting 3 is accepted, but 5 exceeds the 4 available, so the field is refused and
		// cleared.
		count.setText("5");
		assertEquals("Please enter valid value", Host.toast());
		assertEquals("", count.getText().toString());
		click(screen, "Submit");
		assertEquals("Please enter count", Host.toast());
		count.setText("4");
		click(screen, "Submit");
		assertEquals("Consumable Count Updated", Host.toast());
		// The accepted count of 4 goes out in the only request sent. Empty submits on the other
		// three screens send nothing.
		assertEquals("4", backend.received("updatecountequipment").get(0).optString("count"));
		menu.medicien(null);
		click(Host.openNext(), "Submit");
		assertEquals("Please enter count", Host.toast());
		// Clears the last toast so that the next check cannot pass on the identical earlier
		// message.
		ShadowToast.reset();
		menu.fluid(null);
		click(Host.openNext(), "Submit");
		assertEquals("Please enter count", Host.toast());
		ShadowToast.reset();
		menu.allequipment(null);
		click(Host.openNext(), "Submit");
		assertEquals("Please enter count", Host.toast());
		assertEquals(1, backend.received("updatecountequipment").size());

		View page = reloadedConsumablesPage();
		// On the event page, 5 also exceeds the 4 available, so nothing is stored for the event.
		use(page, "Cervical Collar", "5");
		assertEquals("Please enter valid count", Host.toast());
		assertEquals(0, db.fetchEventInventory(eventId).getCount());
	}

	@Test
	public void statusChangeWaitsUntilNoEventOfTheLast72Hours() throws Exception {
		home(Host.PILOT_DEVICE, "ravi", "pilot123");
		// A fresh event counts as one from the last 72 hours. Because of it, rb_available is
		// hidden and status changes are refused.
		fetchEvent("AMB101");
		HomePage home = Host.open(new Intent(Host.app(), HomePage.class));
		MyStatus status = myStatus(home);
		assertEquals(View.INVISIBLE, status.findViewById(R.id.rb_available).getVisibility());
		int sent = backend.received("update_mdt_status").size();
		// Cleaning is refused without a dialog. Breakdown shows a confirmation, but it is still
		// refused after OK, and no status is sent.
		assertFalse(update(status, R.id.rb_cleaning));
		assertEquals("Please close the Event and Continue", Host.toast());
		ShadowToast.reset();
		assertTrue(update(status, R.id.rb_breakdown));
		assertEquals("Please close the Event and Continue", Host.toast());
		assertEquals(sent, backend.received("update_mdt_status").size());

		SQLiteDatabase sql = SQLiteDatabase.openDatabase(Host.app().getDatabasePath("upPOLICE").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		sql.execSQL("update Job_Details set received_date_time = ?",
				new Object[] {System.currentTimeMillis() - 73 * 3600 * 1000L});
		sql.close();
		// HomePage is reopened so that MyStatus is rebuilt and reads the backdated job. Breakdown
		// is then sent as status 5.
		status = myStatus(Host.open(new Intent(Host.app(), HomePage.class)));
		assertEquals(View.VISIBLE, status.findViewById(R.id.rb_available).getVisibility());
		assertTrue(update(status, R.id.rb_breakdown));
		assertEquals(5, lastStatusSent());
	}

	@Test
	public void paramedicMayNotChangeTheVehicleStatus() {
		QuestionairEquipments equipments = Host.login("anita", "para123");
		// Answering "yes" to all three questions reaches HomePage as the paramedic.
		equipments.yes(null);
		((QuestionairConsumables) Host.openNext()).yes(null);
		((QuestionairOxygenFilling) Host.openNext()).yes(null);
		MyStatus status = myStatus((HomePage) Host.openNext());
		// The refusal is shown as a toast with no dialog, so lastStatusSent stays 0.
		assertFalse(update(status, R.id.rb_break));
		assertEquals("Paramedic Not allowed to update vehicle status", Host.toast());
		assertEquals(0, lastStatusSent());
	}

	@Test
	public void inventoryKeepsEachKindUnderItsTypeCode() throws Exception {
		Host.login("anita", "para123");
		View page = reloadedConsumablesPage();
		// Each pair is an item and its type code: consumable 1, fluid 2, medicine 3, equipment 4.
		String[][] kinds = {{"Cervical Collar", "1"}, {"Normal Saline 500ml", "2"}, {"Paracetamol 500mg", "3"},
				{"Scoop Stretcher", "4"}};
		for (String[] kind : kinds) {
			// The item name is the assertion message, so a failure names the item whose row count
			// was not 1.
			assertEquals(kind[0], 1, db.checkInventoryitem(kind[0], kind[1]).getCount());
		}
		use(page, "Paracetamol 500mg", "2");
		use(page, "Normal Saline 500ml", "1");
		page.findViewById(R.id.btn_view).performClick();
		((InventoryManagement) Host.openNext()).submit(null);
		Host.settle();
		List<String> categories = new ArrayList<>();
		for (JSONObject body : backend.received("update_event_consumables")) {
			categories.add(body.optString("equipment_name") + " " + body.optString("category"));
		}
		// Upload bodies follow the order the items were used, and each carries its item's type
		// code as category.
		assertEquals("[Paracetamol 500mg 3, Normal Saline 500ml 2]", categories.toString());
		for (String[] kind : kinds) {
			// The upload must not duplicate or re-type any inventory row.
			assertEquals(kind[0], 1, db.checkInventoryitem(kind[0], kind[1]).getCount());
		}
	}
}
