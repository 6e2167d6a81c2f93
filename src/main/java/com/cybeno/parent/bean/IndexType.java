/*
 * Serializable record of six string values: an id, an issue time, a theme, content, a URL string
 * and a type name. Every value, including the time, is held as text, so any parsing or formatting
 * is left to the code that reads it. Each field has only a plain getter and setter, and unset
 * fields stay null.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;

public class IndexType implements Serializable {
	private String Id;
	private String IssueTime;
	private String Theme;
	private String Content;
	private String UrlString;
	private String TypeName;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getIssueTime() {
		return IssueTime;
	}
	public void setIssueTime(String issueTime) {
		IssueTime = issueTime;
	}
	public String getTheme() {
		return Theme;
	}
	public void setTheme(String theme) {
		Theme = theme;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getUrlString() {
		return UrlString;
	}
	public void setUrlString(String urlString) {
		UrlString = urlString;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	
}
