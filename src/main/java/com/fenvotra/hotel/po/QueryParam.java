/*
 * The hotel search criteria sent to the server: city, dates and paging.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;

/**
 * 酒店查询参数
 */
public class QueryParam implements Serializable {

	private String cityId;
	private String cityName;
	private String checkin;
	private String checkout;
	// 分页参数，从第1页开始
	private int pageIndex = 1;
	/**
	 * Fixed at 10, since no setter exists; reaching more results means raising pageIndex, not the
	 * size.
	 */
	private int pageSize = 10;

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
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

	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * No lower bound is checked; the default of 1 marks the first page.
	 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

}
