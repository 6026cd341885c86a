/*
 * One row of a member's points history: its id, hotel, source, amount, type, memo and the time it
 * was written; only source, amount and time have getters.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;

/**
 * 积分明细
 */
public class ScoreDetailInfo implements Serializable {

	private int id;
	private String hotelid;
	// 积分来源
	private String scoresource;
	/**
	 * Boxed Float, so a missing amount is null; scoretype is a plain int whose meaning isn't fixed
	 * here.
	 */
	private Float score;
	private int scoretype;
	private String memo;
	// 积分时间
	private String writedate;

	public void setId(int id) {
		this.id = id;
	}

	public void setHotelid(String hotelid) {
		this.hotelid = hotelid;
	}

	public String getScoresource() {
		return scoresource;
	}

	public void setScoresource(String scoresource) {
		this.scoresource = scoresource;
	}

	public Float getScore() {
		return score;
	}

	public void setScore(Float score) {
		this.score = score;
	}

	public void setScoretype(int scoretype) {
		this.scoretype = scoretype;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getWritedate() {
		return writedate;
	}

	public void setWritedate(String writedate) {
		this.writedate = writedate;
	}

}
