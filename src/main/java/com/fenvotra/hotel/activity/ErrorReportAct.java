/*
 * Lets a user type feedback, optionally with a phone number, and sends it with device details to
 * the remote service. onCreate fills one ErrorInfo with OS release, model, device ID, screen size
 * and user id. The submit click adds content and phone, then SendReportAsync posts that same
 * object off the main thread. A text watcher shows the live character count and blocks further
 * typing once the text reaches 150 characters. After a successful submit the activity finishes;
 * otherwise it stays open with a toast so the user can retry.
 */
package com.fenvotra.hotel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.ErrorInfo;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.remote.UsingRemoteData;
import com.fenvotra.hotel.remote.util.RemoteConst;
import com.fenvotra.hotel.util.ExitClient;
import com.fenvotra.hotel.util.Util;

public class ErrorReportAct extends BaseActivity {
	private EditText errorcontent;
	private EditText phoneNum;
	/**
	 * Logged-in user taken from the application object; null means no login, which is reported as
	 * uid "unlogin".
	 */
	private UserInfo user;
	/**
	 * Single report object built up across onCreate and the submit click, then read by the
	 * background task.
	 */
	private ErrorInfo error;
	/**
	 * Progress dialog shared with SendReportAsync: shown before the request and dismissed when it
	 * returns.
	 */
	private ProgressDialog dialog;
	
	private final String TAG = "ErrorReportAct";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		user = ((MapApplication) getApplication()).getUserInfo();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.errorreport);
		this.getAccessInfo("ErrorReportAct");
		ExitClient.activityList.add(this);
		// Device fields are filled once here and only content and phone change per submit, so a
		// retry resends the same device data.
		error = new ErrorInfo();
		
		errorcontent = (EditText) this.findViewById(R.id.errorcontent_id);
		errorcontent.addTextChangedListener(new ReportTextWatcher());
		phoneNum = (EditText) this.findViewById(R.id.et_phoneNum);
		
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		WindowManager manager = getWindowManager();
		
		error.setSysversion(Build.VERSION.RELEASE);
		error.setModel(Build.MODEL);
		error.setImei(tm.getDeviceId());
		error.setSch(manager.getDefaultDisplay().getHeight());
		error.setScw(manager.getDefaultDisplay().getWidth());
		
		if(user != null)
			error.setUid(user.getUid());
		else
			error.setUid("unlogin");
		
		Button myzhuzhererror_btn = (Button) this.findViewById(R.id.error_sub_btn);
		ImageView return_btn = (ImageView) this.findViewById(R.id.iv_return_main);
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ErrorReportAct.this, MainControlAct.class);
				startActivity(intent);
			}
		});
		
		TextView tv_title_text = (TextView) this.findViewById(R.id.tv_title_text);
		tv_title_text.setText(R.string.myerror);
		
		myzhuzhererror_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = errorcontent.getText().toString();
				String phone = phoneNum.getText().toString();
				// Whitespace-only text counts as empty. The typed phone is checked for format only
				// when it is non-blank, so a blank phone is allowed.
				if((text == null) || ("".equals(text.trim()))){
					displayToast("输入建议不能为空！", Toast.LENGTH_SHORT);
				} else if((phone != null) && !("".equals(phone.trim())) &&
						!Util.isMobilePhone(phone)){
					displayToast("手机号码格式不正确！", Toast.LENGTH_SHORT);
				} else {
					error.setContent(errorcontent.getText().toString());
					// A non-blank line number reported by the device replaces the typed number,
					// which is used only as the fallback. Example: the device reports nothing and
					// the user typed a valid mobile number, so the typed number is sent.
					String sysPhone = getPhoneNum();
					if((sysPhone != null) && !("".equals(sysPhone.trim()))){
						error.setPhone(sysPhone);
					} else {
						error.setPhone(phone);
					}
					// The empty-string argument is ignored; the task reads the shared error field.
					new SendReportAsync().execute("");
				}
			}
		});
		
	}
	
	/**
	 * Reads the line number from the telephony service and logs it. The result may be null or
	 * blank, and the caller checks for both.
	 */
	private String getPhoneNum(){
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String tel = tm.getLine1Number();
		Log.e(TAG, "tel = " + tel);
		return tel;
	}
	
	
	/**
	 * Stays attached to the content field, so the counter and the length cap update on every edit.
	 */
	class ReportTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			
			TextView t = (TextView) findViewById(R.id.cr);
			// The counter view shows the current length, e.g. "37" after 37 characters.
			t.setText(String.valueOf(s.length()));
			
			// At 150 characters a filter turns any non-empty inserted text into "", so typing no
			// longer lengthens the field; deletions pass, and below 150 the filter is dropped. The
			// toast repeats on every edit while the length stays at 150 or more.
			if(s.length() >= 150){
				displayToast("输入字数已满！", Toast.LENGTH_SHORT);
				errorcontent.setFilters(new InputFilter[]{
					new InputFilter(){
						@Override
						public CharSequence filter(CharSequence source,
								int start, int end, Spanned dest, int dstart,
								int dend) {
							if(source.length()<1)
								return null;
							else
								return "";
						}
					}
				});
			} else {
				errorcontent.setFilters(new InputFilter[0]);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
	
	/**
	 * Submits the report built in the activity and returns the remote status code, which is
	 * compared against RemoteConst.SUBMIT_SUCCESS.
	 */
	class SendReportAsync extends AsyncTask<String, Integer, Integer>{
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(ErrorReportAct.this, "请稍后",
			"正在提交您的建议...");
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			UsingRemoteData usingData = new UsingRemoteData();
			return usingData.ErrorSubmit(error);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			
			// Only the success code closes the screen. Any other value shows the network error
			// toast and keeps the entered text.
			if(result == RemoteConst.SUBMIT_SUCCESS){
				displayToast("感谢您的宝贵建议，我们会认真对待！",
						Toast.LENGTH_SHORT);
				finish();
			}
			else
				displayToast("网络异常，请稍后再试！！",
						Toast.LENGTH_SHORT);
		}
	}
}
