/*
 * Community feed requests: list and comment reads use GET, while likes and new comments use POST,
 * each with userId from getId.
 */
package com.cybeno.parent.http;

import com.cybeno.parent.util.HttpUtil;

/**
 * 社区模块
 */
public class CommunityModel extends BaseModel {

	/**
	 * 社区列表
	 * 
	 * @param type
	 *            1 全园, 2 班级, 3 朋友
	 * @param pager
	 */
	public void community_List(String type, int pager, GsonHttpResponseHandler responseHandler) {
		// type is a string; for example, "2" for the class feed gives ?userId=3&type=2&page=1.
		String url = "http://203.0.113.1:200/api/CommunityList" + "?userId=" + getId() + "&type=" + type + "&page="
				+ pager;
		HttpUtil.getClient().get(url, responseHandler);
	}

	/**
	 * 社区点赞
	 */
	public void community_zan(String id, GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/CommunityCount" + "?userId=" + getId() + "&communityId=" + id;
		// CommonModel.zan calls this for types 6 to 10.
		HttpUtil.getClient().post(url, responseHandler);
	}

	/**
	 * 社区评论列表
	 */
	public void community_commentList(String id, GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/CommunityComment" + "?userId=" + getId() + "&communityId=" + id;
		HttpUtil.getClient().get(url, responseHandler);
	}

	/**
	 * 社区发表评论
	 */
	public void community_releaseComment(String id, String content, GsonHttpResponseHandler responseHandler) {
		// Only the comment text is encoded; the post id goes in as given.
		String url = "http://203.0.113.1:200/api/CommunitySave" + "?userId=" + getId() + "&communityId=" + id
				+ "&content=" + encode(content);
		HttpUtil.getClient().post(url, responseHandler);
	}
}
