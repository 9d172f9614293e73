/*
 * Drives the loading indicator through the game object: loadBegin shows a ProgressDialog with the
 * given message and loadEnd hides it, then showMessage is checked through the latest toast.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoadingTest extends GameCase {
	@Test
	public void loadingShowsAndHidesByCallOrAfterTheDelayAndMessagesToast() {
		start();
		game.loadBegin("加载中");
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("加载中", shadowOf(loading).getMessage());
		game.loadEnd();
		assertFalse(loading.isShowing());

		// The same dialog object is checked again, so loadAutoEx reuses it, and it must stay up
		// until 500 ms of main-looper time have passed.
		game.loadAutoEx(500, "稍候");
		assertTrue(loading.isShowing());
		assertEquals("稍候", shadowOf(loading).getMessage());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(loading.isShowing());

		game.getMQUtils().showMessage("你好");
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
	}
}
