/*
 * Builds the home menu. It reads the hotel name and phone from private preferences into the title
 * bar and call button, then fills a grid through the inner adapter from two parallel arrays:
 * drawable ids in buttonList and labels from a string array. A tap is dispatched on the drawable
 * id at the tapped position. Search, nearby search, settings and error report open directly; the
 * account, order and login entries first check isLogin() and otherwise route to LoginAct with an
 * extra naming the target. Back asks for confirmation before going home and ending the process,
 * and destroying the screen releases the application's shared map manager.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.util.ExitClient;
import com.fenvotra.hotel.util.Util;

/**
 * 首页主菜单界面
 *
 */
public class MainControlAct extends BaseActivity {
	private final String TAG="MainControlAct";
	private TextView mainTitle;
	private TextView phoneNum;
	private Button callPhone;
	private String hotelName;
	private String hotelPhone;
	private String username;//登陆用户
	private UserInfo user;
	String[] main_string; //主界面图标字体数组
		
	/**
	 * The order here is the grid order, and each entry is also the key the click handler switches
	 * on, so an icon added here needs a matching case and a label at the same index in
	 * mainstrings_text.
	 */
	private Integer[] buttonList = { R.drawable.hotelsearch, 
			R.drawable.nearbyhotel,
			R.drawable.login,
			R.drawable.myzhuzher,
			R.drawable.myorders,
			R.drawable.systemsetting,
			R.drawable.question };
	
	// 自定义适配器
    class myAdapter extends BaseAdapter {   
        
    	private LayoutInflater inflater;
    	private Context context;
    	
    	public myAdapter(Context context){   
    		this.context = context;
    		this.inflater = LayoutInflater.from(context);
    	}   
        @Override   
        public int getCount() {   
            return buttonList.length;   
        }   
  
        @Override   
        public Object getItem(int position) {   
            return position;   
        }   
 
        @Override   
        public long getItemId(int position) {   
            return position;   
        }   
              
        /**
         * Inflates a fresh item on every call, ignoring convertView, and sets icon and text from
         * the same position in buttonList and main_string. main_string must therefore be loaded
         * before the adapter is attached and must hold at least buttonList.length entries.
         */
        @Override   
        public View getView(int position, View convertView, ViewGroup parent) {

        	ViewHolder holder = new ViewHolder();
        	
        	View view = inflater.inflate(R.layout.main_gridview, null);
        	
        	holder.iview = (ImageView) view.findViewById(R.id.ItemImage);
        	holder.tview = (TextView) view.findViewById(R.id.ItemText);
        	
        	holder.iview.setImageResource(buttonList[position]);
        	holder.tview.setText(main_string[position]);
        	
            return view;   
        }   
    }   

    static class ViewHolder {
    	ImageView iview;
    	TextView tview;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		getAccessInfo("MainControlAct");
		ExitClient.activityList.add(this);
		
		// Must run before the title and phone views are filled; missing preferences give empty
		// strings, so the phone line then shows only its label.
		initHotelInfo();
		mainTitle=(TextView)findViewById(R.id.tv_maintitle);
		mainTitle.setText(hotelName);
		phoneNum=(TextView)findViewById(R.id.tv_hotelphone);
		phoneNum.setText("预约电话："+hotelPhone);
		callPhone=(Button)findViewById(R.id.ib_callphone);
		callPhone.setOnClickListener(new CallPhoneListener());
		
		TextView loginTitleView = (TextView)findViewById(R.id.login_title_id);
		main_string = getResources().getStringArray(R.array.mainstrings_text);
		// username is set only when the user is logged in and the application holds a UserInfo;
		// the login toast reads the name from the application, as a later login may set it.
		if(isLogin()){
			user = ((MapApplication)this.getApplication()).getUserInfo();
			if(user != null){
				username = user.getUserName();
				loginTitleView.setVisibility(View.VISIBLE);
				loginTitleView.setText(String.format(this.getResources().getString(R.string.login_title), 
						user.getUserName(), Util.getCurrentDateString() + " " + Util.getCurrentWeekDay()));
			}
		}
		 //新建一个组合动画 
       AnimationSet setGrid = new AnimationSet(false); 

