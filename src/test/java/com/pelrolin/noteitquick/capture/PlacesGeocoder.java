package com.pelrolin.noteitquick.capture;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The place search that the map screen calls. Robolectric's ShadowGeocoder answers only the
 * GeocodeListener form and keeps its answers per Geocoder, while the app makes a new Geocoder on
 * each search and calls the blocking form, which then waits for a location service that
 * Robolectric does not run. This answers the blocking form from the places a test sets.
 */
@Implements(Geocoder.class)
public class PlacesGeocoder {

	static List<Address> places = new ArrayList<>();

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) {
		return new ArrayList<>(places.subList(0, Math.min(maxResults, places.size())));
	}
}
