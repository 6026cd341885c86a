/*
 * Shows a confirmation page for the Order passed in the "orderinfo" extra: hotel, dates, room type
 * and count, the nightly price for the user's member level, the night count, the total, and the
 * user's name, phone and email. The chosen nightly price is stored back on the order. The next
 * button runs CreateOrderAsync, which books the order through OrderRemoteData and reads param.oid
 * from the JSON reply. It then stores that value as the order ID and forwards the order to
 * OrderFinishAct.
 */
package com.fenvotra.hotel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.Order;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.remote.OrderRemoteData;
import com.fenvotra.hotel.util.ExitClient;
import com.fenvotra.hotel.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单页面
 */

public class OrderCheckAct extends BaseActivity {
	private ProgressDialog dialog;
	private Order order;
	private UserInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ordercheck);

		getAccessInfo("OrderCheckAct");
		ExitClient.activityList.add(this);

		user = ((MapApplication) getApplication()).getUserInfo();

		// The extra is required; if the bundle is missing, getExtras() returns null and this line
		// throws.
		order = (Order) getIntent().getExtras().getSerializable("orderinfo");

		// The day count is turned into a float, so the total below is float arithmetic; for
		// example 2 rooms at 199.0 for 3 nights gives 1194.0.
		float livedays = Float.parseFloat(String.valueOf(Util.getDayNumbers(
				order.getSdate(), order.getEdate())));

		// 酒店名
		TextView hotelName_view = (TextView) findViewById(R.id.order_hotelName_id);
		hotelName_view.setText(order.getHotelinfo().getHotelName());

		// 入住时间
		TextView checkIn_view = (TextView) findViewById(R.id.order_checkin_id);
		checkIn_view.setText(order.getSdate());

		// 离开时间
		TextView checkOut_view = (TextView) findViewById(R.id.order_checkout_id);
		checkOut_view.setText(order.getEdate());

		// 房型
		TextView roomType_view = (TextView) findViewById(R.id.order_roomtype_id);
		roomType_view.setText(order.getHouseTypeName());

		// 房间数
		TextView roomNum_view = (TextView) findViewById(R.id.order_roomnum_id);
		roomNum_view.setText(order.getBookNum() + "间");

		TextView unitprice_view = (TextView) findViewById(R.id.ordercheck_unitprice);
		float oneDayPrice = 0;
		// Member levels 0 to 4 pick the matching member price; any other level leaves oneDayPrice
		// at 0, which makes both the unit price and the total 0.
		switch (user.getMemberLevel()) {
		case 0:
			oneDayPrice = order.getMemPrice().getmPrice0();
			break;
		case 1:
			oneDayPrice = order.getMemPrice().getmPrice1();
			break;
		case 2:
			oneDayPrice = order.getMemPrice().getmPrice2();
			break;
		case 3:
			oneDayPrice = order.getMemPrice().getmPrice3();
			break;
		case 4:
			oneDayPrice = order.getMemPrice().getmPrice4();
			break;
		}
		// Stored on the order before CreateOrderAsync passes it to orderBook and then to
		// OrderFinishAct.
		order.setPrice(oneDayPrice);
		float totalPrice = order.getBookNum().intValue() * oneDayPrice
				* livedays;
		unitprice_view.setText("￥" + oneDayPrice + "/晚");

		// 住店的间夜
		TextView roomDays_view = (TextView) findViewById(R.id.ordercheck_roomdays);
		// Recomputes the same day count as livedays, this time only for display.
		roomDays_view.setText(String.valueOf(Util.getDayNumbers(
				order.getSdate(), order.getEdate()))
				+ "天");

		// 支付金额
		TextView paymoney_view = (TextView) findViewById(R.id.order_paymoney_id);
		// Shows the raw float text, such as 1194.0, with no currency formatting.
		paymoney_view.setText(String.valueOf(totalPrice));

		TextView ordercheck_passengername = (TextView) findViewById(R.id.ordercheck_passengername);
		ordercheck_passengername.setText(user.getName());

		TextView ordercheck_passengermobile = (TextView) findViewById(R.id.ordercheck_passengermobile);
		ordercheck_passengermobile.setText(user.getMobilePhone());

		TextView ordercheck_passengeremail = (TextView) findViewById(R.id.ordercheck_passengeremail);
		ordercheck_passengeremail.setText(user.getEmail());

		// 生成订单
		Button button = (Button) findViewById(R.id.ordercheck_nextbutton_id);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the booking off the UI thread; the string argument is not used.
				new CreateOrderAsync().execute("");
			}
		});

		// 返回按钮
		ImageView button_return = (ImageView) this.findViewById(R.id.iv_return);
		button_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title_textView = (TextView) this.findViewById(R.id.tv_title_text);
		title_textView.setText(R.string.ordercheck);
	}

	// 生成订单异步任务
	class CreateOrderAsync extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(OrderCheckAct.this, "请稍后", "正在生成订单...");

		}

		@Override
		protected String doInBackground(String... params) {
			OrderRemoteData orderData = new OrderRemoteData();
			// orderBook returns the raw reply text, which is parsed below as an object holding a
			// "param" object with an "oid" string.
			String jsonResult = orderData.orderBook(order);

			// Stays "0" if the reply cannot be parsed or lacks param or oid, because JSONException
			// is caught here; onPostExecute then carries on with order ID 0.
			String orderId = "0";
			try {
				JSONObject jsonObject = new JSONObject(jsonResult);
				JSONObject param = jsonObject.getJSONObject("param");
				orderId = param.getString("oid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return orderId;
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog != null)
				dialog.dismiss();

			// parseInt expects a decimal integer; for example "1024" sets order ID 1024, and the
			// "0" fallback still leads on to OrderFinishAct.
			order.setOrderId(Integer.parseInt(result));
			startActivity(new Intent(OrderCheckAct.this, OrderFinishAct.class)
					.putExtra("orderinfo", order));
			// Finishing removes this page, so going back from the finish screen does not return to
			// the confirmation.
			finish();
		}

	}
}
