package com.lannodor.maxhospitals.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

public class Appservice extends Service {
	public static double lat, lng;
	public static Location mLocation;
	public static String imei, messaging_ip, messaging_port, trackStatus;

	public Appservice() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
