/*
 * Compares two Baidu account events: an invalid session logs the first uid out and a new uid in,
 * while an account change ends only the NB session and leaves the Baidu login uid set.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.baidu.gamesdk.Baidu;
import com.baidu.gamesdk.BDGameSDK;
import com.belsano.main.NB;

import org.junit.Test;

public class SwitchAccountTest extends GameCase {
	@Test
	public void sessionInvalidLogsOutAndInAgainAndAccountChangeEndsOnlyNb() {
		login();
		String first = NB.getInstance().getPFUid();
		Baidu.sessionInvalid(0);
		String second = NB.getInstance().getPFUid();
		assertNotEquals(first, second);
		assertEquals(1, logged("BELSANO", "Game:登出成功:" + first));
		assertEquals(1, logged("BELSANO", "Game:登录成功:" + second));
		// There are two loginEnd entries, one from the initial login and one from the relogin.
		assertEquals(2, logged("MQLib", "loginEnd"));

		Baidu.changeAccount(0);
		assertEquals(1, logged("BELSANO", "Game:登出成功:" + second));
		assertFalse(NB.getInstance().isLogined());
		assertNotNull(BDGameSDK.getLoginUid());
	}
}
