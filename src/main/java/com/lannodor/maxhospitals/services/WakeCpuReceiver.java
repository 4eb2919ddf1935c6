/*
 * On each broadcast it starts Appservice through startWakefulService, which holds a wake lock
 * while the service starts.
 */
package com.lannodor.maxhospitals.services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class WakeCpuReceiver extends WakefulBroadcastReceiver {
	@Override
    public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, Appservice.class);
		startWakefulService(context, service);
	}
	
}
