/*
 * Stand-in for Google Play services maps (not served by any registry here): only the members the
 * app calls. It draws no map; it keeps the markers and camera moves so the app's code runs.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
