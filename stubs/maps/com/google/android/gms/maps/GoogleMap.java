/*
 * Stand-in for Google Play services maps (not served by any registry here): only the members the
 * app calls. It draws no map; it keeps the markers and camera moves so the app's code runs.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	public LatLng cameraTarget;
	public float cameraZoom;

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		cameraZoom = Math.min(update.zoom, getMaxZoomLevel());
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public float getMaxZoomLevel() {
		return 21f;
	}
}
