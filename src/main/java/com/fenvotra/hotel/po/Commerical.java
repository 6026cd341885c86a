/*
 * Holds one commercial area of a city as three strings (city id, area id and area name), with no
 * logic.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;

public class Commerical implements Serializable {

	private String city_id;
	private String commerical_id;
	private String commerical_name;

	public Commerical() {
	}

	/**
	 * Sets all three fields in one call; the no-arg constructor leaves them null for the setters
	 * to fill.
	 */
	public Commerical (String city_id, String commerical_id, String commerical_name) {
		this.city_id = city_id;
		this.commerical_id = commerical_id;
		this.commerical_name = commerical_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCommerical_id() {
		return commerical_id;
	}

	public void setCommerical_id(String commerical_id) {
		this.commerical_id = commerical_id;
	}

	public String getCommerical_name() {
		return commerical_name;
	}

	public void setCommerical_name(String commerical_name) {
		this.commerical_name = commerical_name;
	}
}
