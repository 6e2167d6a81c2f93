/*
 * Adds the read-only attachment list; the getter returns the stored list itself.
 */
package com.cybeno.parent.bean;

import java.util.List;

/**
 * A song or cartoon: the fields of a news article, and its attachments.
 */
public class Song extends SchoolNews {
	private List<UrlType> FileUrlString;
	public List<UrlType> getFileUrlString() {
		return FileUrlString;
	}
}
