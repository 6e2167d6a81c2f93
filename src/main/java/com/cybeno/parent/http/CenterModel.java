/*
 * Builds the personal-centre requests. Each method puts userId from getId and its own values into
 * a query string, then reads with GET or changes with POST through the shared client, and the
 * passed handler gets the reply. Free text goes through encode, while ids, numbers and goodsName
 * go in as given. The face change, child add and child modify instead post a request bean as JSON.
 */
package com.cybeno.parent.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.cybeno.parent.bean.Kids;
import com.cybeno.parent.bean.RequestFace;
import com.cybeno.parent.util.HttpUtil;

/**
 * 个人中心模块
 */
public class CenterModel extends BaseModel {
	/**
	 * 修改头像
	 */
	public void modifyFace(Context context, String url, GsonHttpResponseHandler responseHandler) {
		// The token must be a decimal integer here; any other value makes parseInt throw
		// NumberFormatException before anything is sent.
		post(context, new RequestFace(Integer.parseInt(getId()), url), responseHandler);
	}

	/**
	 * 修改姓名
	 */
	public void center_updateName(String name, GsonHttpResponseHandler responseHandler) {
		// For user 3 and the name "a b", the query is ?userId=3&name=a+b.
		String url = "http://203.0.113.1:200/api/UserName" + "?userId=" + getId() + "&name=" + encode(name);
		HttpUtil.getClient().post(url, responseHandler);
	}

	/**
	 * 修改密码
	 * 
	 * @param newPwd
	 *            新密码
	 * @param oldPwd
	 *            旧密码
	 */
	public void center_ModifyPwd(String newPwd, String oldPwd, GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/UserPassword" + "?userId=" + getId();
		// The passwords go as form fields in the POST body rather than in the query string.
		HttpUtil.getClient().post(url, new RequestParams("newPassword", newPwd, "oldPassword", oldPwd), responseHandler);
	}

	/**
	 * 孩子列表
	 */
	public void center_ChildManagerList(GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/ChildList" + "?userId=" + getId();
		HttpUtil.getClient().get(url, responseHandler);
	}

	/**
	 * 设置默认孩子
	 */
	public void setDefaultChild(String kidId, GsonHttpResponseHandler responseHandler) {
		// kidId is sent as given, e.g. ?userId=3&kidId=7.
		String url = "http://203.0.113.1:200/api/ChildDefault" + "?userId=" + getId() + "&kidId=" + kidId;
		HttpUtil.getClient().post(url, responseHandler);
	}

	/**
	 * 添加孩子
	 */
	public void center_ChildManager_AddChild(Context context, Kids kids, GsonHttpResponseHandler responseHandler) {
		// The Kids bean supplies its own URL and body, so adding and modifying both send whatever
		// that bean holds.
		post(context, kids, responseHandler);
	}

	/**
	 * 修改孩子信息
	 */
	public void center_ChildManager_ModifyChild(Context context, Kids kids, GsonHttpResponseHandler responseHandler) {
		post(context, kids, responseHandler);
	}

	/**
	 * 幼儿园列表
	 */
	public void center_NurseryList(GsonHttpResponseHandler responseHandler) {
		// The nursery id from this list is what center_ClassList and
		// center_ChildManager_ApplyClass take.
		String url = "http://203.0.113.1:200/api/NurseryList" + "?userId=" + getId();
		HttpUtil.getClient().get(url, responseHandler);
	}

	/**
	 * 幼儿园的班级列表
	 */
	public void center_ClassList(String nurseryId, GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/ClassList" + "?userId=" + getId() + "&nurseryId=" + nurseryId;
		HttpUtil.getClient().get(url, responseHandler);
	}

	/**
	 * 申请入班
	 */
	public void center_ChildManager_ApplyClass(String kidId, String nurseryId, String classId, String remark,
			GsonHttpResponseHandler responseHandler) {
		// Only remark is encoded; the three ids must already be fit to put in a URL.
		String url = "http://203.0.113.1:200/api/ChildApplyClass" + "?userId=" + getId() + "&kidId=" + kidId + "&nurseryId=" + nurseryId
				+ "&classId=" + classId + "&remark=" + encode(remark);
		HttpUtil.getClient().post(url, responseHandler);
	}

	/**
	 * 修改班级：班级名、幼儿园名
	 */
	public void center_ChildManager_ClassModify(String kidId, String className, String nurseryName, String remark,
			GsonHttpResponseHandler responseHandler) {
		// The class name, nursery name and remark are all encoded, since each is typed by the
		// user.
		String url = "http://203.0.113.1:200/api/ChildClassModify" + "?userId=" + getId() + "&kidId=" + kidId + "&className="
				+ encode(className) + "&nurseryName=" + encode(nurseryName) + "&remark=" + encode(remark);
		HttpUtil.getClient().post(url, responseHandler);
	}

	/**
	 * 积分商城：按类别、名称和积分范围 (end 为 0 时不限) 查找，按 type 排序
	 */
	public void center_IntegralSearch(int bigType, int littleType, String goodsName, int start, int end, int pager,
			int type, GsonHttpResponseHandler responseHandler) {
		// A null goodsName is sent as an empty value. start 100 with end 0 gives &start=100&end=0,
		// with no upper bound.
		String url = "http://203.0.113.1:200/api/IntegralSearch" + "?userId=" + getId() + "&bigType=" + bigType + "&littleType="
				+ littleType + "&goodsname=" + (goodsName == null ? "" : goodsName) + "&start=" + start + "&end="
				+ end + "&page=" + pager + "&type=" + type;
		HttpUtil.getClient().get(url, responseHandler);
	}

	/**
	 * 积分商品详情
	 */
	public void center_IntegralDetail(String id, GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/IntegralInfo" + "?userId=" + getId() + "&id=" + id;
		HttpUtil.getClient().get(url, responseHandler);
	}

	/**
	 * 积分兑换记录
	 * 
	 * @param type
	 * @param pager
	 */
	public void center_IntegralExchange(int type, int pager, GsonHttpResponseHandler responseHandler) {
		// type and pager go into the query as numbers, and the page number is sent under the name
		// page.
		String url = "http://203.0.113.1:200/api/IntegralExchange" + "?userId=" + getId() + "&type=" + type + "&page=" + pager;
		HttpUtil.getClient().get(url, responseHandler);
	}

	/**
	 * 问题反馈
	 */
	public void center_FeedBack(String content, GsonHttpResponseHandler responseHandler) {
		// The feedback text is encoded because it is free text in the query of a POST.
		String url = "http://203.0.113.1:200/api/FeedBack" + "?userId=" + getId() + "&content=" + encode(content);
		HttpUtil.getClient().post(url, responseHandler);
	}

	/**
	 * 相册：上传过的图片
	 */
	public void center_Album(GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/Album" + "?userId=" + getId();
		HttpUtil.getClient().get(url, responseHandler);
	}
}
