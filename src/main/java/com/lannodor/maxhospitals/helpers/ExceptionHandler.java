/*
 * An uncaught-exception handler that turns a crash into a plain-text report, opens the home screen
 * with that report as the "error" extra, and then ends the process. It acts only once code
 * elsewhere installs it as a thread's handler. The stored context both builds the Intent and
 * starts the activity.
 */
package com.lannodor.maxhospitals.helpers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lannodor.maxhospitals.activities.HomePage;

import java.io.PrintWriter;
import java.io.StringWriter;

//	Collects crash and device details and passes them to HomePage.
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Context myContext;
	private final String LINE_SEPARATOR = "\n";

	public ExceptionHandler(Context context) {
		myContext = context;
	}

	public void uncaughtException(Thread thread, Throwable exception) {
		// The full stack trace, including any causes, is captured as text first so that it leads
		// the report.
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		StringBuilder errorReport = new StringBuilder();
		errorReport.append("************ CAUSE OF ERROR ************\n\n");
		errorReport.append(stackTrace.toString());

		// The device and firmware sections use fixed labels, with one value per line, so the
		// report reads as simple label and value pairs.
		errorReport.append("\n************ DEVICE INFORMATION ***********\n");
		errorReport.append("Brand: ");
		errorReport.append(Build.BRAND);
		errorReport.append(LINE_SEPARATOR);
		errorReport.append("Device: ");
		errorReport.append(Build.DEVICE);
		errorReport.append(LINE_SEPARATOR);
		errorReport.append("Model: ");
		errorReport.append(Build.MODEL);
		errorReport.append(LINE_SEPARATOR);
		errorReport.append("Id: ");
		errorReport.append(Build.ID);
		errorReport.append(LINE_SEPARATOR);
		errorReport.append("Product: ");
		errorReport.append(Build.PRODUCT);
		errorReport.append(LINE_SEPARATOR);

		errorReport
				.append("\n************ FIRMWARE ************\n");
		// The "SDK: " label is followed by the platform SDK version.
		errorReport.append("SDK: ");
		errorReport.append(Build.VERSION.SDK_INT);
		errorReport.append(LINE_SEPARATOR);
		errorReport.append("Release: ");

		errorReport.append(Build.VERSION.RELEASE);
		errorReport.append(LINE_SEPARATOR);
		errorReport.append("Incremental: ");

		errorReport.append(Build.VERSION.INCREMENTAL);
		errorReport.append(LINE_SEPARATOR);

		// The report travels only in this Intent's extra, and nothing is written to disk. The
		// activity is started before the process is killed.
		Intent intent = new Intent(myContext, HomePage.class);
		intent.putExtra("error", errorReport.toString());
		myContext.startActivity(intent);
		// Killing the process and then exiting with status 10 stops the crashed process from
		// running on after the report has been handed off.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
