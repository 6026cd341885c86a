/*
 * Login screen that checks both fields, sends the credentials through LoginAsync and then routes
 * the user according to how the screen was opened. Extras read in onCreate pick the destination:
 * an Order goes on to OrderFillAct with the user's details filled in, the myzhuzher or myorder
 * values go to MyFenvotraAct, and otherwise the user goes to MainControlAct. Saved credentials
 * live in the SETTING_LOGIN_INFO preferences. initLogin fills the fields from them and may log in
 * at once, while onStop writes or clears them according to the two check boxes, which
 * onCheckedChanged keeps consistent.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.po.LoginResult;
import com.fenvotra.hotel.po.Order;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.remote.LoginRemoteData;
import com.fenvotra.hotel.util.ExitClient;
import com.fenvotra.hotel.util.Md6;
import com.fenvotra.hotel.util.Util;

import java.io.Serializable;

/**
 * 登陆 界面
 * */

public class LoginAct extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private final String TAG = "LoginAct";
	private EditText view_username; // 用户名
	private EditText view_password; // 密码
	private Button loginButton; // 登陆button
	private TextView view_register; // 注册
	private TextView view_findpass; // 找回密码
	private CheckBox view_savepass; // 保存密码
	private CheckBox view_loginauto; // 自动登陆
	private SharedPreferences sharedPre;
	private ProgressDialog dialog; // 登陆的对话框

	private ImageView ivDelUsername;// 删除用户名
	private ImageView ivDelPassword;// 删除密码

	// 来自于从别的activity跳转过来
	private Order orderinfo;
	private boolean isMyzhuzher;// 从我的住住传入我的当前入住
	private boolean isMyorder;// 点击我的订单 从我的住住传入我的当前入住

	private LoginRemoteData loginService;
	/**
	 * When set, clearSharedInfo is called and this value is put in the username field before
	 * initLogin reads the preferences.
	 */
	private String uid;// 注册成功之后传入的用户名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate. The branches are exclusive, so an Order wins over
		// myzhuzher, while registerNum is read whatever else was passed.
		if (getIntent().getExtras() != null) {
			Serializable obj = getIntent().getExtras().getSerializable(
					"orderinfo");
			String myzhuzher = getIntent().getExtras().getString("myzhuzher");
			if (obj != null && obj instanceof Order) {
				orderinfo = (Order) obj;
			} else if (myzhuzher != null && !"".equals(myzhuzher)
					&& "myzhuzher".equals(myzhuzher)) {
				isMyzhuzher = true;
			} else if (myzhuzher != null && !"".equals(myzhuzher)
					&& "myorder".equals(myzhuzher)) {
				isMyorder = true;
			}
			uid = getIntent().getExtras().getString("registerNum");
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// 用户访问信息统计
		getAccessInfo("LoginAct");

		ExitClient.activityList.add(this);// 退出

		ImageView return_btn = (ImageView) findViewById(R.id.iv_return_main);
		return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This return button starts MainControlAct without finishing the login screen.
				startActivity(new Intent(LoginAct.this, MainControlAct.class));
			}
		});

		TextView titleTextView = (TextView) findViewById(R.id.tv_title_text);
		titleTextView.setText(R.string.login);

		// 初始化控件
		view_username = (EditText) findViewById(R.id.username);
		// 注册的用户Id
		if (uid != null) {
			// 清除保存的登录信息
			clearSharedInfo();
			view_username.setText(uid);
		}

		view_password = (EditText) findViewById(R.id.password);

		loginButton = (Button) findViewById(R.id.login_id);
		loginButton.setOnClickListener(this);

		view_register = (TextView) findViewById(R.id.register_id);
		view_register.setOnClickListener(this);

		view_findpass = (TextView) findViewById(R.id.findPass_id);
		view_findpass.setOnClickListener(this);

		view_savepass = (CheckBox) findViewById(R.id.savePass_id);
		view_savepass.setOnCheckedChangeListener(this);

		view_loginauto = (CheckBox) findViewById(R.id.loginAuto_id);
		view_loginauto.setOnCheckedChangeListener(this);

		ivDelUsername = (ImageView) findViewById(R.id.iv_del_username);
		ivDelUsername.setOnClickListener(new OnClickDelListener());

		ivDelPassword = (ImageView) findViewById(R.id.iv_del_password);
		ivDelPassword.setOnClickListener(new OnClickDelListener());

		// 初始化密码
		initLogin();

	}

	/*
	 * 监听删除框 事件
	 */
	class OnClickDelListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_del_username:
				view_username.setText("");
				break;
			case R.id.iv_del_password:
				view_password.setText("");
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 初始化登陆信息 （密码）
	 */
	private void initLogin() {
		sharedPre = getSharedPreferences(SETTING_LOGIN_INFO,
				MODE_PRIVATE);
		String username = sharedPre.getString(LOGIN_USERNAME,
				null);
		String password = sharedPre.getString(LOGIN_PASSWORD,
				null);
		boolean loginAuto = sharedPre.getBoolean(
				LOGIN_LOGINAUTO, false);
		Log.e(TAG, "initLogin()  username = " + username + " loginAuto =" + loginAuto);
		// Both a username and a password must be stored; the save box is then checked, and the
		// auto-login flag only matters in this case.
		if (username != null && password != null) {
			view_savepass.setChecked(true);
			if (loginAuto) {
				view_loginauto.setChecked(true);
			}
			try {
				// If decoding fails the password field is left empty, and with auto-login on
				// LoginAsync is still started with that empty password.
				password = Md6.decrypt("123456789", password);
			} catch (Exception e) {
				password = "";
			}
			view_username.setText(username);
			view_password.setText(password);
			if (loginAuto) {
				// Auto-login skips validateLogin and starts the request straight from onCreate.
				new LoginAsync().execute(username, password);
			}
		}
	}

	/**
	 * 
	 * <p>
	 * 验证用户名密码是否符合标准
	 * <p>
	 * 
	 * @return 验证标志 0：通过；1：用户名为空；2：密码为空
	 */
	private int validateLogin() {
		// The checks run in order and the later one overwrites the result: with both fields empty
		// the result is 2, so only the password message appears.
		int result = 0;
		String username = view_username.getText().toString();
		String password = view_password.getText().toString();
		if (Util.isStringEmpty(username)) {
			result = 1;
		}
		if (Util.isStringEmpty(password)) {
			result = 2;
		}
		return result;
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e(TAG, "onStop()");
		sharedPre = getSharedPreferences(SETTING_LOGIN_INFO,
				MODE_PRIVATE);
		// onStop runs whenever the screen leaves view, including after a successful login and
		// navigation, so the check box state at that moment is what gets persisted.
		if (view_savepass.isChecked()) {// 保存密码
			String password = view_password.getText().toString();
			try {
				// If encoding fails, an empty string is stored instead of the typed password.
				password = Md6.encrypt("123456789", password);
			} catch (Exception e) {
				password = "";
			}
			sharedPre
					.edit()
					.putString(LOGIN_USERNAME,
							view_username.getText().toString())
					.putString(LOGIN_PASSWORD, password)
					.commit();
		}

		if (view_loginauto.isChecked()) {// 自动登陆
			sharedPre.edit()
					.putBoolean(LOGIN_LOGINAUTO, true)
					.commit();
		} else {
			sharedPre.edit()
					.putBoolean(LOGIN_LOGINAUTO, false)
					.commit();
			// With neither box checked, the stored username and password are removed; with only
			// the save box checked they stay and auto-login is off.
			if (!view_savepass.isChecked()) {// 没有选择保存密码时清除保存的登录信息
				clearSharedInfo();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		String alertMessage = "";
		// 根据id显示不同的警告信息
		switch (id) {
		// Ids 1 and 2 arrive from validateLogin through showDialog in onClick.
		case 1:
			alertMessage = "用户名不能为空！";
			break;
		case 2:
			alertMessage = "密码不能为空";
			break;
		case 3:
			alertMessage = "网络异常";
			break;
		case 4:
			alertMessage = "用户名和密码有误！";
		}
		new AlertDialog.Builder(this).setTitle("提示信息")
				.setMessage(alertMessage)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
		return super.onCreateDialog(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_id:
			int result = validateLogin();
			if (result == 0) {
				// Only a result of 0 starts the request, and the raw field text is sent.
				new LoginAsync().execute(view_username.getText().toString(),
						view_password.getText().toString());
			} else {
				showDialog(result);
			}
			break;
		case R.id.register_id:
			startActivity(new Intent(this, RegisterAct.class));
			break;
		case R.id.findPass_id:
			displayToast("正在开发中.....", Toast.LENGTH_LONG);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 自动登陆被选择，则设置 保存密码 为选择
		if (view_loginauto.isChecked()) {
			view_savepass.setChecked(true);
		}
		if (!view_savepass.isChecked()) {
			view_loginauto.setChecked(false);
		}

	}

	class LoginAsync extends AsyncTask<String, Integer, LoginResult> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(LoginAct.this, "请稍后", "正在登录中");
		}

		@Override
		protected LoginResult doInBackground(String... params) {
			// The LoginRemoteData instance is created on first use and reused by later attempts.
			if (loginService == null) {
				loginService = new LoginRemoteData();
			}
			return loginService.login(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(LoginResult result) {

			if (dialog != null)
				dialog.dismiss(); // 关闭对话框

			// A null result is treated as a network failure.
			if (result == null) {
				displayToast("网络异常，请稍后再试...", Toast.LENGTH_SHORT);
			} else {
				// Code 0 means success: setLogin records the user before navigating, and every
				// branch below finishes this screen.
				if (result.getCode() == 0) {// 登陆成功
					UserInfo user = result.getUserInfo();
					setLogin(user);
					if (orderinfo != null) {
						// 从预定界面传入
						orderinfo.setUid(user.getUid());
						orderinfo.setPass(user.getPassWord());
						orderinfo.setCardnum(user.getCardnum());
						// 携带用户信息数据
						startActivity(new Intent(LoginAct.this,
								OrderFillAct.class).putExtra("orderinfo",
								orderinfo));
						finish();
					} else if (isMyzhuzher) {
						// 从我的住住入口传入
						startActivity(new Intent(LoginAct.this,
								MyFenvotraAct.class));
						finish();
					} else if (isMyorder) {
						// 从我的住住入口传入
						startActivity(new Intent(LoginAct.this,
								MyFenvotraAct.class).putExtra("myorder",
								"myorder"));
						finish();
					} else {
						// 从主界面点击登陆按钮
						startActivity(new Intent(LoginAct.this,
								MainControlAct.class));
						finish();
					}
				} else if (result.getCode() == 3) {
					displayToast("会员未激活", Toast.LENGTH_SHORT);
				} else if (result.getCode() == 4) {
					displayToast("账号不存在", Toast.LENGTH_SHORT);
				} else if (result.getCode() == 5) {
					displayToast("密码错误,请确认后在登录", Toast.LENGTH_SHORT);
				}

			}

		}

	}

}
