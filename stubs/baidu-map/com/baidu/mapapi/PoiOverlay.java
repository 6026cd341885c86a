// Stand-in for the Baidu map SDK class of this name, written for this app's callers.
package com.baidu.mapapi;

import android.app.Activity;

/**
 * The app only subclasses it and gives it no points, so it draws nothing.
 */
public class PoiOverlay extends Overlay {

	public PoiOverlay(Activity activity, MapView mapView) {
	}
}
