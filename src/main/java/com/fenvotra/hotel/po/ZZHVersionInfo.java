/*
 * A version reply: the version name and the download URL, both plain strings passed through
 * unchanged.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;

/**
 * 版本信息
 */
public class ZZHVersionInfo implements Serializable {

	private String versionName;
	// 下载地址
	private String url;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
