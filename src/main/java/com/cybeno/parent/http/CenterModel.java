package com.cybeno.parent.http;

import com.cybeno.parent.util.HttpUtil;

/**
 * 个人中心模块
 */
public class CenterModel extends BaseModel {

	/**
	 * 积分兑换记录
	 * 
	 * @param type
	 * @param pager
	 */
	public void center_IntegralExchange(int type, int pager, GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/IntegralExchange" + "?userId=" + getId() + "&type=" + type
				+ "&page=" + pager;
		HttpUtil.getClient().get(url, responseHandler);
	}
}
