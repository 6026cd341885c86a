/*
 * Carries a member's balance: the account uid and password set for a request, and the recharge
 * total, amount spent, remaining balance, a message and the recharge detail rows filled in from
 * the reply.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;
import java.util.List;

/**
 * 余额信息
 */
public class BalanceInfo implements Serializable {

	private String uid;
	private String password;
	// 充值总额
	private Float total;
	// 消费金额
	private Float consume;
	// 余额
	private Float overage;
	private String msg;
	// 充值明细
	private List<BalanceDetailInfo> balancedetaillist;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The amounts are boxed Float, so a value that was never set comes back as null, and unboxing
	 * it throws NullPointerException.
	 */
	public Float getTotal() {
		return total;
	}

	public void setTotal(Float total) {
		this.total = total;
	}

	public Float getConsume() {
		return consume;
	}

	public void setConsume(Float consume) {
		this.consume = consume;
	}

	public Float getOverage() {
		return overage;
	}

	public void setOverage(Float overage) {
		this.overage = overage;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<BalanceDetailInfo> getBalancedetaillist() {
		return balancedetaillist;
	}

	public void setBalancedetaillist(List<BalanceDetailInfo> balancedetaillist) {
		this.balancedetaillist = balancedetaillist;
	}

}
