/*
 * Checks whether a different app version is published and, if so, offers to open its download
 * link. On start, the installed version name is read from the package manager. A background task
 * then fetches version info using RemoteConst.APPINFO. onPostExecute compares the two names: a
 * difference shows a confirm dialog, while a match or a network failure shows a toast and closes
 * the activity. A back button opens SystemSetAct for a result, and the helpers below can install
 * an APK file and post a download notification.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.po.ZZHVersionInfo;
import com.fenvotra.hotel.remote.VersionRemoteData;
import com.fenvotra.hotel.remote.util.RemoteConst;
import com.fenvotra.hotel.util.ExitClient;

import java.io.File;

/**
 * 检测当前版本，并进行升级操作
 */
public class DetectVersionAct extends BaseActivity {
	
	private final String TAG = "DetectVersionAct";
	private ProgressDialog dialog;//--检测版本的loading--//
	private ZZHVersionInfo versionInfo;
	private VersionRemoteData versionData;
	private ProgressBar progressBar;
	private TextView percent;
	private Button runBack;
	/**
	 * This stays null if the package lookup fails, and then the update branch can never be taken.
	 */
	private String currVersion = null;//--当前版本信息--//
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detectversion);
		
		//--添加activity到控制器--//
		ExitClient.activityList.add(this);
		progressBar = (ProgressBar) findViewById(R.id.downloadbar);
		percent = (TextView) findViewById(R.id.tv_percent);
		runBack = (Button) findViewById(R.id.btn_runback);
		runBack.setOnClickListener(new MyOnClickedListener());

		try {
			currVersion = getVersionName();//--获取当前版本信息--//
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// RemoteConst.APPINFO becomes params[0], the argument to getVersionInfo.
		new DetectVersionAsync().execute(RemoteConst.APPINFO);
	}
	
	private String getVersionName() throws PackageManager.NameNotFoundException {
		PackageManager packageManager = getPackageManager();
		//--getPackageName()是当前类的包名--//
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		Log.e(TAG,"packInfo.versionCode = " + packInfo.versionCode +
				"packInfo.versionName = " + packInfo.versionName);
		return packInfo.versionName;
	}
	//安装应用的程序     
	protected void installApk(File file) {
		Intent intent = new Intent();     
		intent.setAction(Intent.ACTION_VIEW);  
		// A file Uri paired with the APK MIME type lets the system package installer handle the
		// intent.
		intent.setDataAndType( Uri.fromFile(file), "application/vnd.android.package-archive");     
		startActivity(intent);
	}

	private String getApkName(){
		String url=versionInfo.getUrl();
		String apkName="";
		if(url!=null&&!"".equals(url)){
			// For example, a URL ending "/app.apk" gives "app.apk"; a URL with no slash gives
			// lastIndexOf -1 + 1 = 0, which keeps the whole string; a null or empty URL gives "".
			apkName=url.substring(url.lastIndexOf('/')+1);
		}
		return apkName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	class DetectVersionAsync extends AsyncTask<String, Integer, ZZHVersionInfo> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(DetectVersionAct.this, "请稍后","正在检查版本信息....");
		}
	
		@Override
		protected ZZHVersionInfo doInBackground(String... params) {
			versionData = new VersionRemoteData();
			// The field is set as well as returned, and onPostExecute tests the field rather than
			// result.
			versionInfo = versionData.getVersionInfo(params[0]);
			return versionInfo;
		}

		@Override
		protected void onPostExecute(ZZHVersionInfo result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			//--取到数据进行操作--//
			if (versionInfo == null) {
				displayToast("网络连接异常，请稍后再试！", Toast.LENGTH_SHORT);
				DetectVersionAct.this.finish();
			} else if(versionInfo.getVersionName() != null && currVersion != null && !currVersion.equals(versionInfo.getVersionName())){
				new AlertDialog.Builder(DetectVersionAct.this)    
				.setTitle("有新版本")    
				.setMessage("是否立即更新？")    
				.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The URL is opened with ACTION_VIEW, so whatever app handles the link
						// does the download, and this activity stays open.
						Uri downUri = Uri.parse(versionInfo.getUrl());
						Intent webIntent = new Intent(Intent.ACTION_VIEW, downUri);
						startActivity(webIntent);
					}    
				})    
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {   
					@Override
					public void onClick(DialogInterface dialog, int which) {    
						dialog.dismiss();
						// Cancelling closes the activity, just like the up-to-date and failure
						// paths.
						DetectVersionAct.this.finish();
					} 
				}) 
				.show();    
			} else{
				displayToast("目前已是最新版本！", Toast.LENGTH_SHORT);
				DetectVersionAct.this.finish();
			}
		}
	}
	
	protected void showNotification() {
		try {
			int icon = R.drawable.notification;
			CharSequence tickerText = "";
			long when = System.currentTimeMillis();
			NotificationManager nm = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			Intent notificationIntent = new Intent(DetectVersionAct.this, DetectVersionAct.class);
			// Tapping the notification reopens this activity; the request code and flags are both
			// 0.
			PendingIntent contentIntent = PendingIntent.getActivity(DetectVersionAct.this, 0,notificationIntent, 0);
			Notification notif = new Notification(icon, tickerText, when);
			notif.setLatestEventInfo(DetectVersionAct.this, null, "正在下载中...", contentIntent);
			// The values alternate delay and vibration in milliseconds: wait 100, vibrate 250,
			// wait 100, vibrate 500.
			long[] vibrate = new long[] { 100, 250, 100, 500 };
			notif.vibrate = vibrate;
			// R.string.app_name serves as the notification id, so a repeated call replaces the
			// earlier notification instead of adding one.
			nm.notify(R.string.app_name, notif);
		} catch (Exception e) {
		}
	}
	
	class MyOnClickedListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(DetectVersionAct.this, SystemSetAct.class);
			// Request code 1 is used, but onActivityResult only calls super, so the settings
			// screen's result changes nothing here.
			startActivityForResult(intent, 1);
		}
	}
}
