/*
 * Stand-in for Google Play services' Maps library (not served by the package registries here):
 * only the members that this app calls. A change of the camera's target or zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
