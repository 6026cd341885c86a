/*
 * Shows hotels, or bare points, as tappable markers on a Baidu map and offers to open a hotel's
 * details. Each constructor fills GeoList and calls populate, after which the base class reads the
 * items through size and createItem. A tap opens a confirm dialog whose positive button runs
 * GetHotelDetailAsn with the item title as hotel id plus check-in and check-out dates. The task
 * stores those dates in MapApplication, fetches the HotelInfo from the server and opens
 * HotelDetailAct, or shows a toast when nothing comes back.
 */
package com.fenvotra.hotel.map;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;
import com.fenvotra.hotel.activity.HotelDetailAct;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.HotelDisplay;
import com.fenvotra.hotel.po.HotelInfo;
import com.fenvotra.hotel.remote.HotelRemoteData;

import java.util.ArrayList;
import java.util.List;

//自定义图层，继承自ItemizedOverlay提供的抽象接口
public class HotelsOverlay extends ItemizedOverlay<OverlayItem> {

	
	private final String TAG = "HotelsOverlay";
	private Context mContext;
	/**
	 * Positions in this list are the indexes the base class passes to createItem and onTap.
	 */
	private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
	/**
	 * Stays null when the GeoPoint constructor is used, so onTap then takes the dates from the
	 * application.
	 */
	private HotelDisplay hotels;
	private ProgressDialog dialog;
	
	public HotelsOverlay(Drawable marker, Context context,HotelDisplay hotels) {
		super(boundCenterBottom(marker));
		mContext = context;
		this.hotels = hotels;
		
		//用所给的坐标点初始化
		List<HotelInfo> hotelList = hotels.getHotelList();
		int hotelsSize = hotels.getHotelList().size();
		for (int i = 0; i < hotelsSize; i++) {
			Log.e(TAG,"hotelList.get(i).getLatitude() = "+hotelList.get(i).getLatitude()+" hotelList.get(i).getLongitude() = "+hotelList.get(i).getLongitude() );
			// Degrees become integer microdegrees, e.g. latitude "39.915" times 1E6 gives
			// 39915000; a non-numeric string throws NumberFormatException.
			GeoPoint gp = new GeoPoint((int) (Double.parseDouble(hotelList.get(i).getLatitude()) * 1E6), (int) (Double
					.parseDouble(hotelList.get(i).getLongitude()) * 1E6));
			// The title carries the hotel id that onTap later sends to the task; the snippet
			// carries the name shown in the dialog.
			GeoList.add(new OverlayItem(gp, hotelList.get(i).getHotelId()+ "", hotelList.get(i).getHotelName()));
		}
		//必须调用
		populate();
	}
	
	public HotelsOverlay(Drawable marker, Context context, List<GeoPoint> gps) {
		super(boundCenterBottom(marker));
		mContext = context;
		
		//用所给的坐标点初始化
		int gspLen = gps.size();
		for (int i = 0; i < gspLen; i++) {
			// The title, e.g. "p2" for the third point, is what onTap would pass as the hotel id.
			GeoList.add(new OverlayItem(gps.get(i), "p" + i, "point" + i));
		}
		
		//必须调用
		populate();
	}
	
	public void updateOverlay(){
		// Calls populate again so the base class re-reads size and createItem.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return GeoList.get(i);
	}

	@Override
	public int size() {
		return GeoList.size();
	}

	@Override
	protected boolean onTap(final int i) {

		//点击显示详情对话框
		new AlertDialog.Builder(mContext).setTitle("提示").setMessage(GeoList.get(i).getSnippet()+",是否查看详情？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dates come from the HotelDisplay this overlay was built with, else from the
				// application's search.
				MapApplication app = (MapApplication)mContext.getApplicationContext();
				// The three arguments arrive in doInBackground as params[0], params[1] and
				// params[2].
				new GetHotelDetailAsn().execute(GeoList.get(i).getTitle(),
						hotels != null ? hotels.getCheckin() : app.getCheckIn(),
						hotels != null ? hotels.getCheckout() : app.getCheckOut());
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		}).show();
		
		// Returning true marks the tap as handled.
		return true;
	}
	
	/**
	 * 到后台服务器拿到酒店信息并显示
	 */
	class GetHotelDetailAsn extends AsyncTask<String, Integer, HotelInfo>{

		@Override
		protected void onPreExecute() {
			// Kept in the outer field so onPostExecute can dismiss it.
			dialog = ProgressDialog.show(mContext, "请稍后", "正在加载酒店信息");
		}

		@Override
		protected HotelInfo doInBackground(String ... params){
			final String hotelId = params[0];
			final String checkin = params[1];
			final String checkout = params[2];
			HotelRemoteData hotelData = new HotelRemoteData();
			MapApplication app = (MapApplication)mContext.getApplicationContext();
			// The chosen dates are saved in the application before the request, so later lookups
			// that read them use the same stay.
			app.setCheckIn(checkin);
			app.setCheckOut(checkout);
			// A null result leads to the network-error toast in onPostExecute.
			return hotelData.getHotelInfoById(hotelId,checkin,checkout);
		}
		@Override
		protected void onPostExecute(HotelInfo result) {
			if(dialog != null){
				dialog.dismiss();
			}
			HotelInfo hotelInfo = result;
			if (hotelInfo == null) {
				Toast.makeText(mContext, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(mContext,HotelDetailAct.class);
				intent.putExtra("hotelinfo", hotelInfo);
				mContext.startActivity(intent);
			}
		}
	}

}
