// Stand-in for the Baidu map SDK class of this name, written for this app's callers.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Holds the context and the location manager. There is no engine to start or stop and no key
 * to check, so init, start, stop and destroy have nothing to do.
 */
public class BMapManager {

	final Context context;
	private final MKLocationManager locationManager;

	public BMapManager(Context context) {
		this.context = context;
		this.locationManager = new MKLocationManager(context);
	}

	/**
	 * The listener is never called here, whereas the Baidu SDK reports key-permission and network
	 * state to it.
	 */
	public void init(String strKey, MKGeneralListener listener) {
	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy() {
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
