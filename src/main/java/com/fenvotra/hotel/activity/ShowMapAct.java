/*
 * Shows hotels on a Baidu map, either around the device's current position or for a city with a
 * given center, depending on the extras the activity is started with. onCreate reads those extras
 * and sets up the shared BMapManager, the search service and the map controller. It then clicks
 * its own reload button to start the first load. Each load runs on a worker thread (MyThreadNearby
 * or MyThreadMap) that fills hotelList and posts coordinates to handler. The handler recenters the
 * map, adds the location and hotel overlays and may start a reverse geocode, whose answer arrives
 * in onGetAddrResult.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.map.MyLocationOverlayFromMap;
import com.fenvotra.hotel.map.OverItemList;
import com.fenvotra.hotel.po.HotelInfo;
import com.fenvotra.hotel.remote.HotelRemoteData;
import com.fenvotra.hotel.util.ExitClient;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ShowMapAct extends MapActivity implements MKSearchListener
{
	/**
	 * Same instance as MapApplication.mapMan once init runs; onPause, onResume and onDestroy stop,
	 * start and destroy it through this field.
	 */
	private BMapManager mBMapMan = null;  
	private MapView mMapView = null;//百度带的包  
	private MKSearch mkSearch;//百度带的包  
	private MapController bMapController;  //百度带的包
	private MKLocationManager mkLocationManager;  //百度带的包
	private TextView address_view;
	/**
	 * Written by the worker threads and read by handler after their message arrives; it stays null
	 * when no fetch has succeeded, which handler reports as a network error when a position was
	 * found.
	 */
	private List<HotelInfo> hotelList;//酒店结果集合
	/**
	 * Comes from the ActName extra: "RangeSearchAct" makes the button reload nearby, any other
	 * value reloads by city, and MyThreadMap rewrites it to "RangeSearchAct" so later button
	 * reloads are nearby ones.
	 */
	private String lastAct = "";//上个活动标识
	private ProgressDialog dialog;//滚动条
	private String cityName = "";//城市名
	/**
	 * Set only when the distance extra is "notdis"; MyThreadMap unboxes both of these into the map
	 * center.
	 */
	private Double latitude;//指定地点的纬度
	private Double longitude;//指定地点的经度
	/**
	 * Radius sent as text with nearby searches; it stays 1000 unless the distance extra carries a
	 * number, e.g. "500" gives 500.
	 */
	private int distance = 1000;//距离
	/**
	 * Kept so the next reload can switch off and remove the previous location overlay before
	 * adding a new one.
	 */
	private MyLocationOverlay myLoc;//位置图层
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) 
	{ 
		// The distance extra picks the mode: a number means a radius search around the device,
		// while "notdis" means a fixed center passed in the latitude and longitude extras.
		if (!getIntent().getExtras().getString("distance").equals("notdis"))
		{
			distance = Integer.parseInt(getIntent().getExtras().getString("distance"));
		}
		else
		{
			latitude = (Double)getIntent().getExtras().get("latitude");
			longitude = (Double)getIntent().getExtras().get("longitude");
		}
		lastAct = getIntent().getExtras().getString("ActName");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		ExitClient.activityList.add(this);

		mMapView = (MapView)findViewById(R.id.bmapsView);
		//初始化全局BMapManager
		init();   
		//激活MapView  
	    super.initMapActivity(mBMapMan);  
		
	    address_view = (TextView)findViewById(R.id.myLocation_id);
	    //设置地址颜色
		SpannableStringBuilder style = new SpannableStringBuilder(
			String.format(getResources().getString(R.string.location_text), "位置不详"));
		// Characters from index 5 to the end are drawn red, so the first five characters of the
		// formatted text keep the default color; onGetAddrResult applies the same span.
		style.setSpan(new ForegroundColorSpan(Color.RED), 5,
			style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		address_view.setText(style);
	    
	    Button location_button = (Button) findViewById(R.id.location_button_id);
		//重新加载
	    location_button.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// The dialog is not closed here but later on the main thread, by handler or
				// onGetAddrResult.
				dialog = ProgressDialog.show(ShowMapAct.this,"","数据加载中，请稍后.....");
				if (lastAct.equals("RangeSearchAct"))
				{
					//在附近进行查询
					new Thread(new MyThreadNearby()).start();
				}
				else
				{
					//在地图上进行查询
					cityName = getIntent().getExtras().getString("cityName");
					// cityName is read just above, before the thread starts, because MyThreadMap
					// uses it for the remote query.
					new Thread(new MyThreadMap()).start();
				}
			}  
		});
	    
	    //实例化  
	    mkSearch = new MKSearch();  
	    //业务初始化  
	    mkSearch.init(mBMapMan, this); 
	    //设置缩放组件  
	    mMapView.setBuiltInZoomControls(true);  
	    //设置地图地址中心  
	    bMapController=mMapView.getController();  
	    // Starting center in integer millionths of a degree, the same units handler builds by
	    // multiplying by 1E6; it stays until the first load animates elsewhere.
	    GeoPoint point =new GeoPoint(39920934, 116412817);  
	    bMapController.setCenter(point);  
	    bMapController.setZoom(12);  
		mkLocationManager = mBMapMan.getLocationManager();
		// The simulated click starts the first load at once, so it has to come after mkSearch and
		// mkLocationManager are set, since the worker and handler use both.
		location_button.performClick();
    } 
	//初始化全局BMapManager
	public void init()   
	{  
	    MapApplication app = (MapApplication)this.getApplication();  
	    // The manager is shared through the application object; a new one is built only when none
	    // exists, e.g. on first launch or after onDestroy cleared it.
	    if (app.mapMan == null)   
	    {  
	        app.mapMan = new BMapManager(this.getApplication());  
	    }  
	    mBMapMan=app.mapMan;  
	}  
	//销毁百度地图
	protected void onDestroy()  
	{  
	    MapApplication app = (MapApplication)this.getApplication();  
		if (mBMapMan != null)   
		{  
	        // After init, mBMapMan and app.mapMan are the same manager; clearing app.mapMan makes
	        // the next init build a fresh one rather than reuse a destroyed one.
	        mBMapMan.destroy();  
	        //销毁全局BMapManager  
	        app.mapMan.destroy();  
	        app.mapMan = null;  
	        mBMapMan = null;  
	    }  
		super.onDestroy();  
	}  
	//地图暂停
	protected void onPause()  
	{  
		if (mBMapMan != null)   
		{  
	        // Pauses the map engine while the activity is hidden; onResume restarts it.
	        mBMapMan.stop();  
		}  
	    super.onPause();  
	}  
	//地图重启
	protected void onResume()  
	{  
		if (mBMapMan != null)   
		{  
	        mBMapMan.start();  
		}  
	    super.onResume();  
	}  	
	//地图路径显示
	protected boolean isRouteDisplayed()  
	{  
		return false;  
	}  
	//拿到地址后调用 设置Location的画面
    public void onGetAddrResult(MKAddrInfo result, int iError) 
    {
    	//展示位置信息
    	if (result != null)
		{
    		// Fills the address line from the reverse geocode started in handler; a null result
    		// leaves the previous text in place.
    		SpannableStringBuilder style = new SpannableStringBuilder(
    			String.format(getResources().getString(R.string.location_text),  
    					result.strAddr));
			style.setSpan(new ForegroundColorSpan(Color.RED), 5,
			style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			address_view.setText(style);
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
    }
	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error)
	{
		
	}
	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error)
	{
		
	}
	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error)
	{
		
	}
	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error)
	{
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// Ids match the cases in onOptionsItemSelected: 1 home, 2 relocate, 3 about, 4 exit. The
		// order argument, not the order of the add calls, places about before exit.
		menu.add(0, 1, 1, "返回首页");   
		menu.add(0, 2, 2, "重新定位");
		menu.add(0, 4, 4, "退出系统");
		menu.add(0, 3, 3, "关于软件");
		return true;
	 }
 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			case 1:
			{
				startActivity(new Intent(this, MainControlAct.class));   
				break;
			}
			case 2:
			{
				// Relocating always runs a nearby search, whatever lastAct holds.
				dialog = ProgressDialog.show(ShowMapAct.this,"","数据加载中，请稍后.....");
				// The nearby fetch runs off the main thread, as the button's does.
				new Thread(new MyThreadNearby()).start();
				break;
			}
			case 3:
			{
				new AlertDialog.Builder(this).setTitle("关于软件").setMessage("软件所有解释权归ExampleSoft所有！")
				.setPositiveButton("关闭",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						dialog.dismiss();
					 }
				}).show();
				break;
			}
			case 4:
			{
				ExitClient.exitC();
				System.exit(0);
				break;
			}
		}
		return super.onContextItemSelected(item);
	}
	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error)
	{
	}
	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int error)
	{
	}
	//显示地图的画面
	Handler handler = new Handler()
	{    
		public void handleMessage(Message msg)
		{
			// Keys missing from the bundle read as 0, and the workers also send 0 when no position
			// was found, so 0 marks an unknown position.
			double lat = msg.getData().getDouble("lat");
			double lon = msg.getData().getDouble("lon");
			double latloc = msg.getData().getDouble("latloc");
			double lonloc = msg.getData().getDouble("lonloc");
			if (lat != 0 && lon != 0)
			{
				//设置地图的中心位置
				 GeoPoint point =new GeoPoint((int)(lat * 1E6),(int)(lon * 1E6));  
				 bMapController.animateTo(point);
				 bMapController.setZoom(11);//缩略级别
				 if (latloc != 0 && lonloc != 0)
				 {
				 	//获得地址信息
					GeoPoint pointloc = new GeoPoint((int)(latloc * 1E6), (int)(lonloc * 1E6));
					// The address is fetched asynchronously and shown through onGetAddrResult. For
					// a city load the point comes from the location manager, not from the map
					// center.
					mkSearch.reverseGeocode(pointloc);	
				 }
			    //加入位置图层
			    // The previous reload's location overlay stops and goes before the new one is added.
			    if (myLoc != null)
			    {
			    	myLoc.disableMyLocation();
			    	myLoc.disableCompass();
			    	mMapView.getOverlays().remove(myLoc);
			    }
			    myLoc = new MyLocationOverlayFromMap(ShowMapAct.this,mMapView); 
			    myLoc.enableMyLocation(); //显示当前位置    
			    myLoc.enableCompass(); //使指南针有效  
			    mMapView.getOverlays().add(myLoc);
			}
			else
			{
				Toast.makeText(ShowMapAct.this, "没有加载到您的位置", Toast.LENGTH_LONG).show();
			}
	        // The hotel overlay is added whether or not a position was found. A missing list
	        // raises the network toast only when a position exists.
	        if (hotelList != null)
	        {
				//自定义浮层
				Drawable marker = getResources().getDrawable(R.drawable.iconmarka); 
				marker.setBounds(0, 0, marker.getIntrinsicWidth(),marker.getIntrinsicHeight());
				//酒店标记图层
				OverItemList itemOverlay = new OverItemList(marker,
					hotelList,ShowMapAct.this,bMapController);  
				mMapView.getOverlays().add(itemOverlay); 
	        }
	        else if(hotelList == null && lat != 0 && lon != 0)
	        {
	        	Toast.makeText(ShowMapAct.this, "网络异常，没有获取到酒店信息。", 
					Toast.LENGTH_LONG).show();
	        }
	        // Runs for every message, so the loading dialog closes even when no position or hotels
	        // came back.
	        if (dialog != null)
			{
				dialog.dismiss();
			}
		}
	};
	//自定义线程开启显示信息 mapView
	class MyThreadMap implements Runnable
	{
		public void run()
		{
			// From here on, button reloads go through MyThreadNearby.
			lastAct = "RangeSearchAct";//进行数据初始化
			// Unboxes the fields filled in onCreate from the latitude and longitude extras.
			double lat = latitude;
			double lon = longitude;
			HotelRemoteData hotelData = new HotelRemoteData();
			try
			{
				// On an encoding exception hotelList keeps its earlier value, which is null on the
				// first load.
				hotelList = hotelData.getHotelToMap(cityName);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			//获得当前位置
			Location location = mkLocationManager.getLocationInfo();
			double latloc = 0;
			double lonloc = 0;
			if (location != null)
			{
				latloc = location.getLatitude();
				lonloc = location.getLongitude();
			}
			Message msg = new Message();    
			Bundle data = new Bundle();   
			data.putDouble("lat", lat);
			data.putDouble("lon", lon);
			data.putDouble("latloc", latloc);
			data.putDouble("lonloc", lonloc);
			msg.setData(data); 
			// handler was created with the activity on the main thread, so the map and overlay
			// changes it makes run there rather than on this worker.
			handler.sendMessage(msg);
		}
	}
	//自定义线程开启显示信息 nearby
	class MyThreadNearby implements Runnable
	{
		public void run()
		{
			//获得当前位置
			Location location = mkLocationManager.getLocationInfo();
			double lat = 0;
			double lon = 0;
			if (location != null)
			{
				// Coordinates are sent as "latitude,longitude", e.g. 31.2 and 121.5 give
				// "31.2,121.5", with distance also passed as text.
				String coordinate = String.valueOf(location.getLatitude())
					+ "," + String.valueOf(location.getLongitude());
				HotelRemoteData hotelData = new HotelRemoteData();
				hotelList = hotelData.getHotelToMapNearby(coordinate, 
					String.valueOf(distance));
				lat = location.getLatitude();
				lon = location.getLongitude();
			}
			Message msg = new Message();    
			Bundle data = new Bundle();   
			data.putDouble("lat", lat);
			data.putDouble("lon", lon);
			// The device position serves both as map center and as the point to reverse geocode.
			data.putDouble("latloc", lat);
			data.putDouble("lonloc", lon);
			msg.setData(data); 
			handler.sendMessage(msg);		
		}
	}
}
