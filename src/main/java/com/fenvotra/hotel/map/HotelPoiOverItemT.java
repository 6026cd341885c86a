/*
 * PoiOverlay subclass that only forwards its activity and map view.
 */
package com.fenvotra.hotel.map;

import android.app.Activity;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.PoiOverlay;

public class HotelPoiOverItemT extends PoiOverlay{

	public HotelPoiOverItemT(Activity act, MapView mapView) {
		super(act, mapView);
	}

}
