/*
 * Adds a read-only title and issue time to the shared content fields.
 */
package com.cybeno.parent.bean;

/**
 * A school news article.
 */
public class SchoolNews extends ContentBean {
	private String Title;
	private String IssueTime;
	public String getTitle() {
		return Title;
	}
	public String getIssueTime() {
		return IssueTime;
	}
}
