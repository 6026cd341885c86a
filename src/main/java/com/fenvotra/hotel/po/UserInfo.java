/*
 * The member's profile as signed in or being registered: ids, names, password, contact details,
 * card number, points, balance and level. toString is not a readable dump but the form body for
 * registration, so changing it changes what the server receives.
 */
package com.fenvotra.hotel.po;

import android.net.Uri;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

	/**
	 * Boxed numeric id, kept separate from the string uid.
	 */
	private Integer id;
	// 用户名
	private String uid;
	private String userName;
	// 姓名
	private String name;
	private String passWord;
	// 性别
	private String sex;
	// 手机号码
	private String mobilePhone;
	private String email;
	private String address;
	// 会员卡号
	private String cardnum;
	// 积分
	private String score;
	// 余额
	private String balance;
	// 会员等级
	private int memberLevel;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	/**
	 * Points and balance are strings here, unlike the Float amounts in ScoreInfo and BalanceInfo,
	 * so they must be parsed before any arithmetic.
	 */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(int memberLevel) {
		this.memberLevel = memberLevel;
	}

	/**
	 * Joins uname, password, tel, email and sex into one query. The first four go through
	 * Uri.encode, so a password such as p$\w/&?#1 reaches the server percent-escaped and cannot
	 * split the form at & or end it at #. Sex is appended unencoded, and an unset value appears as
	 * the text null.
	 */
	@Override
	public String toString() {

		// 注册提交的内容
		StringBuffer sb = new StringBuffer();
		sb.append("uname=" + Uri.encode(userName))
				.append("&password=" + Uri.encode(passWord))
				.append("&tel=" + Uri.encode(mobilePhone))
				.append("&email=" + Uri.encode(email))
				.append("&sex=" + sex);
		return sb.toString();
	}

}
