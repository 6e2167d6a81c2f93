/*
 * Serializable record of one post: author name and face URL, issue time, content, comment and
 * count totals, an album flag, a UrlType attachment, a type code, class and community ids, lists
 * of image URLs, and a total page count. Numeric values such as comment, count, type and total
 * page are ints and read zero until set. Each field is accessed only through its own getter and
 * setter.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MicroBlog implements Serializable{
	private String Id;
	private String UserName;
	private String IssueTime;
	private String FaceUrl;
	private String Content;
	/**
	 * Comment is an int total here, unlike the String comment fields in other beans, so callers
	 * can do arithmetic on it directly.
	 */
	private int Comment;
	private int Count;
	private boolean IsAlbum;
	/**
	 * Unlike the plain string URLs elsewhere in this class, this attachment is held as a UrlType
	 * object and stays null until set.
	 */
	private UrlType FileUrlString;
	private int Type;
	private String ClassId;
	/**
	 * UrlString has no initializer, so its getter returns null until setUrlString runs.
	 * UrlStringSmall and images start as empty ArrayLists, so callers can add to those two
	 * straight away.
	 */
	private List<String> UrlString;
	private List<String> UrlStringSmall = new ArrayList<String>();
	private List<String> images = new ArrayList<String>();
	private int TotalPage;
	private String CommunityId;

	public String getCommunityId() {
		return CommunityId;
	}

	public void setCommunityId(String communityId) {
		CommunityId = communityId;
	}

	public String getId() {
		return Id;
	}

	public int getTotalPage() {
		return TotalPage;
	}

	public void setTotalPage(int totalPage) {
		TotalPage = totalPage;
	}

	public List<String> getUrlStringSmall() {
		return UrlStringSmall;
	}

	/**
	 * The setter replaces the list reference with the one it is given, which may be null. After
	 * that, getUrlStringSmall no longer returns the initial empty list.
	 */
	public void setUrlStringSmall(List<String> urlStringSmall) {
		UrlStringSmall = urlStringSmall;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getClassId() {
		return ClassId;
	}

	public void setClassId(String classId) {
		ClassId = classId;
	}

	public List<String> getUrlString() {
		return UrlString;
	}

	public void setUrlString(List<String> urlString) {
		UrlString = urlString;
	}

	public void setId(String id) {
		Id = id;
	}

	public List<String> getImages() {
		return images;
	}

	/**
	 * Swaps in the caller's list as it is. Changes the caller later makes to that list show up
	 * through getImages.
	 */
	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getIssueTime() {
		return IssueTime;
	}

	public void setIssueTime(String issueTime) {
		IssueTime = issueTime;
	}

	public String getFaceUrl() {
		return FaceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		FaceUrl = faceUrl;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public int getComment() {
		return Comment;
	}

	public void setComment(int comment) {
		Comment = comment;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public UrlType getFileUrlString() {
		return FileUrlString;
	}

	public void setFileUrlString(UrlType fileUrlString) {
		FileUrlString = fileUrlString;
	}

	public boolean isIsAlbum() {
		return IsAlbum;
	}

	public void setIsAlbum(boolean isAlbum) {
		IsAlbum = isAlbum;
	}
       
}
