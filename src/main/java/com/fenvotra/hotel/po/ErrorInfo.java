/*
 * Collects a feedback message with the device details sent alongside it and, through toString,
 * turns them into a form-encoded query string.
 */
package com.fenvotra.hotel.po;

import android.net.Uri;

import java.io.Serializable;

/**
 * 建议反馈信息
 */
public class ErrorInfo implements Serializable {

	private String uid;
	// 手机型号
	private String model;
	private String imei;
	private int scw;
	private int sch;
	private String sysversion;
	// 建议内容
	private String content;
	// 联系电话
	private String phone;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setScw(int scw) {
		this.scw = scw;
	}

	public void setSch(int sch) {
		this.sch = sch;
	}

	public void setSysversion(String sysversion) {
		this.sysversion = sysversion;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Only content and phone pass through Uri.encode, so a phone of "a b" becomes a%20b. The other
	 * fields go in as they are: an unset String appears as the text null, unset screen sizes
	 * appear as 0, and sysversion is sent under the key sdk.
	 */
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append("uid=" + uid).append("&model=" + model)
				.append("&imei=" + imei).append("&scw=" + scw)
				.append("&sch=" + sch).append("&sdk=" + sysversion)
				.append("&content=" + Uri.encode(content)).append("&phone=" + Uri.encode(phone));
		return sb.toString();
	}

}
