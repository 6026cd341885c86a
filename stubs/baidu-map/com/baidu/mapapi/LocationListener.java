// Stand-in for the Baidu map SDK class of this name, written for this app's callers.
package com.baidu.mapapi;

import android.location.Location;

/**
 * Receives the fixes MKLocationManager hands on from Android's LocationManager.
 */
public interface LocationListener {

	void onLocationChanged(Location location);
}
