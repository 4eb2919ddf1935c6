/*
 * Holds the permission name string for map receiving as a constant.
 */
package com.lannodor.maxhospitals;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.lannodor.epcrcats.permission.MAPS_RECEIVE";
    }
}
