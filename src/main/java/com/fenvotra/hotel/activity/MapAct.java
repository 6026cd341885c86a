/*
 * Shows a map centred on the device's position, finds the city there and overlays that city's
 * hotels. onCreate starts the application's shared BMapManager, adds a my-location overlay and
 * registers a location listener; each fix is animated to and sent for reverse geocoding.
 * MySearchListener receives the address, stops updates and parses the city out of it. When the
 * city is first known, or after the refresh button, GetHotelsAsync fetches hotels for that city
 * and the app's check-in and check-out dates off the UI thread and adds them as a HotelsOverlay.
 * The dialog field is shared by the locating and loading progress dialogs and is dismissed by
 * whichever callback ends that step.
 */
package com.fenvotra.hotel.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.map.HotelsOverlay;
import com.fenvotra.hotel.po.HotelDisplay;
import com.fenvotra.hotel.po.HotelInfo;
import com.fenvotra.hotel.po.LocationInfo;
import com.fenvotra.hotel.po.QueryParam;
import com.fenvotra.hotel.remote.HotelRemoteData;
import com.fenvotra.hotel.util.ExitClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MapAct extends MapActivity{
	private final String TAG = "MapAct";
	private LocationListener mLocationListener = null;
	private LocationInfo locInfo;
	private TextView tvAddress;
	private Button ivRefresh;
	private MyLocationOverlay mLocationOverlay = null;
	private MapView mapView;
	private MapApplication app;
	private ProgressDialog dialog;
	private MKSearch mKSearch = null;
	private String cityName;
	HotelDisplay display = null;
	/**
	 * Set by the refresh button so the next address result queries hotels even when the city is
	 * already known; cleared as that query starts.
	 */
	private boolean isRefresh = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		ExitClient.activityList.add(this);
		// getExtras() must be non-null; locInfo may be absent, in which case storing the address
		// on it is skipped.
		locInfo = (LocationInfo)getIntent().getExtras().get("locInfo");
		if (null != locInfo) {
			Log.e(TAG, "locInfo lat = "+locInfo.getLat() + "  lon = "+locInfo.getLon());
		}
		ImageView return_btn = (ImageView)findViewById(R.id.iv_return);
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView textView = (TextView)findViewById(R.id.tv_title_text);
		textView.setText(R.string.map_search);
		ivRefresh = (Button)findViewById(R.id.iv_other_action);
		ivRefresh.setText("刷新");
		ivRefresh.setOnClickListener(new OnRefreshClickListener());
		tvAddress = (TextView)findViewById(R.id.tv_location_address);
		if (null == app) {
			app = (MapApplication)this.getApplication();
		}
		// The manager is kept on the application across screens; MainControlAct destroys and nulls
		// it, so here it is rebuilt and initialised with the key before start() and
		// initMapActivity use it.
		if (app.mapMan == null) {
			app.mapMan = new BMapManager(this.getApplication());
			app.mapMan.init(MapApplication.mStrKey, new MapApplication.MyGeneralListener());
		}
		app.mapMan.start();
		long iTime = System.nanoTime();
		super.initMapActivity(app.mapMan);
		iTime = System.nanoTime() - iTime;
		Log.e(TAG, "the init time is  "+iTime);
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(true);
		mapView.setDrawOverlayWhenZooming(true);
		mLocationOverlay = new MyLocationOverlay(this, mapView);
		mapView.getOverlays().add(mLocationOverlay);
		mLocationOverlay.enableMyLocation();
		mLocationOverlay.enableCompass();
		
		mKSearch = new MKSearch();
		mKSearch.init(app.mapMan, new MySearchListener());
		
		// 注册定位事件
		mLocationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					// Degrees become integer microdegrees, e.g. latitude 30.25 gives 30250000.
					GeoPoint pt = new GeoPoint(
							(int) (location.getLatitude() * 1e6),
							(int) (location.getLongitude() * 1e6));
					mapView.getController().animateTo(pt);
					// The address arrives asynchronously in MySearchListener.onGetAddrResult,
					// which removes this listener after a successful lookup, so each registration
					// yields one resolved fix.
					mKSearch.reverseGeocode(pt);
				}
			}
		};
		app.mapMan.getLocationManager().requestLocationUpdates(mLocationListener);
	}

	@Override
	protected void onPause() {
		if (null == app) {
			app = (MapApplication)this.getApplication();
		}
		app.mapMan.getLocationManager().removeUpdates(mLocationListener);
		mLocationOverlay.disableMyLocation();
		mLocationOverlay.disableCompass();

		if (app.mapMan != null) {
			app.mapMan.stop();
		}
		app.mapMan.getLocationManager().removeUpdates(mLocationListener);
		app.mapMan.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (null == app) {
			app = (MapApplication)this.getApplication();
		}
		// Only the manager is restarted; location updates removed in onPause are requested again
		// only by the refresh button.
		app.mapMan.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a progress dialog that is still showing from outliving the
		// activity's window.
		if (null != dialog) {
			dialog.dismiss();
		}
		super.onDestroy();

	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	class MySearchListener implements MKSearchListener{
		@Override
		public void onGetAddrResult(MKAddrInfo addrInfo, int error) {
			Log.e(TAG, "addr = "+addrInfo.strAddr+" error = "+error);
			// The locating dialog closes whether or not an address was found.
			if (null != dialog) {
				dialog.dismiss();
			}
			if (0 == error) {
				app.mapMan.getLocationManager().removeUpdates(mLocationListener);
				tvAddress.setText(addrInfo.strAddr);
				if (null != locInfo) {
					locInfo.setAddressDetail(addrInfo.strAddr);
				}
				String city = getCityName(addrInfo.strAddr);
				// 刷新或首次定位到城市时查询该市酒店
				if (isRefresh || !(null != cityName && !"".equals(cityName) || null == city)) {
					isRefresh = false;
					cityName = city;
					QueryParam param = new QueryParam();
					param.setCheckin(app.getCheckIn());
					param.setCheckout(app.getCheckOut());
					param.setCityName(cityName);
					Log.e(TAG, "in = "+app.getCheckIn()+"  out = "+app.getCheckOut());
					new GetHotelsAsync().execute(param);
				}else if(null != city && !city.equals(cityName)){
					cityName = city;
				} 
				Log.e(TAG, "cityName = "+cityName);
			}
			else
				tvAddress.setText("定位失败");
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult busLineResult, int error) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult drivingResult, int error) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult poiResult, int type, int error) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult suggestionResult, int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult transitResult, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult walkingResult, int error) {
		}
		
	}
	/**
	 * Takes the piece after the first 省 if there is one, then returns what precedes the first 市.
	 * For 浙江省杭州市西湖区 that is 杭州; for 北京市海淀区, with no 省, it is 北京; text without 市 is returned whole,
	 * or from after 省.
	 */
	private String getCityName(String address){
		String[] provinces = address.split("省");
		String cityName;
		if (provinces.length != 1) {
			String[] cities = provinces[1].split("市");
			cityName = cities[0];
		}else{
			String[] cities = address.split("市");
			cityName = cities[0];
		}
		return cityName;
	}
	
	class OnRefreshClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			isRefresh = true;
			mapView.invalidate();
			// Clearing all overlays also drops hotel markers from an earlier query, so the
			// location overlay is rebuilt and re-enabled; new hotel markers come when the next
			// address triggers a query.
			mapView.getOverlays().clear();
			mLocationOverlay = new MyLocationOverlay(MapAct.this, mapView);
			mapView.getOverlays().add(mLocationOverlay);
			mLocationOverlay.enableMyLocation();
			mLocationOverlay.enableCompass();
			// This dialog is closed by the next address result; the listener is registered again
			// because a successful lookup removed it.
			dialog = ProgressDialog.show(MapAct.this, "请稍后", "正在定位...");
			app.mapMan.getLocationManager().requestLocationUpdates(mLocationListener);
			
		}
		
	}
	
	/**
	 * Converts each hotel's string latitude and longitude to microdegrees in list order; a null or
	 * non-numeric coordinate makes Double.parseDouble throw.
	 */
	private List<GeoPoint> getHotelsGeoPoint(HotelDisplay hotels){
		List<GeoPoint> listPoint = new ArrayList<GeoPoint>();
		List<HotelInfo> hotelList = hotels.getHotelList();
		int hotelsSize = hotels.getHotelList().size();
		GeoPoint gp;
		for (int i = 0; i < hotelsSize; i++) {
			Log.e(TAG, "hotelList.get(i).getLatitude() = "+hotelList.get(i).getLatitude()
					+" hotelList.get(i).getLongitude() = "+hotelList.get(i).getLongitude());
			gp = new GeoPoint((int)(Double.parseDouble(hotelList.get(i).getLatitude()) * 1e6),
							  (int)(Double.parseDouble(hotelList.get(i).getLongitude()) * 1e6));
			listPoint.add(gp);
		}
		return listPoint;
	}
	
	class GetHotelsAsync extends AsyncTask<QueryParam, Integer, HotelDisplay>{
		@Override
		protected void onPreExecute() {
			// Replaces the shared dialog reference, so onPostExecute and onDestroy dismiss this
			// one.
			dialog = ProgressDialog.show(MapAct.this, "请稍后","正在加载酒店列表");
		}

		@Override
		protected HotelDisplay doInBackground(QueryParam... params) {
			HotelRemoteData hotelData = new HotelRemoteData();
			try {
				// Runs off the UI thread. A non-null result keeps the query that produced it, and
				// null reaches onPostExecute as the network-failure case.
				display = hotelData.getHotelList(params[0]);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (null != display) {
				display.setParam(params[0]);
			}
			return display;
		}

		@Override
		protected void onPostExecute(HotelDisplay result) {
			if(null != dialog)
				dialog.dismiss();
			if (null == result) {
				Toast.makeText(MapAct.this, "网络异常，请稍后再试。", Toast.LENGTH_SHORT).show();
			}else{
				// A null or empty list means no hotels in that city; otherwise a HotelsOverlay
				// with the marker is added on top of the location overlay.
				if (null != result.getHotelList() && !result.getHotelList().isEmpty()) {
					Drawable marker = getResources().getDrawable(R.drawable.iconmarka);
					mapView.getOverlays().add(new HotelsOverlay(marker, MapAct.this, result));
					mapView.invalidate();
				}else {
					Toast.makeText(MapAct.this, "该市暂无星河酒店，敬请期待我们的发展！", Toast.LENGTH_LONG).show();
				}
				
			}
		}
		
	}
	
}
