/*
 * Checks that init reports success with the pfid "baidu", and that a second MQEnter from a
 * recreated activity reports it again and points BELSANO at the new activity.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.belsano.main.BELSANO;

import java.lang.reflect.Field;

import org.junit.Test;

public class InitTest extends GameCase {
	@Test
	public void initAnswers100WithPfidAndARepeatFromARecreatedActivityAnswersAtOnce() throws Exception {
		enter();
		assertEquals(1, logged("BELSANO", "Game:初始化成功：baidu"));

		controller.recreate();
		game.MQEnter("");
		idle();
		// The repeat logs the duplicate-init warning once and still answers success, two in all.
		assertEquals(1, logged("BELSANO", "!!!重复初始化!!!"));
		assertEquals(2, logged("BELSANO", "Game:初始化成功：baidu"));
		// Reads BELSANO's private static sContext, which must now hold the recreated activity
		// rather than the first one.
		Field context = BELSANO.class.getDeclaredField("sContext");
		context.setAccessible(true);
		assertSame(controller.get(), context.get(null));
	}
}
