/*
 * A member's points summary: the uid and password set for the request, then total points, points
 * already redeemed, points left, a message and the detail rows.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;
import java.util.List;

/**
 * 积分信息
 */
public class ScoreInfo implements Serializable {

	private String uid;
	private String password;
	// 总积分
	private Float totalscore;
	// 已兑换积分
	private Float exscore;
	// 剩余积分
	private Float overscore;
	private String msg;
	// 积分明细
	private List<ScoreDetailInfo> scoredetaillist;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The three totals are independent Float fields. Nothing here checks that total minus redeemed
	 * equals what is left, and an unset one is null.
	 */
	public Float getTotalscore() {
		return totalscore;
	}

	public void setTotalscore(Float totalscore) {
		this.totalscore = totalscore;
	}

	public Float getExscore() {
		return exscore;
	}

	public void setExscore(Float exscore) {
		this.exscore = exscore;
	}

	public Float getOverscore() {
		return overscore;
	}

	public void setOverscore(Float overscore) {
		this.overscore = overscore;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<ScoreDetailInfo> getScoredetaillist() {
		return scoredetaillist;
	}

	public void setScoredetaillist(List<ScoreDetailInfo> scoredetaillist) {
		this.scoredetaillist = scoredetaillist;
	}

}
