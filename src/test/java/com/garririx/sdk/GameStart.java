package com.garririx.sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * The start: Android launches MQActivity, then the game inits the SDK and logs in. Run it with
 * mvn -q test -Dtest=GameStart; the log shows what each step answers and what the game is handed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(MQActivity.class).setup();
		IBase.getInstance().MQEnter("");
		IBase.getInstance().MQLogin();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
