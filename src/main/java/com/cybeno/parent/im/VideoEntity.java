/*
 * Plain mutable record of one video: numeric ID, title, size, duration and file path.
 */
package com.cybeno.parent.im;

/** 视频实体类 */
public class VideoEntity{
	public int ID;
	public String title;
	public int size;
	public int duration;
	public String filePath;
}
