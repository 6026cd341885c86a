/*
 * Replaces the library's default my-location marker with the loc drawable. The bitmap is decoded
 * once in the constructor, and drawMyLocation draws it at the screen position of the current fix.
 * Tap handling is passed to the parent unchanged.
 */
package com.fenvotra.hotel.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Projection;
import com.fenvotra.hotel.activity.R;

public class MyLocationOverlayFromMap extends MyLocationOverlay {
	
	private Bitmap bitmap;

	public MyLocationOverlayFromMap(Context context, MapView mapView) {
		super(context, mapView);
		
		//定位图标
		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.loc);
	}

	@Override
	protected void drawMyLocation(Canvas canvas, MapView mapView,
			Location lastFix, GeoPoint myLocation, long when) {

		//修改实际定位图标
		Projection projection = mapView.getProjection();
        
        // Converts the fix to screen pixels for the map's current pan and zoom.
        Point point = projection.toPixels(myLocation, null);

        // The point becomes the bitmap's top-left corner, so the icon sits below and to the right
        // of the exact position.
        canvas.drawBitmap(bitmap, point.x, point .y, null);  

	}

	@Override
	public boolean onTap(GeoPoint p, MapView map) {
		// Passes the tap straight to the parent.
		return super.onTap(p, map);
	}

	@Override
	protected boolean dispatchTap() {
		return super.dispatchTap();
	}

	
}
