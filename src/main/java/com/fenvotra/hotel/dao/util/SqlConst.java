/*
 * Holds the SQL text for the city table, whose column order matches HotelDAO's insert arguments
 * and cursor indexes 0 to 6.
 */
package com.fenvotra.hotel.dao.util;

public final class SqlConst {
	
	/**
	 * Latitude and longitude are varchar columns, so readers must parse them as numbers.
	 */
	public static final String TABLE_CREATE = "create table city(province_id varchar(6),city_id varchar(6),"
			+"city_name varchar(50),city_pinyin varchar(45),threeword varchar(20),"
			+"latitude varchar(15),longitude varchar(15))";
	
	//插入城市
	public static final String INSERT_CITY = "insert into city(province_id,city_id,city_name,city_pinyin,threeword,latitude,longitude) values (?,?,?,?,?,?,?)";
    //取出所有城市
	public static final String GETALLCITYS = "select province_id,city_id,city_name,city_pinyin,threeword,latitude,longitude from city";
}
