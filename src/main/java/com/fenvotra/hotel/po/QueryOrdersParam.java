/*
 * Holds the filters and paging values for a my-orders history lookup and turns them into a query
 * string. Every constructor sets uid; the other values come from setters or the longer
 * constructors.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;

/**
 * 我的订单页历史订单查询参数
 */
public class QueryOrdersParam implements Serializable {

	// c:创建 s:start e:end
	private String uid;
	private String cdate;
	private String sdate;
	private String edate;
	private String paid;
	//分页参数
	private String cp;
	private String cd;
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getCdate() {
		return cdate;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	public String getSdate() {
		return sdate;
	}
	public void setSdate(String sdate) {
		this.sdate = sdate;
	}
	public String getEdate() {
		return edate;
	}
	public void setEdate(String edate) {
		this.edate = edate;
	}
	public String getPaid() {
		return paid;
	}
	public void setPaid(String paid) {
		this.paid = paid;
	}
	
	/**
	 * There is no no-arg constructor, so a uid must be passed, even if it is null.
	 */
	public QueryOrdersParam(String uid) {
		this.uid = uid;
	}
	public String getCp() {
		return cp;
	}
	public void setCp(String cp) {
		this.cp = cp;
	}
	public String getCd() {
		return cd;
	}
	public void setCd(String cd) {
		this.cd = cd;
	}
	public QueryOrdersParam(String uid, String cp) {
		this.uid = uid;
		this.cp = cp;
	}
	public QueryOrdersParam(String uid, String cp, String cd) {
		this.uid = uid;
		this.cp = cp;
		this.cd = cd;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
        // uid is always written, as uid=null when null. Every other key is added only when it is
        // non-null and non-empty, so uid "7" and cp "2" with the rest unset give uid=7&cp=2.
        sb.append("uid=" + uid);
        if(cdate!=null&&!"".equals(cdate))
        	sb.append("&cdate=" + cdate);
        if(sdate!=null&&!"".equals(sdate))
        	sb.append("&sdate=" + sdate);
        if(edate!=null&&!"".equals(edate))
        	sb.append("&edate=" + edate);
        if(paid!=null&&!"".equals(paid))
        	sb.append("&paid=" + paid);
        if(cp!=null&&!"".equals(cp))
        	sb.append("&cp=" + cp);
        if(cd!=null&&!"".equals(cd))
        	sb.append("&cd=" + cd);
		return sb.toString();
	}



}
