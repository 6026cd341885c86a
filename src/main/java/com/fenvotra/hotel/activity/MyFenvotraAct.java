/*
 * Builds the member screen as a four-tab host in which each tab runs its own activity:
 * information, orders, score and balance. The tab labels come, in that order, from a string array.
 * On creation getAccessInfo fills the shared AccessInfo with device and screen details and submits
 * it on a background thread. An extra "myorder" with the value "myorder" opens the orders tab
 * instead of the first one. The return button and the back key both start MainControlAct and
 * finish this activity instead of popping back.
 */
package com.fenvotra.hotel.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.AccessInfo;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.remote.UsingRemoteData;
import com.fenvotra.hotel.util.ExitClient;

public class MyFenvotraAct extends TabActivity {
	private Intent myOrders;
	private Intent myScore;
	private Intent myBalance;
	private Intent myInformation;
	private UserInfo user;
	/**
	 * Filled on the UI thread by getAccessInfo and read later by MyAccessThread; the thread is
	 * started only after every setter has run.
	 */
	AccessInfo access = new AccessInfo();

	/** “我的住住”默认页是否是第二个 */
	private boolean fromMyorder = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myzhuzher);

		// Called before the tabs are built, so the access report is already running in the
		// background while the UI is set up.
		getAccessInfo("MyFenvotraAct");
		ExitClient.activityList.add(this);

		// The array must hold at least four entries, because indices 0 to 3 label the tabs in the
		// order they are added below; a shorter array throws ArrayIndexOutOfBoundsException.
		String[] myzhuer_txt = getResources()
				.getStringArray(R.array.myzhuzher_txt);

		user = ((MapApplication) getApplication()).getUserInfo();

		if (getIntent().getExtras() != null) {
			String myorder = getIntent().getExtras().getString("myorder");
			// The equals test alone decides the outcome, since null and "" can never equal
			// "myorder"; only that exact value selects the orders tab.
			if (myorder != null && !"".equals(myorder)
					&& "myorder".equals(myorder)) {
				fromMyorder = true;
			}
		}

		TabHost tabHost = getTabHost();

		myInformation = new Intent(this, MyInformationAct.class);
		myOrders = new Intent(this, MyOrdersAct.class);
		myScore = new Intent(this, MyScoreAct.class);
		myBalance = new Intent(this, MyBalanceAct.class);

		LayoutInflater inflater = LayoutInflater.from(this);

		// The first tab uses the left layout and the last uses the right layout, while the two
		// middle tabs share tab_widget_mid; each inflated view gets its own text in tab_label.
		RelativeLayout information_view = (RelativeLayout) inflater.inflate(
				R.layout.tab_widget_left, null);
		TextView informationLabel = (TextView) information_view
				.findViewById(R.id.tab_label);
		informationLabel.setText(myzhuer_txt[0]);

		RelativeLayout order_view = (RelativeLayout) inflater.inflate(
				R.layout.tab_widget_mid, null);
		TextView orderLabel = (TextView) order_view.findViewById(R.id.tab_label);
		orderLabel.setText(myzhuer_txt[1]);

		RelativeLayout score_view = (RelativeLayout) inflater.inflate(
				R.layout.tab_widget_mid, null);
		TextView scoreLabel = (TextView) score_view.findViewById(R.id.tab_label);
		scoreLabel.setText(myzhuer_txt[2]);

		RelativeLayout balance_view = (RelativeLayout) inflater.inflate(
				R.layout.tab_widget_right, null);
		TextView balanceLabel = (TextView) balance_view
				.findViewById(R.id.tab_label);
		balanceLabel.setText(myzhuer_txt[3]);

		// setCurrentTab indexes tabs in the order they are added here, so tab2 (orders) is index
		// 1.
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(information_view)
				.setContent(myInformation));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(order_view)
				.setContent(myOrders));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(score_view)
				.setContent(myScore));
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator(balance_view)
				.setContent(myBalance));

		// Without the extra, TabHost keeps its default first tab, the information page.
		if (fromMyorder) {
			tabHost.setCurrentTab(1);
		}

		ImageView return_btn = (ImageView) this.findViewById(R.id.iv_return_main);
		return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts MainControlAct explicitly and finishes, so this screen does not stay on
				// the back stack.
				startActivity(new Intent(MyFenvotraAct.this,
						MainControlAct.class));
				finish();
			}
		});
		TextView title_textView = (TextView) this.findViewById(R.id.tv_title_text);
		title_textView.setText(R.string.myzhuzher);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(MyFenvotraAct.this,
					MainControlAct.class);
			startActivity(intent);
			finish();
		}

		// Returns false even after handling back, so the key event is reported as not consumed.
		return false;
	}

	/**
	 * Records the OS release, device model, the TelephonyManager device ID, the default display's
	 * height and width in pixels, and the given activity name, then hands off to MyAccessThread so
	 * the remote submit runs off the UI thread.
	 */
	public void getAccessInfo(String actname) {
		// Get IMEI Code
		TelephonyManager tm = (TelephonyManager) getSystemService(
		      Context.TELEPHONY_SERVICE );
		/* Get Screen Info */
		WindowManager manager = this.getWindowManager();
		/* Get System Version */
		access.setSysversion(Build.VERSION.RELEASE);
		/* Get model */
        access.setModel(Build.MODEL);
        // Requires the READ_PHONE_STATE permission; the value can be null where no device ID is
        // available.
        access.setImei(tm.getDeviceId());             //取出IMEI
        /* Get screen size */     
        access.setSch(manager.getDefaultDisplay().getHeight());
        access.setScw(manager.getDefaultDisplay().getWidth());
        /* Get Activity name */
        access.setActivity(actname);

        // Starts a new thread on each call, and its outcome is never reported back to the
        // activity.
        new Thread(new MyAccessThread()).start();
	}

	/**
	 * Reads the enclosing activity's access field when it runs, so it submits whatever values the
	 * setters left there.
	 */
	class MyAccessThread implements Runnable {
		@Override
		public void run() {

			UsingRemoteData usingData=new UsingRemoteData();
			usingData.AccessSubmit(access);
		}
	}

}
