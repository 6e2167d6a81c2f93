/*
 * Read-only kindergarten profile, serializable for Intent extras. Every field is a String,
 * including Phone and WebSite, so they are shown as sent with no formatting.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;

/**
 * The kindergarten's profile; Remark is HTML.
 */
public class School implements Serializable {
	private String Name;
	private String Address;
	private String Phone;
	private String WebSite;
	private String UrlString;
	private String Remark;
	public String getName() {
		return Name;
	}
	public String getAddress() {
		return Address;
	}
	public String getPhone() {
		return Phone;
	}
	public String getWebSite() {
		return WebSite;
	}
	public String getUrlString() {
		return UrlString;
	}
	public String getRemark() {
		return Remark;
	}
}
