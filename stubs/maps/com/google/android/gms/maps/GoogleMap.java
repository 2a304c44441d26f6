/*
 * Stand-in for Google Play services' Maps library (not served by the package registries here,
 * and a map renderer with its tile servers can't be had): only the members that this app calls.
 * It keeps the camera's target and zoom, shows them in a plain map area, and its snapshot is a
 * Bitmap of that area.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	private final View area;
	LatLng target = new LatLng(0, 0);
	float zoom = 2;

	GoogleMap(View area) {
		this.area = area;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		area.invalidate();
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void snapshot(SnapshotReadyCallback callback) {
		int width = Math.max(1, area.getWidth());
		int height = Math.max(1, area.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		area.draw(new Canvas(bitmap));
		callback.onSnapshotReady(bitmap);
	}
}
