// Stand-in for the Baidu map SDK class of this name, written for this app's callers.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

/**
 * Draws the last fix from Android's LocationManager, taken through an MKLocationManager of its
 * own while enabled. It draws no compass.
 */
public class MyLocationOverlay extends Overlay {

	private final MKLocationManager locationManager;
	private final MapView mapView;
	private final Paint paint = new Paint();
	private Location lastFix;

	private final LocationListener listener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			lastFix = location;
			mapView.invalidate();
		}
	};

	public MyLocationOverlay(Context context, MapView mapView) {
		this.locationManager = new MKLocationManager(context);
		this.mapView = mapView;
		paint.setColor(Color.BLUE);
	}

	public void enableMyLocation() {
		locationManager.requestLocationUpdates(listener);
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(listener);
	}

	public void enableCompass() {
	}

	public void disableCompass() {
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (lastFix != null) {
			GeoPoint myLocation = new GeoPoint((int) (lastFix.getLatitude() * 1E6),
					(int) (lastFix.getLongitude() * 1E6));
			drawMyLocation(canvas, mapView, lastFix, myLocation, lastFix.getTime());
		}
	}

	/**
	 * Draws a blue dot on the fix.
	 */
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation,
			long when) {
		Point point = mapView.getProjection().toPixels(myLocation, null);
		canvas.drawCircle(point.x, point.y, 8, paint);
	}

	/**
	 * Called for nothing by the stand-in: a tap on the own position is not told apart.
	 */
	protected boolean dispatchTap() {
		return false;
	}
}
