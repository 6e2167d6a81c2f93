package com.cybeno.parent.bean;

import java.util.List;

/**
 * One page of SchoolNews items and the number of pages.
 */
public class SchoolNewsBean {
	private int totalpage;
	private List<SchoolNews> pre;
	public int getTotalPage() {
		return totalpage;
	}
	public List<SchoolNews> getPre() {
		return pre;
	}
}
