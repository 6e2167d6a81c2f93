/*
 * Serializable user profile. Id has no setter and stays as received, while Name and FaceUrl can be
 * changed in place.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;

/**
 * The logged-in user, as the login reply gives it and as UserInfoDB keeps it.
 */
public class User implements Serializable {
	private String Id;
	private String Name;
	private String FaceUrl;
	public String getId() {
		return Id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getFaceUrl() {
		return FaceUrl;
	}
	public void setFaceUrl(String faceUrl) {
		FaceUrl = faceUrl;
	}
}
