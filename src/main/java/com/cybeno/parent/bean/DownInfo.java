/*
 * Mutable progress record with a setter for every field, updated as a download proceeds.
 */
package com.cybeno.parent.bean;

/**
 * Progress of one download, as DownFileUtils reports it.
 */
public class DownInfo {
	private int downloaded;
	private int length;
	/**
	 * Nothing here relates the fields: downloaded, length and both progress values are stored
	 * exactly as set, with no range check.
	 */
	private int progress;
	private int tempProgress;
	public int getDownloaded() {
		return downloaded;
	}
	public void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public int getTempProgress() {
		return tempProgress;
	}
	public void setTempProgress(int tempProgress) {
		this.tempProgress = tempProgress;
	}
}
