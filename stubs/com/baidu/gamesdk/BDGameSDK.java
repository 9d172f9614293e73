/*
 * Stand-in for the Baidu game SDK (a sign-in, billing and ad service, not rebuilt here).
 * init answers 0; login signs in a local account whose uid it makes, kept until logout; pay
 * answers unpaid (only test code sets paid); gameExit answers onGameExit; the two account
 * listeners are kept so that they can be fired as Baidu would; the rest does nothing.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
	static boolean paid = false;
	static IResponse<Void> changeAccountListener;
	static IResponse<Void> sessionInvalidListener;
	private static String sLoginUid;

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		response.onResponse(0, "初始化成功", null);
	}

	public static void login(IResponse<Void> response) {
		sLoginUid = UUID.randomUUID().toString().replace("-", "");
		response.onResponse(0, "登录成功", null);
	}

	public static String getLoginUid() {
		return sLoginUid;
	}

	public static void logout() {
		sLoginUid = null;
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		if (paid) {
			response.onResponse(0, "支付成功", order);
		} else {
			response.onResponse(-1, "未支付", order);
		}
	}

	public static void gameExit(Activity activity, OnGameExitListener listener) {
		listener.onGameExit();
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void getAnnouncementInfo(Context context) {
	}

	public static void showFloatView(Activity activity) {
	}

	public static void closeFloatView(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}
