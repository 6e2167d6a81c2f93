/*
 * Read-only additions to ContentBean. The list getter returns the stored list itself, so a caller
 * that modifies it changes this object.
 */
package com.cybeno.parent.bean;

import java.util.List;

/**
 * A knowledge article (Theme) or, as the story detail reads it, a bedtime story (StoryName);
 * FileUrlString lists its attachments.
 */
public class KnowLedge extends ContentBean {
	private String Theme;
	private String StoryName;
	private List<UrlType> FileUrlString;
	public String getTheme() {
		return Theme;
	}
	public String getStoryName() {
		return StoryName;
	}
	public List<UrlType> getFileUrlString() {
		return FileUrlString;
	}
}
