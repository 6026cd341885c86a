/*
 * One page of hotel search results together with what produced it: city name, dates, the total
 * match count across all pages, the hotels on this page, and the QueryParam used.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店查询结果
 */
public class HotelDisplay implements Serializable {

	private String cityname;
	private String checkin;
	private String checkout;
	// 总记录数
	private int totalRecords;
	/**
	 * Holds only the current page, so its size can be smaller than totalRecords.
	 */
	private List<HotelInfo> hotelList;
	// 查询条件
	private QueryParam param;

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getCheckin() {
		return checkin;
	}

	public void setCheckin(String checkin) {
		this.checkin = checkin;
	}

	public String getCheckout() {
		return checkout;
	}

	public void setCheckout(String checkout) {
		this.checkout = checkout;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	public List<HotelInfo> getHotelList() {
		return hotelList;
	}

	public void setHotelList(List<HotelInfo> hotelList) {
		this.hotelList = hotelList;
	}

	public QueryParam getParam() {
		return param;
	}

	/**
	 * Keeping the query lets the next page be requested by raising its pageIndex.
	 */
	public void setParam(QueryParam param) {
		this.param = param;
	}

}
