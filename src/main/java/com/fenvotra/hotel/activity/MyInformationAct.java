/*
 * Shows the signed-in user's profile, read from the application object: id, name, email and mobile
 * number, each formatted into its own text view with a pattern from the string array
 * myinformation_txt. Back returns to MainControlAct.
 */
package com.fenvotra.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.AccessInfo;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.util.ExitClient;

public class MyInformationAct extends BaseActivity{
	private UserInfo user;
	AccessInfo access = new AccessInfo();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myinformation);
		getAccessInfo("MyInformationAct");
		ExitClient.activityList.add(this);
		// Patterns are taken from indexes 1 to 4, so the array needs at least five entries; index
		// 0 is not read here, and each pattern receives one argument.
		String[] myinfor_txt = getResources().getStringArray(R.array.myinformation_txt);
		user = ((MapApplication) getApplication()).getUserInfo(); 
		TextView id_view = (TextView) this.findViewById(R.id.myzhuzher_id);
		id_view.setText(String.format(myinfor_txt[1], user.getUid()));
		TextView name_view = (TextView) this.findViewById(R.id.myzhuzher_name_id);
		name_view.setText(String.format(myinfor_txt[2], user.getName()));
		TextView email_view = (TextView) this.findViewById(R.id.myzhuzher_email_id);
		email_view.setText(String.format(myinfor_txt[3], user.getEmail()));
		TextView mobile_view = (TextView) this.findViewById(R.id.myzhuzher_mobile_id);
		mobile_view.setText(String.format(myinfor_txt[4], user.getMobilePhone()));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainControlAct and finishes this screen; false is returned for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			startActivity(new Intent(this,MainControlAct.class));
			this.finish();
		}
	return false;
	}
}
