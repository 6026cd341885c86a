/*
 * Shows one hotel passed in the intent as a three-tab screen: room types, a static introduction
 * and comments. The room and comment tabs are separate activities that each receive the same
 * HotelInfo as the "hotelInfo" extra, while the middle tab is a view in this layout. A hotel whose
 * name holds one of two date-error messages is treated as an error carrier, and onCreate stops
 * after showing an alert that closes the screen. A missing hotel shows a network error alert
 * instead. Alongside, getAccessInfo records device details and this screen's name and submits them
 * on a background thread.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenvotra.hotel.po.AccessInfo;
import com.fenvotra.hotel.po.HotelInfo;
import com.fenvotra.hotel.remote.UsingRemoteData;
import com.fenvotra.hotel.util.ExitClient;

public class HotelDetailAct extends TabActivity {
	private HotelInfo hotelInfo;
	/**
	 * Filled by getAccessInfo on the main thread, then read by MyAccessThread; each call
	 * overwrites its fields.
	 */
	AccessInfo access = new AccessInfo();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hotel_detail);
		this.getAccessInfo("HotelDetailAct");
		ExitClient.activityList.add(this);
		// The extra key here is "hotelinfo" in lower case, matching the key HotelListAct puts.
		hotelInfo = (HotelInfo) getIntent().getExtras().getSerializable("hotelinfo");
		
		if (hotelInfo != null) {
			// Date errors arrive as the hotel name. These are exact string comparisons, so any
			// change in the message text lets the error fall through as a normal hotel.
			if (hotelInfo.getHotelName().equals("开始日期小于今日日期！")) {
				onCreateDialog(1);
				return;
			} else if (hotelInfo.getHotelName().equals("结束日期小于或等于开始日期！")) {
				onCreateDialog(2);
				return;
			}
			
			ImageView img_view = (ImageView) findViewById(R.id.hotel_detail_image_id);
			img_view.setImageResource(R.drawable.hotel);
			
			TabHost tabHost = getTabHost();
			LayoutInflater inflater = LayoutInflater.from(this);
			// The string array must hold at least three labels; indexes 0, 1 and 2 label the room,
			// info and comment tabs.
			String[] hoteldetail_string = getResources().getStringArray(
					R.array.hoteldetail_text);
			
			RelativeLayout room = (RelativeLayout) inflater.inflate(
					R.layout.tab_widget_left, null);
			TextView roomLabel = (TextView) room.findViewById(R.id.tab_label);
			roomLabel.setText(hoteldetail_string[0]);
			RelativeLayout hotelinfo = (RelativeLayout) inflater.inflate(
					R.layout.tab_widget_mid, null);
			TextView hotelinfoLabel = (TextView) hotelinfo
					.findViewById(R.id.tab_label);
			hotelinfoLabel.setText(hoteldetail_string[1]);
			RelativeLayout hotelcomment = (RelativeLayout) inflater.inflate(
					R.layout.tab_widget_right, null);
			TextView hotelcommentLabel = (TextView) hotelcomment
					.findViewById(R.id.tab_label);
			hotelcommentLabel.setText(hoteldetail_string[2]);

			tabHost.addTab(tabHost
					.newTabSpec("tab1")
					.setIndicator(room)
					.setContent(
							new Intent(this, RoomTypeListAct.class).putExtra(
									"hotelInfo", hotelInfo)));
			tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(hotelinfo)
					.setContent(R.id.tab2));
			tabHost.addTab(tabHost.newTabSpec("tab3")
					.setIndicator(hotelcomment)
					.setContent(new Intent(this, CommentListAct.class).putExtra("hotelInfo", hotelInfo)));

			TextView hotel_detail = (TextView) findViewById(R.id.hotel_introduce);
			hotel_detail.setText(hotelInfo.getHotelDesc());

			TextView hotelname_view = (TextView) findViewById(R.id.hotel_detail_hotelname_id);
			TextView address_view = (TextView) findViewById(R.id.hotel_detail_address_id);
			TextView commerical_view = (TextView) findViewById(R.id.hotel_detail_commerical_id);
			TextView star_view = (TextView) findViewById(R.id.hotel_detail_star_id);
			
			address_view.setText(hotelInfo.getAddress());
			
			String hotelComm = hotelInfo.getCommerical();
			// Long business-area text is cut to 30 characters plus "...". For example, a
			// 40-character value shows as 33 characters.
			if (hotelComm.length() > 30) {
				hotelComm = hotelComm.substring(0, 30) + "...";
			}
			commerical_view.setText(hotelComm);
			
			int hotelStar = hotelInfo.getHotelStar();
			// Star 0 is shown as 无 rather than "0星级".
			if (hotelStar == 0) {
				star_view.setText("无");
			} else {
				star_view.setText(hotelStar + "星级");
			}
			
			hotelname_view.setText(hotelInfo.getHotelName());
			
			ImageView return_btn = (ImageView) this.findViewById(R.id.iv_return);
			return_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HotelDetailAct.this.finish();
				}
			});
			
			TextView tv_title_text = (TextView) this.findViewById(R.id.tv_title_text);
			tv_title_text.setText(R.string.hoteldetail);
		} else {
			onCreateDialog(0);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		String message = "";
		switch (id) {
		case 0:
			message = "网络异常，获取数据失败！";
			break;
		case 1:
			message = "开始日期小于今日日期！";
			break;
		case 2:
			message = "结束日期小于或等于开始日期！";
			break;
		default:
			break;
		}
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						HotelDetailAct.this.finish();
					}
				}).show();

		return super.onCreateDialog(id);
	}
	
	/**
	 * Copies OS release, model, device ID and screen height and width into access and tags it with
	 * actname. It then submits on a new thread so onCreate does not wait on the network.
	 */
	public void getAccessInfo(String actname) {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		WindowManager manager = getWindowManager();

		access.setSysversion(Build.VERSION.RELEASE);
		access.setModel(Build.MODEL);
		access.setImei(tm.getDeviceId());
		access.setSch(manager.getDefaultDisplay().getHeight());
		access.setScw(manager.getDefaultDisplay().getWidth());
		access.setActivity(actname);

		new Thread(new MyAccessThread()).start();
	}

	class MyAccessThread implements Runnable {
		@Override
		public void run() {
			UsingRemoteData usingData = new UsingRemoteData();
			usingData.AccessSubmit(access);
		}
	}
}
