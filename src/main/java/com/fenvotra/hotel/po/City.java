/*
 * An immutable city record: the constructor sets the province and city ids, pinyin, three-letter
 * code, name and coordinates, and only getters follow.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;

/**
 * 城市
 */
public class City implements Serializable {

	private String provinceId;
	private String cityId;
	private String cityPinyin;
	// 三字码
	private String threeWord;
	private String cityName;
	/**
	 * Boxed Double, so a city built without a position returns null here, and unboxing it throws
	 * NullPointerException.
	 */
	private Double latitude;
	private Double longitude;

	public City(String provinceId, String cityId, String cityPinyin,
			String threeWord, String cityName, Double latitude, Double longitude) {
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.cityPinyin = cityPinyin;
		this.threeWord = threeWord;
		this.cityName = cityName;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityPinyin() {
		return cityPinyin;
	}

	public String getThreeWord() {
		return threeWord;
	}

	public String getCityName() {
		return cityName;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

}
