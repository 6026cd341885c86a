/*
 * Lists the user's hotel orders page by page, opens the detail screen for a tapped order, and
 * marks that row cancelled when the detail screen returns RESULT_OK. GetOrdersAsync loads the
 * first page and attaches MyAdapter. When the list goes idle with the footer loading row as the
 * last visible item, GetMoreOrdersAsync fetches the next page and appends it to orderList.
 * getOrders runs on worker threads and replaces the shared page field after each query; the scroll
 * listener reads it to decide whether another page exists and when everything is loaded. Tapping a
 * row fetches the full order before OrderInquireAct is started for a result.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.Order;
import com.fenvotra.hotel.po.Page;
import com.fenvotra.hotel.po.QueryOrdersParam;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.remote.OrderRemoteData;
import com.fenvotra.hotel.util.ExitClient;

import java.util.Iterator;
import java.util.List;

public class MyOrdersAct extends BaseActivity {
	private final String TAG = "MyOrdersAct";
	private ListView listView;
	private UserInfo user;
	private OrderRemoteData orderRemoteData;
	private MyAdapter adapter;
	/**
	 * Time of the last accepted load-more trigger; another trigger within 1000 ms of it is
	 * ignored.
	 */
	private long lastTime;
	private ProgressDialog dialog;
	/**
	 * Paging state from the latest getOrders call; null until the first query returns.
	 */
	private Page page;
	private List<Order> orderList;
	private int visibleItemNum;
	private View loadMoreView;
	private ProgressBar proBar;
	/**
	 * Adapter position of the last visible row, set in onScroll; the footer's position equals
	 * orderList.size().
	 */
	private int visibleLastIndex = 0;
	/**
	 * Set once, so the all-loaded toast and footer change happen a single time.
	 */
	private boolean isAllLoaded = false;
	/**
	 * True while a next-page request is pending; cleared only in GetMoreOrdersAsync.onPostExecute.
	 */
	private boolean isGettingMoreInfo = false;
	/**
	 * Index of the last tapped row; -1 means none, so a RESULT_OK then changes nothing.
	 */
	private int positionUpdate = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myorders);
		getAccessInfo("MyOrdersAct");
		ExitClient.activityList.add(this);
		user = ((MapApplication) getApplication()).getUserInfo();
		listView = (ListView) findViewById(R.id.myorders_list_listview);
		listView.setDivider(null);
		loadMoreView = this.getLayoutInflater().inflate(R.layout.orders_autoload, null);
		proBar = (ProgressBar) loadMoreView.findViewById(R.id.pb_load);
		// The footer is added before the adapter is set; its position is orderList.size(), which
		// isEnabled and the click listener use to tell it apart from an order.
		listView.addFooterView(loadMoreView);
		this.setProgressBarVisibility(true);
		adapter = new MyAdapter(this);
		listView.setOnItemClickListener(new MyOnItemClickListener());
		listView.setOnScrollListener(new MyOnScrollListener());
		// The first query passes only the user id; later pages also pass the page number.
		new GetOrdersAsync().execute(new QueryOrdersParam(user.getUid()));
	}
	
	private void loadMoreData(int currPage) {
		// The page number goes into the query as a string.
		new GetMoreOrdersAsync().execute(new QueryOrdersParam(user.getUid(), currPage + ""));
	}
	
	private List<Order> getOrders(QueryOrdersParam qop) {
		
		if (orderRemoteData == null) {
			orderRemoteData = new OrderRemoteData();
		}
		Log.e(TAG, "----------QueryOrdersParam = " + qop.toString());
		List<Order> orders = orderRemoteData.ordersQuery(qop);
		// page is replaced after every query, first or next, and this happens on the worker
		// thread.
		page = orderRemoteData.getPage();
		return orders;
	}

	private void netDialog(String msg) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(msg)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Gives the tapped order status 6 and puts it back at the same index, so getView's last branch
	 * labels it cancelled in place.
	 */
	private void updateCancleOrder() {
		if(positionUpdate != -1){
			Order order = orderList.get(positionUpdate);
			orderList.remove(positionUpdate);
			order.setStatus(6);
			orderList.add(positionUpdate, order);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		String message = "";
		// Only id 0 sets a message; any other id shows the alert with an empty message.
		switch (id) {
		case 0:
			message = "网络异常，获取数据失败！";
			break;
		}
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).show();
		return super.onCreateDialog(id);

	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only resultCode is checked; request code 0 is the only one this activity starts with.
		switch (resultCode) {
		case RESULT_OK:
			updateCancleOrder();
			break;
		default:
			break;
		}
	}

	static class ViewHolder {
		TextView order_id;
		TextView order_checkintime;
		TextView order_hotel;
		TextView order_checkinroomtype;
		TextView order_valid;
	}

	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return orderList.size();
		}

		public Object getItem(int position) {
			return orderList.get(position);
		}
		public boolean isEnabled(int position) {
			//显示加载数据的进度条的列被禁止
			return orderList.size() != position;
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
            // A row is inflated only when no recycled view is passed in; the holder is kept as the
            // tag so reused rows skip the findViewById calls.
            if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.order_list_scrollview,
						null);
				holder.order_id = (TextView) convertView
						.findViewById(R.id.order_id);
				holder.order_checkintime = (TextView) convertView
						.findViewById(R.id.order_checkintime);
				holder.order_hotel = (TextView) convertView
						.findViewById(R.id.order_hotel);
				holder.order_checkinroomtype = (TextView) convertView
						.findViewById(R.id.order_checkinroomtype);
				holder.order_valid = (TextView) convertView
						.findViewById(R.id.order_valid);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Order order = orderList.get(position);
			holder.order_id.setText("订单编号："+order.getOrderId().toString());
			// Both date strings need at least ten characters; only the first ten of each are
			// shown.
			holder.order_checkintime.setText("日期："+order.getSdate().substring(0, 10) + "至"+ order.getEdate().subSequence(0, 10));
			holder.order_hotel.setText("分店：" + order.getHotelinfo().getHotelName());
			holder.order_checkinroomtype.setText("房型：" + order.getHouseTypeName());
			// null, 0 and 1 each get their own label; every other status, including the 6 set by
			// updateCancleOrder, gets the gray cancelled label.
			if (order.getStatus()==null) {
				holder.order_valid.setText("无效");
				holder.order_valid.setTextColor(Color.GRAY);
			} else if (order.getStatus()==0) {
				holder.order_valid.setText("有效");
				holder.order_valid.setTextColor(Color.GREEN);
			} else if (order.getStatus()==1) {
				holder.order_valid.setText("入住");
				holder.order_valid.setTextColor(Color.GREEN);
			}else{
				holder.order_valid.setText("已取消");
				holder.order_valid.setTextColor(Color.GRAY);
			}
			return convertView;
		}
	}

	class MyOnScrollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Example: with 20 orders the footer sits at position 20, so lastIndex is 20 and a
			// load starts only if onScroll last reported the footer as the last visible row, the
			// list is idle, more than 1000 ms have passed since lastTime and no load is pending.
			long currTime = System.currentTimeMillis();
			long differTime = currTime - lastTime;
			
			int itemsLastIndex = adapter.getCount() - 1; //数据集最后一项的索引
			int lastIndex = itemsLastIndex + 1; //加上底部的loadMoreView项
			
			Log.e(TAG,"lastIndex = " + lastIndex);
			// 滚动停在底部的加载项时加载下一页
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex && differTime > 1000
					&& !isGettingMoreInfo) {
				// The flag is set even when no next page is requested, and only GetMoreOrdersAsync
				// clears it, so after the last page no further request starts.
				isGettingMoreInfo = true;
				lastTime = currTime;
				// On page 2 of 5 this asks for page 3; on the last page nothing is requested.
				if (page.getCurrPage() != page.getPageCount()) {
					loadMoreData(page.getCurrPage() + 1);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			visibleItemNum = visibleItemCount;
			// Example: rows 15 to 20 visible gives 15 + 6 - 1 = 20.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			if(page != null){
				int count = page.getTotalItemCount();
				// totalItemCount includes the footer, so it equals the server total plus one once
				// every order is in the list; 42 orders give 43 items.
				if (totalItemCount == count + 1) {
					if (!isAllLoaded) {
						isAllLoaded = true;
						displayToast("订单全部加载完!", Toast.LENGTH_SHORT);
						setProgressBarVisibility(false);
						TextView proTV = (TextView) loadMoreView.findViewById(R.id.tv_autoload);
						proTV.setText("订单全部加载完！");
						proBar.setVisibility(View.GONE);
					}
				}
			}
		}
	}
  
	class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The footer's position equals orderList.size() and is ignored.
			if(position != orderList.size()){
				positionUpdate = position;
				// Order id, user id and password, in the order doInBackground reads args[0] to
				// args[2].
				new GetOrderDetailAsync().execute(orderList.get(position).getOrderId().toString(),user.getUid(),user.getPassWord());
			}
		}
	}

	class GetOrdersAsync extends AsyncTask<QueryOrdersParam, Integer, List<Order>> {
	
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(MyOrdersAct.this, "请稍后", "正在加载订单列表中....");
		}

		@Override
		protected List<Order> doInBackground(QueryOrdersParam... params) {
			return getOrders(params[0]);
		}

		@Override
		protected void onPostExecute(List<Order> orders) {
			if(dialog!=null){
				dialog.dismiss();
			}
			if(orders != null){
				if(orders.isEmpty()){
					// An empty first page leaves orderList null and the adapter unattached.
					netDialog("无订单");
				}else{
					orderList = orders;
					listView.setAdapter(adapter);
				}
			}else{
				netDialog("网络异常，获取数据失败！");
				loadMoreView.setVisibility(View.GONE);
			}
		}

	}

	class GetMoreOrdersAsync extends AsyncTask<QueryOrdersParam, Integer, List<Order>> {
		
		@Override
		protected void onPreExecute() {
			// Shown again here because a failed load hides it.
			loadMoreView.setVisibility(View.VISIBLE);
		}

		@Override
		protected List<Order> doInBackground(QueryOrdersParam... params) {
			return getOrders(params[0]);
		}

		@Override
		protected void onPostExecute(List<Order> orders) {
			// A null or empty page counts as a network error and hides the footer; otherwise the
			// new orders are appended in the order received.
			if(orders != null && !orders.isEmpty()){
				if(orderList == null){
					orderList = orders;
				}else{
					Iterator<Order> its = orders.iterator();  
				    while(its.hasNext()) {  
				    	orderList.add(its.next());
				    }  
				}
				adapter.notifyDataSetChanged();
			}else{
				netDialog("网络异常，获取数据失败！");
				loadMoreView.setVisibility(View.GONE);
			}
			// Cleared in both branches so a later scroll can trigger the next page.
			isGettingMoreInfo = false;
		}
	}
	
	class GetOrderDetailAsync extends AsyncTask<String, Integer, Order>{
		
		@Override
		protected void onPreExecute() {
			// Reuses the outer dialog field, which onPostExecute and onDestroy dismiss.
			dialog = ProgressDialog.show(MyOrdersAct.this, "请稍后", "正在加载详细信息....");
		}

		@Override
		protected Order doInBackground(String... args) {
			if(orderRemoteData == null){
				orderRemoteData = new OrderRemoteData();
			}
			return orderRemoteData.orderInquier(args[0], args[1], args[2]);
		}
		
		@Override
		protected void onPostExecute(Order order) {
			if(dialog!=null){
				dialog.dismiss();
			}
			if(order != null){
				// The full order is passed under "orderinfo" with request code 0; the result comes
				// back through onActivityResult.
				startActivityForResult(
						new Intent(MyOrdersAct.this,OrderInquireAct.class).putExtra("orderinfo", order)
								.putExtra("ActName", "MyOrderAct"), 0);
			}
			else{
				// On failure the alert comes from calling onCreateDialog(0) directly.
				MyOrdersAct.this.onCreateDialog(0);

			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			startActivity(new Intent(this,MainControlAct.class));
			this.finish();
		}
	return false;
	}
	@Override
	protected void onDestroy() {
		Log.e(TAG,"---------------onDestroy()");
		super.onDestroy();
		// Dismissed here so a dialog still on screen is not left attached to the destroyed
		// activity.
		if (dialog != null) {
			dialog.dismiss();
		}
		((MapApplication)getApplicationContext()).setPage(null);
	}
}
