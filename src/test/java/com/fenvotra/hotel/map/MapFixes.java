/*
 * Helpers that put the map screens into a chosen state under Robolectric. at feeds a GPS fix
 * through the shadow LocationManager. geocodes reaches into a screen's MKSearch and sets what the
 * shadow Geocoder held there returns. tap turns a latitude and longitude into a touch on the map
 * view. geocodes reads the MKSearch instance, so it must be called after the screen has set that
 * field; a null there makes the later Field.get throw.
 */
package com.fenvotra.hotel.map;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;

/** What the map tests set and do: the phone's position, what a screen's geocoder answers, a tap on the map. */
public final class MapFixes {

	private MapFixes() {
	}

	/** The phone's GPS position, handed to the listeners and kept as the last known one. */
	public static void at(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix);
	}

	/** The address the screen's MKSearch gets for any point; null: no address found. */
	public static void geocodes(Object screen, String address) throws Exception {
		MKSearch search = null;
		// Only fields declared on the screen's own class are searched, not inherited ones; with
		// several MKSearch fields the last one found wins.
		for (Field f : screen.getClass().getDeclaredFields()) {
			if (f.getType() == MKSearch.class) {
				f.setAccessible(true);
				search = (MKSearch) f.get(screen);
			}
		}
		// MKSearch keeps an Android Geocoder in its field "geocoder", and the shadow of that
		// object supplies the answer.
		Field g = MKSearch.class.getDeclaredField("geocoder");
		g.setAccessible(true);
		List<Address> answer = new ArrayList<Address>();
		if (address != null) {
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(0, address);
			answer.add(a);
		}
		shadowOf((Geocoder) g.get(search)).setFromLocation(answer);
	}

	/** A finger lifted on the map where the point is drawn. */
	public static void tap(MapView map, double latitude, double longitude) {
		// Degrees become microdegrees by multiplying by 1E6 and truncating, for example 39.9087 to
		// about 39908700, as GeoPoint expects.
		Point p = map.getProjection().toPixels(new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)), null);
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y, 0));
	}
}
