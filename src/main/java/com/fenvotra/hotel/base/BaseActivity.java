/*
 * Base activity that gives screens a shared options menu, login-state helpers, alert and toast
 * helpers, and a device-info upload. Login state lives in the MapApplication returned by
 * getApplication, so every activity reads and writes the same flag and user. getAccessInfo fills
 * the access field from the device and window, then AccessAsync sends it on a background thread
 * and logs the reply. The string constants are preference file names and keys for subclasses to
 * share.
 */
package com.fenvotra.hotel.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.fenvotra.hotel.activity.MainControlAct;
import com.fenvotra.hotel.po.AccessInfo;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.remote.UsingRemoteData;
import com.fenvotra.hotel.util.ExitClient;

public class BaseActivity extends Activity {
	private final String TAG = "BaseActivity";
	/**
	 * One instance per activity; getAccessInfo fills it and AccessAsync reads it on the background
	 * thread.
	 */
	AccessInfo access = new AccessInfo();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 创建菜单的子选项
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 1 to 4 match the cases in onOptionsItemSelected, so changing an id here means
		// changing the switch as well.
		menu.add(0, 1, 1, "返回首页");
		menu.add(0, 2, 2, "退出登录");
		menu.add(0, 3, 3, "关于软件");
		menu.add(0, 4, 4, "退出系统");
		return true;
	}
	
	/**
	 * 菜单事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()){
		case 1:
			startActivity(new Intent(this, MainControlAct.class));
			ExitClient.exitC();
			break;
		case 2:
			// Logging out only resets the user and flag held by the application; data saved under
			// SETTING_LOGIN_INFO stays until clearSharedInfo runs.
			if(isLogin()){
				exitLogin();
				displayToast("您已经成功退出！", Toast.LENGTH_SHORT);
			}else{
				displayToast("您还未登录哦！",Toast.LENGTH_SHORT);
			}
			break;
		case 3:
			new AlertDialog.Builder(this)
			.setTitle("关于软件").setMessage("软件所有解释权归示例公司所有！")
			.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
			break;
		case 4:
			// 回到系统桌面
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			// The home intent is started before the recorded activities are closed, so the desktop
			// is already on its way when this process ends.
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);

			// 关闭所有记录的Activity并结束进程
			ExitClient.exitC();
			// Ends the process, so the return below is never reached for this item.
			System.exit(0);
			
		}
		// Every handled item still returns whatever the base class reports.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Preference file names and keys; changing a value means data saved under the old string is no
	 * longer found.
	 */
	public final static String SETTING_LOGIN_INFO = "com.fenvotra.hotel.setting_login_info";
	public final static String SETTING_DEFAULT = "com.fenvotra.hotel.setting_default";
	public final static String DEFAULT_DISTANCE = "com.fenvotra.hotel.default_distance";
	public final static String LOGIN_LOGINAUTO = "com.fenvotra.hotel.loginAuto";
	public final static String HOTEL_PHONE = "com.fenvotra.hotel.hotel_phone";
	public final static String HOTEL_NAME = "com.fenvotra.hotel.hotel_name";
	public final static String LOGIN_USERNAME = "com.fenvotra.hotel.login_username";
	public final static String LOGIN_PASSWORD = "com.fenvotra.hotel.login_password";
	
	public final static String LOCATION = "com.fenvotra.hotel.location";
	public final static String LOCATION_ADDRESS_DETAIL = "com.fenvotra.hotel.location.address_detail";
	public final static String LOCATION_LON = "com.fenvotra.hotel.location.lon";
	public final static String LOCATION_LAT = "com.fenvotra.hotel.location.lat";

	/**
	 * 判断是否已登录
	 */
	protected boolean isLogin(){
		MapApplication application = (MapApplication) this.getApplication();
		return application.getIsLogin();
	}

	protected void setLogin(UserInfo userInfo){
		// The user is stored before the flag is set, so a caller that sees isLogin() true also
		// finds the user.
		MapApplication application = (MapApplication) BaseActivity.this.getApplication();
		application.setUserInfo(userInfo);
		application.setIsLogin(true);
	}

	/**
	 * 退出登录
	 */
	protected void exitLogin(){
		MapApplication application = (MapApplication) BaseActivity.this.getApplication();
		application.setUserInfo(null);
		application.setIsLogin(false);
	}

	/**
	 * 清除登录时保存到偏好设置中的数据
	 */
	protected void clearSharedInfo(){
		SharedPreferences sharedPre = BaseActivity.this.getSharedPreferences(BaseActivity.SETTING_LOGIN_INFO, MODE_PRIVATE);
		// Clears every entry in the login preference file, not only the user name and password.
		sharedPre.edit().clear().commit();
		Log.e(TAG, "clearSharedInfo()");
	}
	
	/**
	 * 显示自定义的Toast
	 */
	public void displayToast(String toastInfo, int duration){
		Toast.makeText(this, toastInfo, duration).show();
	}
	
	/**
	 * 显示自定义的Dialog
	 */
	public void displayAlertWarning(String message){
		new AlertDialog.Builder(this)
		.setTitle("提示").setMessage(message)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	/**
	 * 采集客户手机信息
	 * 
	 */
	public void getAccessInfo(String actname) {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		WindowManager manager = this.getWindowManager();
		access.setSysversion(Build.VERSION.RELEASE);
		access.setModel(Build.MODEL);
		// getDeviceId needs the phone-state permission and may return null; the value is stored as
		// given.
		access.setImei(tm.getDeviceId());
		access.setSch(manager.getDefaultDisplay().getHeight());
		access.setScw(manager.getDefaultDisplay().getWidth());
		access.setActivity(actname);
		// The string argument is unused; the upload reads the access field, so it must be filled
		// before the task starts, as above.
		new AccessAsync().execute("");
	}
	
	/**
	 * 将用户使用的手机信息上传服务器
	 * 
	 */
	class AccessAsync extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			UsingRemoteData usingData = new UsingRemoteData();
			// Runs off the main thread because AccessSubmit contacts the server; its reply string
			// becomes onPostExecute's argument.
			return usingData.AccessSubmit(access);
		}

		protected void onPostExecute(String result) {
			// The reply is only logged, with a separate line for a null reply.
			if (result != null) {
				Log.e("---------AccessAct----------", "result = " + result);
			} else {
				Log.e("---------AccessAct----------", "result = null");
			}
		}
	}
	
}
