/*
 * Displays one booking that the launching Intent carries as a serialized Order, fills the detail
 * layout with guest, hotel, date and price fields, and lets the user cancel the booking through a
 * background remote call. The ActName extra, kept in lastAct, decides every exit path: when it is
 * "MyOrderAct" the screen just finishes, otherwise it opens HotelSearchAct and calls
 * ExitClient.exitC(). The progress dialog field is shared by the cancel task, which opens and
 * dismisses it, and by onDestroy, which dismisses it if the activity goes away first.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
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
import android.widget.Toast;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.po.Order;
import com.fenvotra.hotel.remote.OrderRemoteData;
import com.fenvotra.hotel.util.ExitClient;
import com.fenvotra.hotel.util.Util;

public class OrderInquireAct extends BaseActivity {
    private Order order;
    /**
     * Filled from the ActName extra in onCreate; the return button, the back key and a successful
     * cancel all compare it against "MyOrderAct" to choose between finishing and reopening the
     * search screen.
     */
    private String lastAct = "";
    /**
     * Set in CancleOrder.onPreExecute and kept here so both onPostExecute and onDestroy can
     * dismiss it.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderinquire);
        getAccessInfo("OrderInquireAct");
        ExitClient.activityList.add(this);
        // The launcher must supply both the orderinfo Order and the ActName string, since every
        // field below reads the order and navigation reads the name.
        Bundle bundle = getIntent().getExtras();
        order = (Order) bundle.getSerializable("orderinfo");
        lastAct = bundle.getString("ActName");
        // The day count between check-in and check-out becomes a float by way of its string form,
        // so 3 nights becomes 3.0 and the days label later reads "3.0天".
        float livedays = Float.parseFloat(String.valueOf(Util.getDayNumbers(order.getSdate(), order.getEdate())));
        // The total is the order price times the nights, e.g. price 600 over 3.0 nights gives
        // 1800.0.
        float totalPrice = order.getPrice() * livedays;
        TextView orderinq_orderid = (TextView) this.findViewById(R.id.orderinq_orderid);
        TextView orderinq_unitprice = (TextView) this.findViewById(R.id.orderinq_unitprice);
        TextView orderinq_passengername = (TextView) this.findViewById(R.id.orderinq_passengername);
        TextView orderinq_roomnum = (TextView) this.findViewById(R.id.orderinq_roomnum);
        TextView orderinq_passengermobile = (TextView) this.findViewById(R.id.orderinq_passengermobile);
        TextView orderinq_passengeremail = (TextView) this.findViewById(R.id.orderinq_passengeremail);
        TextView orderinq_checkin = (TextView) this.findViewById(R.id.orderinq_checkin);
        TextView orderinq_checkout = (TextView) this.findViewById(R.id.orderinq_checkout);
        TextView orderinq_roomtype = (TextView) this.findViewById(R.id.orderinq_roomtype);
        TextView orderinq_hotelname = (TextView) this.findViewById(R.id.orderinq_hotelname);
        TextView orderinq_roomdays = (TextView) this.findViewById(R.id.orderinq_roomdays);
        TextView orderinq_paymoney = (TextView) this.findViewById(R.id.orderinq_paymoney);
        TextView orderinq_hoteladd = (TextView) this.findViewById(R.id.orderinq_hoteladd);
        TextView orderinq_hoteltele = (TextView) this.findViewById(R.id.orderinq_hoteltele);
        orderinq_orderid.setText(order.getOrderId().toString());
        orderinq_passengername.setText(order.getCheckInPerson());
        orderinq_roomnum.setText(order.getBookNum().toString());
        // Addresses longer than 10 characters are cut to their first 11 characters plus "..", so a
        // 15-character address shows 11 characters and the marker, while shorter ones show in
        // full.
        if (order.getHotelinfo().getAddress().length() > 10) {
            orderinq_hoteladd.setText(order.getHotelinfo().getAddress().subSequence(0, 11) + "..");
        } else {
            orderinq_hoteladd.setText(order.getHotelinfo().getAddress());
        }
        orderinq_hoteltele.setText(order.getHotelinfo().getHoteltel());
        orderinq_passengermobile.setText(order.getBookTel());
        orderinq_passengeremail.setText(order.getEmail());
        orderinq_checkin.setText(order.getSdate());
        orderinq_checkout.setText(order.getEdate());
        orderinq_roomtype.setText(order.getHouseTypeName());
        orderinq_hotelname.setText(order.getHotelinfo().getHotelName());
        // The per-night figure is the order price divided by the room count, e.g. price 600 with 2
        // rooms shows 300, while the total above uses the undivided price.
        orderinq_unitprice.setText("\uffe5" + (order.getPrice() / order.getBookNum()) + "/晚");
        orderinq_roomdays.setText(livedays + "天");
        orderinq_paymoney.setText(String.valueOf(totalPrice));
        ImageView return_btn = (ImageView) this.findViewById(R.id.iv_return);
        return_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (lastAct.equals("MyOrderAct")) {
                    finish();
                } else {
                    startActivity(new Intent(OrderInquireAct.this, HotelSearchAct.class));
                    ExitClient.exitC();
                }
            }
        });
        TextView tv_title = (TextView) this.findViewById(R.id.tv_title_text);
        tv_title.setText(R.string.orderdetails);
        Button ordercancel_btn = (Button) this.findViewById(R.id.order_cancel_btn);
        // Cancelling is offered only when the reserve value is positive; otherwise the button is
        // made unclickable, loses its listener and turns gray.
        if (order.getReserve() > 0) {
            ordercancel_btn.setBackgroundResource(R.drawable.bt_selector);
            ordercancel_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The four strings reach cancelOrder by position: order id, reserve, then the
                    // order's uid and pass values.
                    new CancleOrder().execute(order.getOrderId().toString(), order.getReserve().toString(), order.getUid(), order.getPass());
                }
            });
        } else {
            ordercancel_btn.setClickable(false);
            ordercancel_btn.setOnClickListener(null);
            ordercancel_btn.setBackgroundColor(Color.GRAY);
        }
    }

    /**
     * Runs the cancel request off the UI thread, with a modal progress dialog before it and the
     * result handling back on the UI thread after it.
     */
    class CancleOrder extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(OrderInquireAct.this, "请稍后", "正在取消订单");
        }

        @Override
        protected String doInBackground(String... params) {
            OrderRemoteData orderData = new OrderRemoteData();
            return orderData.cancelOrder(params[0], params[1], params[2], params[3]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null)
                dialog.dismiss();
            // A null result only dismisses the dialog and shows nothing; "0" counts as success,
            // and any other string shows the failure toast.
            if (result != null) {
                if (result.equals("0")) {
                    displayToast("订单取消成功！", Toast.LENGTH_SHORT);
                    // On success from the order list the activity returns RESULT_OK to its caller
                    // before finishing; from any other entry point it reopens the hotel search
                    // screen.
                    if (lastAct.equals("MyOrderAct")) {
                        OrderInquireAct.this.setResult(RESULT_OK);
                        OrderInquireAct.this.finish();
                    } else {
                        startActivity(new Intent(OrderInquireAct.this, HotelSearchAct.class));
                        ExitClient.exitC();
                    }
                } else {
                    displayToast("网络异常，订单取消失败！", Toast.LENGTH_SHORT);
                }
            }

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same split as the return button, except that entry points other
        // than the order list get a dialog offering to keep searching or to leave the app.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (lastAct.equals("MyOrderAct")) {
                finish();
            } else {
                new AlertDialog.Builder(OrderInquireAct.this).setTitle("提示信息").setMessage("您想继续查询酒店还是退出系统？")
                        .setPositiveButton("继续查询", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(OrderInquireAct.this, HotelSearchAct.class));
                                dialog.dismiss();
                                ExitClient.exitC();
                            }
                        }).setNegativeButton("退出系统", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaving sends the user to the home screen, then calls ExitClient.exitC()
                        // and ends the process with System.exit(0).
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        ExitClient.exitC();
                        System.exit(0);
                    }
                }).show();
            }
        }
        // Returns false for every key, including the back key after it has been handled above.
        return false;
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	// Dismissing here keeps a progress dialog from outliving the activity when it is destroyed
    	// while a cancel is still running.
    	if(dialog != null)
    	{
    		dialog.dismiss();
    	}
    }
    
}
