/*
 * Stand-in for Google Play services' Maps library (not served by the package registries here):
 * only the members that this app calls. A Fragment showing a plain map area with the camera's
 * target and zoom written on it.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View area = new MapArea(inflater.getContext());
		map = new GoogleMap(area);
		return area;
	}

	public GoogleMap getMap() {
		return map;
	}

	private class MapArea extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		MapArea(Context context) {
			super(context);
			setBackgroundColor(Color.rgb(170, 211, 223));
			setMinimumHeight(300);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			paint.setColor(Color.rgb(200, 40, 40));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 12, paint);
			paint.setColor(Color.BLACK);
			paint.setTextSize(28);
			canvas.drawText(String.format("%.4f, %.4f  zoom %.0f", map.target.latitude,
					map.target.longitude, map.zoom), 16, 40, paint);
		}
	}
}
