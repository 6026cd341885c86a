// Stand-in for the Baidu map SDK class of this name, written for this app's callers.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands location on to Android's LocationManager: the GPS and network fixes go to every
 * registered listener on the main thread.
 */
public class MKLocationManager {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final LocationManager systemManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();

	private final android.location.LocationListener relay = new android.location.LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
				listener.onLocationChanged(location);
			}
		}
	};

	MKLocationManager(Context context) {
		systemManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The last known fix, if any, is posted to the new listener; later fixes follow as they come.
	 */
	public void requestLocationUpdates(final LocationListener listener) {
		if (listeners.contains(listener)) {
			return;
		}
		if (listeners.isEmpty()) {
			for (String provider : PROVIDERS) {
				if (systemManager.getAllProviders().contains(provider)) {
					systemManager.requestLocationUpdates(provider, 0, 0, relay, Looper.getMainLooper());
				}
			}
		}
		listeners.add(listener);
		final Location last = getLocationInfo();
		if (last != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (listeners.contains(listener)) {
						listener.onLocationChanged(last);
					}
				}
			});
		}
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty()) {
			systemManager.removeUpdates(relay);
		}
	}

	/**
	 * The last known GPS fix, else the last known network fix, else null.
	 */
	public Location getLocationInfo() {
		Location location = systemManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = systemManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		return location;
	}
}
