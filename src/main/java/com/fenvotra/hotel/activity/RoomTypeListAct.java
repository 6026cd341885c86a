/*
 * Shows the room types of one hotel passed in through the "hotelInfo" intent extra, lets the user
 * pick check-in and check-out dates, and reloads the room list from the server for those dates.
 * Dates are kept as yyyy-MM-dd text in two TextViews and mirrored in MapApplication, which
 * supplies the starting values and the dates used when booking. MyAdapter reads the activity's
 * roomTypeList field directly, so a search refreshes the list by replacing that field and setting
 * the adapter again. Tapping a row toggles its detail table. Tapping book builds an Order and
 * opens order entry when logged in, or login otherwise.
 */
package com.fenvotra.hotel.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.HotelInfo;
import com.fenvotra.hotel.po.HotelManifest;
import com.fenvotra.hotel.po.Order;
import com.fenvotra.hotel.po.RoomType;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.remote.HotelRemoteData;
import com.fenvotra.hotel.util.ExitClient;
import com.fenvotra.hotel.util.Util;

import java.util.Date;
import java.util.List;

/**
 * 酒店房间列表
 * @ClassName: RoomTypeListAct
 *
 */
public class RoomTypeListAct extends BaseActivity{

    /**
     * Stays the hotel from the intent; a search replaces only roomTypeList, and bookings attach
     * this object.
     */
    private HotelInfo hotelInfo;
	/**
	 * Backing data for MyAdapter, replaced after each successful search.
	 */
	private List<RoomType> roomTypeList;
	private ProgressDialog dialog;
	private MyAdapter adapter;
	private ListView list;
	private TextView checkin;
	private TextView checkout;
	private Button search_btn;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		MapApplication application = (MapApplication)getApplication();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_detail_roomtype);
        ExitClient.activityList.add(this);
        
        // Requires a serializable "hotelInfo" extra in the launching intent.
        hotelInfo = (HotelInfo)getIntent().getExtras().getSerializable("hotelInfo");
        roomTypeList = hotelInfo.getRoomTypeList();
        
        checkin = (TextView)findViewById(R.id.btn_checkin_id);
		checkout = (TextView)findViewById(R.id.btn_checkout_id);
		// Date fields start from the application's stored check-in and check-out.
		checkin.setText(application.getCheckIn());
		checkout.setText(application.getCheckOut());
		search_btn = (Button)findViewById(R.id.btn_search_id);

		checkin.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				createDialog(1);
			}
		});

		checkout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				createDialog(2);
			}
		});

		search_btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {				
				// Today is parsed through the same string form as the two fields, so all three
				// dates are compared alike.
				Date sDate = Util.strToDate(checkin.getText().toString());
				Date eDate = Util.strToDate(checkout.getText().toString());
				Date cDate = Util.strToDate(Util.getCurrentDateString());
				if(cDate.compareTo(sDate) > 0){
					displayAlertWarning("入住日期不能早于今天!");
				}else if(sDate.compareTo(eDate) > 0 || sDate.compareTo(eDate) == 0){
					displayAlertWarning("离店日期必须晚于入住日期!");
				}else{
					Integer hotelId = hotelInfo.getHotelId();
					// The hotel id goes as a string with both date texts; the task also stores
					// these dates in the application.
					new GetHotelDetailAsync().execute(hotelId + "", checkin.getText().toString(), checkout.getText().toString());
				}
			}
		});
		
		list = (ListView)findViewById(R.id.roomtype_listview);
		adapter = new MyAdapter(this);
		list.setAdapter(adapter);
	     
		// A transparent cache hint keeps the list background from flashing while scrolling.
		list.setCacheColorHint(Color.TRANSPARENT);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				// 展开或收起房型详情
				TableLayout layout = (TableLayout)view.findViewById(R.id.roomtypedetail_id);
				if(layout.getVisibility() == View.GONE){
					layout.setVisibility(View.VISIBLE);
				}else{
					layout.setVisibility(View.GONE);
				}
				
			}
		});
		
		
    }

    /**
     * Opens a date picker preset from the field's text, read by fixed positions as yyyy-MM-dd:
     * characters 0–3 give the year, 5–6 the month and 8 on the day. The month is reduced by one
     * because DatePickerDialog counts months from 0.
     */
    protected void createDialog(int id){
    	String yearstr = "";
		String monthstr = "";
		String daystr = "";
		
    	Dialog dialog = null;
    	
    	switch(id){
	    	case 1:
	    		if(checkin.getText()!=null && !checkin.getText().equals("")){
					yearstr = checkin.getText().toString().substring(0,4);
					monthstr = checkin.getText().toString().substring(5,7);
					daystr = checkin.getText().toString().substring(8);
	
				}
				
				dialog = new DatePickerDialog(RoomTypeListAct.this, 
		    			new DatePickerDialog.OnDateSetListener(){   
		    	        	public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		    	        		// The picker gives a zero-based month, so one is added and month
		    	        		// and day are padded to two digits: month index 2 with day 7 gives
		    	        		// "-03-07".
		    	        		int month = monthOfYear + 1;
		    	        		String dateString = year + "-" + ((month < 10) ? ("0" + month) : month) + "-" + ((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth) ;
		    	        		// Picking check-in also resets check-out to Util.getDateDuring
		    	        		// with an offset of 1, which is passed the zero-based month.
		    	        		String edateString = Util.getDateDuring(year, monthOfYear, dayOfMonth, 1);
		    	        		checkin.setText(dateString);
		    	        		checkout.setText(edateString);
		    	           }   
		    	        }, Integer.parseInt(yearstr), Integer.parseInt(monthstr)-1, Integer.parseInt(daystr));

	    		break;
	    	case 2:
	    		if(checkout.getText()!=null && !checkout.getText().equals("")){
					yearstr = checkout.getText().toString().substring(0,4);
					monthstr = checkout.getText().toString().substring(5,7);
					daystr = checkout.getText().toString().substring(8);

				}

	    		dialog = new DatePickerDialog(RoomTypeListAct.this, 
	    				new DatePickerDialog.OnDateSetListener(){   
	    					public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
	    						int month = monthOfYear + 1;
	    						String dateString = year + "-" + ((month < 10) ? ("0" + month) : month) + "-" + ((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth) ;   
	    						// Only check-out changes here; the search button checks the order
	    						// of the dates.
	    						checkout.setText(dateString);
	    					}   
	    				}, Integer.parseInt(yearstr), Integer.parseInt(monthstr)-1, Integer.parseInt(daystr));
	    		break;     		

    	}

    	// The dialog stays null when id is neither 1 nor 2.
    	if(dialog!=null){
    		dialog.show();
    	}
		
    }
    
    
    /**
     * Fetches the hotel's room data for the chosen dates in the background, then swaps in the new
     * room list.
     */
    class GetHotelDetailAsync extends AsyncTask<String, Integer, HotelInfo> {
		@Override
		protected void onPreExecute() {
				dialog = ProgressDialog.show(RoomTypeListAct.this, "请稍后", "正在加载酒店信息");
		}

		@Override
		protected HotelInfo doInBackground(String... params) {
			String hotelId = params[0];
			String checkin = params[1];
			String checkout = params[2];
			HotelRemoteData hotelData = new HotelRemoteData();
            // The application's dates are updated before the request, so they change even when the
            // fetch fails; booking later reads them.
            MapApplication app = (MapApplication)getApplication();
            app.setCheckIn(checkin);
            app.setCheckOut(checkout);
			return hotelData.getHotelInfoById(hotelId, checkin, checkout);
		}

		@Override
		protected void onPostExecute(HotelInfo result) {
			// This local shadows the field, so the activity's hotelInfo is not replaced; only its
			// room list is taken.
			HotelInfo hotelInfo = result;
			if (hotelInfo == null) {
				// A null result shows dialog 0 through the base activity.
				showDialog(0);
			} else {
				roomTypeList = hotelInfo.getRoomTypeList();
				// Setting the same adapter again makes the ListView rebuild its rows from the new
				// roomTypeList.
				list.setAdapter(adapter);
			}
			if(dialog != null ){
				dialog.dismiss();
			}
		}
	}
    
    
    
    /**
     * Adapts the activity's roomTypeList to the ListView; the count and items are read from that
     * field on each call, so they follow whatever list it holds at the time.
     */
    class MyAdapter extends BaseAdapter {
    	
    	private LayoutInflater inflater;
    	
    	private Context mContext;
    	public MyAdapter(Context context) {
			this.mContext = context;
			inflater = LayoutInflater.from(context);
		}
    	@Override
		public int getCount() {
			return roomTypeList.size();
		}

		@Override
		public Object getItem(int postion) {
			return roomTypeList.get(postion);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
	        if(convertView == null){
	        	convertView = inflater.inflate(R.layout.roomtype_list, null);
	        	viewHolder = new ViewHolder();
				viewHolder.name_view = (TextView)convertView.findViewById(R.id.roomtype_id);
				viewHolder.marketPrice_view = (TextView)convertView.findViewById(R.id.real_price_id);
				viewHolder.price_view = (TextView)convertView.findViewById(R.id.price_id);
				viewHolder.addBed_view = (TextView)convertView.findViewById(R.id.roomtype_addBed_id);
				viewHolder.bed_view = (TextView)convertView.findViewById(R.id.roomtype_bed_id);
				viewHolder.breakfast_view = (TextView)convertView.findViewById(R.id.roomtype_breakfast_id);
				viewHolder.floor_view = (TextView)convertView.findViewById(R.id.roomtype_floor_id);
				viewHolder.net_view = (TextView)convertView.findViewById(R.id.roomtype_net_id);
				viewHolder.square_view = (TextView)convertView.findViewById(R.id.roomtype_square_id);
				viewHolder.bookButton = (ImageView)convertView.findViewById(R.id.book_id);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}

	        RoomType roomtype = roomTypeList.get(index);
			viewHolder.name_view.setText(roomtype.getRoomtypeName());
			// The struck-out market price comes from getPrice, and the shown price is member price
			// mPrice0.
			viewHolder.marketPrice_view.setText("￥"+roomtype.getPrice());
			viewHolder.price_view.setText("￥"+roomtype.getMemPrice().getmPrice0());

			// Format strings by index: 0 area, 1 floor, 2 beds, 3 breakfast, 4 network, 5 extra
			// bed.
			String[] array = getResources().getStringArray(R.array.roomtypedetail_text);
			// An add-bed value of "0" shows a no-extra-bed message; any other value is shown as a
			// price with a yuan sign.
			viewHolder.addBed_view.setText(String.format(array[5],"0".equals(roomtype.getAddBed())?"不能加床":"￥"+roomtype.getAddBed()));
			viewHolder.bed_view.setText(String.format(array[2],roomtype.getBed()));
			viewHolder.floor_view.setText(String.format(array[1], roomtype.getFloor()));
			viewHolder.square_view.setText(String.format(array[0], roomtype.getSquare().toString()));
			// The network and breakfast codes are turned into display text by HotelManifest.
			viewHolder.net_view.setText(String.format(array[4],HotelManifest.getNet(roomtype.getNet().toString())));
			viewHolder.breakfast_view.setText(String.format(array[3],HotelManifest.getBreakFast(roomtype.getBreakfast().toString())));

			// With no rooms available the book button is greyed and loses its listener; otherwise
			// a listener captures this row's index.
			if(roomtype.getAvailable() <= 0){
				//当预定的房间没有时，则预定按钮为不可使用
				viewHolder.bookButton.setBackgroundResource(R.drawable.unbooking);
				viewHolder.bookButton.setClickable(false);
				viewHolder.bookButton.setOnClickListener(null);
			}else{
				viewHolder.bookButton.setBackgroundResource(R.drawable.book_selector);
				viewHolder.bookButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The order takes the application's dates, which are those of the last
						// search started, not the fields' current text.
						MapApplication application = (MapApplication)getApplication();
						Order order = new Order();
						order.setSdate(application.getCheckIn());
						order.setEdate(application.getCheckOut());
						order.setHotelinfo(hotelInfo);
						order.setHouseTypeId(roomTypeList.get(index).getRoomtypeId());
						order.setHouseTypeName(roomTypeList.get(index).getRoomtypeName());
						order.setPrice(roomTypeList.get(index).getPrice());
						order.setMemPrice(roomTypeList.get(index).getMemPrice());
						// A logged-in user's uid, password and card number go into the order
						// before OrderFillAct opens; otherwise LoginAct receives the same order
						// under the "orderinfo" key.
						if(isLogin()){
						    UserInfo user = ((MapApplication)getApplication()).getUserInfo();
						    order.setUid(user.getUid());
						    order.setPass(user.getPassWord());
						    order.setCardnum(user.getCardnum());
							startActivity(new Intent(mContext, OrderFillAct.class).putExtra("orderinfo", order));
						}else{
							startActivity(new Intent(mContext, LoginAct.class).putExtra("orderinfo", order));
						}
					}
				});
			}
			
			return convertView;
		}
    	
    }

    
    /**
     * Holds a row's child views so findViewById runs only when that row is first inflated.
     */
    static class ViewHolder {
		TextView name_view;
		TextView price_view;
		TextView marketPrice_view;
		ImageView bookButton;
		TextView addBed_view;			// 额外加床
		TextView bed_view;					// 房间床数
		TextView breakfast_view;			// 早餐
		TextView floor_view;				// 楼层
		TextView net_view;					// 网络
		TextView square_view;				// 房间面积
	}

}
