/*
 * Static helpers read manifest meta-data, read the device's ANDROID_ID, and set the log folder
 * that postStepInfo appends to. getMQLogPath must run first, or steps are dropped. Instance
 * methods show a toast and one shared, non-cancelable loading dialog on IBase's activity, always
 * through runOnUiThread.
 */
package com.garririx.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class MQUtils {
	/**
	 * Set only by getMQLogPath; postStepInfo writes nothing while it is null.
	 */
	private static String sLogPath;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * A single dialog, created on first use and then reused with new text.
	 */
	private ProgressDialog mLoading;

	/** The application's manifest meta-data value for key, or "" when it has none. */
	public static String getConfig(Context ctx, String key) {
		try {
			Bundle metaData = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// String.valueOf turns numeric or boolean meta-data into text. A missing key, missing
			// meta-data or a missing package all give "".
			if (metaData != null && metaData.get(key) != null) {
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getUid(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Makes the SDK's log folder in the app's files and keeps its path. */
	public static String getMQLogPath(Context ctx) {
		File dir = new File(ctx.getFilesDir(), "MQLog");
		// Its false return for an existing folder is ignored, so repeat calls are harmless.
		dir.mkdirs();
		sLogPath = dir.getAbsolutePath();
		return sLogPath;
	}

	/** Records a start-up step in the log folder. */
	public static void postStepInfo(int step, int code, String desc) {
		if (sLogPath == null) return;
		try {
			FileWriter writer = new FileWriter(new File(sLogPath, "step.log"), true);
			// Appends one line per step: epoch millis, step, code, description.
			writer.write(System.currentTimeMillis() + " " + step + " " + code + " " + desc + "\n");
			writer.close();
		} catch (IOException e) {
			Log.e("MQLib", "postStepInfo", e);
		}
	}

	public static void dumpD(String msg) {
		Log.d("MQLib", msg);
	}

	public static void hideSystemUI(Activity activity) {
		// The sticky immersive flags let a swipe show the bars for a moment, after which the
		// system hides them again.
		activity.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	public void showMessage(final String text) {
		final Activity activity = IBase.getInstance().getMQActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void loadBegin(final String loadingTxt) {
		final Activity activity = IBase.getInstance().getMQActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (mLoading == null) {
					mLoading = new ProgressDialog(activity);
					// Not cancelable, so the back key cannot close it; only loadEnd does.
					mLoading.setCancelable(false);
				}
				mLoading.setMessage(loadingTxt);
				mLoading.show();
			}
		});
	}

	public void loadEnd() {
		IBase.getInstance().getMQActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Before any loadBegin there is no dialog, and nothing happens.
				if (mLoading != null) {
					mLoading.dismiss();
				}
			}
		});
	}

	public void loadAuto(long delayMS) {
		loadAutoEx(delayMS, "");
	}

	/** Shows the loading dialog with the text and hides it after delayMS. */
	public void loadAutoEx(long delayMS, String loadingTxt) {
		loadBegin(loadingTxt);
		// mHandler runs on the main looper. After delayMS, loadEnd hides the dialog, whatever text
		// it shows by then.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				loadEnd();
			}
		}, delayMS);
	}
}
