package com.cybeno.parent.http;

/**
 * 各模块共用的请求
 */
public class CommonModel extends BaseModel {
	private IndexModel indexModel = new IndexModel();

	/**
	 * 点赞
	 * 
	 * @param type
	 *            0 新闻, 1 活动, 2 教师, 3 幼教知识, 4 睡前故事, 5 儿歌, 12 医疗知识 (同评论页的 type)
	 * @param id
	 */
	public void zan(int type, String id, GsonHttpResponseHandler responseHandler) {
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
		case 12:
			indexModel.export_zan(id, responseHandler);
			break;
		default:
			break;
		}
	}
}
