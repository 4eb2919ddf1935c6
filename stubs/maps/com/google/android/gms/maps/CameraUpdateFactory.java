/*
 * Stand-in for Google Play services maps (not served by any registry here): only the members the
 * app calls. It draws no map; it keeps the markers and camera moves so the app's code runs.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}

	/** Keeps the current target (null here) and changes only the zoom. */
	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom);
	}
}
