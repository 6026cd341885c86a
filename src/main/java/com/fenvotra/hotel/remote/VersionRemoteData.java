/*
 * Fetches version data from a URL supplied by the caller and maps its "version" and "download"
 * fields into a ZZHVersionInfo.
 */
package com.fenvotra.hotel.remote;

import android.util.Log;

import com.fenvotra.hotel.po.ZZHVersionInfo;
import com.fenvotra.hotel.remote.util.RemoteDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本信息
 *
 */
public class VersionRemoteData {
	
	private final String TAG = "VersionRemoteData";
	
	public VersionRemoteData() {
	}
	
	public ZZHVersionInfo getVersionInfo(String url) {
		RemoteDataUtil remoteDataUtil = new RemoteDataUtil("GET", url);
		ZZHVersionInfo versionInfo = new ZZHVersionInfo();
		String result = remoteDataUtil.getJsonResult();
		// No reply returns null, whereas bad JSON or a missing key returns an empty
		// ZZHVersionInfo, so callers should check both for null and for unset fields.
		if(result == null){
			versionInfo = null;
		} else {
			Log.e(TAG, "getVersionInfo() result = " + result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				String version = "";
				String downloadUrl = "";
				version = jsonObject.getString("version");
				downloadUrl = jsonObject.getString("download");
				// org.json yields the text "null" for a JSON null, so that text is treated like an
				// empty field and left unset.
				if(version != null && !"".equals(version) && !"null".equals(version)) {
					versionInfo.setVersionName(version);
				}
				if(downloadUrl != null && !"".equals(downloadUrl) && !"null".equals(downloadUrl)) {
					versionInfo.setUrl(downloadUrl);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return versionInfo;
	}
}
