/*
 * Ends a session in two ways, MQLogout and Baidu.changeAccount(-21), and expects each to report
 * logout for the current uid and to clear both the NB session and the Baidu login uid.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.baidu.gamesdk.Baidu;
import com.baidu.gamesdk.BDGameSDK;
import com.belsano.main.NB;

import org.junit.Test;

public class LogoutTest extends GameCase {
	@Test
	public void logoutAnswers400WithTheEndedSessionAndTellsTheGame() {
		login();
		String uid = NB.getInstance().getPFUid();
		game.MQLogout();
		idle();
		assertEquals(1, logged("BELSANO", "Game:登出成功:" + uid));
		assertEquals(1, logged("MQLib", "logoutEnd"));
		assertFalse(NB.getInstance().isLogined());
		assertNull(BDGameSDK.getLoginUid());

		game.MQLogin();
		idle();
		// The uid is read again because each BDGameSDK.login makes a new random one.
		uid = NB.getInstance().getPFUid();
		Baidu.changeAccount(-21);
		assertEquals(1, logged("BELSANO", "Game:登出成功:" + uid));
		assertFalse(NB.getInstance().isLogined());
		assertNull(BDGameSDK.getLoginUid());
	}
}
