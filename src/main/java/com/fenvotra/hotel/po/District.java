/*
 * An administrative district of a city, built whole by its constructor; only the district id and
 * name can be read back, while the city id, zip code and phone code are held without getters.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;

/**
 * 行政区
 */
public class District implements Serializable {

	private String city_id;
	private String district_id;
	private String district_name;
	private String zip_code;
	private String phone_code;

	public District(String city_id, String district_id, String district_name,
			String zip_code, String phone_code) {
		this.city_id = city_id;
		this.district_id = district_id;
		this.district_name = district_name;
		this.zip_code = zip_code;
		this.phone_code = phone_code;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

}
