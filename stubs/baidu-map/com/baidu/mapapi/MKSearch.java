// Stand-in for the Baidu map SDK class of this name, written for this app's callers.
package com.baidu.mapapi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Reverse geocoding handed on to Android's Geocoder. The lookup runs on its own thread and the
 * answer reaches the listener on the main thread.
 */
public class MKSearch {

	/** Any failure: the geocoder found no address or could not be reached. */
	private static final int ERROR_NO_ADDRESS = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Geocoder geocoder;
	private MKSearchListener listener;

	public void init(BMapManager manager, MKSearchListener listener) {
		this.geocoder = new Geocoder(manager.context);
		this.listener = listener;
	}

	/**
	 * Gives onGetAddrResult an MKAddrInfo whose strAddr is the first address line, with error 0;
	 * when there is none, strAddr stays null and the error is not 0.
	 */
	public void reverseGeocode(final GeoPoint point) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final MKAddrInfo result = new MKAddrInfo();
				try {
					List<Address> addresses = geocoder.getFromLocation(point.getLatitudeE6() / 1E6,
							point.getLongitudeE6() / 1E6, 1);
					if (addresses != null && !addresses.isEmpty()) {
						result.strAddr = addresses.get(0).getAddressLine(0);
					}
				} catch (IOException e) {
					// Leaves strAddr null, which is reported as an error below.
				}
				final int error = result.strAddr == null ? ERROR_NO_ADDRESS : 0;
				handler.post(new Runnable() {

					@Override
					public void run() {
						listener.onGetAddrResult(result, error);
					}
				});
			}
		}).start();
	}
}
