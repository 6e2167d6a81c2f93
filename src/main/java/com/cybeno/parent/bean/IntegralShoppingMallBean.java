/*
 * Serializable page of shop results: a list of IntegralShoppingMall items plus two ints, a total
 * page count and a myPoint value. Both ints read zero until they are set, and the list stays null
 * until setPointList is called.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralShoppingMallBean implements Serializable {
	private int totalpage;
	private List<IntegralShoppingMall> pointList;
	public List<IntegralShoppingMall> getPointList() {
		return pointList;
	}

	public void setPointList(List<IntegralShoppingMall> pointList) {
		this.pointList = pointList;
	}

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	private int myPoint;

	public int getMyPoint() {
		return myPoint;
	}

	public void setMyPoint(int myPoint) {
		this.myPoint = myPoint;
	}
}
