/*
 * Stores city rows in a local SQLite table and reads them back. The constructor opens one writable
 * database through DatabaseHelper, and every other method uses that shared handle: insertProvince
 * writes a batch of cities, getAllProvince reads every row into City objects, and close releases
 * the helper, so close should come last.
 */
package com.fenvotra.hotel.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvotra.hotel.dao.util.DatabaseHelper;
import com.fenvotra.hotel.dao.util.SqlConst;
import com.fenvotra.hotel.po.City;

import java.util.ArrayList;
import java.util.List;

public class HotelDAO {
	private DatabaseHelper dbHelper;
	private SQLiteDatabase mySqlLiteDB;
	
	
	
	public HotelDAO(Context ctx) {
		this.dbHelper = new DatabaseHelper(ctx);
		this.mySqlLiteDB = this.dbHelper.getWritableDatabase();
	}
	
	public void insertProvince(List<City> citys){
		if(citys == null||citys.isEmpty()) return;
		// All inserts of the batch share one transaction and are committed together when
		// endTransaction follows setTransactionSuccessful.
		mySqlLiteDB.beginTransaction();
		for(City city:citys){
			mySqlLiteDB.execSQL(SqlConst.INSERT_CITY,new Object[]{city.getProvinceId(),city.getCityId(),city.getCityName(),
					city.getCityPinyin(),city.getThreeWord(),city.getLatitude(),city.getLongitude()});
		}
		mySqlLiteDB.setTransactionSuccessful();
		mySqlLiteDB.endTransaction();
	}
	
	public List<City> getAllProvince(){
		List<City> list_province = new ArrayList<City>();
		Cursor cursor = this.mySqlLiteDB.rawQuery(SqlConst.GETALLCITYS,null);
		while(cursor.moveToNext()){
			String pid = cursor.getString(0);
			String cityid = cursor.getString(1);
			String cityName= cursor.getString(2);
			String cityPinyin= cursor.getString(3);
			String cityThreeCode= cursor.getString(4);
			// Coordinates are stored as text, so they are parsed here; a null or non-numeric value
			// makes parseDouble throw.
			Double latitude = Double.parseDouble(cursor.getString(5));
			Double longitude = Double.parseDouble(cursor.getString(6));
			// The constructor takes the name after the pinyin and three-word code, unlike the
			// column order.
			City city = new City(pid, cityid, cityPinyin,cityThreeCode, cityName, latitude, longitude);
			list_province.add(city);
		}
		cursor.close(); 
		return list_province;
	}
	
	public void close() {
		this.dbHelper.close();
	}

}
