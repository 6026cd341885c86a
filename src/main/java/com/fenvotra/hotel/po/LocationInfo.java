/*
 * A located position: a detailed street address and the latitude and longitude, kept as strings in
 * whatever format the caller supplies, with no parsing or checking.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;

/**
 * 定位信息
 */
public class LocationInfo implements Serializable {

	// 详细地址
	private String addressDetail;
	private String lat;
	private String lon;

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

}
