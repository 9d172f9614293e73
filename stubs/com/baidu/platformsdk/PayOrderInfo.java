/*
 * Stand-in for the Baidu game SDK's order (not rebuilt here): the order's values are taken and
 * not used.
 */
package com.baidu.platformsdk;

public class PayOrderInfo {
	public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
	}

	public void setProductName(String productName) {
	}

	public void setTotalPriceCent(long totalPriceCent) {
	}

	public void setCpUid(String cpUid) {
	}

	public void setExtInfo(String extInfo) {
	}
}
