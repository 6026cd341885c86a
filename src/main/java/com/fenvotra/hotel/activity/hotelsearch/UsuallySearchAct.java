/*
 * Collects a city and check-in and check-out dates for a hotel search, checks the dates, and runs
 * the search off the main thread before opening the hotel list. Each label and its paired button
 * lead to the same action: the city picker through startActivityForResult, or the inherited date
 * dialog with id 1 for check-in or 2 for check-out. The picker's reply puts the city id in the
 * label's content description and keeps the coordinates in latitude and longitude, which are later
 * passed on with the results. GetHotelsAsync shows the shared progress dialog, fetches the hotels,
 * then shows alert 2 or 3 or starts HotelListAct.
 */
package com.fenvotra.hotel.activity.hotelsearch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvotra.hotel.activity.CitySelectorAct;
import com.fenvotra.hotel.activity.HotelListAct;
import com.fenvotra.hotel.activity.MainControlAct;
import com.fenvotra.hotel.activity.R;
import com.fenvotra.hotel.po.HotelDisplay;
import com.fenvotra.hotel.po.QueryParam;
import com.fenvotra.hotel.remote.HotelRemoteData;
import com.fenvotra.hotel.util.ExitClient;
import com.fenvotra.hotel.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class UsuallySearchAct extends BaseSearchAct implements View.OnClickListener {
	private final String TAG = "UsuallySearchAct";
	/**
	 * Boxed so they stay null until the city picker returns a result; both are forwarded as extras
	 * to the hotel list.
	 */
	private Double latitude, longitude;
	private Button search_button, city_button, checkin_button, checkout_button;
	/**
	 * Shared with GetHotelsAsync, which creates it in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usuallysearch);
		getAccessInfo(TAG);
		ExitClient.activityList.add(this);// 记录该Activity，以便于退出时一起销毁
		view_checkin = (TextView) findViewById(R.id.usually_checkin_view);
		view_checkin.setText(Util.getCurrentDateString());
		view_checkin.setOnClickListener(this);
		view_checkout = (TextView) findViewById(R.id.usually_checkout_view);
		view_checkout.setText(Util.getDateDuring(1));
		view_checkout.setOnClickListener(this);
		view_city = (TextView) findViewById(R.id.usually_city_view);
		view_city.setOnClickListener(this);
		search_button = (Button) findViewById(R.id.search_usually_button);
		search_button.setOnClickListener(this);
		city_button = (Button) findViewById(R.id.city_usually_button);
		city_button.setOnClickListener(this);
		checkin_button = (Button) findViewById(R.id.checkin_usually_button);
		checkin_button.setOnClickListener(this);
		checkout_button = (Button) findViewById(R.id.checkout_usually_button);
		checkout_button.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.usually_city_view:
			startActivityForResult(new Intent(this, CitySelectorAct.class), 0);
			break;
		case R.id.city_usually_button:
			startActivityForResult(new Intent(this, CitySelectorAct.class), 0);
			break;
		case R.id.usually_checkin_view:
			createDialog(1);
			break;
		case R.id.checkin_usually_button:
			createDialog(1);
			break;
		case R.id.usually_checkout_view:
			createDialog(2);
			break;
		case R.id.checkout_usually_button:
			createDialog(2);
			break;
		case R.id.search_usually_button:
			if(validate()){
				Date sDate = Util.strToDate(view_checkin.getText().toString());
				Date eDate = Util.strToDate(view_checkout.getText().toString());
				Date cDate = Util.strToDate(Util.getCurrentDateString());
				// Today goes through strToDate like the field values, so all three dates are
				// compared in the same form; a check-in of yesterday gives cDate.compareTo(sDate)
				// > 0 and shows the warning.
				if (cDate.compareTo(sDate) > 0) {
					displayAlertWarning("入住日期不能早于今天!");
				} else {
					// Equal dates are rejected too: check-in and check-out on the same day compare
					// to 0 and warn, so a stay must span at least one night.
					if (sDate.compareTo(eDate) > 0 || sDate.compareTo(eDate) == 0) {
						displayAlertWarning("离店日期必须晚于入住日期!");
					} else {
						QueryParam param = new QueryParam();
						// An empty field falls back to its hint text, for both check-in and
						// check-out.
						param.setCheckin(Util.isStringEmpty(view_checkin.getText().toString())?view_checkin.getHint().toString():view_checkin.getText().toString());
						param.setCheckout(Util.isStringEmpty(view_checkout.getText().toString())?view_checkout.getHint().toString():view_checkout.getText().toString());
						// The city id travels in the content description written by
						// onActivityResult, while the visible text carries the name.
						param.setCityId(view_city.getContentDescription().toString());
						param.setCityName(view_city.getText().toString());
						new GetHotelsAsync().execute(param);
					}
				}
			}
			break;
		default:
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode){
		// Only result code 12 is handled; any other result leaves the city label and the
		// coordinates as they were.
		case 12:
			String cityId = data.getExtras().getString("cityId");
			String cityName = data.getExtras().getString("cityName");
			latitude = data.getExtras().getDouble("cityLatitude");
			longitude = data.getExtras().getDouble("cityLongitude");
			view_city.setContentDescription(cityId);
			view_city.setText(cityName);
			break;
		}
	}
	class GetHotelsAsync extends AsyncTask<QueryParam, Integer, HotelDisplay>{
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(UsuallySearchAct.this, "请稍后", "正在加载酒店列表");
		}
		@Override
		protected HotelDisplay doInBackground(QueryParam... params) {
			HotelRemoteData hotelData = new HotelRemoteData();
			HotelDisplay display = null;
			try {
				// Only UnsupportedEncodingException is caught here; it leaves display null, which
				// onPostExecute reports with alert 2.
				display = hotelData.getHotelList(params[0]);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(display != null)
				display.setParam(params[0]);
			return display;
		}
		@Override
		protected void onPostExecute(HotelDisplay result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			HotelDisplay hotelDisplay = result;
			// A null result means the fetch failed and shows alert 2; a result with a null or
			// empty hotel list shows alert 3.
			if (hotelDisplay == null) {
				showDialog(2);
			}else if (hotelDisplay.getHotelList() == null || hotelDisplay.getHotelList().isEmpty()) {
				showDialog(3);
			}else{
				makeApplicationCheckDate();
				Intent intent = new Intent(UsuallySearchAct.this, HotelListAct.class);
				intent.putExtra("hotelDisplay", hotelDisplay);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than 1 to 3 leave the message empty.
		String message = "";
		switch(id){
		case 1:
			message = "请先选择城市";
			break;

		case 2:
			message = "网络异常，请稍后再试！";
			break;

		case 3:
			message = "没有查询到酒店!";
			break;
		}

		new AlertDialog.Builder(this)
		.setTitle("提示").setMessage(message)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
		return super.onCreateDialog(id);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back starts MainControlAct and finishes this screen instead of the default back
			// navigation.
			startActivity(new Intent(UsuallySearchAct.this, MainControlAct.class));
			this.finish();
		}
		return false;
	}
}
