/*
 * Fetches hotel data over HTTP GET and turns the JSON replies into the app's model objects. These
 * cover provinces, a city's business areas and districts, hotel lists for a city or a map view,
 * one hotel's room types with member prices, comment summaries and comment pages, and the system
 * hotel name and phone. Each public method fills placeholders such as #cityId# in a URL constant
 * from RemoteConst, hands the URL to a new RemoteDataUtil and parses the string that getJsonResult
 * returns. Calls share no state apart from the log tag, so they can be made in any order. Most
 * methods return null when the request or the parsing fails, so callers must check for null rather
 * than for an empty list.
 */
package com.fenvotra.hotel.remote;

import android.util.Log;

import com.fenvotra.hotel.po.City;
import com.fenvotra.hotel.po.CommentsDetailInfo;
import com.fenvotra.hotel.po.CommentsInfo;
import com.fenvotra.hotel.po.Commerical;
import com.fenvotra.hotel.po.District;
import com.fenvotra.hotel.po.HotelDisplay;
import com.fenvotra.hotel.po.HotelInfo;
import com.fenvotra.hotel.po.MemberPrice;
import com.fenvotra.hotel.po.QueryParam;
import com.fenvotra.hotel.po.RoomType;
import com.fenvotra.hotel.remote.util.RemoteConst;
import com.fenvotra.hotel.remote.util.RemoteDataUtil;
import com.fenvotra.hotel.util.Util;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state; every method builds its own RemoteDataUtil, so one instance can serve
 * many calls.
 */
public class HotelRemoteData {
	
	private final String TAG = "HotelRemoteData";
	
	/**
	 * Reads the "city" array of the top-level reply object and turns each entry into a City of
	 * type "province". Pinyin and three-letter values are the literal strings "cityPinyin" and
	 * "threeWord", not fields from the reply.
	 */
	public List<City> getAllProvinces() {
		List<City> citys = new LinkedList<City>();
		RemoteDataUtil util = new RemoteDataUtil("GET",RemoteConst.AllPROVINCE_URL);
        try{
        	String provinceJson = util.getJsonResult();
        	JSONObject jsonObj = new JSONObject(provinceJson);
        	JSONArray array = jsonObj.getJSONArray("city");
    		for(int i = 0;i < array.length();i++){
    			JSONObject object = array.getJSONObject(i);
    			String cityId = object.getString("id");
    			String latStr = object.getString("latitude");
    			String lonStr = object.getString("longitude");
    			// A blank latitude or longitude falls back to 0.0; a non-numeric one fails the
    			// whole list.
    			Double latitude = 0.0;
    			Double longitude = 0.0;
    			if(latStr != null && !"".equals(latStr)){
    				latitude = Double.parseDouble(latStr);
    			}
    			if(lonStr != null && !"".equals(lonStr)){
    				longitude = Double.parseDouble(lonStr);
    			}
    			City city = new City("province",cityId,"cityPinyin","threeWord",
    					object.getString("city"),latitude,longitude);
    			citys.add(city);
    		}
        }catch(Exception e){
        	// a failed or broken reply gives no list, not a short one
        	citys = null;
        }
		return citys;
	}

	/**
	 * The reply is a bare JSON array rather than an object. Each areaId/areaName pair becomes a
	 * Commerical tagged with the caller's cityId, since the reply entries carry no city.
	 */
	public List<Serializable> getCommericalByCityId(String cityId) {

		List<Serializable> commericalList = new LinkedList<Serializable>();
		String url = RemoteConst.GETCOMMERICALBYCITYID.replaceAll("#cityId#", cityId);
		RemoteDataUtil dataUtil = new RemoteDataUtil("GET", url);
		try{
			String commericalJson = dataUtil.getJsonResult();
			JSONArray array = new JSONArray(commericalJson);
			for(int i = 0;i < array.length();i++){
    			JSONObject object = array.getJSONObject(i);
    			String commericalId = object.getString("areaId");
    			String commericalName = object.getString("areaName");
    			Commerical commerical =new Commerical(cityId, commericalId, commericalName);
    			commericalList.add(commerical);
    		}
			
		}catch(Exception e){
			// a failed or broken reply gives no list, not a short one
			commericalList = null;
		}
		return commericalList;
	}

