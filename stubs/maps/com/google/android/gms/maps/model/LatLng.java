/*
 * Stand-in for Google Play services' Maps library (not served by the package registries here):
 * only the members that this app calls. A point on the map in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
