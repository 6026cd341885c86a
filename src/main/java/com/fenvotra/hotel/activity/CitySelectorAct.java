/*
 * Shows a list of cities and returns the one the user taps. On start, a background task reads the
 * cities from the local database. If that list is empty, it fetches them remotely and stores them
 * locally for next time. When the task finishes, uploadData builds the display strings into the
 * city field and attaches the adapter, which reads that field. A tap returns result code 12 with
 * the city's id, name and coordinates.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.dao.HotelDAO;
import com.fenvotra.hotel.po.City;
import com.fenvotra.hotel.remote.HotelRemoteData;
import com.fenvotra.hotel.util.ExitClient;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CitySelectorAct extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private ListView listView;//得到该对象，方便处理ListView
	private MyAdapter adapter;
	private ProgressDialog dialog;
	private List<City> cityList;
	/**
	 * This map is static, so entries persist across instances; its key is threeWord + "," + name,
	 * and a later city with the same key replaces the earlier one.
	 */
	private static Map<String, City> cityMaps = new HashMap<String ,City>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_selector);
		getAccessInfo("CitySelectorAct");
		
		//--添加activity到控制器--//
		ExitClient.activityList.add(this);
		listView = (ListView) this.findViewById(R.id.city_list_listview);
		// The adapter is created here but attached only in uploadData, because getCount reads
		// city, which stays null until then.
		adapter = new MyAdapter(CitySelectorAct.this);
		listView.setOnItemClickListener(this);
		new GetCityAsync().execute("");
	}

	private void uploadData() {
		// Flag 2 yields bare names, built from cityList in order, so a row position is also a
		// cityList index.
		city = getAdapterArrayData(2);
		listView.setAdapter(adapter);// 添加并且显示数据
	}
	
	class GetCityAsync extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(CitySelectorAct.this, "请稍后","正在加载城市数据中....");
		}

		@Override
		protected String doInBackground(String... params) {
			HotelRemoteData hoteldata = new HotelRemoteData();
			HotelDAO hotelDao = new HotelDAO(CitySelectorAct.this);
			// The local copy wins; the remote fetch runs only when the local list is null or
			// empty.
			cityList = hotelDao.getAllProvince();
			if (cityList == null || cityList.isEmpty()) {
				cityList = hoteldata.getAllProvinces();
				// The fetched cities are saved so later openings can read them locally instead of
				// over the network.
				hotelDao.insertProvince(cityList);
			}
			// The DAO is closed on the worker thread after both the read and any insert have
			// finished.
			hotelDao.close();
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			//--取到数据进行操作--//
			if (cityList == null || cityList.isEmpty()) {
				new AlertDialog.Builder(CitySelectorAct.this)
						.setTitle("提示")
						.setMessage("网络异常，获取数据失败！")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
									}
								}).show();
			} else {
				uploadData();
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		//--实例化一个Intent--//
		Intent intent = new Intent();
		// position indexes cityList directly, which holds because the display list mirrors
		// cityList one to one.
		intent.putExtra("cityId", cityList.get(position).getCityId());
		intent.putExtra("cityName", cityList.get(position).getCityName());
		intent.putExtra("cityLatitude", cityList.get(position).getLatitude());
		intent.putExtra("cityLongitude", cityList.get(position).getLongitude());
		this.setResult(12, intent);
		this.finish();
	}
	
	List<String> city;
	private List<String> getAdapterArrayData(int flag) {
		List<String> datas = new LinkedList<String>();
		
		for (City city : cityList) {
			cityMaps.put(city.getThreeWord()+","+city.getCityName(), city);
			// With threeWord "ABC" and name "X", flag 1 gives "ABC,X" and any other flag gives
			// "X"; the map always uses the "ABC,X" form.
			datas.add((flag==1)?city.getThreeWord()+","+city.getCityName():city.getCityName());
		}
		
		return datas;
	}
	class MyAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		
		public MyAdapter(Context context) {
			mContext = context;
			this.inflater = LayoutInflater.from(mContext);  
		}

		@Override
		public int getCount() {
			return city.size();
		}

		@Override
		public Object getItem(int position) {
			return city.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when none is recycled; a recycled row brings its holder
			// back through its tag, so findViewById runs once per row view.
			if(convertView==null){
				holder = new ViewHolder();
				convertView= inflater.inflate(R.layout.city_list_scrollview,null);//加载每一行的布局文件
				holder.tview=(TextView)convertView.findViewById(R.id.cityname_id);
				
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			holder.tview.setText(city.get(position));
			return convertView;
		}
	}
	static class ViewHolder{
		TextView tview = null;
	}
}
