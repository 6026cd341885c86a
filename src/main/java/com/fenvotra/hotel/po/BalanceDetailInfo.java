/*
 * Holds one recharge record for a hotel (amount, date, voucher number and description) through
 * getters and setters, with no other logic.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;

/**
 * 充值明细
 */
public class BalanceDetailInfo implements Serializable {
	
	private String hotelnm;
	private int id;
	private String hotelid;
	/**
	 * Boxed Float, so the amount stays null until set, and code that unboxes it to float must
	 * check for null first.
	 */
	private Float rechargevalueamount;
	/**
	 * The date is kept as the text it was given; nothing here parses or checks its format.
	 */
	private String rechargevaluedate;
	private String voucherno;
	private String description;
	
	public String getHotelnm() {
		return hotelnm;
	}
	public void setHotelnm(String hotelnm) {
		this.hotelnm = hotelnm;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getHotelid() {
		return hotelid;
	}
	public void setHotelid(String hotelid) {
		this.hotelid = hotelid;
	}
	public Float getRechargevalueamount() {
		return rechargevalueamount;
	}
	public void setRechargevalueamount(Float rechargevalueamount) {
		this.rechargevalueamount = rechargevalueamount;
	}
	public String getRechargevaluedate() {
		return rechargevaluedate;
	}
	public void setRechargevaluedate(String rechargevaluedate) {
		this.rechargevaluedate = rechargevaluedate;
	}
	public String getVoucherno() {
		return voucherno;
	}
	public void setVoucherno(String voucherno) {
		this.voucherno = voucherno;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	
}
