/*
 * Requests used by several modules. zan routes a like to the model for its content type, while
 * store, the roll pictures and the version request build their own query strings.
 */
package com.cybeno.parent.http;

import com.cybeno.parent.util.HttpUtil;

/**
 * 各模块共用的请求
 */
public class CommonModel extends BaseModel {
	/**
	 * Both helper models are made once per CommonModel and reused by every zan call.
	 */
	private IndexModel indexModel = new IndexModel();
	private CommunityModel communityModel = new CommunityModel();

	/**
	 * 点赞
	 * 
	 * @param type
	 *            0 新闻, 1 活动, 2 教师, 3 幼教知识, 4 睡前故事, 5 儿歌, 6 全园社区, 7 班级社区, 8 朋友社区,
	 *            9 医疗专家, 10 教育专家, 12 医疗知识 (同评论页的 type)
	 * @param id
	 */
	public void zan(int type, String id, GsonHttpResponseHandler responseHandler) {
		// Types 6 to 10 all go to community_zan. 11 and any other unlisted type fall to default
		// and send no request, so the handler is never called.
		switch (type) {
		case 0:
			indexModel.news_zan(id, responseHandler);
			break;
		case 1:
			indexModel.active_zan(id, responseHandler);
			break;
		case 2:
			indexModel.teacher_zan(id, responseHandler);
			break;
		case 3:
			indexModel.child_zan(id, responseHandler);
			break;
		case 4:
			indexModel.beforeSleep_zan(id, responseHandler);
			break;
		case 5:
			indexModel.song_zan(id, responseHandler);
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			communityModel.community_zan(id, responseHandler);
			break;
		case 12:
			indexModel.export_zan(id, responseHandler);
			break;
		default:
			break;
		}
	}

	/**
	 * 收藏 (再次收藏则取消)
	 * 
	 * @param id
	 *            社区或专家的帖子
	 */
	public void store(String id, GsonHttpResponseHandler responseHandler) {
		// The post id goes under communityId, so expert posts use the same parameter.
		String url = "http://203.0.113.1:200/api/Store" + "?userId=" + getId() + "&communityId=" + id;
		HttpUtil.getClient().post(url, responseHandler);
	}

	/**
	 * 轮播图片
	 * 
	 * @param name
	 *            首页轮播, 社区轮播, 专家轮播
	 */
	public void getRollPicList(String name, GsonHttpResponseHandler responseHandler) {
		// name is sent as given, without encode.
		String url = "http://203.0.113.1:200/api/RollPicList" + "?userId=" + getId() + "&name=" + name;
		HttpUtil.getClient().get(url, responseHandler);
	}

	/**
	 * 最新版本
	 */
	public void getVersion(GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/VersionInfo" + "?userId=" + getId();
		HttpUtil.getClient().get(url, responseHandler);
	}
}
