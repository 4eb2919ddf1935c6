package com.lannodor.maxhospitals.services;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lannodor.maxhospitals.activities.PopUpActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.SocketConnection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Background service of a logged-in vehicle: tracks the location, keeps the socket to the
 * messaging server, sends the queued rows of Fwd_ACKMsg_Details and Fwd_Msg_Details, and turns
 * each frame from the server into the DB change and the PopUpActivity for it. Frames end with '#':
 * "DRIVEREPCR,<msg id>~<event fields>" (new event), "ADVICE,<event id>,<text>",
 * "REJECT,<event id>,<readiness>,<details>", "CLOSED,<event id>,<details>" and
 * "ADDITIONAL,<event id>,<details>".
 */
public class Appservice extends Service implements LocationListener {
	private static String TAG = "Appservice";
	public static double lat, lng;
	public static Location mLocation;
	public static String imei, messaging_ip, messaging_port, trackStatus;

	private DBAdapter mDbHelper;
	private LocationManager locationManager;
	private Handler handler;
	private Thread socketThread;
	private volatile boolean running;
	private volatile Socket socket;

	public Appservice() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
		mDbHelper = new DBAdapter(this);
		mDbHelper.open();
		Cursor config = mDbHelper.fetchConfigAccounts();
		try {
			Cursor vehicleCursor = mDbHelper.fetchVehicleDetails();
			imei = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_imei"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			long interval = Long.parseLong(config.getString(config.getColumnIndex("interval"))) * 1000;
			for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
				try {
					locationManager.requestLocationUpdates(provider, interval, 0, this);
					if (mLocation == null && locationManager.getLastKnownLocation(provider) != null) {
						onLocationChanged(locationManager.getLastKnownLocation(provider));
					}
				} catch (Exception e) {
					GlobalLog.writefile(TAG + ":no location provider " + provider);
				}
			}
		}
		running = true;
		socketThread = new Thread(new Runnable() {
			@Override
			public void run() {
				keepConnection();
			}
		});
		socketThread.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Started by WakeCpuReceiver, the service now holds the CPU itself.
		if (intent != null) {
			WakeCpuReceiver.completeWakefulIntent(intent);
		}
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(Location location) {
		mLocation = location;
		lat = location.getLatitude();
		lng = location.getLongitude();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Runs on its own thread until the service stops: connects, sends the queued rows and reads
	 * frames, and reconnects after 5 seconds when the connection fails or drops.
	 */
	private void keepConnection() {
		DBAdapter queue = new DBAdapter(this);
		queue.open();
		SocketConnection socketConnection = new SocketConnection();
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		while (running) {
			try {
				Cursor config = queue.fetchConfigAccounts();
				try {
					messaging_ip = config.getString(config.getColumnIndex("messaging_server_ip"));
					messaging_port = config.getString(config.getColumnIndex("messaging_server_port"));
				} finally {
					config.close();
				}
				socket = socketConnection.createSocket();
				if (!socket.isConnected()) {
					Thread.sleep(5000);
					continue;
				}
				trackStatus = "Tracking";
				socket.setSoTimeout(1000);
				InputStream in = socket.getInputStream();
				OutputStream out = socket.getOutputStream();
				frame.reset();
				while (running) {
					sendQueued(queue, out);
					try {
						int c;
						while ((c = in.read()) != -1 && c != '#') {
							frame.write(c);
						}
						if (c == -1) {
							throw new java.io.EOFException("closed by server");
						}
						final String received = frame.toString("UTF-8").trim();
						frame.reset();
						handler.post(new Runnable() {
							@Override
							public void run() {
								handleFrame(received);
							}
						});
					} catch (SocketTimeoutException e) {
						// nothing to read yet; send what was queued meanwhile
					}
				}
			} catch (Exception e) {
				trackStatus = "NotTracking";
				GlobalLog.writefile(TAG + ":socket dropped " + e.getMessage());
				try {
					socketConnection.closeSocket();
					if (running) {
						Thread.sleep(5000);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		queue.close();
	}

	/**
	 * Writes each queued row, oldest first, and deletes it once written.
	 */
	private void sendQueued(DBAdapter queue, OutputStream out) throws Exception {
		for (Cursor c = queue.fetchACKFwMessageAccounts(); c.moveToFirst(); c = queue.fetchACKFwMessageAccounts()) {
			out.write(c.getString(c.getColumnIndex("description")).getBytes("UTF-8"));
			out.flush();
			queue.deleteACKMessageAccounts(c.getString(c.getColumnIndex("_id")));
		}
		for (Cursor c = queue.fetchFwMessageAccounts(); c.moveToFirst(); c = queue.fetchFwMessageAccounts()) {
			out.write(c.getString(c.getColumnIndex("description")).getBytes("UTF-8"));
			out.flush();
			queue.deleteFwMessageAccounts(c.getString(c.getColumnIndex("_id")));
		}
	}

	/**
	 * Stores what one frame from the server says and shows its pop-up; a frame of another form
	 * changes nothing.
	 */
	void handleFrame(String frame) {
		GlobalLog.writefile(TAG + ":received " + frame);
		Cursor job = null;
		try {
			if (frame.startsWith("DRIVEREPCR,")) {
				newEvent(frame.split("~", -1));
				return;
			}
			String[] parts = frame.split(",", frame.startsWith("REJECT,") ? 4 : 3);
			job = mDbHelper.fetchJob(parts[1]);
			if (parts.length < 3 || !job.moveToFirst()) {
				GlobalLog.writefile(TAG + ":frame not handled " + frame);
				return;
			}
			long rowId = job.getLong(job.getColumnIndex("_id"));
			Intent popup = new Intent(this, PopUpActivity.class);
			popup.putExtra("Id", rowId);
			popup.putExtra("event", parts[1]);
			if (parts[0].equals("ADVICE")) {
				mDbHelper.InsertAdviceDetails(parts[1], parts[2],
						new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
				popup.putExtra("PopUp", "remarks");
				popup.putExtra("remarks_event", parts[1]);
				popup.putExtra("remarks_details", parts[2]);
			} else if (parts[0].equals("REJECT") && parts.length == 4) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				editor.putString("readiness", parts[2]);
				editor.putString("readiness_details", parts[3]);
				editor.commit();
				popup.putExtra("PopUp", "reject");
				popup.putExtra("reject_event", parts[1]);
				popup.putExtra("reject_details", parts[2] + "," + parts[3]);
			} else if (parts[0].equals("CLOSED")) {
				mDbHelper.updateCFSStatus(parts[1], "Closed");
				popup.putExtra("PopUp", "Abandoned");
				popup.putExtra("closed_event", parts[1]);
				popup.putExtra("details", parts[2]);
			} else if (parts[0].equals("ADDITIONAL")) {
				mDbHelper.InsertPatientcontactinfo(rowId, job.getString(job.getColumnIndex("patient_address")),
						job.getString(job.getColumnIndex("patient_spouse_name")), parts[2],
						job.getString(job.getColumnIndex("patient_attendant")),
						job.getString(job.getColumnIndex("patient_relationship")));
				popup.putExtra("PopUp", "AdditionalDetails Recieved for CFS EventId:" + parts[1]);
			} else {
				GlobalLog.writefile(TAG + ":frame not handled " + frame);
				return;
			}
			startActivity(popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			GlobalLog.writefile(TAG + ":frame not handled " + frame + " " + e.getMessage());
		} finally {
			if (job != null) {
				job.close();
			}
		}
	}

	/**
	 * Stores a new event as CFSList does for the same record (status "CFS Recieved", unread,
	 * received now) and shows it; an event already stored is not stored again.
	 */
	private void newEvent(String[] v) {
		if (v.length != 23) {
			GlobalLog.writefile(TAG + ":event frame with " + v.length + " fields");
			return;
		}
		for (int i = 0; i < v.length; i++) {
			v[i] = v[i].trim();
		}
		String eventId = v[1];
		if (eventId.equals(mDbHelper.checkEvent())) {
			return;
		}
		// "null" fields are shown as "Not available", as CFSList shows them
		String[] shown = {v[2], v[4], v[5], v[7], v[8]};
		for (int i = 0; i < shown.length; i++) {
			if (shown[i].equals("null")) {
				shown[i] = "Not available";
			}
		}
		String destination = v[17].equals("null") ? "0" : v[17];
		// address1 leads the stored address and the address field follows as the landmark
		String address = v[22] + ",\n\n LandMark : " + v[3];
		GlobalLog.clearPCRData(getApplicationContext());
		// the assessment columns start with the same defaults as CFSList gives them
		long rowId = mDbHelper.createAccount(eventId, address, v[9], "", v[6], shown[4], "CFS Recieved",
				String.valueOf(Calendar.getInstance().getTimeInMillis()), "", shown[3], shown[0], shown[1], "unread",
				shown[2], v[0].split(",")[1].trim(), v[10], "", "null", "", "null", "null", v[18], v[11], "", v[12],
				v[13], v[14], v[15], v[16], "NA", "NA", "", "", "", "", "", "", "NA", "NA", "", "", "", "", "",
				"", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
				destination, "0", "", v[19], v[20], v[21]);
		// and its copy in closed_Job_Details, which closing the event marks "Closed"
		mDbHelper.createClosedJobAccount(eventId, address, v[9], "", v[6], shown[4], "CFS Recieved",
				String.valueOf(Calendar.getInstance().getTimeInMillis()), "", shown[3], shown[0], shown[1], "unread",
				shown[2], v[0].split(",")[1].trim(), v[10], "", "null", "", "null", "null", v[18], v[11], "", v[12],
				v[13], v[14], v[15], v[16], "NA", "NA", "", "", "", "", "", "", "NA", "NA", "", "", "", "", "",
				"", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
				destination, "0", "", v[19], v[20]);
		Intent popup = new Intent(this, PopUpActivity.class);
		popup.putExtra("PopUp", "CFS");
		popup.putExtra("Id", rowId);
		popup.putExtra("call_type", v[19]);
		popup.putExtra("event", eventId);
		startActivity(popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	public void onDestroy() {
		running = false;
		try {
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		locationManager.removeUpdates(this);
		mDbHelper.close();
		// AppserviceRestarter starts the service again unless the crew has logged out.
		sendBroadcast(new Intent(this, AppserviceRestarter.class));
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
