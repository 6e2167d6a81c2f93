/*
 * Plain data holder for three strings, a class id, a type name and a URL string, each read and
 * written through its own getter and setter.
 */
package com.cybeno.parent.bean;

public class ChildRedType {
	private String ClassId;
	private String TypeName;
	private String UrlString;
	public String getClassId() {
		return ClassId;
	}
	public void setClassId(String classId) {
		ClassId = classId;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getUrlString() {
		return UrlString;
	}
	public void setUrlString(String urlString) {
		UrlString = urlString;
	}
	
}
