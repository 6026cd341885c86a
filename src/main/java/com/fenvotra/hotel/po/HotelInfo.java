/*
 * Describes one hotel as listed and as opened in detail: identity, star rating, picture, business
 * district, address, phone and description, position, lowest price, whether rooms are free, and
 * its room types. Position comes both as separate latitude and longitude strings and as one
 * "latitude,longitude" coordinate string. Nothing here keeps the two in step, so whoever sets one
 * must set the other.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店信息
 */
public class HotelInfo implements Serializable {

	/**
	 * Boxed, so an id that was never set reads as null rather than 0.
	 */
	private Integer hotelId;
	private String hotelName;
	// 星级
	private int hotelStar;
	// 图片地址
	private String imgPath;
	// 商业区
	private String commerical;
	private String address;
	// 酒店电话
	private String hoteltel;
	// 酒店介绍
	private String hotelDesc;
	// 纬度、经度
	private String latitude;
	private String longitude;
	// 坐标 "纬度,经度"
	private String coordinate;
	// 最低价格
	private Integer price;
	// 是否有房
	private boolean emptyRoom;
	// 房型列表
	private List<RoomType> roomTypeList;

	public Integer getHotelId() {
		return hotelId;
	}

	public void setHotelId(Integer hotelId) {
		this.hotelId = hotelId;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public int getHotelStar() {
		return hotelStar;
	}

	public void setHotelStar(int hotelStar) {
		this.hotelStar = hotelStar;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getCommerical() {
		return commerical;
	}

	public void setCommerical(String commerical) {
		this.commerical = commerical;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHoteltel() {
		return hoteltel;
	}

	public void setHoteltel(String hoteltel) {
		this.hoteltel = hoteltel;
	}

	public String getHotelDesc() {
		return hotelDesc;
	}

	public void setHotelDesc(String hotelDesc) {
		this.hotelDesc = hotelDesc;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getCoordinate() {
		return coordinate;
	}

	/**
	 * Util.transform reads this as latitude then longitude, split on a comma, so "31.5,121.25"
	 * becomes the microdegree values 31500000 and 121250000; any other order swaps the map point.
	 */
	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	/**
	 * Named getEmptyRoom rather than isEmptyRoom; it is false both when no room is free and when
	 * the flag was never set.
	 */
	public boolean getEmptyRoom() {
		return emptyRoom;
	}

	public void setEmptyRoom(boolean emptyRoom) {
		this.emptyRoom = emptyRoom;
	}

	public List<RoomType> getRoomTypeList() {
		return roomTypeList;
	}

	public void setRoomTypeList(List<RoomType> roomTypeList) {
		this.roomTypeList = roomTypeList;
	}

}
