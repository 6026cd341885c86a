/*
 * Shows a list of hotels as markers with a red dot and a name label. Tapping one centers and zooms
 * the map on it and shows its room status and price. The constructor builds itemList in the same
 * order as hotels, so a tap index selects both the marker and its HotelInfo. Details load on a
 * plain thread through MyThread, using the dates held in MapApplication, and then HotelDetailAct
 * starts; pDialog is shared between the click handler and that thread.
 */
package com.fenvotra.hotel.map;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.fenvotra.hotel.activity.HotelDetailAct;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.HotelInfo;
import com.fenvotra.hotel.remote.HotelRemoteData;
import com.fenvotra.hotel.util.Util;

import java.util.ArrayList;
import java.util.List;

public class OverItemList extends ItemizedOverlay<OverlayItem> {

	private Context mContext;
	private List<OverlayItem> itemList = new ArrayList<OverlayItem>();
	private MapController bMapController;
	private List<HotelInfo> hotels ;
	private ProgressDialog pDialog;

	// 用给定的Drawable和酒店列表构造一个新的ItemizedOverlay。
	public OverItemList(Drawable drawable, List<HotelInfo> hotels,
			Context context, MapController bMapController) {
		// 给定的Drawable必须定义它的边界，例如用Drawable.setBounds(int, int, int,int)
		super(boundCenterBottom(drawable));
		mContext = context;
		this.bMapController = bMapController;
		for (int i = 0; i < hotels.size(); i++) {
			HotelInfo info = hotels.get(i);
			// Title and snippet both hold the hotel name, and draw uses the title as the label.
			itemList.add(i, new OverlayItem(Util.transform(info.getCoordinate()), info.getHotelName(), info.getHotelName()));
		}
		// Kept so onTap can read the hotel at the same index as the tapped item.
		this.hotels = hotels;
		populate();
	}

	// 在地图上画文字
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Fetched on every draw because the pixel positions change with pan and zoom.
		Projection projection = mapView.getProjection();// 获取点对应的屏幕坐标

		for (int i = 0; i < size(); i++) {
			OverlayItem item = createItem(i);
			String title = item.getTitle();
			Point point = projection.toPixels(item.getPoint(), null);

			// 显示小圆圈
			Paint paintCircle = new Paint();
			paintCircle.setColor(Color.RED);
			// Dot with a 5-pixel radius centered on the hotel's point.
			canvas.drawCircle(point.x, point.y, 5, paintCircle);

			// 显示酒店信息
			Paint paintText = new Paint();
			paintText.setColor(Color.BLACK);
			paintText.setTextSize(15);
			// The label starts 10 pixels right of the dot, with its baseline at the point's y.
			canvas.drawText(title, point.x + 10, point.y, paintText);
		}

		// The base class draws its markers after the dots and labels, so the markers sit on top.
		super.draw(canvas, mapView, shadow);
	}

	@Override
	protected OverlayItem createItem(int i) {
		return itemList.get(i);
	}

	@Override
	public int size() {
		return itemList.size();
	}

	@Override
	protected boolean onTap(int i) {
		// Focusing the item first lets getFocus below return this hotel's point.
		setFocus(itemList.get(i));
		final HotelInfo hotelInfo = hotels.get(i);

		bMapController.animateTo(this.getFocus().getPoint());
		bMapController.setCenter(this.getFocus().getPoint());
		// Each tap sets zoom level 17.
		bMapController.setZoom(17); 

		// E.g. a hotel with a free room and price 200 gives "房态：有房" and "房价：￥200起".
		String[] items = { "房态：" + (hotelInfo.getEmptyRoom() ? "有房" : "满房"),
				"房价：￥" + hotelInfo.getPrice() + "起" };
		new AlertDialog.Builder(mContext).setTitle(hotelInfo.getHotelName()).setItems(items, null)
				.setPositiveButton("查看详情", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						pDialog = ProgressDialog.show(mContext, "", "正在加载数据，请稍后...");
						// The lookup runs off the UI thread, after the progress dialog is stored
						// in pDialog.
						new Thread(new MyThread(hotelInfo.getHotelId(),mContext)).start();
					}
				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
		return true;
	}

	class MyThread implements Runnable {
		/**
		 * Boxed id that run converts with toString for the remote lookup.
		 */
		private Integer hotelId;
		
		public MyThread(Integer hotelId,Context mContext) {
			this.hotelId = hotelId;
		}
	

		@Override
		public void run() {
			MapApplication app = (MapApplication)mContext.getApplicationContext();
			// These dates are the ones last saved in MapApplication, e.g. by HotelsOverlay's
			// detail task.
			String checkin = app.getCheckIn();
			String checkout= app.getCheckOut();
			HotelRemoteData hotelData = new HotelRemoteData();
			HotelInfo hotelInfo = hotelData.getHotelInfoById(hotelId.toString(),checkin,checkout);
			if(pDialog!=null)pDialog.dismiss();
			// Uses the same "hotelinfo" extra key as HotelsOverlay, so HotelDetailAct reads both
			// the same way.
			mContext.startActivity(new Intent(mContext,HotelDetailAct.class).putExtra("hotelinfo", hotelInfo));
		}
	}
}
