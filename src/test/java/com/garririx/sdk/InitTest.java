package com.garririx.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InitTest extends GameCase {
	@Test
	public void initAnswers100WithPfidAndARepeatAnswersAtOnce() {
		enter();
		assertEquals(1, logged("BELSANO", "Game:初始化成功：baidu"));

		game.MQEnter("");
		idle();
		assertEquals(1, logged("BELSANO", "!!!重复初始化!!!"));
		assertEquals(2, logged("BELSANO", "Game:初始化成功：baidu"));
	}
}
