/*
 * Holds one bookable room type of a hotel: id, name, market and actual price, facilities,
 * breakfast, available count and member prices. It has getters and setters and no logic.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;

/**
 * 房间类型
 */
public class RoomType implements Serializable {

	private Integer roomtypeId;
	private String roomtypeName;
	private Float marketPrice;
	private Float price;
	//宽带
	private Integer net;
	//床型
	private String bed;
	//楼层
	private String floor;
	//平米
	private Integer square;
	//可加床
	private String addBed;
	//早餐
	private Integer breakfast;
	//可预订房间数
	private Integer available;
	
	public Integer getAvailable() {
		return available;
	}

	public void setAvailable(Integer available) {
		this.available = available;
	}

	/**
	 * net and breakfast are Integer codes, while HotelManifest.getNet and getBreakFast take String
	 * keys, so the codes must be turned into text first; for example, net 1 becomes "1", which
	 * maps to 收费.
	 */
	public Integer getNet() {
		return net;
	}

	public void setNet(Integer net) {
		this.net = net;
	}

	public String getBed() {
		return bed;
	}

	public void setBed(String bed) {
		this.bed = bed;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public Integer getSquare() {
		return square;
	}

	public void setSquare(Integer square) {
		this.square = square;
	}

	public String getAddBed() {
		return addBed;
	}

	public void setAddBed(String addBed) {
		this.addBed = addBed;
	}

	public Integer getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(Integer breakfast) {
		this.breakfast = breakfast;
	}

	/**
	 * Declared among the methods but an ordinary field; it stays null until setMemPrice is called,
	 * since the constructor does not set it.
	 */
	private MemberPrice memPrice;

	
	/**
	 * The only constructor takes the id, the name and both prices; the other fields start null and
	 * are filled by setters.
	 */
	public RoomType ( Integer roomtypeId,
							   String roomtypeName,
							   Float marketPrice,
							   Float price) {
		this.roomtypeId = roomtypeId;
		this.roomtypeName = roomtypeName;
		this.marketPrice = marketPrice;
		this.price = price;
	}
	
	public String getRoomtypeName() {
		return roomtypeName;
	}

	public void setRoomtypeName(String roomtypeName) {
		this.roomtypeName = roomtypeName;
	}

	public Float getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(Float marketPrice) {
		this.marketPrice = marketPrice;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public Integer getRoomtypeId() {
		return roomtypeId;
	}

	public void setRoomtypeId(Integer roomtypeId) {
		this.roomtypeId = roomtypeId;
	}


	public MemberPrice getMemPrice() {
		return memPrice;
	}


	public void setMemPrice(MemberPrice memPrice) {
		this.memPrice = memPrice;
	}

}
