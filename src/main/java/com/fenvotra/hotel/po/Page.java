/*
 * Paging state for a list: the current page, page count, items per page and total items. There is
 * no arithmetic between them, so the caller keeps pageCount consistent with totalItemCount and
 * pageItemCount.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;

/**
 * 分页信息
 */
public class Page implements Serializable {

	// 当前页
	private int currPage;
	// 总页数
	private int pageCount;
	// 每页条数
	private int pageItemCount;
	// 总条数
	private int totalItemCount;

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageItemCount(int pageItemCount) {
		this.pageItemCount = pageItemCount;
	}

	public int getTotalItemCount() {
		return totalItemCount;
	}

	public void setTotalItemCount(int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}

}
