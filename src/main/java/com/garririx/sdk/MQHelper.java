/*
 * Passes events from Java to the game's native library through the Jni* methods and logs each
 * hand-over. A main-looper Handler re-hides the system bars when message 25 arrives through
 * sendMessageDelayed.
 */
package com.garririx.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * The bridge from Java to the game: the Jni* methods are implemented by the game's native
 * library. Each hand-over is logged with dumpD.
 */
public class MQHelper {
	private static boolean sSdkInited = false;

	/**
	 * Bound to the main looper, so messages sent from any thread touch the window on the UI
	 * thread.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 25:     // 重新隐藏状态栏
				// When no activity is available, the message is dropped.
				Activity activity = IBase.getInstance().getMQActivity();
				if (activity != null) {
					MQUtils.hideSystemUI(activity);
				}
				break;
			}
		}
	};

	public MQHelper(String cfg) {
	}

	public static void sendMessageDelayed(int what, Object obj, long delayMillis) {
		// msg.what picks the case in handleMessage; only 25 does anything.
		sHandler.sendMessageDelayed(sHandler.obtainMessage(what, obj), delayMillis);
	}

	public void setSdkInited(boolean inited) {
		MQUtils.dumpD("setSdkInited: " + inited);
		sSdkInited = inited;
	}

	/** Hands the info object's public fields to the game as JSON. */
	public void loginEnd(Object info) {
		JSONObject json = new JSONObject();
		try {
			// getFields gives only public fields, inherited ones included. An object with public
			// uid and token fields gives {"uid":...,"token":...}. If reading fails, the JSON built
			// so far is still sent.
			for (Field field : info.getClass().getFields()) {
				if (!field.isSynthetic()) json.put(field.getName(), field.get(info));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MQUtils.dumpD("loginEnd: " + json);
		JniLoginEnd(json.toString());
	}

	public void logoutEnd() {
		MQUtils.dumpD("logoutEnd");
		JniLogoutEnd();
	}

	/**
	 * Package-private: MQReceiver calls it with a percent already worked out.
	 */
	static void batteryLevel(int percent) {
		MQUtils.dumpD("batteryLevel: " + percent);
		JniBatteryLevel(percent);
	}

	public static native void JniLowMemory();

	public static native void JniForeground();

	public static native void JniBackground();

	private static native void JniLoginEnd(String loginInfo);

	private static native void JniLogoutEnd();

	private static native void JniBatteryLevel(int percent);
}
