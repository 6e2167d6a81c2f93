/*
 * Holds one child's profile and is serializable, so it can be passed as an Intent extra. Most
 * fields are read-only; only the face URL, Spare and Flag have setters, which lets the list change
 * a picture, move the default mark and add its own row.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;

/**
 * A child: Status "0" not in a class, "1" applied, "2" in a class; Spare 1 marks the default
 * child. Flag marks the list's own "add a child" row and never comes from the server.
 */
public class Children implements Serializable {
	private String Id;
	private String Name;
	private String FaceUrl;
	private boolean Sex;
	private String BirthDate;
	/**
	 * Age is stored as received and is never computed from BirthDate here.
	 */
	private int Age;
	private String Status;
	private int Spare;
	private boolean Flag;
	public String getId() {
		return Id;
	}
	public String getName() {
		return Name;
	}
	public String getFaceUrl() {
		return FaceUrl;
	}
	public void setFaceUrl(String faceUrl) {
		FaceUrl = faceUrl;
	}
	public boolean isSex() {
		return Sex;
	}
	public String getBirthDate() {
		return BirthDate;
	}
	public int getAge() {
		return Age;
	}
	public String getStatus() {
		return Status;
	}
	public int getSpare() {
		return Spare;
	}
	public void setSpare(int spare) {
		Spare = spare;
	}
	public boolean isFlag() {
		return Flag;
	}
	public void setFlag(boolean flag) {
		Flag = flag;
	}
}
