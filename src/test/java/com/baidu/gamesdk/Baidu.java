package com.baidu.gamesdk;

/**
 * For the tests alone: what a player does on Baidu's side of the stand-in.
 */
public class Baidu {
	public static void setPaid(boolean paid) {
		BDGameSDK.paid = paid;
	}

	public static void changeAccount(int code) {
		BDGameSDK.changeAccountListener.onResponse(code, "", null);
	}

	public static void sessionInvalid(int code) {
		BDGameSDK.sessionInvalidListener.onResponse(code, "", null);
	}
}
