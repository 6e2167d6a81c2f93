/*
 * Serializable record of a single item that carries two groups of values: catalogue data such as
 * category, code, stock, remark, exchange points, shelving state and shelving time, and order data
 * such as point values, commodity id, name and URL, order time and code. Apart from the shelving
 * flag, every value is a String, so counts, points and times are parsed by whoever reads them.
 * Each field is reached only through its own getter and setter, with no validation or cross-field
 * checks.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;

public class IntegralShoppingMall implements Serializable {
	private String Id;
	private String Urlstring;
	/**
	 * Only the shelving state is a boolean. It defaults to false, so an item reads as not shelved
	 * until the setter is called.
	 */
	private boolean IsShelves;
	private String LargeClass;
	private String CommodityCode;
	private String CommodityStock;
	private String	CommodityRemark;
	private String	SmallClass;
	private String	ExchangeIntegral;
	private String	ShelvesTime;
	
	
	/**
	 * This second group has the same names and String types as the matching fields in Integral, so
	 * values can be copied field by field between the two classes.
	 */
	private String IntegralID;
	private String IntegralPoint;
	private String CommodityId;
	private String CommodityName;
	private String CommodityUrl;
	private String OrderTime;
	private String OrderCode;
	
	/**
	 * Urlstring has a lowercase s and is a separate field from CommodityUrl. Setting one leaves
	 * the other unchanged.
	 */
	public String getUrlstring() {
		return Urlstring;
	}
	public void setUrlstring(String urlstring) {
		Urlstring = urlstring;
	}
	public String getShelvesTime() {
		return ShelvesTime;
	}
	public void setShelvesTime(String shelvesTime) {
		ShelvesTime = shelvesTime;
	}
	/**
	 * Because the field is boolean, the getter uses the is prefix before the field name, which
	 * produces isIsShelves.
	 */
	public boolean isIsShelves() {
		return IsShelves;
	}
	public void setIsShelves(boolean isShelves) {
		IsShelves = isShelves;
	}
	public String getLargeClass() {
		return LargeClass;
	}
	public void setLargeClass(String largeClass) {
		LargeClass = largeClass;
	}
	public String getSmallClass() {
		return SmallClass;
	}
	public void setSmallClass(String smallClass) {
		SmallClass = smallClass;
	}
	public String getExchangeIntegral() {
		return ExchangeIntegral;
	}
	public void setExchangeIntegral(String exchangeIntegral) {
		ExchangeIntegral = exchangeIntegral;
	}
	public String getCommodityCode() {
		return CommodityCode;
	}
	public void setCommodityCode(String commodityCode) {
		CommodityCode = commodityCode;
	}
	public String getCommodityStock() {
		return CommodityStock;
	}
	public void setCommodityStock(String commodityStock) {
		CommodityStock = commodityStock;
	}
	public String getCommodityRemark() {
		return CommodityRemark;
	}
	public void setCommodityRemark(String commodityRemark) {
		CommodityRemark = commodityRemark;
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
