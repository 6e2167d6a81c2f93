/*
 * Serializable record of a points total and its bookkeeping: an id, creator and creation time,
 * last updater and update time, a spare value, deletion id, deletion time and deleted marker, the
 * point total, and today's points. Every value is a String except TodayPoint, which is an int and
 * reads zero until set. The deleted marker is a String, so callers must compare its text rather
 * than test it as a flag. Each field has only a plain getter and setter.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;

public class MyIntegral implements Serializable{
	private String Id;
	private String CreateId;
	private String CreateTime;
	private String	LastUpdateId;
	private String	LastUpdateTime;
	private String Spare;
	private String DeleteId;
	private String DeleteTime;
	private String	IsDeleted;
	private String	Point;
	/**
	 * Point is text while TodayPoint is an int, so the two must be converted to the same type
	 * before they can be added or compared.
	 */
	private int	TodayPoint;
	public String getCreateId() {
		return CreateId;
	}

	public void setCreateId(String createId) {
		CreateId = createId;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getDeleteId() {
		return DeleteId;
	}

	public void setDeleteId(String deleteId) {
		DeleteId = deleteId;
	}

	public String getDeleteTime() {
		return DeleteTime;
	}

	public void setDeleteTime(String deleteTime) {
		DeleteTime = deleteTime;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(String isDeleted) {
		IsDeleted = isDeleted;
	}

	public String getLastUpdateId() {
		return LastUpdateId;
	}

	public void setLastUpdateId(String lastUpdateId) {
		LastUpdateId = lastUpdateId;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}

	public String getPoint() {
		return Point;
	}

	public void setPoint(String point) {
		Point = point;
	}

	public String getSpare() {
		return Spare;
	}

	public void setSpare(String spare) {
		Spare = spare;
	}

	public int getTodayPoint() {
		return TodayPoint;
	}

	public void setTodayPoint(int todayPoint) {
		TodayPoint = todayPoint;
	}
	
}
