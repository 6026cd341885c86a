// Stand-in for the Baidu map SDK class of this name, written for this app's callers.
package com.baidu.mapapi;

import android.graphics.Canvas;

/**
 * A layer of a MapView: drawn in the view's order, offered taps from the top layer down.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * Returns true when the tap is used, so no lower layer is offered it.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
