/*
 * Holds the app-wide state that screens share through the Application object: the login flag and
 * signed-in user, the chosen check-in and check-out dates, an order Page, and one BMapManager.
 * onCreate builds and initialises the map manager before any activity runs, so screens can use
 * mapMan instead of creating their own. The other fields start empty or false and change only
 * through their setters.
 */
package com.fenvotra.hotel.base;

import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.fenvotra.hotel.po.Page;
import com.fenvotra.hotel.po.UserInfo;

/**
 * 全局数据：登录状态和用户、入住离店日期、订单分页，以及共用的地图管理器
 */
public class MapApplication extends Application {

	// 地图授权Key，不设置
	public static String mStrKey = "";

	public BMapManager mapMan = null;

	/**
	 * Setting this back to false does not clear userInfo; the two are set separately.
	 */
	private boolean isLogin = false;
	private UserInfo userInfo;
	private String checkIn;
	private String checkOut;
	private Page page;

	@Override
	public void onCreate() {
		super.onCreate();
		mapMan = new BMapManager(this);
		mapMan.init(mStrKey, new MyGeneralListener());
	}

	public boolean getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getCheckIn() {
		return checkIn;
	}

	public void setCheckIn(String checkIn) {
		this.checkIn = checkIn;
	}

	public String getCheckOut() {
		return checkOut;
	}

	public void setCheckOut(String checkOut) {
		this.checkOut = checkOut;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	/**
	 * 交给BMapManager.init的地图事件监听
	 */
	public static class MyGeneralListener implements MKGeneralListener {
	}

}
