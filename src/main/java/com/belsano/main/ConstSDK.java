package com.belsano.main;

/**
 * The game's Baidu app id and key. None is known: fill in the ones Baidu gives the game.
 */
public class ConstSDK {
	public static final int APPID = 0;
	public static final String APPKEY = "";
}
