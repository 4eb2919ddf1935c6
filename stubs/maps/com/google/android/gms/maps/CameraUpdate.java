/*
 * Stand-in for Google Play services maps (not served by any registry here): only the members the
 * app calls. It draws no map; it keeps the markers and camera moves so the app's code runs.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	public final LatLng target;
	public final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
