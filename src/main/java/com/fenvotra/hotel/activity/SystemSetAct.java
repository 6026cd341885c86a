/*
 * Settings screen with two rows, one to clear stored login data and one to open DetectVersionAct,
 * plus a back button to MainControlAct. Both rows share one listener that picks the action by view
 * id. Clearing asks for confirmation before calling clearSharedInfo, inherited from BaseActivity.
 * setDefaultDistance shows a dialog whose seek bar value is labelled in metres and saved to the
 * SETTING_DEFAULT preferences under DEFAULT_DISTANCE, with 800 read back when nothing is saved.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.util.ExitClient;

/** 本类用来系统设置功能
 */
public class SystemSetAct extends BaseActivity 
{
	/**
	 * Tag for the Log.e calls that trace row clicks and the saved distance.
	 */
	private final String TAG = "SystemSetAct";
	private SeekBar seekBar;//范围查询的拖拽控件
	private TextView defaultDistance;//默认距离
	private TableRow clearLoginInfo;
	private TableRow detectVersion;
	private ImageView btnBack;
	/**
	 * Fetched again on each save or query rather than once in onCreate.
	 */
	private SharedPreferences sharedPre;//用于存储设置的默认距离
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemset);
		ExitClient.activityList.add(this);
		clearLoginInfo = (TableRow)findViewById(R.id.tr_clearlogininfo);
		detectVersion = (TableRow)findViewById(R.id.tr_detectversion);
		
		// One listener type serves both rows; its switch on the clicked view's id chooses the
		// action.
		clearLoginInfo.setOnClickListener(new TableRowOnClickListener());
		detectVersion.setOnClickListener(new TableRowOnClickListener());

		//返回
		btnBack = (ImageView) findViewById(R.id.iv_return_main);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SystemSetAct.this, MainControlAct.class));
			}
		});
		TextView mTitle = (TextView) findViewById(R.id.tv_title_text);
		mTitle.setText(R.string.systemset);
	};   
    
    /**
     * 清除用户登录信息
     */
    private void clearLoginInfo(){
		//弹出对话框提示删除登录信息
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否删除登录信息？")
		.setPositiveButton("确定",new DialogInterface.OnClickListener()
		{
			// Only the confirm button clears data; the cancel handler is empty, so that dialog
			// just closes with the login data kept.
			public void onClick(DialogInterface dialog, int whichButton)
			{
				//根据用户确认删除删除绑定用户信息
				clearSharedInfo();
				displayToast("登录信息删除成功！",Toast.LENGTH_SHORT);
				
			}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		}).show();
    }	
    /**
     * 设置默认距离
     */
	private void setDefaultDistance()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent because the AlertDialog takes the view through setView.
		View view = inflater.inflate(R.layout.arounddistance, null);
		defaultDistance = (TextView)view.findViewById(R.id.seekbar_around);
		seekBar = (SeekBar)view.findViewById(R.id.range_seakbar);		
		// The listener is attached before setProgress, so restoring a stored value that differs
		// from the bar's current progress also updates the label through onProgressChanged.
		seekBar.setOnSeekBarChangeListener(new MyOnChangeListener());
		seekBar.setProgress(queryDefaultDistance());
		new AlertDialog.Builder(this).setTitle("设定范围").setView(view)
				.setPositiveButton("确定",new DialogInterface.OnClickListener()
				{
					// Saving happens only on confirm, using the bar's progress at that moment;
					// cancel discards any drag.
					public void onClick(DialogInterface dialog, int whichButton)
					{	
						//把用户设置好的值保存起来
						saveDefaultDistance();						
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				}).show();
	}
	class MyOnChangeListener implements SeekBar.OnSeekBarChangeListener
	{
		public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser)
		{
			// Shows the raw progress as metres, e.g. progress 350 shows "350m".
			defaultDistance.setText(progress + "m");
		}

		public void onStartTrackingTouch(SeekBar seekBar) {}

		public void onStopTrackingTouch(SeekBar seekBar) {}
	}
	//保存默认距离
	private void saveDefaultDistance(){
		Log.e(TAG, "default_distanc = "+seekBar.getProgress());
		sharedPre = this.getSharedPreferences(SETTING_DEFAULT, Context.MODE_PRIVATE);
		// commit writes synchronously, and the stored value is what queryDefaultDistance returns
		// next time.
		sharedPre.edit().putInt(DEFAULT_DISTANCE, seekBar.getProgress()).commit();
	}
	//查询默认距离
	private int queryDefaultDistance(){
		sharedPre = this.getSharedPreferences(SETTING_DEFAULT, Context.MODE_PRIVATE);		
		// 800 is returned until a distance has been saved.
		return sharedPre.getInt(DEFAULT_DISTANCE, 800);
	}
	class TableRowOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Clicks from any other view fall to default and do nothing.
			switch (v.getId()) {
				case R.id.tr_clearlogininfo:
					Log.e(TAG, "clearLoginInfo");
					clearLoginInfo();
					break;
				case R.id.tr_detectversion:
					Log.e(TAG,"detectVersion");				
					startActivity(new Intent(SystemSetAct.this, DetectVersionAct.class));
					break;
				default:
					break;
			}
		}

	}
}
