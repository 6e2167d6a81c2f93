package com.cybeno.parent.bean;

import java.io.Serializable;

/**
 * A school news article; Content is HTML. Count (likes) and Comment (comments) are Strings, shown as they are.
 */
public class SchoolNews implements Serializable {
	private String Id;
	private String Title;
	private String Content;
	private String CreateTime;
	private String IssueTime;
	private String Count;
	private String Comment;
	private String UrlString;
	public String getId() {
		return Id;
	}
	public String getTitle() {
		return Title;
	}
	public String getContent() {
		return Content;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public String getIssueTime() {
		return IssueTime;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public String getComment() {
		return Comment;
	}
	public String getUrlString() {
		return UrlString;
	}
	public void setUrlString(String urlString) {
		UrlString = urlString;
	}
}
