/*
 * Sends an error report and an access record as posted objects and fetches app info text, each
 * through one RemoteDataUtil request with no shared state.
 */
package com.fenvotra.hotel.remote;

import com.fenvotra.hotel.po.AccessInfo;
import com.fenvotra.hotel.po.ErrorInfo;
import com.fenvotra.hotel.remote.util.RemoteConst;
import com.fenvotra.hotel.remote.util.RemoteDataUtil;

/**
 * 应用中用到的跟网络数据相关的服务
 *
 */
public class UsingRemoteData {
	private final String TAG = "UsingRemoteData";

	
	
	/**
	 * 错误信息反馈
	 * @param info
	 * @return -1 or 1
	 */
	public int ErrorSubmit(ErrorInfo info){
		int res=RemoteConst.SUBMIT_FAIL;
		String url=RemoteConst.ERROR_SUBMIT;
		RemoteDataUtil remoteDataUtil=new RemoteDataUtil("post",url, info);
		try {
			String msg=remoteDataUtil.getJsonResult();
			// Any non-blank reply counts as success; null, blank or an exception leaves
			// SUBMIT_FAIL.
			if(msg != null && !"".equals(msg.trim())){
				res = RemoteConst.SUBMIT_SUCCESS;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
	}
	
	/**
	 * 上传访问信息
	 * @param accessInfo
	 * @return String msg...
	 */
	public String AccessSubmit(AccessInfo accessInfo) {
		String url=RemoteConst.ACCESS_SUBMIT;
		RemoteDataUtil remoteDataUtil=new RemoteDataUtil("post",url,accessInfo);
		String msg = "提交失败！";
		try {
			// The default failure text survives only if an exception is thrown; a null reply is
			// returned as null.
			msg=remoteDataUtil.getJsonResult();

		} catch (Exception e) {
		}
		
		return msg;
	}
	
	public String getVersion() {
		String url = RemoteConst.APPINFO;
		RemoteDataUtil remoteDataUtil = new RemoteDataUtil("get",url);
		// As above, "error" is returned only when getJsonResult throws.
		String msg = "error";
		try {
			msg = remoteDataUtil.getJsonResult();
		} catch(Exception e) {
		}
		return msg;
	}

}
