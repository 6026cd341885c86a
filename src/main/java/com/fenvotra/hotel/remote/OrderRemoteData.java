/*
 * Wraps the order endpoints: placing an order from a posted Order, fetching one order, cancelling
 * one, and paging through a member's orders. Single-order calls fill URL templates with encoded
 * values and map the JSON reply field by field. The page field is state shared across ordersQuery
 * calls. The first call while it is null creates a Page holding the totals from the reply, and
 * later calls only update the current page number, so a new search should start with
 * setPage(null). Each method reports failure through a sentinel ("0" or "1") or a null return
 * rather than an exception.
 */
package com.fenvotra.hotel.remote;

import android.net.Uri;

import com.fenvotra.hotel.po.HotelInfo;
import com.fenvotra.hotel.po.Order;
import com.fenvotra.hotel.po.Page;
import com.fenvotra.hotel.po.QueryOrdersParam;
import com.fenvotra.hotel.remote.util.RemoteConst;
import com.fenvotra.hotel.remote.util.RemoteDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单模块相关服务
 *
 */
public class OrderRemoteData {
	private final String TAG = "OrderRemoteData";
	/**
	 * Paging state kept between ordersQuery calls; null means the next query is treated as the
	 * first page.
	 */
	private Page page;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	/**
	 * 下订单方法
	 * 
	 * @param order
	 *            订单信息
	 * @return 订单号 oid 0为没有下订单
	 */
	public String orderBook(Order order) {
		String url = RemoteConst.PRODUCEORDER;
		RemoteDataUtil remoteDataUtil = new RemoteDataUtil("post", url, order);
		// Starts as "0" so an exception from getJsonResult leaves the no-order value in place.
		String jsonResult = "0";
		try {
			jsonResult = remoteDataUtil.getJsonResult();
		} catch (Exception e) {

		}
		// No reply (failed or not 200) is the same as no order.
		return jsonResult == null || "".equals(jsonResult) ? "0" : jsonResult;
	}

	/**
	 * 订单查询
	 * 
	 * @param odrId
	 *            订单号
	 * @param userName
	 *            用户名
	 * @param passWord
	 *            用户密码
	 * @return Order 订单信息
	 */
	public Order orderInquier(String odrId, String userName, String passWord) {
		String orderinquierUrl = RemoteConst.INQUIREORDER;

		String url = orderinquierUrl.replaceAll("#orderid#",
				Uri.encode(odrId)).replaceAll("#uid#", Uri.encode(userName)).replaceAll("#password#",
				Uri.encode(passWord));
		RemoteDataUtil remoteDataUtil = new RemoteDataUtil("GET", url);
		Order info = null;
		String jsonResult = null;
		JSONObject jsonObject;
		try {
			info = new Order();
			HotelInfo hinfo = new HotelInfo();
			jsonResult = remoteDataUtil.getJsonResult();
			// Any missing key or non-numeric string in the "order" object throws, and the method
			// returns null instead of a partly filled Order.
			jsonObject = new JSONObject(jsonResult);
			jsonObject = jsonObject.getJSONObject("order");
			info.setBookNum(Integer.parseInt(jsonObject.getString("bookNum"))); //预订间数 int
			info.setBookPerson(jsonObject.getString("bookPerson")); //预订人姓名 string
			info.setBookTel(jsonObject.getString("bookTel")); //预订人电话 string
			info.setCheckInPerson(jsonObject.getString("checkInPerson")); //入住人 string
			info.setEdate(jsonObject.getString("edate")); //离开时间 string
			info.setEmail(jsonObject.getString("email")); //Email string
			info.setEnsureFlag(jsonObject.getString("ensureFlag"));//是否无条件担保
			info.setGuarantorType(jsonObject.getString("guarantorType")); //担保类型 string
			hinfo.setHotelId(Integer.parseInt(jsonObject.getString("hotelId")));
			hinfo.setHotelName(jsonObject.getString("hotelnm"));
			hinfo.setAddress(jsonObject.getString("address"));
			hinfo.setHoteltel(jsonObject.getString("tel"));
			// Hotel details sit flat in the same JSON object but are gathered into a separate
			// HotelInfo attached to the order.
			info.setHotelinfo(hinfo);
			info.setHouseTypeId(Integer.parseInt(jsonObject.getString("houseTypeId"))); //房型id int
			info.setHouseTypeName(jsonObject.getString("houseTypeName")); //房型名称 string
			info.setReserve(jsonObject.getInt("reserve"));
			info.setKeepTime(jsonObject.getString("keepTime")); //保留时间 string
			info.setNote(jsonObject.getString("note"));	 //备注 string
			info.setOrderId(Integer.parseInt(jsonObject.getString("oid"))); //订单号 int
			// Password and user name are copied from the arguments, not the reply.
			info.setPass(passWord); //密码 string
			info.setPrice(Float.parseFloat(jsonObject.getString("price")));//价格 float
			info.setSdate(jsonObject.getString("sdate")); //入住时间 string
			info.setUid(userName); //用户名 string

		} catch (Exception e) {
			info = null;
		}
		return info;
	}

