/*
 * Recharges through MQRecharge and checks each outcome: no payment before login, failure while
 * Baidu answers unpaid, success once paid is set, and an order-creation toast for a zero price.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertEquals;

import com.baidu.gamesdk.Baidu;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameCase {
	private void recharge(String orderId, int price) {
		RechargeInfo info = new RechargeInfo();
		info.orderId = orderId;
		info.productId = "gem60";
		info.productName = "60元宝";
		info.price = price;
		game.MQRecharge(info);
		idle();
	}

	@Test
	public void payNeedsLoginAndAnOrderAndReportsBaidusAnswer() {
		enter();
		recharge("order-0", 1);
		assertEquals("请先登录帐号", ShadowToast.getTextOfLatestToast());
		assertEquals(0, logged("BELSANO", "Game:支付"));

		game.MQLogin();
		idle();
		recharge("order-1", 6);
		// A price of 6 is expected as orderAmount=600, a factor of 100, in line with the
		// cent-based total that PayOrderInfo takes.
		assertEquals(1, logged("BELSANO", "orderAmount=600"));
		assertEquals(1, logged("BELSANO", "Game:支付失败"));

		Baidu.setPaid(true);
		recharge("order-2", 6);
		assertEquals(1, logged("BELSANO", "Game:支付成功:order-2"));

		recharge("order-3", 0);
		assertEquals("订单创建失败，请稍候再试.", ShadowToast.getTextOfLatestToast());
		// The count reaches 2 because the unpaid order-1 already logged one failure.
		assertEquals(2, logged("BELSANO", "Game:支付失败"));
	}
}
