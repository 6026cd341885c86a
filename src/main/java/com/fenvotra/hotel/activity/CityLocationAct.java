/*
 * Lets the user narrow a hotel search to part of a city whose id the caller passes in, then
 * returns the choice through the activity result. Checking the district or commercial button
 * starts a background load of that list into obList. getData turns obList into the items table,
 * and showDialog then builds a pick list from items in onCreateDialog. Those fields are shared and
 * written in that order. The no-limit button skips loading and returns result code 10; picking a
 * list entry returns code 11.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.po.Commerical;
import com.fenvotra.hotel.po.District;
import com.fenvotra.hotel.remote.HotelRemoteData;
import com.fenvotra.hotel.util.ExitClient;

import java.io.Serializable;
import java.util.List;

/**
 * <p>City Location Select Activity.</p>
 * <p>City info include normal info、distinct、commerical etc.</p>
 */
public class CityLocationAct extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	private ProgressDialog dialog;
	private String cityId;//城市ID
	/**
	 * Holds whatever the last background load returned; getData keeps only entries whose type
	 * matches the requested kind.
	 */
	private List<Serializable> obList;
	/**
	 * Row 0 holds display names and row 1 the matching ids at the same index; it is null when the
	 * load returned nothing.
	 */
	private String[][] items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_location);
		//--添加activity到控制器--//
		this.getAccessInfo("CityLocationAct");
		ExitClient.activityList.add(this);
		//---得到传进来的数据---//
		cityId = this.getIntent().getExtras().getString("cityId");	
		RadioGroup rg = (RadioGroup)this.findViewById(R.id.radioGroup);

		rg.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
			case R.id.distinct_id:
				// The number 1 (district) or 2 (commercial) passes unchanged through
				// doInBackground, getData and showDialog, and is finally returned to the caller.
				new BaseDataAsync().execute(1);
				break;
			case R.id.commerical_id:
				new BaseDataAsync().execute(2);
				break;
			case R.id.noLimit_id:
				// Code 10 with an empty intent tells the caller to drop any location filter,
				// unlike code 11 below, which carries a selection.
				this.setResult(10,new Intent());
				this.finish();
				break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		String title = "";
		switch(id){
			case 1:
				title = "行政区";
				break;
			case 2:
				title = "商业区";
				break;
		}
		// items is null when the fetch gave null or an empty list, so a network-error alert
		// replaces the list.
		if(items==null)
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("网络异常，请稍后再试！")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}
			).show();
		else
			new AlertDialog.Builder(this)
			.setTitle(title)
			.setItems(items[0], new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					// The caller gets 1 or 2 here so it can tell whether locationId is a district
					// id or a commercial id.
					intent.putExtra("districtOrCommerical", id);
					intent.putExtra("locationId", items[1][which]);
					intent.putExtra("locationName", items[0][which]);
					CityLocationAct.this.setResult(11, intent);
					CityLocationAct.this.finish();
				}
			}
			).show();
		// Both dialogs are shown directly above and the base method's null is returned, so
		// showDialog keeps nothing for this id and each later call rebuilds from the current
		// items.
		return super.onCreateDialog(id);
	}

	private String[][] getData(int flag){
		String[][] item = null;
		if (obList != null && !obList.isEmpty()) {
			// For example, three fetched districts give a 2x3 table; an entry of the wrong type
			// leaves null name and id at its index.
			item = new String[2][obList.size()];
			for(int i=0;i<obList.size();i++){
				Serializable element = obList.get(i);
				//--行政区--//
				if(flag==1&&element instanceof District){
					District dis = (District)element;
					item[0][i] = dis.getDistrict_name();
					item[1][i] = dis.getDistrict_id();
				}
				//--商业区--//
				else if(flag==2&&element instanceof Commerical){
					Commerical cl = (Commerical)element;
					item[0][i] = cl.getCommerical_name();
					item[1][i] = cl.getCommerical_id();
				}
			}
		}
		return item;
	}
	class BaseDataAsync extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(CityLocationAct.this,"", "正在加载数据...");
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// A flag other than 1 or 2 leaves obList as it was, and onPostExecute then shows no
			// dialog.
			int flag = params[0];
			HotelRemoteData hotelData = new HotelRemoteData();
			switch(flag){
				case 1:
					// This runs on a worker thread, and onPostExecute reads obList afterwards on
					// the UI thread.
					obList = hotelData.getDistrictByCityId(cityId);
					break;
				case 2:
					obList = hotelData.getCommericalByCityId(cityId);
					break;
			}
			return flag;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			//--把取到的数据转换为对话框的列表项--//
			items = getData(result);
			switch(result){
				case 1:
					showDialog(1);
					break;
				case 2:
					showDialog(2);
					break;
			}
		}
	}
}
