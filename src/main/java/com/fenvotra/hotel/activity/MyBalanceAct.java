/*
 * Shows the signed-in user's account balance: total, consumed and remaining amounts in three text
 * views, and a list of detail rows with amount, hotel and date. onCreate reads the user from the
 * application object, wires the views and starts getBalanceAsync. That task fetches the summary
 * and then the detail list on a worker thread, using the user's id and password. onPostExecute
 * fills the views and only then attaches MyAdapter, because the adapter reads the shared
 * balancedetaillist field. Back returns to MainControlAct.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.BalanceDetailInfo;
import com.fenvotra.hotel.po.BalanceInfo;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.remote.LoginRemoteData;
import com.fenvotra.hotel.util.ExitClient;

import java.util.ArrayList;
import java.util.List;

public class MyBalanceAct extends BaseActivity{
	private ListView listView;
	/**
	 * Rows read by MyAdapter; stays null until onPostExecute receives a summary whose detail list
	 * is not null.
	 */
	private List<BalanceDetailInfo> balancedetaillist;
	private BalanceInfo balance;
	private UserInfo user;
	private ProgressDialog dialog;
	TextView totle_view;
	TextView consume_view;
	TextView overage_view;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.balanceinquire);
		getAccessInfo("MyBalanceAct");
		// Added to the static ExitClient.activityList, as each activity in this document does in
		// onCreate.
		ExitClient.activityList.add(this);
		user = ((MapApplication) getApplication()).getUserInfo(); 
		totle_view = (TextView) this.findViewById(R.id.myrecharges_total_id);
		consume_view = (TextView) this.findViewById(R.id.myrecharges_consume_id);
		overage_view = (TextView) this.findViewById(R.id.myrecharges_overage_id);
		listView = (ListView) findViewById(R.id.myrecharges_list_listview);
		listView.setDivider(null);
		// Created now but set on the list only after data arrives, since getCount calls
		// balancedetaillist.size() and the field is null until then.
		adapter = new MyAdapter(this);
		// The single empty-string argument is not read by doInBackground.
		new getBalanceAsync().execute("");
	}
	
	static class ViewHolder {
		TextView recharge_value;
		TextView recharge_hotel;
		TextView recharge_time;
	}
	
	class MyAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		public MyAdapter(Context context){
			this.mContext = context;
			this.inflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return balancedetaillist.size();
		}
		public Object getItem(int position) {
			return balancedetaillist.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so the holder
			// only groups the three lookups and is never stored as a tag.
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.balance_list_scrollview,null);
			holder.recharge_value = (TextView) convertView.findViewById(R.id.recharge_value);
			holder.recharge_hotel = (TextView) convertView.findViewById(R.id.recharge_hotel);
			holder.recharge_time = (TextView) convertView.findViewById(R.id.recharge_time);
			BalanceDetailInfo balancedetail = balancedetaillist.get(position);
			holder.recharge_value.setText(balancedetail.getRechargevalueamount().toString());
			holder.recharge_hotel.setText(balancedetail.getHotelnm());
			holder.recharge_time.setText(balancedetail.getRechargevaluedate());
			return convertView;
		}
	}
	
	class getBalanceAsync extends AsyncTask<String,Integer,BalanceInfo>{

		@Override
		protected void onPreExecute() {
			// Kept in the outer dialog field so onPostExecute can dismiss it.
			dialog = ProgressDialog.show(MyBalanceAct.this, "请稍后", "正在加载充值列表中....");
		}

		@Override
		protected BalanceInfo doInBackground(String... params) {
			LoginRemoteData logindata = new LoginRemoteData();
			// The outer balance field is written here on the worker thread and written again in
			// onPostExecute with the returned value.
			balance = logindata.UserBalance(user.getUid(), user.getPassWord());
			if(balance != null){
				balance.setUid(user.getUid());
				balance.setPassword(user.getPassWord());
				List<BalanceDetailInfo> banlancedetail = new ArrayList<BalanceDetailInfo>();
				// The empty list made above is replaced by the remote result; if that is null,
				// onPostExecute shows the error alert even though the summary loaded.
				banlancedetail = logindata.UserBalanceDetail(user.getUid(), user.getPassWord());
				balance.setBalancedetaillist(banlancedetail);
			}
			
			return balance;
		}

		@Override
		protected void onPostExecute(BalanceInfo result) {
			if(dialog!=null){
				dialog.dismiss();
			}
			balance = result;
			// Both the summary and its detail list must be present; otherwise a network-error
			// alert is shown and the adapter is never attached.
			if(balance != null && balance.getBalancedetaillist() != null){
				 balancedetaillist = balance.getBalancedetaillist();
				 totle_view.setText(balance.getTotal().toString());
				 consume_view.setText(balance.getConsume().toString());
				 overage_view.setText(balance.getOverage().toString());
				 listView.setAdapter(adapter);
			}else{
				new AlertDialog.Builder(MyBalanceAct.this)
				.setTitle("提示")
				.setMessage("网络异常，获取数据失败！")
				.setPositiveButton("确定",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
						dialog.dismiss();
					}
				}).show();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			startActivity(new Intent(this,MainControlAct.class));
			this.finish();
		}
	// Returns false for every key; for back, MainControlAct has already been started and this
	// activity finished.
	return false;
	}
}
