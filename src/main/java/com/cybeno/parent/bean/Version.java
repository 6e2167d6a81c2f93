/*
 * Read-only release info. VersionCode is an int, so checking it against another version code is a
 * plain numeric comparison.
 */
package com.cybeno.parent.bean;

/**
 * The newest release: its version code and name, and where its apk is (Length in bytes).
 */
public class Version {
	private int VersionCode;
	private String VersionName;
	private String UrlString;
	private int Length;
	public int getVersionCode() {
		return VersionCode;
	}
	public String getVersionName() {
		return VersionName;
	}
	public String getUrlString() {
		return UrlString;
	}
	public int getLength() {
		return Length;
	}
}
