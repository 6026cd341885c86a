/*
 * Collects a passenger's Chinese or English name, a mobile number or email, and a birthday, then
 * validates the form and hands the chosen name and contact back to the calling activity through
 * setResult. Tapping the birthday field opens a date picker, and tapping the submit button runs
 * validate, which reports the first problem through showDialog. onCreateDialog serves both paths,
 * building the picker for id 1 and a message alert for ids 2 to 6.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.po.AccessInfo;
import com.fenvotra.hotel.util.ExitClient;
import com.fenvotra.hotel.util.Util;

import java.util.Calendar;

public class PassengerAddAct extends BaseActivity implements
		View.OnClickListener {
	private TextView view_username_cn, view_username_en, view_mobile,
			view_email;
	private TextView view_birthday;
	private Button button_over;

	AccessInfo access = new AccessInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passenger_add);
		getAccessInfo("PassengerAddAct");
		ExitClient.activityList.add(this);
		view_username_cn = (TextView) this.findViewById(R.id.passengername_cn_id);
		view_username_en = (TextView) this.findViewById(R.id.passengername_en_id);
		view_mobile = (TextView) this.findViewById(R.id.passengermobile_id);
		view_email = (TextView) this.findViewById(R.id.passengeremail_id);
		view_birthday = (TextView) this.findViewById(R.id.passengerbirthday);
		view_birthday.setOnClickListener(this);
		button_over = (Button) this.findViewById(R.id.passengeradd_button_id);
		button_over.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.passengerbirthday:
			showDialog(1);
			break;
		case R.id.passengeradd_button_id:
			// Only a fully valid form produces a result; on failure validate has already shown its
			// alert and the screen stays open.
			if (validate()) {
				Intent intent = new Intent();
				String name = "";
				// The Chinese name wins whenever it is non-empty; the English name is used only
				// when the Chinese field is blank.
				if (Util.isStringEmpty(view_username_cn.getText().toString())) {
					name = view_username_en.getText().toString();
				} else {
					name = view_username_cn.getText().toString();
				}
				// The mobile number wins over the email, and the flag tells the caller which one
				// came back: 1 for a mobile number, 2 when only an email was entered, e.g. a blank
				// mobile plus an email returns the email with flag 2.
				String mobileOrEmail = Util.isStringEmpty(view_mobile.getText()
						.toString()) ? view_email.getText().toString()
						: view_mobile.getText().toString();
				int flag = Util.isStringEmpty(view_mobile.getText().toString())?2:1;
				intent.putExtra("liveperson_name", name).putExtra(
						"mobileOrEmail", mobileOrEmail).putExtra("flag", flag);
				PassengerAddAct.this.setResult(RESULT_OK, intent);
				PassengerAddAct.this.finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		String msg = "";
		switch (id) {
		case 1:
			Calendar c = Calendar.getInstance();
			// The picker opens on today's date moved back 40 years.
			c.add(Calendar.YEAR, -40);
			DatePickerDialog birthday_dateDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// The month arrives zero-based, so one is added, and month and day are
							// zero-padded, e.g. year 1985, month index 2 and day 7 become
							// "1985-03-07".
							String dateString = new StringBuilder().append(year)
									.append("-").append(
											(monthOfYear + 1) < 10 ? "0"
													+ (monthOfYear + 1)
													: (monthOfYear + 1)).append(
											"-").append(
											(dayOfMonth < 10) ? "0" + dayOfMonth
													: dayOfMonth).toString();
							view_birthday.setText(dateString);
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
							.get(Calendar.DAY_OF_MONTH));
			// Both the picker here and the alert below are shown directly inside this method,
			// whatever the super call returns.
			birthday_dateDialog.show();
			break;
		case 2:
			msg = "手机号码和邮箱至少输入一个！";
			break;
		case 3:
			msg = "手机号码格式不正确！";
			break;
		case 4:
			msg = "邮箱格式不正确！";
			break;
		case 5:
			msg = "姓名不能为空！";
			break;
		case 6:
			msg = "中文姓名格式不正确！";
			break;
		default:
			break;
		}
		// Every id other than 1 gets an alert, and an unknown id shows one with an empty message.
		if (id != 1) {
			new AlertDialog.Builder(this).setTitle(
					"提示").setMessage(msg).setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					}).show();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * The checks run in a fixed order and stop at the first failure, so only one alert appears per
	 * attempt: missing name, missing contact, bad mobile, bad email, then a Chinese name field
	 * that fails isChineseString. For example, a bad mobile and a bad email entered together
	 * report only the mobile.
	 */
	private boolean validate() {
		boolean result = false;
		if (Util.isStringEmpty(view_username_cn.getText().toString())
				&& Util.isStringEmpty(view_username_en.getText().toString()))
			showDialog(5);
		else if (Util.isStringEmpty(view_mobile.getText().toString())
				&& Util.isStringEmpty(view_email.getText().toString()))
			showDialog(2);
		else if (!Util.isStringEmpty(view_mobile.getText().toString())
				&& !Util
						.isMobilePhone(view_mobile.getText().toString()))
			showDialog(3);
		else if (!Util.isStringEmpty(view_email.getText().toString())
				&& !Util.isEmail(view_email.getText().toString()))
			showDialog(4);
		else if (!Util.isStringEmpty(view_username_cn.getText().toString())
				&& !Util.isChineseString(view_username_cn.getText().toString()))
			showDialog(6);
		else
			result = true;
		return result;
	}
}
