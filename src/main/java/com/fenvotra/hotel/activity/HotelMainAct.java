/*
 * Splash screen that shows a full-screen welcome image, reports device details in the background,
 * and then moves on to MainControlAct. onCreate checks connectivity first. When offline, a dialog
 * can open the wireless settings, and onActivityResult resumes the same flow on return. When
 * online, a hotel name already stored in the SETTING_DEFAULT preferences leads to a 1500 ms timed
 * jump. An empty name starts SystemInfoAsync, which stores the name and phone and then schedules
 * the same jump or offers a retry. The timer field is shared by every branch and cancelled in
 * onDestroy.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.po.AccessInfo;
import com.fenvotra.hotel.remote.HotelRemoteData;
import com.fenvotra.hotel.remote.UsingRemoteData;
import com.fenvotra.hotel.util.ExitClient;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 程序启动主界面
 * 链接远程应用程序  获取酒店名字  和酒店座机号
 *
 */

public class HotelMainAct extends BaseActivity {

	private final String TAG = "HotelMainAct";
	private SharedPreferences sharedPre = null;
	private String hotelName;
	/**
	 * Defaults to true, so if the connectivity check throws, the screen behaves as if a network is
	 * available.
	 */
	private boolean isOpen = true;
	/**
	 * Filled on the UI thread by getAccessInfo before MyAccessThread starts, then read by that
	 * thread to submit the stats.
	 */
	AccessInfo access = new AccessInfo();
	private Timer timer;// 定时跳入主界面, cancelled when this screen is destroyed

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linearLayout = new LinearLayout(this);
		// 调用获取用户的信息 方法
		getAccessInfo("HotelMainAct");

		ExitClient.activityList.add(this);// 退出

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		linearLayout.setBackgroundResource(R.drawable.wel);
		setContentView(linearLayout);

		sharedPre = getSharedPreferences(SETTING_DEFAULT,
				MODE_PRIVATE);
		// An empty string, which is also the default when the key is missing, signals that hotel
		// details have never been fetched.
		hotelName = sharedPre.getString(HOTEL_NAME, "");
		// 判断是否有网络
		isHaveInternet();
		// isOpen is only set by isHaveInternet, so that check must run just before this branch.
		if (!isOpen) {
			createConnection();
		} else {
			if ("".equals(hotelName)) {
				new SystemInfoAsync().execute("");
			} else {
				// 定时跳入主界面
				timer = new Timer();
				// The TimerTask runs on the Timer's own thread, not the UI thread, and fires 1500
				// ms later unless onDestroy cancels the timer first.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						startActivity(new Intent(HotelMainAct.this,
								MainControlAct.class));
					}
				}, 1500);

			}
		}

	}

	/**
	 * 判断手机是否链接到了网络
	 * */
	private void isHaveInternet() {
		try {
			ConnectivityManager manger = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo info = manger.getActiveNetworkInfo();
			// A null NetworkInfo means there is no active network, so isOpen becomes false.
			isOpen = (info != null && info.isConnected());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当前没有可用网络 对话框提示
	 * */

	private void createConnection() {
		AlertDialog.Builder b = new AlertDialog.Builder(this)
				.setTitle("没有可用的网络").setMessage("是否对网络进行设置？");
		b.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The "/" action is replaced by ACTION_VIEW below; the explicit component is what
				// selects the system wireless settings screen.
				Intent mIntent = new Intent("/");
				ComponentName comp = new ComponentName("com.android.settings",
						"com.android.settings.WirelessSettings");

				mIntent.setComponent(comp);
				mIntent.setAction(Intent.ACTION_VIEW);
				// Request code 0 is not checked: onActivityResult resumes the start-up flow for
				// any result, without testing connectivity again.
				startActivityForResult(mIntent, 0);

			}
		}).setNeutralButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				// Choosing no closes the splash screen without moving on.
				HotelMainAct.this.finish();
			}
		}).show();

	}

	@Override
	protected void onDestroy() {
		// Cancelling drops a pending 1500 ms jump so MainControlAct is not started after this
		// screen is gone; timer stays null when no jump was scheduled, for example when offline.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 获取手机的信息
	 */
	@Override
	public void getAccessInfo(String actname) {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		WindowManager manager = this.getWindowManager();
		access.setSysversion(android.os.Build.VERSION.RELEASE);
		access.setModel(android.os.Build.MODEL);
		access.setImei(tm.getDeviceId());
		// Sch receives the display height and Scw the width, both in pixels.
		access.setSch(manager.getDefaultDisplay().getHeight());
		access.setScw(manager.getDefaultDisplay().getWidth());
		access.setActivity(actname);

		// The submission runs on a new thread so the remote call does not block onCreate.
		new Thread(new MyAccessThread()).start();

	}

	/**
	 * 当对话框设置网络回来的时候链接数据
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Same branch as in onCreate: fetch the details when no hotel name is stored, otherwise
		// jump after 1500 ms.
		if ("".equals(hotelName)) {
			// 链接网络服务器
			new SystemInfoAsync().execute("");

		} else {
			// 有名字表示曾经链接过服务器，就不在掉用
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					startActivity(new Intent(HotelMainAct.this,
							MainControlAct.class));
				}
			}, 1500);

		}
	}

	class MyAccessThread implements Runnable {
		public void run() {
			UsingRemoteData usingData = new UsingRemoteData();
			usingData.AccessSubmit(access);
		}

	}

	// 与系统服务服务器进行交互,获取酒店的信息
	class SystemInfoAsync extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			HotelRemoteData remoteData = new HotelRemoteData();
			HashMap<String, String> result = remoteData.getHotelNameAndPhone();
			// A null map is treated as a network failure and reported as -1, which onPostExecute
			// turns into the retry dialog.
			if (result == null) {
				return -1;
			} else {
				// Storing the values here, on the background thread, means a later launch finds a
				// non-empty hotel name and skips this request.
				sharedPre.edit()
						.putString(HOTEL_NAME,
								result.get(HOTEL_NAME))
						.putString(HOTEL_PHONE,
								result.get(HOTEL_PHONE))
						.commit();
				return 1;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {

			// 获取成功则跳入主界面
			if (result == 1) {
				// 定时跳入主界面
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						startActivity(new Intent(HotelMainAct.this,
								MainControlAct.class));
					}
				}, 1500);

			} else {// 网络连接异常
				new AlertDialog.Builder(HotelMainAct.this)
						.setTitle("提示")
						.setMessage("网络连接异常,是否尝试再次链接？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// An AsyncTask instance can execute only once, so a retry
										// creates a new SystemInfoAsync.
										new SystemInfoAsync().execute("");
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Declining the retry calls ExitClient.exitC and then
										// finishes this screen.
										ExitClient.exitC();
										HotelMainAct.this.finish();
									}
								}).show();
			}

		}

	}

}
