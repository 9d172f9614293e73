package com.garririx.sdk;

/**
 * The game's order; price is in yuan.
 */
public class RechargeInfo {
	public String orderId;
	public String productId;
	public String productName;
	public int price;
}
