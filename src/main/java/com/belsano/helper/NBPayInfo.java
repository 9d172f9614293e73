/*
 * Holds one game order as plain fields. NB.pay reads cpOrderId, orderAmount and goodsId, and
 * answers 303 when cpOrderId is null or empty or orderAmount is 0 or less.
 */
package com.belsano.helper;

/**
 * The game's order as NB and BELSANO take it; the amount is in cents.
 */
public class NBPayInfo {
	/**
	 * Required by NB.pay: null or "" gets the order refused with 303.
	 */
	private String cpOrderId;
	private String goodsId;
	private String goodsName;
	private String goodsDesc;
	private int goodsNum;
	private int goinNum;
	private String unitName;
	/**
	 * In cents, so 600 means 6.00. NB.pay passes it on unchanged as sdkOrderAmount.
	 */
	private int orderAmount;
	private String cpExtra;

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public void setGoinNum(int goinNum) {
		this.goinNum = goinNum;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public int getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(int orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getCpExtra() {
		return cpExtra;
	}

	public void setCpExtra(String cpExtra) {
		this.cpExtra = cpExtra;
	}

	@Override
	public String toString() {
		// Prints every field, also those without a getter, so NB's failure log shows the whole
		// refused order.
		return "NBPayInfo{cpOrderId=" + cpOrderId + ", goodsId=" + goodsId + ", goodsName=" + goodsName
				+ ", goodsDesc=" + goodsDesc + ", goodsNum=" + goodsNum + ", goinNum=" + goinNum
				+ ", unitName=" + unitName + ", orderAmount=" + orderAmount + ", cpExtra=" + cpExtra + "}";
	}
}
