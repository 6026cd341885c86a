/*
 * Builds member request URLs from template constants by filling in placeholders, fetches each
 * reply through RemoteDataUtil, and turns the JSON into result objects for login, points, balance,
 * their detail lists, registration checks and sign-up. Every method stands alone and keeps no
 * state between calls, so they can be called in any order. Failures are mostly reported as a null
 * return rather than an exception, so callers must null-check. Login and register instead return a
 * result object whose code carries the server's verdict when the reply parses.
 */
package com.fenvotra.hotel.remote;

import android.net.Uri;
import android.util.Log;

import com.fenvotra.hotel.po.BalanceDetailInfo;
import com.fenvotra.hotel.po.BalanceInfo;
import com.fenvotra.hotel.po.LoginResult;
import com.fenvotra.hotel.po.RegisterResult;
import com.fenvotra.hotel.po.ScoreDetailInfo;
import com.fenvotra.hotel.po.ScoreInfo;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.remote.util.RemoteConst;
import com.fenvotra.hotel.remote.util.RemoteDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginRemoteData {
	private final String TAG = "LoginRemoteData";

	public LoginRemoteData() {
	}

	/**
	 * 用户登陆
	 * 
	 * @param uname
	 * @param password
	 * @return
	 */
	public LoginResult login(String uname, String password) {
		String loginUrl = RemoteConst.MEMBER_LOGIN;

		// Uri.encode escapes reserved characters so the name and password survive in the query
		// string. It also turns '$' and '\' into percent escapes, which matters because replaceAll
		// treats those two characters specially in its replacement text.
		String url = loginUrl.replaceAll("#uid#", Uri.encode(uname)).replaceAll(
				"#password#", Uri.encode(password));
		RemoteDataUtil remoteDataUtil = new RemoteDataUtil("GET", url);
		LoginResult result = new LoginResult();
		UserInfo userInfo = new UserInfo();
		try {
			String jsonResult = remoteDataUtil.getJsonResult();
			JSONObject jsonObject = new JSONObject(jsonResult);
			// A missing or non-numeric code throws and lands in the catch. So a null return means
			// the reply itself was unusable, while a returned result with a non-zero code means
			// the server refused.
			int code = jsonObject.getInt("code");
			Log.e(TAG, "login() code = " + code);

			result.setCode(code);
			if (code == 0) {
				jsonObject = jsonObject.getJSONObject("user");

				String uid = jsonObject.getString("uid");

				// org.json hands back the literal text "null" for a JSON null, hence that check. A
				// blank uid returns the result with code 0 but no UserInfo attached, so callers
				// must check the user info as well as the code.
				if (uid == null || "".equals(uid.trim()) || "null".equals(uid)) {
					return result;
				}
				userInfo.setUid(uid);
				String userName = jsonObject.getString("uname");
				String score = jsonObject.getString("score");
				String balance = jsonObject.getString("balance");
				String address = jsonObject.getString("address");
				String email = jsonObject.getString("email");
				String id = jsonObject.getString("id");
				String cardnum = jsonObject.getString("cardnum");

				// Optional fields are copied only when present, leaving the UserInfo default
				// otherwise; the same name fills both userName and name.
				if (!"null".equals(userName) && userName != null
						&& !"".equals(userName)) {
					userInfo.setUserName(userName);
					userInfo.setName(userName);
				}
				if (!"null".equals(score) && score != null && !"".equals(score)) {
					userInfo.setScore(score);
				}
				if (!"null".equals(balance) && balance != null
						&& !"".equals(balance)) {
					userInfo.setBalance(balance);
				}
				if (!"null".equals(address) && address != null
						&& !"".equals(address)) {
					userInfo.setAddress(address);
				} else {
					// Address and cardnum get fixed placeholder text instead of staying unset, as
					// does tel with "000" below.
					userInfo.setAddress("address");
				}
				if (!"null".equals(email) && email != null && !"".equals(email)) {
					userInfo.setEmail(email);
				}
				if (!"null".equals(id) && id != null && !"".equals(id)) {
					// The value is read again with getInt, which accepts a number or a numeric
					// string; text such as "abc" passes the checks above but throws here, failing
					// the whole login.
					userInfo.setId(jsonObject.getInt("id"));
				}
				// The password comes from the argument, not the reply.
				userInfo.setPassWord(password);
				if (!"null".equals(cardnum) && cardnum != null
						&& !"".equals(cardnum)) {
					userInfo.setCardnum(cardnum);
				} else {
					userInfo.setCardnum("cardnum");
				}
				if (!jsonObject.getString("tel").equals("")) {
					userInfo.setMobilePhone(jsonObject.getString("tel"));
				} else {
					userInfo.setMobilePhone("000");
				}
				// tel and level are required: if either key is missing, getString or getInt throws
				// and the method returns null.
				userInfo.setMemberLevel(jsonObject.getInt("level"));
				result.setUserInfo(userInfo);

			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * 用户积分
	 * 
	 * @param uname
	 * @param password
	 * @return ScoreInfo
	 */
	public ScoreInfo UserScore(String uname, String password) {
		String scoreUrl = RemoteConst.CHECK_SCORE;

		String url = scoreUrl.replaceAll("#uid#", uname).replaceAll(
				"#password#", Uri.encode(password));
		RemoteDataUtil remoteDataUtil = new RemoteDataUtil("GET", url);
		ScoreInfo info = null;
		String jsonResult = null;
		JSONObject jsonObejct;
		try {
			info = new ScoreInfo();
			jsonResult = remoteDataUtil.getJsonResult();
			if (jsonResult != null) {
				Log.e(TAG, "UserScore() jsonResult = " + jsonResult);
			} else {
				Log.e(TAG, "UserScore() jsonResult = null");
			}

			// If the reply is null, new JSONObject(null) throws and the catch returns null. So one
			// null return covers no reply, bad JSON, a missing key and a non-numeric score.
			jsonObejct = new JSONObject(jsonResult);
			// Scores arrive as strings and are parsed with Float.parseFloat, so "12.5" works but
			// an empty string throws.
			info.setExscore(Float.parseFloat(jsonObejct.getString("exScore")));
			info.setOverscore(Float.parseFloat(jsonObejct
					.getString("overScore")));
			info.setTotalscore(Float.parseFloat(jsonObejct
					.getString("totalScore")));
			info.setMsg(jsonObejct.getString("msg"));
		} catch (Exception e) {
			info = null;
		}
		return info;
	}

	/**
	 * 用户积分明细
	 * 
	 * @param uname
	 * @param password
	 * @return List<ScoreDetailInfo>
	 */
	public List<ScoreDetailInfo> UserScoreDetail(String uname, String password) {
		String scoreUrl = RemoteConst.CHECK_SCOREDETAIL;

		String url = scoreUrl.replaceAll("#uid#", uname).replaceAll(
				"#password#", Uri.encode(password));
		RemoteDataUtil remoteDataUtil = new RemoteDataUtil("GET", url);
		List<ScoreDetailInfo> scoredetaillist = new ArrayList<ScoreDetailInfo>();
		String jsonResult = null;
		JSONObject jsonObject;
		JSONArray jsonArray;
		JSONObject obj;
		ScoreDetailInfo scoredetail;

		try {
			jsonResult = remoteDataUtil.getJsonResult();
			jsonObject = new JSONObject(jsonResult);
			jsonArray = jsonObject.getJSONArray("score");
			for (int i = 0; i < jsonArray.length(); i++) {
				obj = jsonArray.getJSONObject(i);
				scoredetail = new ScoreDetailInfo();
				scoredetail.setHotelid(obj.getString("hotelId"));
				scoredetail.setId(Integer.parseInt(obj.getString("id")));
				scoredetail.setMemo(obj.getString("memo"));
				scoredetail.setScoresource(obj.getString("source"));
				scoredetail.setScore(Float.parseFloat(obj.getString("score")));
				scoredetail.setScoretype(Integer.parseInt(obj
						.getString("scoretype")));
				scoredetail.setWritedate(obj.getString("writeDate"));
				scoredetaillist.add(scoredetail);
			}
		} catch (Exception e) {
			// A failure on any row discards the rows already built and returns null. An empty
			// "score" array gives an empty list, so null and empty mean different things.
			scoredetaillist = null;
		}
		return scoredetaillist;
	}

	/**
	 * 用户余额
	 * 
	 * @param uname
	 * @param password
	 * @return BalanceInfo
	 */
	public BalanceInfo UserBalance(String uname, String password) {
		String balenceUrl = RemoteConst.CHECK_BALANCE;

		String url = balenceUrl.replaceAll("#uid#", uname).replaceAll(
				"#password#", Uri.encode(password));
		RemoteDataUtil remoteDataUtil = new RemoteDataUtil("GET", url);
		BalanceInfo info = null;
		String jsonResult;
		JSONObject jsonObject;
		try {
			info = new BalanceInfo();
			jsonResult = remoteDataUtil.getJsonResult();
			jsonObject = new JSONObject(jsonResult);
			// As with the points summary, each amount is a string parsed to float, and any failure
			// returns null.
			info.setConsume(Float.parseFloat(jsonObject.getString("consume")));
			info.setOverage(Float.parseFloat(jsonObject.getString("overage")));
			info.setTotal(Float.parseFloat(jsonObject.getString("total")));
			info.setMsg(jsonObject.getString("msg"));
		} catch (Exception e) {
			info = null;
		}
		return info;
	}

	/**
	 * 用户余额明细
	 * 
	 * @param uname
	 * @param password
	 * @return List<BalanceDetailInfo>
	 */
	public List<BalanceDetailInfo> UserBalanceDetail(String uname,
			String password) {
		String balenceUrl = RemoteConst.CHECK_BALANCEDETAIL;

		String url = balenceUrl.replaceAll("#uid#", uname).replaceAll(
				"#password#", Uri.encode(password));
		RemoteDataUtil remoteDataUtil = new RemoteDataUtil("GET", url);
		List<BalanceDetailInfo> balancedetaillist = new ArrayList<BalanceDetailInfo>();
		JSONObject jsonObject;
		JSONArray jsonArray;
		JSONObject obj;
		BalanceDetailInfo balancedetail;
		String jsonResult = null;
		try {
			jsonResult = remoteDataUtil.getJsonResult();
			jsonObject = new JSONObject(jsonResult);
			// Rows come from the "recharge" array with lower-case keys. One bad row returns null
			// for the whole list; an empty array gives an empty list.
			jsonArray = jsonObject.getJSONArray("recharge");
			for (int i = 0; i < jsonArray.length(); i++) {
				obj = jsonArray.getJSONObject(i);
				balancedetail = new BalanceDetailInfo();
				balancedetail.setHotelid(obj.getString("hotelid"));
				balancedetail.setHotelnm(obj.getString("hotelnm"));
				balancedetail.setId(Integer.parseInt(obj.getString("id")));
				balancedetail.setDescription(obj.getString("description"));
				balancedetail.setRechargevalueamount(Float.parseFloat(obj
						.getString("rechargevalueamount")));
				balancedetail.setVoucherno(obj.getString("voucherno"));
				balancedetail.setRechargevaluedate(obj
						.getString("rechargevaluedate"));
				balancedetaillist.add(balancedetail);
			}
		} catch (Exception e) {
			balancedetaillist = null;
		}
		return balancedetaillist;
	}

	/**
	 * 注册信息检测
	 * @param param
	 * @param tag 1 username, 2 tel, 3 email
	 */
	public boolean checkRegisterInfo(String param, int tag) {
		String urlstr = "";
		// The tag picks the check endpoint and the query parameter name; the value is encoded and
		// appended.
		switch (tag) {
		case 1:
			urlstr = RemoteConst.CHECK_USERNAME + "?username=";
			urlstr += Uri.encode(param);
			break;
		case 2:
			urlstr = RemoteConst.CHECK_MOBILE + "?mobile=";
			urlstr += Uri.encode(param);
			break;
		case 3:
			urlstr = RemoteConst.CHECK_EMAIL + "?email=";
			urlstr += Uri.encode(param);
			break;
		default:
			break;
		}
		RemoteDataUtil dataUtil = new RemoteDataUtil("GET", urlstr);
		String returnStr = dataUtil.getJsonResult();
		// Only a body of "true", in any letter case, counts as passing; any other text or a null
		// reply gives false. The log tag carries the tag number so the three checks can be told
		// apart.
		if("true".equalsIgnoreCase(returnStr)) {
			Log.i("------------------------" + tag + "------------", "true");
			return true;
		} else {
			Log.i("------------------------" + tag + "------------", "false");
			return false;
		}
	}

	/**
	 * 会员注册 url:【/cri/member/reg】
	 * 
	 * @param userInfo
	 * @return RegisterResult
	 */
	public RegisterResult register(UserInfo userInfo) {
		String urlstr = RemoteConst.REGISTER_USER;
		// The UserInfo is handed to RemoteDataUtil as the post payload rather than being put into
		// the URL.
		RemoteDataUtil dataUtil = new RemoteDataUtil("post", urlstr, userInfo);
		RegisterResult result = new RegisterResult();
		try {
			String str = dataUtil.getJsonResult();
			Log.e(TAG, "register() json = " + str);
			// A null reply or a parse failure returns null, which is distinct from a returned
			// result whose code reports a refusal.
			if (str == null) {
				result = null;
			} else {
				JSONObject json = new JSONObject(str);
				int code = json.getInt("code");
				result.setCode(code);
				// A refusal may come without a user; its code is kept all the same.
				JSONObject userJson = json.optJSONObject("user");
				if (userJson != null) {
					result.setPhoneNumber(userJson.getString("tel"));
					result.setUid(userJson.getString("uid"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
