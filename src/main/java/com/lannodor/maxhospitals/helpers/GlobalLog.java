/*
 * Static helpers shared across screens, built around a day-by-day text log on external storage.
 * writefile appends to that log. The purge and preference-reset routines report progress and
 * failures through it, and getStackTrace renders exceptions as text for those messages. The other
 * helpers read device state (a resource flag for orientation, and the sticky battery broadcast for
 * plug state) or wipe saved report fields in shared preferences. No method needs an instance; the
 * constructor only records a context.
 */
package com.lannodor.maxhospitals.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.PreferenceActivity;
import com.lannodor.maxhospitals.fragments.RemarksFragmentTab5;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

public class GlobalLog {
	/**
	 * prefs and editor are static and are reassigned on each clearPCRData call, so every caller
	 * shares the same field slots.
	 */
	private static SharedPreferences prefs; 
	static SharedPreferences.Editor editor;
	static String imei;
	Context context;

	public GlobalLog(Context context) {
		super();
		this.context = context;
	}

	static RemarksFragmentTab5 tab5;

	/**
	 * R.bool.portrait is read from resources, so its value can differ by device configuration. The
	 * sensor variants let the screen rotate between the two ends of the chosen orientation.
	 */
	static public void setOrientation(Context context, Activity act) {
		boolean isPortrait = context.getResources().getBoolean(R.bool.portrait);
		Log.v(act.getLocalClassName().toUpperCase(), "PORTRAIT :"
				+ isPortrait);
		if (isPortrait) {
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

	}

	/**
	 * Registering a null receiver returns the last sticky battery broadcast without subscribing to
	 * it. The result is true only for USB or AC power. Any other plug value, including -1 when the
	 * extra is absent, gives false.
	 */
	public static boolean isConnected(Context context) {
		boolean isCharging = false;
		Intent iStatus = context.registerReceiver(null, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		int plugged = iStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		System.out.println("Plugged valueeee:::" + plugged);
		isCharging = plugged == BatteryManager.BATTERY_PLUGGED_USB
				|| plugged == BatteryManager.BATTERY_PLUGGED_AC;
		return isCharging;
	}

	// logging method
	public static void writefile(String log) {
		// Calendar.MONTH is zero-based, so 1 is added. For example, the third month reads as 2 and
		// is logged as 3.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		// Despite its name, hr holds the day of the month. It feeds both the timestamp and the
		// file name.
		int hr = c.get(Calendar.DAY_OF_MONTH);

		// HOUR_OF_DAY is the 24-hour field, so 3 AM logs as 3 and 3 PM as 15; minutes and seconds
		// are not zero-padded, giving e.g. 5/3/2024 3:7:9.
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		int sec = c.get(Calendar.SECOND);
	

		// This local variable shadows the static imei field. If PreferenceActivity has not set a
		// value yet, string concatenation makes the file name start with "null".
		String imei = PreferenceActivity.Global_imei;
		
		String date = String.valueOf(hr) + "/" + String.valueOf(month) + "/"
				+ String.valueOf(year) + " " + String.valueOf(hour) + ":"
				+ String.valueOf(min) + ":" + String.valueOf(sec);
		// There is one file per device per day. For example, day 5 of month 3 gives imei + "_5_3_"
		// + year + ".txt", so repeated calls on the same day append to the same file.
		String filename = imei+"_"+String.valueOf(hr)+"_"+String.valueOf(month)+"_"+String.valueOf(year)+".txt";

		try {
			// The MAX_MDT_LOG folder sits under the external storage root and is created on first
			// use.
			File root = new File(Environment.getExternalStorageDirectory(),
					"MAX_MDT_LOG");
			if (!root.exists()) {
				root.mkdirs();
			}
			File file = new File(root, filename);
			// Append mode keeps the earlier lines. The finally block closes the writer even when a
			// write fails, and any IOException is only printed, never thrown to the caller.
			FileWriter writer = new FileWriter(file, true);
			try {
				writer.append(date + " : " + log);
				writer.write("\n");
				writer.flush();
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes every entry in directoryPath whose last-modified time is before the cutoff, and logs
	 * each deletion through writefile. A missing directory does nothing. Any exception stops the
	 * pass and is logged rather than thrown.
	 */
	public static void deleteFilesOlderThanNdays(int daysBack,
			String directoryPath) {

		try {
			File directory = new File(directoryPath);
			if (directory.exists()) {

				File[] listFiles = directory.listFiles();
				// The 24L operand makes the product long arithmetic, so large day counts do not
				// overflow int. For example, daysBack 7 gives 604,800,000 ms before now.
				long purgeTime = System.currentTimeMillis() - (daysBack
						* 24L * 60 * 60 * 1000); 
				for (File listFile : listFiles) {
					if (listFile.lastModified() < purgeTime) {
						writefile("deleting old files");
						System.out.println("deleting old files");
						listFile.delete();
					}
				}
			}			
		} catch (Exception e) {
			// The log line gives the line number of the exception's top frame, followed by the
			// full trace text.
			writefile("Global/deletefile : "
					+ e.getStackTrace()[0].getLineNumber()
					+ getStackTrace(e));
		}
	}

	/**
	 * Returns exactly what printStackTrace would print, including causes, as a string.
	 */
	public static String getStackTrace(final Throwable throwable) {
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw, true);
		throwable.printStackTrace(pw);
		return sw.getBuffer().toString();
	}
	
	/**
	 * Blanks the saved report fields in default shared preferences so that the next report starts
	 * empty. All puts go through one editor and are applied by a single commit, so either the
	 * whole batch is written or, if something throws first, none of it is. A failure is printed
	 * and logged, not rethrown.
	 */
	public static void clearPCRData(Context context){	
		try{
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		System.out.println("inside clearPCRData");

		writefile("inside clearPCRData");
		editor = prefs.edit();
		editor.putString("breath_item1", "");
		editor.putString("breath_item2", "");
		editor.putString("normal", "");
		editor.putString("dilated", "");
		editor.putString("constricted", "");
		editor.putString("sluggish", "");
		editor.putString("nonreading", "");
		editor.putString("blood_sugar", "");
		editor.putString("skin_item1", "");
		editor.putString("headtotoe", "");
		editor.putString("before_arrival", "");
		editor.putString("blood_sugar", "");
		editor.putString("status1", "");
		editor.putString("status2", "");
		editor.putString("status3", "");
		editor.putString("status4", "");
		editor.putString("status5", "");
		editor.putString("status6", "");
		editor.putString("dead", "");
		editor.putString("airway_used_advanced", "");
		editor.putString("lma_size", "");
		editor.putString("lma_time", "");
		editor.putString("hemorrage", "");
		editor.putString("hemorrage_time", "");
		editor.putString("oxygen_administered", "");
		editor.putString("oxygen_administered_by", "");
		editor.putString("oxygen_lma", "");
		editor.putString("ventilation", "");
		editor.putString("ventilation_type", "");
		editor.putString("arrest_time", "");
		editor.putString("rhytim", "");
		editor.putString("rhytim_type", "");
		editor.putString("transported", "");
		editor.putString("line1_cath", "");
		editor.putString("line1_fluid", "");
		editor.putString("line2_cath", "");
		editor.putString("line2_fluid", "");
		editor.putString("delivery", "");
		editor.putString("delivery_status", "");
		editor.putString("delivery_time", "");
		editor.putString("spinal_immobilization", "");
		editor.putString("limb_immobilization", "");
		editor.putString("limb_immobilization_by", "");
		editor.putString("spinal_immobilization_details", "");
		editor.putString("limb_immobilization_time", "");
		editor.putString("cpr_started", "");
		editor.putString("cpr_time", "");
		editor.putString("manual_defib", "");
		editor.putString("joules", "");
		editor.putString("shock", "");
		editor.putString("aed_time1", "");
		editor.putString("aed_time2", "");
		editor.putString("aed_time3", "");
		editor.putString("aed_used", "");
		editor.putString("ivcath", "");
		editor.putString("edd", "");
		editor.putString("gplas", "");
		editor.putString("pregnancy_date", "");
		editor.putString("pregnancy_temp", "");
		editor.putString("allergies", "");
		editor.putString("medication", "");
		editor.putString("history", "");
		editor.putString("events", "");
		editor.putString("extr_apgar", "");
		editor.putString("lmp", "");
		editor.putString("temprature", "");
		editor.putString("medico_legal", "");
		editor.putString("police_hospital", "");
		editor.putString("attendee", "");
		editor.putString("arrivat_at", "");
		editor.putString("emt_name", "");
		editor.putString("driver_name", "");
		editor.putString("accompany", "");
		editor.putString("medical_advice", "");
		editor.putString("handover_to", "");
		editor.putString("tmtname", "");
		editor.putString("pcr1", "");
		editor.putString("pcr2", "");
		editor.putString("pcr3", "");
		editor.putString("attendee", "");
		editor.putString("hospital", "");
		editor.putString("rl1", "");
		editor.putString("ns1", "");
		editor.putString("dns1", "");
		editor.putString("d251", "");
		editor.putString("d51", "");
		editor.putString("pcr1", "");
		editor.putString("pcr2", "");
		editor.putString("pcr3", "");
		editor.putString("rl1", "");
		editor.putString("ns1", "");
		editor.putString("dns1", "");
		editor.putString("d251", "");
		editor.putString("d51", "");
		editor.putString("pcr1", "");
		editor.putString("pcr2", "");
		editor.putString("pcr3", "");
		editor.putString("attendee", "");
		editor.putString("hospital", "");
		editor.putString("doctor_sign", "");
		editor.putString("pilot_signature", "");
		editor.putString("relation_signature", "");
		editor.putString("patient_signature", "");
		editor.putString("handoverdoctor_signature", "");
		editor.putString("incharge_doctor", "");
		editor.putString("incharge_nurse", "");
		editor.putString("nurse_signature", "");
		editor.putString("emt_signature", "");
		editor.putString("rl2", "");
		editor.putString("ns2", "");
		editor.putString("dns2", "");
		editor.putString("d252", "");
		editor.putString("d52", "");
		editor.putString("attendee", "");
		editor.putString("hospital", "");
		// acc_int and relation_int are reset with putInt to 0, while every other key is set to an
		// empty string.
		editor.putInt("acc_int", 0);
		editor.putString("handover_too", "");
		editor.putInt("relation_int", 0);
		editor.putString("accompany_name", "");
		editor.putString("relation", "");
		editor.putString("doctorname", "");
		editor.putString("doctor_name", "");
		// commit writes synchronously. A key that is put more than once in this batch simply ends
		// with the same empty value.
		editor.commit();
		}catch(Exception e){
			e.printStackTrace();
			writefile("Error clearing pcr data");
			
		}
	}
}
