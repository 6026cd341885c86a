/*
 * Hotel search screen built as a TabActivity with two tabs, each hosting a whole activity:
 * UsuallySearchAct first and RangeSearchAct second. onCreate reports device details on a
 * background thread. It inflates a custom indicator view for each tab, labelled from the
 * hotelsearch_text string array. It opens the second tab when the launching intent asks for nearby
 * hotels. A return button goes back to MainControlAct and closes this screen.
 */
package com.fenvotra.hotel.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenvotra.hotel.activity.hotelsearch.RangeSearchAct;
import com.fenvotra.hotel.activity.hotelsearch.UsuallySearchAct;
import com.fenvotra.hotel.po.AccessInfo;
import com.fenvotra.hotel.remote.UsingRemoteData;
import com.fenvotra.hotel.util.ExitClient;

/**
 * 酒店查询 一进入就显示主要 常用查询界面
 * 
 */

public class HotelSearchAct extends TabActivity {
	
	private Intent usuallyIntent; // 创建常用查询Intent的对象
	private Intent rangeIntent; // 创建区域查询Intent的对象
	private Intent fastIntent; // 创建快捷服务Intent的对象
	/**
	 * Filled by getAccessInfo on the UI thread before MyAccessThread reads it to submit the stats.
	 */
	AccessInfo access = new AccessInfo();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelsearch);
		getAccessInfo("HotelSearchAct");
		
		ExitClient.activityList.add(this);//退出

		TabHost tabHost = getTabHost();
		// 初始化连个载体
		usuallyIntent = new Intent(this, UsuallySearchAct.class);
		rangeIntent = new Intent(this, RangeSearchAct.class);

		// 加载读取 tab_widget的常用查询与区域查询服务 标签

		LayoutInflater inflater = LayoutInflater.from(this);

		// The array must hold at least two entries: index 0 labels the first tab and index 1 the
		// second.
		String[] search_string = getResources().getStringArray(R.array.hotelsearch_text);
		//常用查询
		RelativeLayout usually_view = (RelativeLayout)inflater.inflate(R.layout.tab_widget_left, null);
		TextView usuallyLabel = (TextView) usually_view.findViewById(R.id.tab_label);
		usuallyLabel.setText(search_string[0]);
		//区域查询
		RelativeLayout range_view = (RelativeLayout) inflater.inflate(R.layout.tab_widget_right, null);
		TextView rangeLabel = (TextView) range_view.findViewById(R.id.tab_label);
		rangeLabel.setText(search_string[1]);
		
		//加载到Tab
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(
				usually_view).setContent(usuallyIntent));// 加载常用查询载体
		// Tabs are indexed in the order they are added, so this one is index 1, the tab selected
		// below for nearby hotels.
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(
				range_view).setContent(rangeIntent));// 加载区域查询载体
		
		//附近酒店
		if(getIntent().getExtras()!=null){
			String nearbyhotel = getIntent().getExtras().getString("nearbyhotel");
			// equals is false for null or empty text, so only the exact value "nearbyhotel"
			// switches tabs; any other value leaves the first tab selected.
			if(nearbyhotel!=null&&(!"".equals(nearbyhotel))&&("nearbyhotel".equals(nearbyhotel))){
				tabHost.setCurrentTab(1);
			}
		}
		
		ImageView return_btn = (ImageView) findViewById(R.id.iv_return_main);
		return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HotelSearchAct.this,MainControlAct.class));
				// Finishing after starting MainControlAct removes this screen from the back stack.
				finish();
			}
		});
		
		TextView titleTextView = (TextView) findViewById(R.id.tv_title_text);
		titleTextView.setText(R.string.hotelsearch);
	}
	
	/**
	 * 用户信息 统计
	 */
	public void getAccessInfo(String actname){
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		WindowManager manager = this.getWindowManager(); 
		access.setSysversion(android.os.Build.VERSION.RELEASE);
		access.setModel(android.os.Build.MODEL);
		access.setImei(tm.getDeviceId());
		access.setSch(manager.getDefaultDisplay().getHeight());
		access.setScw(manager.getDefaultDisplay().getWidth());
		access.setActivity(actname);
		
	    // Sending runs on a new thread so the remote call does not block onCreate.
	    new Thread(new MyAccessThread()).start();

	    }
	
	class MyAccessThread implements Runnable{
		public void run() {
			UsingRemoteData usingData = new UsingRemoteData();
			usingData.AccessSubmit(access);
		}
		
	}

}
