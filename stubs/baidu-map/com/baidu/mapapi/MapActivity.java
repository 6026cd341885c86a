// Stand-in for the Baidu map SDK class of this name, written for this app's callers.
package com.baidu.mapapi;

import android.app.Activity;

/**
 * Base of the screens that show a MapView. The stand-in's MapView needs no binding to the
 * manager, so initMapActivity has nothing to do.
 */
public abstract class MapActivity extends Activity {

	public void initMapActivity(BMapManager manager) {
	}

	protected abstract boolean isRouteDisplayed();
}
