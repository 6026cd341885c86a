/*
 * Shows the result of a submitted order passed in as "orderinfo": success when the order id is
 * non-null and non-zero, failure otherwise, together with the total price. One button looks the
 * order up in the background with QueryOrdersAsync and then opens OrderInquireAct. The other
 * reopens HotelSearchAct and calls ExitClient.exitC on the tracked activities. The back key offers
 * the same return-to-search choice, or going to the home screen and ending the process.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.po.Order;
import com.fenvotra.hotel.remote.OrderRemoteData;
import com.fenvotra.hotel.util.ExitClient;
import com.fenvotra.hotel.util.Util;

public class OrderFinishAct extends BaseActivity {
	private Order order;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderfinish);
		getAccessInfo("OrderFinishAct");
		ExitClient.activityList.add(this);
		order = (Order) getIntent().getExtras().getSerializable("orderinfo");

		// Total is room count times nightly price times nights, where the nights come from
		// Util.getDayNumbers. For example, 2 rooms at 150.0 for 3 nights gives 900.0, shown as
		// "￥900.0".
		Float totalprice = order.getBookNum() * order.getPrice()
				* Float.parseFloat(
						String.valueOf(Util.getDayNumbers(order.getSdate(),
								order.getEdate())));

		// In both arrays, index 0 is the success text and index 1 is the failure text.
		String[] result = getResources().getStringArray(R.array.ordergo);
		String[] info = getResources().getStringArray(R.array.orderconfirminfo);
		ImageView image = (ImageView) findViewById(R.id.circle);
		TextView result_view = (TextView) findViewById(R.id.order_bookresult_id);
		TextView info_view = (TextView) findViewById(R.id.order_bookinfo_id);
		Button inquireorder_btn = (Button) findViewById(R.id.order_inquire_btn);
		Button inquirehotel_btn = (Button) findViewById(R.id.order_inquirehotel_btn);
		if (order.getOrderId() != null && order.getOrderId().intValue() != 0) {
			image.setImageResource(R.drawable.successed);
			result_view.setText(result[0]);
			info_view.setText(info[0]);
			result_view.setTextColor(getResources().getColor(R.drawable.green));
			info_view.setTextColor(getResources().getColor(R.drawable.green));
		} else {
			image.setImageResource(R.drawable.failed);
			result_view.setText(result[1]);
			info_view.setText(info[1]);
			info_view.setTextColor(Color.RED);
			result_view.setTextColor(Color.RED);
		}

		TextView orderid_view = (TextView) findViewById(R.id.orderfinish_orderid_id);
		// A missing id shows as empty text instead of "null".
		orderid_view.setText(order.getOrderId() != null ? order.getOrderId().toString() : "");
		TextView orderprice_view = (TextView) findViewById(R.id.orderfinish_orderprice_id);
		orderprice_view.setText("￥" + totalprice.toString());
		// Rewrites the guarantor code "1" as its display label.
		if ("1".equals(order.getGuarantorType()))
			order.setGuarantorType("无担保");

		inquireorder_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The string argument is not read by doInBackground.
				new QueryOrdersAsync().execute("");
			}
		});
		inquirehotel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderFinishAct.this,
						HotelSearchAct.class));
				// The search screen is started before exitC runs on the tracked activities.
				ExitClient.exitC();
			}

		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		String message = "";
		switch (id) {
		case 0:
			message = "网络异常，获取数据失败！";
			break;

		}
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

		return super.onCreateDialog(id);
	}

	// 捕获手机中返回按钮键的回调操作方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every other key goes straight to the return below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(OrderFinishAct.this).setTitle("提示信息")
					.setMessage("您想继续查询酒店还是退出系统？")
					.setPositiveButton("继续查询", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(OrderFinishAct.this,
									HotelSearchAct.class));
							dialog.dismiss();
							ExitClient.exitC();
						}
					}).setNegativeButton("退出系统", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Sends the user to the launcher before finishing the tracked
							// activities and terminating the process.
							Intent startMain = new Intent(
									Intent.ACTION_MAIN);
							startMain.addCategory(Intent.CATEGORY_HOME);
							startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(startMain);
							ExitClient.exitC();
							System.exit(0);
						}
					}).show();

		}
		return false;
	}

	class QueryOrdersAsync extends AsyncTask<String, Integer, Order> {
		@Override
		protected void onPreExecute() {
			// Stored in the activity's field so that onPostExecute can dismiss it.
			dialog = ProgressDialog.show(OrderFinishAct.this, "请稍后", "正在查询订单...");
		}

		@Override
		protected Order doInBackground(String... params) {
			OrderRemoteData orderData = new OrderRemoteData();
			// Looks the order up by id together with the uid and pass carried in the order.
			return orderData.orderInquier(String.valueOf(order.getOrderId()),
					order.getUid(), order.getPass());
		}

		@Override
		protected void onPostExecute(Order result) {
			if (dialog != null)
				dialog.dismiss();

			// A null result is treated as a network failure and shows dialog 0 directly.
			if (result != null) {
				startActivity(new Intent(OrderFinishAct.this,
						OrderInquireAct.class).putExtra("orderinfo", result)
						.putExtra("ActName", "OrderFinishAct"));
			} else {
				onCreateDialog(0);
			}
		}
	}
}
