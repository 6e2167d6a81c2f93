/*
 * Read-only attachment record. It is serializable, so AudioPlayActivity receives it as the "type"
 * extra and derives the local file from Type and UrlString.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;

/**
 * An attached file: Type 1 audio, 2 video; Length in bytes.
 */
public class UrlType implements Serializable {
	private int Type;
	private String UrlString;
	private int Length;
	private String UrlName;
	public int getType() {
		return Type;
	}
	public String getUrlString() {
		return UrlString;
	}
	public int getLength() {
		return Length;
	}
	public String getUrlName() {
		return UrlName;
	}
}
