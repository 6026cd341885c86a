/*
 * Holds one review of one hotel: per-category scores, the review text, when it was added and who
 * wrote it. All of it goes through plain getters and setters with no checks.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;

/**
 * 某一个酒店的评价详情
 */
public class CommentsDetailInfo implements Serializable {
	
	/**
	 * Hotel name and id are stored as given; nothing here links a review to a hotel beyond these
	 * two strings.
	 */
	private String hotelnm;
	private String hotelid;
	//综合评分
	private Float avgscore;
	//服务效率
	private Float service_efficiency;
	//服务热情
	private Float service_enthusiasm;
	//客房卫生
	private Float room_hygienist;
	//睡眠舒适
	private Float sleep_comfortable;
	//淋浴舒适
	private Float shower_comfortable;
	//评论内容
	private String content;
	//评论时间
	private String addtime;
	//评论者名字
	private String uname;
	
	/**
	 * Stored apart from uname; setting one does not fill the other.
	 */
	private String uid;
	
	public String getHotelnm() {
		return hotelnm;
	}
	public void setHotelnm(String hotelnm) {
		this.hotelnm = hotelnm;
	}
	public String getHotelid() {
		return hotelid;
	}
	public void setHotelid(String hotelid) {
		this.hotelid = hotelid;
	}
	/**
	 * All six scores are boxed Float and return null when never set, so unboxing them to float
	 * needs a null check first.
	 */
	public Float getAvgscore() {
		return avgscore;
	}
	public void setAvgscore(Float avgscore) {
		this.avgscore = avgscore;
	}
	public Float getService_efficiency() {
		return service_efficiency;
	}
	public void setService_efficiency(Float service_efficiency) {
		this.service_efficiency = service_efficiency;
	}
	public Float getService_enthusiasm() {
		return service_enthusiasm;
	}
	public void setService_enthusiasm(Float service_enthusiasm) {
		this.service_enthusiasm = service_enthusiasm;
	}
	public Float getRoom_hygienist() {
		return room_hygienist;
	}
	public void setRoom_hygienist(Float room_hygienist) {
		this.room_hygienist = room_hygienist;
	}
	public Float getSleep_comfortable() {
		return sleep_comfortable;
	}
	public void setSleep_comfortable(Float sleep_comfortable) {
		this.sleep_comfortable = sleep_comfortable;
	}
	public Float getShower_comfortable() {
		return shower_comfortable;
	}
	public void setShower_comfortable(Float shower_comfortable) {
		this.shower_comfortable = shower_comfortable;
	}
	/**
	 * Returns the stored text unchanged; it is null if never set.
	 */
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * addtime is plain text; no date parsing or ordering is done here.
	 */
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	
	
}
