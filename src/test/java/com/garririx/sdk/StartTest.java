/*
 * Checks what starting MQActivity sets up: sensor-landscape orientation, a kept-on screen,
 * fullscreen UI, the SDK marked inited, a step-log entry, system receivers and battery reporting.
 * A second test checks that unknown orientation meta-data brings up a dialog.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends GameCase {
	@Test
	public void theActivitySetsUpTheGame() throws Exception {
		start();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		assertEquals(1, logged("MQLib", "setSdkInited: true"));
		File steps = new File(activity.getFilesDir(), "MQLog/step.log");
		// Only the tail of the entry is matched, so whatever comes before it on the line is not
		// checked.
		assertTrue(new String(Files.readAllBytes(steps.toPath())).contains(" 1 0 MQActivity.create"));

		Application app = RuntimeEnvironment.getApplication();
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)));
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		// Level 40 on scale 200 is expected to log batteryLevel 20, that is 40 * 100 / 200.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 200));
		idle();
		assertEquals(1, logged("MQLib", "batteryLevel: 20"));
	}

	@Test
	public void anUnknownOrientationShowsADialog() {
		Application app = RuntimeEnvironment.getApplication();
		// Editing the installed package's meta-data before start makes the activity read
		// ScreenOrientation as "X".
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("ScreenOrientation", "X");
		start();
		// The message says that the screen orientation is unknown.
		assertEquals("屏幕方向未知", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
