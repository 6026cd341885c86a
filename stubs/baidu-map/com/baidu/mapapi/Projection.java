// Stand-in for the Baidu map SDK class of this name, written for this app's callers.
package com.baidu.mapapi;

import android.graphics.Point;

/**
 * Converts between points and view pixels linearly around the map centre, north up. At zoom
 * level z, 360 degrees span 256 * 2^z pixels.
 */
public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Fills out, or a new Point when out is null.
	 */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		double scale = pixelsPerMicrodegree();
		out.x = (int) Math.round(mapView.getWidth() / 2.0
				+ (in.getLongitudeE6() - mapView.center.getLongitudeE6()) * scale);
		out.y = (int) Math.round(mapView.getHeight() / 2.0
				- (in.getLatitudeE6() - mapView.center.getLatitudeE6()) * scale);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double scale = pixelsPerMicrodegree();
		int latitudeE6 = mapView.center.getLatitudeE6()
				+ (int) Math.round((mapView.getHeight() / 2.0 - y) / scale);
		int longitudeE6 = mapView.center.getLongitudeE6()
				+ (int) Math.round((x - mapView.getWidth() / 2.0) / scale);
		return new GeoPoint(latitudeE6, longitudeE6);
	}

	private double pixelsPerMicrodegree() {
		return 256 * Math.pow(2, mapView.zoom) / 360 / 1E6;
	}
}
