package com.garririx.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The hosts' part: Android starts MQActivity, the game calls IBase. Each test class runs in a
 * JVM of its own, since IBase, BELSANO, NB and the Baidu stand-in are singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
	protected final IBase game = IBase.getInstance();
	protected ActivityController<MQActivity> controller;
	protected MQActivity activity;

	protected MQActivity start() {
		controller = Robolectric.buildActivity(MQActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	protected void enter() {
		start();
		game.MQEnter("");
		idle();
	}

	protected void login() {
		enter();
		game.MQLogin();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** How many log lines of the tag contain the text. */
	protected static int logged(String tag, String text) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				count++;
			}
		}
		return count;
	}
}
