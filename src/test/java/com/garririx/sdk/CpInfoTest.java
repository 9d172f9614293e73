/*
 * Checks that the game's MQCpInfo JSON reaches NB as server and role data: each submitted type is
 * counted in BELSANO's log, and NB's getters are read back.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsano.main.NB;

import org.junit.Test;

public class CpInfoTest extends GameCase {
	/**
	 * %s fills IsNewPlayer; "1" marks a new role.
	 */
	private static final String ENTER = "{\"Type\":\"EnterGame\",\"ServerID\":\"s1\",\"ServerName\":\"一区\","
			+ "\"PlayerID\":\"p1\",\"PlayerName\":\"阿强\",\"PlayerLevel\":\"3\",\"IsNewPlayer\":\"%s\"}";

	@Test
	public void serverAndRoleDataReachNb() {
		enter();
		NB nb = NB.getInstance();
		// A new role logs both CREATE_ROLE and ENTER_GAME, and its create time is all digits, a
		// seconds timestamp.
		game.MQCpInfo(String.format(ENTER, "1"));
		assertEquals(1, logged("BELSANO", "submitServerAndRole:CREATE_ROLE"));
		assertEquals(1, logged("BELSANO", "submitServerAndRole:ENTER_GAME"));
		assertEquals("s1", nb.getServerId());
		assertEquals("一区", nb.getServerName());
		assertEquals("p1", nb.getRoleId());
		assertEquals("阿强", nb.getRoleName());
		assertEquals("3", nb.getRoleLevel());
		assertTrue(nb.getRoleCreateTime().matches("\\d+"));

		game.MQCpInfo(String.format(ENTER, "0"));
		assertEquals(1, logged("BELSANO", "submitServerAndRole:CREATE_ROLE"));
		// Counts add up over both entries. A returning role logs no new CREATE_ROLE and gets an
		// empty create time.
		assertEquals(2, logged("BELSANO", "submitServerAndRole:SELECT_ROLE"));
		assertEquals("", nb.getRoleCreateTime());

		game.MQCpInfo("{\"Type\":\"UserNameChanged\",\"Name\":\"阿明\"}");
		// A name change alone is not submitted; the new name reaches NB with the next
		// LevelChanged.
		assertEquals("阿强", nb.getRoleName());
		game.MQCpInfo("{\"Type\":\"LevelChanged\",\"Level\":\"4\"}");
		assertEquals("4", nb.getRoleLevel());
		assertEquals("阿明", nb.getRoleName());

		// A LevelChanged without Level, and text that is not JSON, leave the level at 4 and log no
		// second ROLE_LEVELUP.
		game.MQCpInfo("{\"Type\":\"LevelChanged\"}");
		game.MQCpInfo("not json");
		assertEquals("4", nb.getRoleLevel());
		assertEquals(1, logged("BELSANO", "submitServerAndRole:ROLE_LEVELUP"));
	}
}
