/*
 * Reads one page of experts of a type with GET; for example, type "4" and pager 2 give
 * ?userId=3&type=4&page=2.
 */
package com.cybeno.parent.http;

import com.cybeno.parent.util.HttpUtil;

/**
 * 专家模块
 */
public class ExpertModel extends BaseModel {

	/**
	 * 专家列表
	 * 
	 * @param type
	 *            4 医疗专家, 5 教育专家
	 * @param pager
	 */
	public void expert_List(String type, int pager, GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/ExpertList" + "?userId=" + getId() + "&type=" + type + "&page="
				+ pager;
		HttpUtil.getClient().get(url, responseHandler);
	}
}