	/**
	 * 订单取消
	 * 
	 * @param odrId
	 *            订单号
	 * @param memo
	 *            订单编号
	 * @param odruid
	 *            用户名
	 * @param Password
	 *            用户密码
	 * @return string 返回状态
	 */
	public String cancelOrder(String odrId, String memo, String odruid,
			String Password) {
		String cancelOrderUrl = RemoteConst.CANCELORDER;

		String url = cancelOrderUrl.replaceAll("#orderid#", Uri.encode(odrId)).replaceAll(
				"#uid#", Uri.encode(odruid)).replaceAll("#password#", Uri.encode(Password))
				.replaceAll("#ordernum#", Uri.encode(memo));
		RemoteDataUtil remoteDataUtil = new RemoteDataUtil("GET", url);
		// Starts as "1", which is returned when the request or parsing fails; otherwise the
		// server's code is returned as text.
		String cancelresult = "1";
		String jsonResult = null;
		JSONObject jsonObject;
		try {
			jsonResult = remoteDataUtil.getJsonResult();
			jsonObject = new JSONObject(jsonResult);
			cancelresult = jsonObject.getString("code");
		} catch (Exception e) {
		}
		return cancelresult;
	}

	/**
	 * 查询订单
	 * @param qop
	 * @return
	 */
	public List<Order> ordersQuery(QueryOrdersParam qop) {
		List<Order> orderlist = new ArrayList<Order>();
		String urlstr = RemoteConst.QUERYORDERS;
		RemoteDataUtil dataUtil = new RemoteDataUtil("POST", urlstr,qop);
		
		String jsonstr = dataUtil.getJsonResult();
		if(jsonstr == null || "".equals(jsonstr)) {
			orderlist = null;
			return orderlist;
		}
		// A zero total item count is detected by text before parsing and returns an empty list. So
		// an empty list means no orders, while null means no reply or a malformed one. The match
		// needs the exact compact form with no space after the colon.
		if(jsonstr.contains("\"md\":0")){
			return orderlist;
		}
		try {
			JSONObject object = new JSONObject(jsonstr);
			// For example, a first call with cp 1, mn 3, cd 10 and md 25 stores all four values. A
			// later call answering cp 2 changes only the current page, keeping 3 pages and 25
			// items.
			if(page == null) {
				//第一页
				page = new Page();
				page.setCurrPage(object.getInt("cp"));
				page.setPageCount(object.getInt("mn"));
				page.setPageItemCount(object.getInt("cd"));
				page.setTotalItemCount(object.getInt("md"));
			}else {
				//不是第一页,只对当前页进行设置
				page.setCurrPage(object.getInt("cp"));
			}
			//订单对象
			Order order;
			//酒店信息对象
			HotelInfo hotelinfo;
			
			JSONObject objMain = object.getJSONObject("mainOrderLists");
			JSONArray arrayOrder = objMain.getJSONArray("mainOrderList");
			int len = arrayOrder.length();
			
			for(int i = 0; i < len; i++) {
				order = new Order();
				hotelinfo = new HotelInfo();
				
				JSONObject orderObject = arrayOrder.getJSONObject(i);
				// Each main order carries one or more sub-orders. Only the first supplies the room
				// type, price, dates and status, and the count of sub-orders becomes the reserve
				// value, so three entries give reserve 3.
				JSONArray arrayHorder = orderObject.getJSONObject("horders").getJSONArray("horderInfo");
			
				JSONObject objHorder = arrayHorder.getJSONObject(0);
				
				//设置订单数据
				order.setOrderId(orderObject.getInt("oid"));
				order.setOrderTime(orderObject.getString("odate"));
				order.setUid(orderObject.getString("uid"));
				//houseTypeid没有
				order.setHouseTypeName(objHorder.getString("typeName"));
				order.setReserve(arrayHorder.length());
				order.setPrice((float) objHorder.getInt("price"));
				order.setSdate(objHorder.getString("sdate"));
				order.setEdate(objHorder.getString("edate"));
				order.setStatus(objHorder.getInt("status"));
				order.setGuarantorType(orderObject.getString("guarantee"));
				//设置酒店信息
				hotelinfo.setHotelName(orderObject.getString("hotelnm"));
				order.setHotelinfo(hotelinfo);
				
				orderlist.add(order);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply is a failure, not a short list.
			orderlist = null;
		}
		return orderlist;
	}
}
