/*
 * Read-only comment, filled by Gson from the comment list reply and shown by
 * CommentListDetailActivity.
 */
package com.cybeno.parent.bean;

/**
 * One comment of an item: who wrote it, when, and what.
 */
public class Comment {
	private String UserName;
	private String Content;
	private String CreateTime;
	public String getUserName() {
		return UserName;
	}
	public String getContent() {
		return Content;
	}
	public String getCreateTime() {
		return CreateTime;
	}
}