        //移动动画 
        Animation animationTran = new TranslateAnimation(1.0f, 13.0f, 10.0f, 50.0f);
        animationTran.setDuration(300); 
        setGrid.addAnimation(animationTran); 
        // A delay of 1 offsets each grid item's start by one full animation duration, so items
        // slide in one after another 300 ms apart; the float TranslateAnimation values are
        // absolute pixels, moving from (1,10) to (13,50).
        LayoutAnimationController gridviewCon = new LayoutAnimationController(setGrid, 1);
        GridView gridView = (GridView)findViewById(R.id.gridview);
        gridView.setLayoutAnimation(gridviewCon);
        gridView.setAdapter(new myAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Switching on the drawable id rather than the position keeps each action tied to
				// its icon even if buttonList is reordered.
				switch (buttonList[position]) {
				case R.drawable.hotelsearch:
					startActivity(new Intent(MainControlAct.this, HotelSearchAct.class));
					break;
				case R.drawable.nearbyhotel:
					startActivity(new Intent(MainControlAct.this, HotelSearchAct.class)
											.putExtra("nearbyhotel", "nearbyhotel"));
					break;

				case R.drawable.myzhuzher:
					if(isLogin()){
						startActivity(new Intent(MainControlAct.this, MyFenvotraAct.class));
					}else{
						// The extra tells LoginAct which screen was asked for; the orders entry
						// below sends the same key with the value myorder, while MyFenvotraAct
						// itself receives a separate myorder key.
						startActivity(new Intent(MainControlAct.this, LoginAct.class)
						.putExtra("myzhuzher", "myzhuzher"));
					}
					break;
				case R.drawable.myorders:
					if(isLogin()){
						startActivity(new Intent(MainControlAct.this, MyFenvotraAct.class)
											.putExtra("myorder", "myorder"));
					}else{
						startActivity(new Intent(MainControlAct.this, LoginAct.class)
											.putExtra("myzhuzher", "myorder"));
					}
					break;
				case R.drawable.login:
					if(isLogin()){
						Toast.makeText(MainControlAct.this, ((MapApplication)getApplication()).getUserInfo().getUserName()+",您已经登录！", Toast.LENGTH_LONG).show();
					}else{
						startActivity(new Intent(MainControlAct.this, LoginAct.class));
					}
					break;
				case R.drawable.systemsetting:
					startActivity(new Intent(MainControlAct.this, SystemSetAct.class));
					break;

				case R.drawable.question:
					startActivity(new Intent(MainControlAct.this, ErrorReportAct.class));
					break;

				default:
					break;
				}
				
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
        {
              new AlertDialog.Builder(this)
              		.setTitle("提示信息")
              		.setMessage("确认退出？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                          // Brings the home screen forward first, then calls ExitClient.exitC(),
                          // whose activityList this screen and MapAct join in onCreate, and
                          // finally ends the process with System.exit.
                          Intent startMain = new Intent(Intent.ACTION_MAIN);
                          startMain.addCategory(Intent.CATEGORY_HOME);
                          startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                          startActivity(startMain);
                          ExitClient.exitC();
                          System.exit(0);
                      }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener(){
                  	public void onClick(DialogInterface dialog, int which) {
                  		dialog.dismiss();
                  	}
                  	})
                  	.show();
        }
		return false;
	}
	
	private void initHotelInfo() {
		SharedPreferences sharedPre = getSharedPreferences(SETTING_DEFAULT, MODE_PRIVATE);
		hotelName = sharedPre.getString(HOTEL_NAME, "");
		hotelPhone = sharedPre.getString(HOTEL_PHONE, "");
	}
	
	@Override
	protected void onDestroy() {
		// The BMapManager lives on the application and is shared with MapAct, which builds and
		// initialises a new one when it finds the field null; destroying and nulling it here makes
		// that happen on the next map screen.
		MapApplication app = (MapApplication)this.getApplication();
		if (app.mapMan != null) {
			app.mapMan.destroy();
			app.mapMan = null;
		}
		super.onDestroy();
	}
	class CallPhoneListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			//启动拨打电话程序
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+hotelPhone));  
			// ACTION_CALL places the call directly instead of opening the dialer, which needs the
			// CALL_PHONE permission; an empty hotelPhone yields the bare URI tel:.
			startActivity(intent);  
		}
		
	}

}
