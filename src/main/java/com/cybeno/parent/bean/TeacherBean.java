package com.cybeno.parent.bean;

import java.util.List;

/**
 * One page of Teacher items and the number of pages.
 */
public class TeacherBean {
	private int totalpage;
	private List<Teacher> pre;
	public int getTotalpage() {
		return totalpage;
	}
	public List<Teacher> getPre() {
		return pre;
	}
}
