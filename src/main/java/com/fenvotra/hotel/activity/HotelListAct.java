/*
 * Lists hotels from a HotelDisplay passed in the intent and loads their details or further pages
 * on demand. MyAdapter shares its list with the activity's hotelList field, so the item click, the
 * paging task and the adapter all read and change one list. Tapping a row starts
 * GetHotelDetailAsn, which records the stay dates on the application, fetches the hotel, and
 * either opens HotelDetailAct or shows an alert. When the server has more records, the last row is
 * drawn as a button that starts GetMoreHotels. That task fetches the next page, drops the last
 * entry and appends the new hotels.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.HotelDisplay;
import com.fenvotra.hotel.po.HotelInfo;
import com.fenvotra.hotel.po.QueryParam;
import com.fenvotra.hotel.remote.HotelRemoteData;
import com.fenvotra.hotel.util.ExitClient;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class HotelListAct extends BaseActivity {
	private ListView listView;
	private HotelDisplay display;
	private MyAdapter adapter;
	private List<HotelInfo> hotelList;
	private Double latitude;
	private Double longitude;
	/**
	 * Page number of the last loaded page. GetMoreHotels pre-increments it before each request, so
	 * the first extra request asks for page 2.
	 */
	private int currentPage = 1;
	/**
	 * Running count of hotels loaded. It is compared against the server's total records to decide
	 * whether the last row is a load-more button.
	 */
	private int total;
	private String cityName = "";
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_list);
		this.getAccessInfo("HotelListAct");
		ExitClient.activityList.add(this);
		
		display = (HotelDisplay) getIntent().getExtras().get("hotelDisplay");
		latitude = (Double) getIntent().getExtras().get("latitude");
		longitude = (Double) getIntent().getExtras().get("longitude");
		// total starts at 0, so after this line it equals the size of the first page.
		total += display.getHotelList().size();
		cityName = display.getCityname();
		
		TextView hotellist_title1 = (TextView) findViewById(R.id.hotel_list_title1);
		hotellist_title1.setText(display.getCityname());
		hotellist_title1.getPaint().setFakeBoldText(true);
		
		TextView hotellist_title2 = (TextView) findViewById(R.id.hotel_list_title2);
		
		
		// The subtitle is formatted from check-in, check-out and the first page's size; it is not
		// updated when more pages load.
		hotellist_title2.setText(String.format(getResources().getString(R.string.title_text), display.getCheckin(), display.getCheckout(), display.getHotelList().size()));
		listView = (ListView) findViewById(R.id.hotel_list_listview);
		adapter = new MyAdapter(this, display);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the shared hotelList, which backs the adapter rows one to one.
				String hotelId = hotelList.get(position).getHotelId() + "";
				// Parameters are passed in the order id, check-in, check-out, matching params[0],
				// params[1] and params[2] in doInBackground.
				new GetHotelDetailAsn().execute(hotelId, display.getCheckin(), display.getCheckout());
			}
		});
		
		ImageView return_btn = (ImageView) this.findViewById(R.id.iv_return);
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HotelListAct.this.finish();
			}
		});
		
		TextView tv_title_text = (TextView) this.findViewById(R.id.tv_title_text);
		tv_title_text.setText(R.string.hotellist);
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
						HotelListAct.this.finish();
					}
				}).show();

		return super.onCreateDialog(id);
	}

	class GetHotelDetailAsn extends AsyncTask<String, Integer, HotelInfo> {
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(HotelListAct.this, "请稍后", "正在加载酒店信息");
		}

		@Override
		protected HotelInfo doInBackground(String... params) {
			String hotelId = params[0];
			String checkin = params[1];
			String checkout = params[2];

			HotelRemoteData hotelData = new HotelRemoteData();
			MapApplication app = (MapApplication) HotelListAct.this.getApplication();
			// Check-in and check-out are stored on the application before the fetch, so they are
			// kept even when the fetch fails.
			app.setCheckIn(checkin);
			app.setCheckOut(checkout);
			return hotelData.getHotelInfoById(hotelId, checkin, checkout);
		}

		@Override
		protected void onPostExecute(HotelInfo result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			
			// null means the request failed and shows the network alert through showDialog. The
			// two date-error hotel names show the date alerts, and pressing OK on any of these
			// closes this list.
			if (result == null) {
				showDialog(0);
			} else if (result.getHotelName().equals("开始日期小于今日日期！")) {
				onCreateDialog(1);
			} else if (result.getHotelName().equals("结束日期小于或等于开始日期！")) {
				onCreateDialog(2);
			} else {
				Intent intent = new Intent(HotelListAct.this, HotelDetailAct.class);
				intent.putExtra("hotelinfo", result);
				HotelListAct.this.startActivity(intent);
			}
		}
	}

	class GetMoreHotels extends AsyncTask<QueryParam, Integer, HotelDisplay> {
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(HotelListAct.this, "请稍后", "正在加载酒店信息");
		}

		@Override
		protected HotelDisplay doInBackground(QueryParam... params) {
			QueryParam param = params[0];
			// This changes the QueryParam held by the first display, so it carries the latest page
			// index between clicks.
			param.setPageIndex(++currentPage);
			HotelRemoteData hotelData = new HotelRemoteData();
			HotelDisplay hotelDisplay = null;
			try {
				hotelDisplay = hotelData.getHotelList(param);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return hotelDisplay;
		}

		@Override
		protected void onPostExecute(HotelDisplay result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			
			if (result == null) {
				showDialog(0);
			} else {
				// The last entry is removed and the new page appended, so total grows by the page
				// size minus one and stays equal to the list size. Example: with 10 hotels loaded,
				// total is 10 and there are 25 records. A 10-hotel page gives total 19 and a
				// 19-entry list, and since 25 > 20 the new last row is again a button.
				total += result.getHotelList().size() - 1;
				adapter.deleteLastData();
				adapter.addHotelInfo(result.getHotelList());
			}
		}
	}

	/**
	 * Keeps the first HotelDisplay for its total record count and query parameters; the rows
	 * themselves come from the activity's hotelList.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private HotelDisplay display;
		private Context mContext;

		public MyAdapter(Context context, HotelDisplay display) {
			mContext = context;
			this.display = display;
			// Assigns the outer activity's field rather than an adapter field, which is how the
			// list becomes shared.
			hotelList = display.getHotelList();
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return hotelList.size();
		}

		@Override
		public Object getItem(int position) {
			return hotelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Removes the entry at the last position, which was drawn as the load-more button. It
		 * requires a non-empty list.
		 */
		public void deleteLastData() {
			hotelList.remove(hotelList.size() - 1);
		}
		
		public void addHotelInfo(List<HotelInfo> hotels) {
			hotelList.addAll(hotels);
			// Within the adapter only this method refreshes the rows, so deleteLastData must be
			// followed by addHotelInfo.
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// the last row becomes a "load more" button while more records remain on the server
			if (position == hotelList.size() - 1 && display.getTotalRecords() > total + 1) {
				// A new Button is created on every call for the load-more row and is given no tag,
				// which the recycling check below relies on.
				Button button = new Button(mContext);
				view = button;
				button.setText("查看更多酒店");
				button.setBackgroundResource(R.drawable.bt_selector);
				
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new GetMoreHotels().execute(display.getParam());
					}
				});
			} else {
				ViewHolder holder;
				// A recycled load-more button has no holder, so it is replaced by a new row.
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.hotel_list_scrollview, null);
					holder.hotelName_view = (TextView) convertView.findViewById(R.id.hotel_list_hotelName_id);
					holder.hotelName_view.getPaint().setFakeBoldText(true);
					holder.price_view = (TextView) convertView.findViewById(R.id.hotel_list_price_id);
					holder.commerical_view = (TextView) convertView.findViewById(R.id.hotel_list_commerical_id);
					holder.star_view = (TextView) convertView.findViewById(R.id.hotel_list_hotelstar_id);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.hotelName_view.setText(hotelList.get(position).getHotelName());
				// The price text reads as "￥" + price + "元起", using the price object's toString.
				holder.price_view.setText("￥" + hotelList.get(position).getPrice().toString() + "元起");
				// Addresses longer than 25 characters keep their first 25 plus "...".
				if (hotelList.get(position).getAddress().length() > 25) {
					holder.commerical_view.setText(hotelList.get(position).getAddress().substring(0, 25) + "...");
				} else {
					holder.commerical_view.setText(hotelList.get(position).getAddress());
				}

				view = convertView;
			}

			return view;
		}
	}

	/**
	 * Caches a row's child views in the inflated view's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	static class ViewHolder {
		TextView hotelName_view;
		TextView price_view;
		TextView commerical_view;
		TextView star_view;
	}
}
