package com.cybeno.parent.bean;

import java.util.List;

/**
 * One page of ActiveNotice items and the number of pages.
 */
public class ActiveNoticesBean {
	private int totalpage;
	private List<ActiveNotice> pre;
	public int getTotalPage() {
		return totalpage;
	}
	public List<ActiveNotice> getPre() {
		return pre;
	}
}
