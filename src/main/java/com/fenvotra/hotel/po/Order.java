/*
 * Holds a hotel room booking: who books, which room type and how many, the stay dates, contact
 * details, price and the related HotelInfo. Its toString builds a query string from these fields
 * and pulls the hotel id from the linked HotelInfo, so that object must be set before toString is
 * called.
 */
package com.fenvotra.hotel.po;

import android.net.Uri;

import java.io.Serializable;

/**
 * 订单
 * 
 */
public class Order implements Serializable {

	private String uid;
	
	// 订单id
	private Integer orderId;
	// 备注
	private String note;
    private Integer reserve; 
	// 房间类型id
	private Integer houseTypeId;
	// 房间类型
	private String houseTypeName;
	// 房间个数
	private Integer bookNum;
	// 开始日期
	private String sdate;
	// 结束日期
	private String edate;
	// 入住人
	private String checkInPerson;
	// 保存时间
	private String keepTime;
	// 预定人
	private String bookPerson;
	// 预定标记
	private String ensureFlag;
	// 担保类型
	private String guarantorType;
	// 预定电话
	private String bookTel;
	// 电邮
	private String email;
	// 价格
	private Float price;
	// 订单状态
	private Integer status;
	// 预定日期
	private String orderTime;
	// 会员价格
	private MemberPrice memPrice;
	// 关联酒店信息
	private HotelInfo hotelinfo;
	
	private String cardnum;
	private String pass;
	
	/**
	 * Returns the linked hotel; toString reads its hotel id directly, so a null here makes
	 * toString throw NullPointerException.
	 */
	public HotelInfo getHotelinfo() {
		return hotelinfo;
	}


	public void setHotelinfo(HotelInfo hotelinfo) {
		this.hotelinfo = hotelinfo;
	}


	public Integer getReserve() {
		return reserve;
	}


	public void setReserve(Integer reserve) {
		this.reserve = reserve;
	}


	public String getCardnum() {
		return cardnum;
	}


	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}


	public String getPass() {
		return pass;
	}


	public void setPass(String pass) {
		this.pass = pass;
	}


	public String getNote() {
		return note;
	}


	public void setNote(String note) {
		this.note = note;
	}


	public Integer getOrderId() {
		return orderId;
	}


	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}


	public String getUid() {
		return uid;
	}


	public void setUid(String uid) {
		this.uid = uid;
	}


	public Integer getHouseTypeId() {
		return houseTypeId;
	}

	public void setHouseTypeId(Integer houseTypeId) {
		this.houseTypeId = houseTypeId;
	}

	/**
	 * Boxed Integer, null until set; nothing here checks that it is positive.
	 */
	public Integer getBookNum() {
		return bookNum;
	}

	public void setBookNum(Integer bookNum) {
		this.bookNum = bookNum;
	}

	/**
	 * Dates are plain text and, unlike the name and contact fields, go into the toString query
	 * exactly as stored, without encoding.
	 */
	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}
	
	public String getEdate() {
		return edate;
	}

	public void setEdate(String edate) {
		this.edate = edate;
	}

	public String getCheckInPerson() {
		return checkInPerson;
	}

	public void setCheckInPerson(String checkInPerson) {
		this.checkInPerson = checkInPerson;
	}
	
	public String getBookPerson() {
		return bookPerson;
	}

	public String getKeepTime() {
		return keepTime;
	}


	public void setKeepTime(String keepTime) {
		this.keepTime = keepTime;
	}


	public void setBookPerson(String bookPerson) {
		this.bookPerson = bookPerson;
	}

	public String getEnsureFlag() {
		return ensureFlag;
	}

	public void setEnsureFlag(String ensureFlag) {
		this.ensureFlag = ensureFlag;
	}

	public String getBookTel() {
		return bookTel;
	}

	public void setBookTel(String bookTel) {
		this.bookTel = bookTel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}


	/**
	 * Boxed Float; toString writes it through string concatenation, so 300 appears as 300.0 and an
	 * unset price as null.
	 */
	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public String getHouseTypeName() {
		return houseTypeName;
	}
	public void setHouseTypeName(String houseTypeName) {
		this.houseTypeName = houseTypeName;
	}

	
	/**
	 * guarantorType and ensureFlag are also written to the query unencoded, like the dates and
	 * keepTime.
	 */
	public String getGuarantorType() {
		return guarantorType;
	}

	public void setGuarantorType(String guarantorType) {
		this.guarantorType = guarantorType;
	}


	/**
	 * Status codes are stored as given; no meaning is attached to their values here.
	 */
	public Integer getStatus() {
		return status;
	}


	public void setStatus(Integer status) {
		this.status = status;
	}


	public String getOrderTime() {
		return orderTime;
	}


	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}


	public MemberPrice getMemPrice() {
		return memPrice;
	}


	public void setMemPrice(MemberPrice memPrice) {
		this.memPrice = memPrice;
	}


	/**
	 * Requires hotelinfo to be set, since its hotel id is read without a check; the other fields
	 * may be null. A houseTypeName of "A B" becomes A%20B, while numbers such as bookNum 2 are
	 * appended as plain digits.
	 */
	@Override
	public String toString() {

		// Builds a query string in a fixed key order, with null fields written as the text null and
		// the text fields percent-encoded.
		StringBuffer sb = new StringBuffer();
        // orderId, reserve, status, orderTime, memPrice and cardnum are never written.
        sb.append("uid=" + Uri.encode(uid))
        .append("&pass=" + Uri.encode(pass))
				.append("&hotelId=" + hotelinfo.getHotelId())
				.append("&houseTypeId=" + houseTypeId + "&houseTypeName=" + Uri.encode(houseTypeName))
				.append("&bookNum=" + bookNum).append("&price=" + price)
				.append("&sdate=" + sdate + "&edate=" + edate)
				.append("&checkInPerson=" + Uri.encode(checkInPerson))
				.append("&keepTime=" + keepTime)
				.append("&bookPerson=" + Uri.encode(bookPerson))
				.append("&ensureFlag=" + ensureFlag)
				.append("&guarantorType=" + guarantorType)
				.append("&bookTel=" + Uri.encode(bookTel))
				.append("&email=" + Uri.encode(email))
				.append("&note=" + Uri.encode(note));
		// The query is rebuilt from the current fields on each call; nothing is cached.
		return sb.toString();
	}

}
