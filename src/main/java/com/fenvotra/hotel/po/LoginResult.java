/*
 * A login reply: a status code and, alongside it, the member's details.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;

/**
 * 登录结果
 */
public class LoginResult implements Serializable {

	// 0 成功，3 未激活，4 账号不存在，5 密码错误
	private int code;
	/**
	 * Null unless set; nothing here ties it to the code value.
	 */
	private UserInfo userInfo;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
