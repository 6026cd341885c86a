/*
 * Collects a new user's name, password, gender, mobile number and email, checks them on the
 * device, then submits them on a background task and reports the server's answer through numbered
 * alert dialogs. A tap on the register button runs validateRegister first, and only when it passes
 * does RegisterAsync build a UserInfo from the form and call LoginRemoteData.register. The result
 * code picks a dialog id for onCreateDialog. On success the returned phone number and uid are
 * stored in fields before dialog 14 reads them, so that order of steps must be kept.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.po.RegisterResult;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.remote.LoginRemoteData;
import com.fenvotra.hotel.util.ExitClient;
import com.fenvotra.hotel.util.Util;

public class RegisterAct extends BaseActivity implements View.OnClickListener {

	/**
	 * Tag passed to getAccessInfo when the screen is created.
	 */
	private final String TAG = "RegisterAct";
	
	private EditText view_username;
	private EditText view_password;
	private RadioButton radiobutton_male;
	private RadioButton radiobutton_female;
	private EditText view_confirm_password;
	private EditText view_mobilephone;
	private EditText view_email;
	private Button register_button;
	private ProgressDialog dialog;
	private String tel;
	private String uid;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	    	setContentView(R.layout.register);
	    	
	    	getAccessInfo(TAG);
	    	
	    	// Adds this screen to ExitClient's shared activity list.
	    	ExitClient.activityList.add(this);
	    	
	    	view_username = (EditText)findViewById(R.id.reg_username_id);
		    view_password = (EditText)findViewById(R.id.reg_password_id);
		    radiobutton_male = (RadioButton)findViewById(R.id.reg_gender);
		    radiobutton_female = (RadioButton)findViewById(R.id.reg_female);
		    view_confirm_password = (EditText)findViewById(R.id.reg_confirm_password_id);
		    view_mobilephone = (EditText)findViewById(R.id.reg_mobilephone_id);
		    view_email = (EditText)findViewById(R.id.reg_email_id);
		    register_button = (Button)findViewById(R.id.reg_button_id);
		    register_button.setOnClickListener(this);
	    }
	
	/**
	 * Runs the checks in a fixed order and shows the dialog for the first failure only, so one tap
	 * reports one problem; for example, an empty username wins over mismatched passwords. Returns
	 * true only when every check passes.
	 */
	private boolean validateRegister(){
		boolean result = false;
		if(Util.isStringEmpty(view_username.getText().toString())){
			showDialog(1);
		}else if(Util.isStringEmpty(view_password.getText().toString())){
			showDialog(2);
		}else if(Util.isStringEmpty(view_confirm_password.getText().toString())){
			showDialog(3);
		}else if(!view_password.getText().toString().equals(view_confirm_password.getText().toString())){
			showDialog(4);
		}else if(Util.isStringEmpty(view_mobilephone.getText().toString())){
			showDialog(7);
		}else if(Util.isStringEmpty(view_email.getText().toString())){
			showDialog(15);
		}else if(!Util.isStringEmpty(view_mobilephone.getText().toString()) && !Util.isMobilePhone(view_mobilephone.getText().toString())){
			showDialog(6);
		}else if(!Util.isStringEmpty(view_email.getText().toString()) && !Util.isEmail(view_email.getText().toString())){
			showDialog(5);
		}else{
			result = true;
		}
		return result;
	}

	/**
	 * The background registration starts only after the local checks pass.
	 */
	public void onClick(View v) {
		if(validateRegister()){
			new RegisterAsync().execute();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(final int id){
		String message = "";
		switch(id){
		case 1:
			message = "用户名不能为空！";
			break;
		case 2:
			message = "密码不能为空！";
			break;
		case 3:
			message = "确认密码不能为空！";
			break;
		case 4:
			message = "两次密码不一致！";
			break;
		case 5:
			message = "邮箱格式不正确！";
			break;
		case 6:
			message = "手机号码格式不正确！";
			break;
		case 7:
			message = "手机号码不能为空！";
			break;
		case 9:
			message = "注册失败！";
			break;
		case 10:
			message = "用户名由英文字母,数字或下划线组成,并以英文字母开头！";
			break;
		case 11:
			message ="用户名已存在！";
			break;
		case 12:
			message ="手机号码已存在！";
			break;
		case 13:
			message ="邮箱已存在！";
			break;
		case 14:
			// Reads uid, which onPostExecute sets just before it shows dialog 14.
			message ="注册成功！登录账号为" + uid + "去登录吧...";
			break;
		case 15:
			message ="电子邮箱不能为空！";
			break;
    	}
		new AlertDialog.Builder(this).setTitle("提示信息").setMessage(message).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(id == 14){
					Intent intent = new Intent(RegisterAct.this, LoginAct.class);
					intent.putExtra("registerNum", tel);
					startActivity(intent);
				}else{
					dialog.dismiss();
				}
				
			}
			
      }).show();
		return super.onCreateDialog(id);
	}
	
	/**
	 * Runs registration off the UI thread, with a progress dialog shown before the call and
	 * dismissed after it.
	 */
	class RegisterAsync extends AsyncTask<UserInfo, Integer, RegisterResult>{
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(RegisterAct.this, "请稍等", "正在注册....");
		}
		@Override
		protected RegisterResult doInBackground(UserInfo... params) {
			UserInfo user = new UserInfo();
			user.setEmail(view_email.getText().toString());
			user.setMobilePhone(view_mobilephone.getText().toString());
			user.setPassWord(view_password.getText().toString());
			user.setUserName(view_username.getText().toString());
			if(radiobutton_male.isChecked()){
				user.setSex("male");
			}else{
				user.setSex("female");
			}
			LoginRemoteData loginService = new LoginRemoteData();
			return loginService.register(user);
		}
		@Override
		protected void onPostExecute(RegisterResult result) {
			if (dialog != null){
				dialog.dismiss();
			}
			// A null result is treated as a network failure and shown as a short toast.
			if(result == null){
				displayToast("网络异常，请稍后再试...", Toast.LENGTH_SHORT);
			}else{
	            // Code -1 is a general failure and 0 is success. Codes 1, 2 and 3 mean a duplicate
	            // username, email or phone, and clear that field so it can be re-entered. Any
	            // other code shows nothing.
	            switch(result.getCode()){
        		case -1:
        			showDialog(9);
        			break;
        		case 0:
        			tel = result.getPhoneNumber();
        			uid = result.getUid();
        			showDialog(14);
        			break;
        		case 1:
        			showDialog(11);
        			view_username.setText("");
        			break;
        		case 2:
        			showDialog(13);
        			view_email.setText("");
        			break;
        		case 3:
        			showDialog(12);
        			view_mobilephone.setText("");
        			break;
	            }
			}
        }
		
	}
	
	
	
}
