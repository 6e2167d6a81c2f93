/*
 * Serializable record of string values that pair a points entry with a commodity order: several
 * ids, point values, the commodity's name and URL, and the order time and code. Numbers and times
 * are all held as Strings, so callers must convert them before doing arithmetic or comparisons.
 * Each field has only a plain getter and setter with no checks or defaults, so any field not set
 * stays null.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;

public class Integral implements Serializable {
	private String Id;
	private String DeleteId;
	private String Spare;
	private String IntegralID;
	private String CommodityId;
	private String IntegralPoint;
	private String CommodityName;
	private String CommodityUrl;
	private String OrderTime;
	private String OrderCode;
	public String getSpare() {
		return Spare;
	}
	public void setSpare(String spare) {
		Spare = spare;
	}
	public String getDeleteId() {
		return DeleteId;
	}
	public void setDeleteId(String deleteId) {
		DeleteId = deleteId;
	}
	/**
	 * Declared apart from the other fields, but it is a separate value from IntegralPoint, with
	 * its own getter and setter.
	 */
	private String Points;
	
	public String getPoints() {
		return Points;
	}
	public void setPoints(String points) {
		Points = points;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getOrderCode() {
		return OrderCode;
	}
	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}
	public String getOrderTime() {
		return OrderTime;
	}
	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}
	public String getCommodityName() {
		return CommodityName;
	}
	public void setCommodityName(String commodityName) {
		CommodityName = commodityName;
	}
	public String getCommodityUrl() {
		return CommodityUrl;
	}
	public void setCommodityUrl(String commodityUrl) {
		CommodityUrl = commodityUrl;
	}
	public String getIntegralPoint() {
		return IntegralPoint;
	}
	public void setIntegralPoint(String integralPoint) {
		IntegralPoint = integralPoint;
	}
	public String getIntegralID() {
		return IntegralID;
	}
	public void setIntegralID(String integralID) {
		IntegralID = integralID;
	}
	public String getCommodityId() {
		return CommodityId;
	}
	public void setCommodityId(String commodityId) {
		CommodityId = commodityId;
	}
	
}
