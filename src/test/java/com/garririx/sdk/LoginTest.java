/*
 * Checks the order of sign-in: a login asked for right after start reports no success, and only
 * after MQEnter and idling does a success appear, with the account handed to the game logged as
 * JSON under MQLib.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertEquals;

import com.baidu.gamesdk.BDGameSDK;
import com.belsano.main.NB;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends GameCase {
	@Test
	public void loginBeforeInitEndsRunsAfter100AndHandsTheGameItsAccount() throws Exception {
		start();
		game.MQLogin();
		idle();
		assertEquals(0, logged("BELSANO", "Game:登录成功"));

		game.MQEnter("");
		idle();
		String uid = "baidu_" + BDGameSDK.getLoginUid();
		assertEquals(1, logged("BELSANO", "Game:登录成功:" + uid));
		// substring(10) drops the 10-character prefix "loginEnd: " so that only the JSON remains.
		JSONObject handed = new JSONObject(ShadowLog.getLogsForTag("MQLib").stream()
				.filter(item -> item.msg.startsWith("loginEnd: ")).findFirst().get().msg.substring(10));
		assertEquals(uid, handed.getString("uid"));
		assertEquals(NB.getInstance().getNBToken(), handed.getString("token"));
		assertEquals("baidu", handed.getString("platformId"));

		// A second login while signed in toasts that the account is already logged in, yet still
		// reports success for the same uid.
		game.MQLogin();
		idle();
		assertEquals("帐号已登录", ShadowToast.getTextOfLatestToast());
		assertEquals(2, logged("BELSANO", "Game:登录成功:" + uid));
	}
}
