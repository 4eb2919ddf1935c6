/*
 * Stores the last connectivity state seen in broadcasts in a shared static field. A broadcast sets
 * it to "Online" when the attached network info reports CONNECTED, and to "Offline" when the
 * no-connectivity flag is true.
 */
package com.lannodor.maxhospitals.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusReceiver extends BroadcastReceiver {
    /**
     * Static and null until the first matching broadcast; broadcasts that match neither check
     * leave the previous value in place.
     */
    public static String status;
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getExtras()!=null) {
            NetworkInfo ni=(NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            if(ni!=null && ni.getState()==NetworkInfo.State.CONNECTED) {
                System.out.println("NetworkStatusReceiver : "+"Network "+ni.getTypeName()+" connected");
                status="Online";
            }
        }
        // Runs after the connected check, so if a broadcast matches both checks, "Offline" is the
        // value that remains.
        if(intent.getExtras()!=null && intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY,Boolean.FALSE)) {
            System.out.println("NetworkStatusReceiver : "+"There's no network connectivity");
            status="Offline";
        }
    }
}
