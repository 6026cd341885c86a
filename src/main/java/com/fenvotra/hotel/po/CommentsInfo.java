/*
 * Holds the review summary for one hotel: a total count, average scores per category, and the list
 * of single reviews as CommentsDetailInfo objects. It only stores values and computes nothing.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店评价总和
 */
public class CommentsInfo implements Serializable {

	private String hotelnm;
	private String hotelid;
	/**
	 * The count is stored apart from the detail list and need not equal its size. For example, the
	 * list may hold 10 entries while the total says 120, since neither setter looks at the other.
	 */
	private Integer commenttotal;
	// 综合评分
	private Float avgscore;
	// 服务效率
	private Float service_efficiency;
	// 服务热情
	private Float service_enthusiasm;
	// 客房卫生
	private Float room_hygienist;
	// 睡眠舒适
	private Float sleep_comfortable;
	// 淋浴舒适
	private Float shower_comfortable;
	// 详细信息
	private List<CommentsDetailInfo> commentdetaillist;

	public Integer getCommenttotal() {
		return commenttotal;
	}

	public void setCommenttotal(Integer commenttotal) {
		this.commenttotal = commenttotal;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
	 * object; it is null until set.
	 */
	public List<CommentsDetailInfo> getCommentdetaillist() {
		return commentdetaillist;
	}

	public void setCommentdetaillist(List<CommentsDetailInfo> commentdetaillist) {
		this.commentdetaillist = commentdetaillist;
	}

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
	 * Scores are boxed Float and null until set; they are not derived from the per-review scores
	 * in the detail list.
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

}
