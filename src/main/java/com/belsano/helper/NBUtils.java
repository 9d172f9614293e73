package com.belsano.helper;

import android.util.Log;

public class NBUtils {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** The current time in whole seconds since the epoch, as text. */
	public static String currentTimeStampFormatSecond() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
