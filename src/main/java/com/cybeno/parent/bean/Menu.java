/*
 * Read-only: Content has a getter and no setter.
 */
package com.cybeno.parent.bean;

/**
 * One day's meals; Content is HTML.
 */
public class Menu {
	private String Content;
	public String getContent() {
		return Content;
	}
}
