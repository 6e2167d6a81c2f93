/*
 * Request for a new post that holds a type, user id, comment text, class id, a list of image
 * strings and an fType code. fType is set only by the constructor and is used only to pick the
 * endpoint in getUrl. The body is the JSONUtil string for this object, sent as UTF-8, and the
 * RequestParams are always empty.
 */
package com.cybeno.parent.bean;

import com.loopj.android.http.RequestParams;
import com.cybeno.parent.util.JSONUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class RequestWebBoBean extends RequestBaseBean implements Serializable {

	private int type;
	private String userId;
	private String comment;
	private int classId;
	private List<String> images;
	/**
	 * fType has no getter or setter, so it stays as the constructor set it for the life of the
	 * object.
	 */
	private int fType;
	public RequestWebBoBean(int type, String userId, String comment,
			int classId, List<String> images,int ftype) {
		super();
		this.type = type;
		this.userId = userId;
		this.comment = comment;
		this.classId = classId;
		this.images = images;
		this.fType = ftype;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String getUrl() {
		String url = null;
		// Codes 0, 1 and 2 all map to the CommunityPost endpoint, while 3 and 4 map to ExpertPost.
		// For example, fType 3 returns the ExpertPost URL. Any other value, such as 5 or -1, falls
		// to default and returns null.
		switch (fType) {
		case 0:
			url = "http://203.0.113.1:200/api/CommunityPost";
			break;
		case 1:
			url = "http://203.0.113.1:200/api/CommunityPost";
			break;
		case 2:
			url = "http://203.0.113.1:200/api/CommunityPost";
			break;
		case 3:
			url = "http://203.0.113.1:200/api/ExpertPost";
			break;
		case 4:
			url = "http://203.0.113.1:200/api/ExpertPost";
			break;
		default:
			break;
		}
		
		return url;
	}

	@Override
	public HttpEntity getEntity() {
		HttpEntity entity = null;
		try {
			// The body is built from getJson as UTF-8. If the encoding is rejected, the trace is
			// printed and null is returned.
			entity = new StringEntity(getJson(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	@Override
	public RequestParams getParams() {
		// A new, empty RequestParams is returned on each call, so the post data travels only in
		// the entity body.
		return new RequestParams();
	}

	@Override
	public String getJson() {
		return JSONUtil.getInstance().getString(this);
	}
}
