/*
 * A registration reply: a status code, and the phone number and uid of the new account.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;

/**
 * 注册结果
 */
public class RegisterResult implements Serializable {

	// -1 失败，0 成功，1 用户名已存在，2 邮箱已存在，3 手机号码已存在
	private int code;
	private String phoneNumber;
	private String uid;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * Read by callers after registering, to identify the new member.
	 */
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
