/*
 * Base of the home content types. It is serializable, so subclasses can go in Intent extras, and
 * they add titles, names or attachments on top of these fields.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;

/**
 * What every piece of home content has: id, HTML content, date, picture, and its like (Count)
 * and comment (Comment) counts as Strings, shown as they are.
 */
public class ContentBean implements Serializable {
	private String Id;
	private String Content;
	private String CreateTime;
	/**
	 * Count and Comment stay Strings, so any arithmetic on them needs parsing first.
	 */
	private String Count;
	private String Comment;
	private String UrlString;
	public String getId() {
		return Id;
	}
	public String getContent() {
		return Content;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public String getCount() {
		return Count;
	}
	/**
	 * Only Count and UrlString can be changed from outside; everything else is fixed once the
	 * object is built.
	 */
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
