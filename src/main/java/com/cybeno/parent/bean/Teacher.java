/*
 * Serializable record of one teacher entry: an id, class name and class id, a nursery id, the
 * teacher name, a header flag, profile text, comment, count and a URL string. Every value is a
 * String except IsHeader, which is a boolean and reads false until set. Count and Comment are
 * Strings here, unlike the int counts in MicroBlog, so numeric use needs parsing. Each field has
 * only a plain getter and setter, and unset Strings stay null.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;

public class Teacher implements Serializable {
	private String Id;
	private String ClassName	;
	private String NurseryId	;
	private String TeacherName	;
	/**
	 * The boolean field gives the getter the name isIsHeader, which callers must use.
	 */
	private boolean IsHeader	;
	private String ClassId	;
	private String Profiles	;
	private String Comment	;
	private String Count;
	private String UrlString;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	public String getNurseryId() {
		return NurseryId;
	}
	public void setNurseryId(String nurseryId) {
		NurseryId = nurseryId;
	}
	public String getTeacherName() {
		return TeacherName;
	}
	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}
	public boolean isIsHeader() {
		return IsHeader;
	}
	public void setIsHeader(boolean isHeader) {
		IsHeader = isHeader;
	}
	public String getClassId() {
		return ClassId;
	}
	public void setClassId(String classId) {
		ClassId = classId;
	}
	public String getProfiles() {
		return Profiles;
	}
	public void setProfiles(String profiles) {
		Profiles = profiles;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public String getUrlString() {
		return UrlString;
	}
	public void setUrlString(String urlString) {
		UrlString = urlString;
	}
}