	/**
	 * Every entry must have all four keys. One missing key makes getString throw, and the whole
	 * result becomes null.
	 */
	public List<Serializable> getDistrictByCityId(String cityId) {

		String url = RemoteConst.GETDISTRICTBYCITYID.replaceAll("#cityId#", cityId);
		RemoteDataUtil dataUtil = new RemoteDataUtil("GET",url);
		List<Serializable> dList = new LinkedList<Serializable>();
        try{
        	String districtJson = dataUtil.getJsonResult();
        	JSONArray array = new JSONArray(districtJson);
        	for(int i = 0; i < array.length(); i++){
        		JSONObject object = array.getJSONObject(i);
        		String districtId = object.getString("districtId");
        		String districtName = object.getString("districtName");
        		String zipCode = object.getString("zipCode");
        		String phoneCode = object.getString("phoneCode");
        		District district = new District(cityId, districtId, districtName, zipCode, phoneCode);
    			dList.add(district);
        	}
        }catch(Exception e){
        	// a failed or broken reply gives no list, not a short one
        	dList = null;
        }
		return dList;
	}

	/**
	 * Works in three stages, each with its own failure exit: building the URL, fetching the reply
	 * and parsing it. A failure at any stage returns null instead of a partial HotelDisplay.
	 */
	public HotelDisplay getHotelList(QueryParam param) throws UnsupportedEncodingException{
		HotelDisplay display = null;
		RemoteDataUtil util = null;
		try{
			// Only the city name is URL-encoded as UTF-8. The check-in and check-out strings go in
			// unchanged, so they must already be URL-safe. Plain replace treats each placeholder
			// literally.
			String url = RemoteConst.GETHOTELLIST .replace("#cityName#", URLEncoder.encode(param.getCityName(),"utf-8"))
					                                   .replace("#sdate#", param.getCheckin())
					                                   .replace("#edate#", param.getCheckout());
			Log.e(TAG, "url = " + url);
			util = new RemoteDataUtil("GET",url);
		}catch(Exception e){
			return display;
		}
		String hotellistJSON; 
		try {
			hotellistJSON = util.getJsonResult();
			Log.e(TAG, "json = " + hotellistJSON);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// The display echoes the query's dates and city, so the caller can show them next to the
		// list without keeping the QueryParam.
		display = new HotelDisplay();
		display.setCheckin(param.getCheckin());
		display.setCheckout(param.getCheckout());
		display.setCityname(param.getCityName());
		List<HotelInfo> hotelList = new LinkedList<HotelInfo>();
		try{
			JSONObject object = new JSONObject(hotellistJSON);
			display.setTotalRecords( 0 ); // 响应中没有给出总数
			JSONArray array = object.getJSONArray("hotel");
    		for(int i = 0;i < array.length();i++){
    			JSONObject jsonObject = array.getJSONObject(i);
    			HotelInfo hotelinfo = new HotelInfo();
    			hotelinfo.setHotelName(jsonObject.getString("name"));
    			hotelinfo.setHotelStar(0);
    			hotelinfo.setImgPath(jsonObject.getString("image"));
    			hotelinfo.setCommerical("areaName");
    			String lat = jsonObject.getString("latitude");
    			String lon = jsonObject.getString("longitude");
    			
    			// A blank coordinate becomes the string "0", so a map never receives an empty
    			// value to parse.
    			if(lat == null || "".equals(lat)){
    				lat = "0";
    			}
    			if(lon == null || "".equals(lon)){
    				lon = "0";
    			}
    			hotelinfo.setLatitude(lat);
    			hotelinfo.setLongitude(lon);
    			hotelinfo.setAddress(jsonObject.getString("place"));
    			// The id is read with getInt, while the price is read as a string and parsed. A
    			// price such as "199.5" makes Integer.parseInt throw, and the whole list call
    			// returns null.
    			hotelinfo.setHotelId(jsonObject.getInt("id"));
    			hotelinfo.setPrice(Integer.parseInt(jsonObject.getString("lowerprice")));
    			hotelList.add(hotelinfo);
    		}
    		// 查看当前页以后是否还有数据，如果有，在最后加一个标记对象，让UI有一个“显示更多”选项
			if(display.getTotalRecords() > (param.getPageIndex() - 1) * param.getPageSize() + hotelList.size()){
				HotelInfo more = new HotelInfo();
				hotelList.add(more);
			}				
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		display.setHotelList(hotelList);
		return display;
	}
	
	private String packageParam(QueryParam param){
		StringBuffer sb = new StringBuffer();
		sb.append("pageIndex="+param.getPageIndex()+"&pageSize="+param.getPageSize());
		Log.i("---------param----------",sb.toString());
		return sb.toString();
	}
	
	/**
	 * coordinate must be "latitude,longitude", for example "31.2,121.5". The split and indexing
	 * happen before the try block, so input without a comma throws ArrayIndexOutOfBoundsException
	 * to the caller instead of returning null.
	 */
	public List<HotelInfo> getHotelToMapNearby(String coordinate, String distance){
		String[] coordinates = coordinate.split(",");
		String urlStr = RemoteConst.GETCOORDINATE;
		urlStr = urlStr.replaceAll("#latitude#", coordinates[0]);
		urlStr = urlStr.replaceAll("#longitude#", coordinates[1]);
		urlStr = urlStr.replaceAll("#distance#", distance);
		RemoteDataUtil dataUtil = new RemoteDataUtil("GET",urlStr);
		List<HotelInfo> list = new ArrayList<HotelInfo>();
		try{
			String jsonResult = dataUtil.getJsonResult();
			JSONObject object = new JSONObject(jsonResult);
			JSONArray array = object.getJSONArray("hotel");
			for(int i = 0; i < array.length(); i++){
				JSONObject jobj = array.getJSONObject(i);
				HotelInfo hotelInfo = new HotelInfo();
				hotelInfo.setHotelId(Integer.parseInt(jobj.getString("id")));
				hotelInfo.setHotelName(jobj.getString("name"));
				// Stored in the same "lat,lon" shape as the coordinate argument.
				hotelInfo.setCoordinate(jobj.getString("latitude") + "," + jobj.getString("longitude"));
				hotelInfo.setPrice(Integer.parseInt(jobj.getString("lowerprice")));
				// A room count above zero marks the hotel as having free rooms. Zero or a negative
				// value clears the flag.
				if(Integer.parseInt(jobj.getString("roomNum")) > 0){
					hotelInfo.setEmptyRoom(true);
				}else{
					hotelInfo.setEmptyRoom(false);
				}
				list.add(hotelInfo);
			}
		}catch(Exception e){
			return null;
		}
		return list;
	}
	/**
	 * Uses the same list endpoint as getHotelList but returns map-ready HotelInfo objects. Unlike
	 * the nearby search, each one also carries the address.
	 */
	public List<HotelInfo> getHotelToMap(String cityname) throws UnsupportedEncodingException{
		// The map shows tonight's hotels: from today to tomorrow.
		String urlStr = RemoteConst.GETHOTELLIST.replaceAll("#cityName#", URLEncoder.encode(cityname,"utf-8"))
				.replace("#sdate#", Util.getCurrentDateString()).replace("#edate#", Util.getDateDuring(1));
		RemoteDataUtil dataUtil = new RemoteDataUtil("GET",urlStr);
		List<HotelInfo> list = new ArrayList<HotelInfo>();
		try{
			String jsonResult = dataUtil.getJsonResult();
			JSONObject object = new JSONObject(jsonResult);
			JSONArray array = object.getJSONArray("hotel");
			for(int i = 0; i < array.length(); i++){
				JSONObject jobj = array.getJSONObject(i);
				HotelInfo hotelInfo = new HotelInfo();
				hotelInfo.setHotelId(Integer.parseInt(jobj.getString("id")));
				hotelInfo.setHotelName(jobj.getString("name"));
				hotelInfo.setCoordinate(jobj.getString("latitude") + "," + jobj.getString("longitude"));
				hotelInfo.setPrice(Integer.parseInt(jobj.getString("lowerprice")));
				hotelInfo.setAddress(jobj.getString("place"));
				if(Integer.parseInt(jobj.getString("roomNum")) > 0){
					hotelInfo.setEmptyRoom(true);
				}else{
					hotelInfo.setEmptyRoom(false);
				}
				list.add(hotelInfo);
			}
		}catch(Exception e){
			return null;
		}
		return list;
	}
	
	/**
	 * Returns a HotelInfo with its room types and member prices for the given stay. Two date-error
	 * replies are caught by substring before any JSON parsing. In those cases the returned
	 * HotelInfo holds only a message in its name and no id or room types, so callers must tell it
	 * apart from a real hotel.
	 */
	public HotelInfo getHotelInfoById(String hotelid, String checkin, String checkout){
		String urlStr = RemoteConst.GETHOTELDETAIL.replaceAll("#hotelId#", hotelid);
		urlStr = urlStr.replaceAll("#sdate#", checkin);
		urlStr = urlStr.replaceAll("#edate#", checkout);
		RemoteDataUtil dataUtil = new RemoteDataUtil("GET", urlStr);
		HotelInfo hotelInfo = new HotelInfo();
		List<RoomType> roomtypes = new ArrayList<RoomType>();
		try{
			String str = dataUtil.getJsonResult();
			Log.e("HotelRemoteData", "str = " + str);
			if(str.contains("开始日期不得小于今日日期！")){
				hotelInfo.setHotelName("开始日期小于今日日期！");
			}else if(str.contains("结束日期不得小于或等于开始日期！")){
				hotelInfo.setHotelName("结束日期小于或等于开始日期！");
			}else{
				JSONObject rootObj = new JSONObject(str);
				JSONObject obj = rootObj.getJSONObject("hotel");
				
				hotelInfo.setAddress(obj.getString("addres"));
				hotelInfo.setHotelDesc(obj.getString("detail"));
				// The id comes from the argument, not the reply. A non-numeric hotelid throws
				// inside the try block and the method returns null.
				hotelInfo.setHotelId(Integer.parseInt(hotelid));
				hotelInfo.setHotelName(obj.getString("name"));
				hotelInfo.setHotelStar(0);
				hotelInfo.setCommerical(obj.getString("place"));
				JSONObject houseTypeList = obj.getJSONObject("houseTypeList");
				JSONArray array = houseTypeList.getJSONArray("houseType");
				for(int i = 0; i<array.length(); i++){
					JSONObject object = array.getJSONObject(i);
					// Each room type gets its own MemberPrice. Levels absent from the price string
					// keep whatever defaults MemberPrice sets.
					MemberPrice memPrice = new MemberPrice();
					RoomType roomtype = new RoomType(Integer.parseInt(object.getString("houseTypeId")), object.getString("houseTypeName"), 
							                         Float.parseFloat(object.getString("fitPrice")), Float.parseFloat(object.getString("price")));
					roomtype.setAvailable(Integer.parseInt(object.getString("available")));
					// Bed, add-bed, floor, breakfast, net and square are fixed literals and zeros,
					// not values read from the reply.
					roomtype.setAddBed("addBed");
					roomtype.setBed("bed");
					roomtype.setBreakfast(0);
					roomtype.setFloor("floor");
					roomtype.setNet(0);
					roomtype.setSquare(0);
					// 会员价格格式为 "价格#等级,价格#等级,..."
					String memPriceStrAll = object.getString("memberPrice");
					String[] memPriceStrs = memPriceStrAll.split(",");
					for(String memPriceStr : memPriceStrs){
						// Worked example: "180#1,160#2" gives level 1 a price of 180 and level 2 a
						// price of 160. Levels outside 0 to 4 are ignored. An entry without "#",
						// including an empty memberPrice string, makes index 1 throw, and the
						// whole hotel becomes null.
						String[] priceAndLevel = memPriceStr.split("#");
						int level = Integer.parseInt(priceAndLevel[1]);
						switch(level){
							case 0:
								memPrice.setmPrice0(Float.parseFloat(priceAndLevel[0]));
								break;
							case 1:
								memPrice.setmPrice1(Float.parseFloat(priceAndLevel[0]));
								break;
							case 2:
								memPrice.setmPrice2(Float.parseFloat(priceAndLevel[0]));
								break;
							case 3:
								memPrice.setmPrice3(Float.parseFloat(priceAndLevel[0]));
								break;
							case 4:
								memPrice.setmPrice4(Float.parseFloat(priceAndLevel[0]));
								break;
							default:
								break;
						}
					}
					roomtype.setMemPrice(memPrice);
					roomtypes.add(roomtype);
				}
				hotelInfo.setRoomTypeList(roomtypes);
			}
		}catch(Exception e){
			e.printStackTrace();
			hotelInfo = null;
		}
		return hotelInfo;
	}
	/**
	 * Builds one summary for a hotel. The reply keys "one" to "five" map in order to efficiency,
	 * enthusiasm, hygiene, sleep comfort and shower comfort. Any missing or non-numeric value
	 * returns null.
	 */
	public CommentsInfo HotelComment(String hotelid){
		String url = RemoteConst.CHECK_COMMENT.replaceAll("#hotelId#", hotelid);
		RemoteDataUtil dataUtil = new RemoteDataUtil("GET", url);
		CommentsInfo comment;
		try{
			comment = new CommentsInfo();
    		String jsonResult = dataUtil.getJsonResult();
    		JSONObject object = new JSONObject(jsonResult);
    		comment.setCommenttotal(Integer.parseInt(object.getString("total")));
    		comment.setAvgscore(Float.parseFloat(object.getString("avgscore")));
    		comment.setHotelid(object.getString("hid"));
    		comment.setHotelnm(object.getString("hotelnm"));
    		comment.setService_efficiency(Float.parseFloat(object.getString("one")));
    		comment.setService_enthusiasm(Float.parseFloat(object.getString("two")));
    		comment.setRoom_hygienist(Float.parseFloat(object.getString("three")));
    		comment.setSleep_comfortable(Float.parseFloat(object.getString("four")));
    		comment.setShower_comfortable(Float.parseFloat(object.getString("five")));
		}catch(Exception e){
			return null;
		}
		 // Reached only after every field has parsed, so it logs only complete summaries.
		 Log.e("HotelRemoteData", "coment = " + comment);
		return comment;
	}
	/**
	 * page and num fill the #cp# and #cd# placeholders. Each comment maps the same five rating
	 * keys as HotelComment, plus time, text and user fields. One bad entry discards the whole page
	 * and returns null.
	 */
	public List<CommentsDetailInfo> CommentDetail( String page, String num,String hotelid ){
		List<CommentsDetailInfo> commentdetaillist = new ArrayList<CommentsDetailInfo>();
		String url = RemoteConst.CHECK_COMMENTDETAIL.replaceAll("#cp#", page);
		url = url.replaceAll("#cd#", num);
		url = url.replaceAll("#hotelId#", hotelid);
		RemoteDataUtil dataUtil = new RemoteDataUtil("GET",url);
		try{
    		String jsonResult = dataUtil.getJsonResult();
    		JSONObject object = new JSONObject(jsonResult);
    		// The object variable is reused: first it is narrowed to the "commentList" wrapper,
    		// then it is overwritten with each comment entry in the loop.
    		object = object.getJSONObject("commentList");
    		JSONArray array = object.getJSONArray("comment");
    		for(int i = 0; i < array.length(); i++){
    			CommentsDetailInfo commentdetail = new CommentsDetailInfo();
    			object = array.getJSONObject(i);
        		commentdetail.setAvgscore(Float.parseFloat(object.getString("avgscore")));
        		commentdetail.setHotelid(object.getString("hid"));
        		commentdetail.setHotelnm(object.getString("hotelnm"));
        		commentdetail.setAddtime(object.getString("addtime"));
        		commentdetail.setService_efficiency(Float.parseFloat(object.getString("one")));
        		commentdetail.setService_enthusiasm(Float.parseFloat(object.getString("two")));
        		commentdetail.setRoom_hygienist(Float.parseFloat(object.getString("three")));
        		commentdetail.setSleep_comfortable(Float.parseFloat(object.getString("four")));
        		commentdetail.setShower_comfortable(Float.parseFloat(object.getString("five")));
        		commentdetail.setContent(object.getString("content"));
        		commentdetail.setUname(object.getString("uname"));
        		commentdetail.setUid(object.getString("userid"));
        		commentdetaillist.add(commentdetail);
    		}
		}catch(Exception e){
			return null;
		}
		return commentdetaillist;
	}
	/**
	 * 访问访问系统信息的接口，来获取系统的酒店名称和酒店电话
	 * @return 返回一个map，键为 com.fenvotra.hotel.hotel_name 和 com.fenvotra.hotel.hotel_phone；
	 * 没有返回结果或解析出错则返回null，如果酒店名称或电话为空，则map为空
	 */
	public HashMap<String, String> getHotelNameAndPhone() {
		HashMap<String, String> map = new HashMap<String, String>();
		RemoteDataUtil dataUtil = new RemoteDataUtil("GET", RemoteConst.HOTEL_NAME_AND_PHONE);
		// This call sits outside the try block, so anything getJsonResult throws reaches the
		// caller. Only a null result and a JSONException are turned into a null return.
		String result = dataUtil.getJsonResult();
		Log.e(TAG, "getHotelNameAndPhone() result = " + result);
		if(result == null){
			return null;
		}
		try {
			JSONObject obj = new JSONObject(result);
			String hotelName = obj.getString("hotelnm");
			String hotelPhone = obj.getString("phone");
			if(hotelName != null && !"".equals(hotelName) && hotelPhone != null && !"".equals(hotelPhone)){
				map.put("com.fenvotra.hotel.hotel_name", hotelName);
				map.put("com.fenvotra.hotel.hotel_phone", hotelPhone);
			}
		} catch (JSONException e) {
			map = null;
		}
		return map;
	}
}
