/*
 * Empty subclasses fix T for each kind of list; pre holds this page's items.
 */
package com.cybeno.parent.bean;

import java.util.List;

/**
 * One page of a list: its items and the number of pages.
 */
public class PageBean<T> {
	private int totalpage;
	private List<T> pre;
	public int getTotalpage() {
		return totalpage;
	}
	public List<T> getPre() {
		return pre;
	}
}
