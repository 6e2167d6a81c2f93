/*
 * Immutable grid entry whose four values are set once by the constructor and only read afterwards.
 * It is serializable, so it can go in an Intent extra.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;

/**
 * One entry of a tab's grid: its title, icon, what it opens (type) and its background.
 */
public class Index implements Serializable {
	private String title;
	private int icon;
	private int type;
	private int bg;
	public Index(String title, int icon, int type, int bg) {
		this.title = title;
		this.icon = icon;
		this.type = type;
		this.bg = bg;
	}
	public String getTitle() {
		return title;
	}
	public int getIcon() {
		return icon;
	}
	public int getType() {
		return type;
	}
	public int getBg() {
		return bg;
	}
}
