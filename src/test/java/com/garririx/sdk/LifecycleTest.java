/*
 * Drives MQActivity through its lifecycle with MQHelper's Jni methods recorded by a shadow. It
 * checks the order of the calls the game receives, the frame rate while the screen is off and back
 * on, the bars being hidden again after a key press, and that the screen receiver is gone after
 * destroy.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Installs GameCalls in place of MQHelper's native methods, so they run without the game's
 * library.
 */
@Config(shadows = LifecycleTest.GameCalls.class)
public class LifecycleTest extends GameCase {
	/** Records what the game's native library is handed. */
	@Implements(MQHelper.class)
	public static class GameCalls {
		/**
		 * Static but safe, as each test class runs in its own JVM.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		protected static void JniLowMemory() {
			calls.add("LowMemory");
		}

		@Implementation
		protected static void JniForeground() {
			calls.add("Foreground");
		}

		@Implementation
		protected static void JniBackground() {
			calls.add("Background");
		}
	}

	@Test
	public void lifecycleReachesTheChannelAndScreenFocusMemoryAndKeysReachTheGame() {
		enter();
		controller.pause().stop().restart().start().resume();

		// Screen off must slow frames to a 500 ms period and disable them; screen on restores 33
		// and enables them.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertEquals(500, Cocos2dxGLSurfaceView.framePeriod);
		assertFalse(Cocos2dxGLSurfaceView.frameEnable);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertEquals(33, Cocos2dxGLSurfaceView.framePeriod);
		assertTrue(Cocos2dxGLSurfaceView.frameEnable);
		activity.onWindowFocusChanged(true);
		activity.onLowMemory();
		// The pause-to-resume cycle gives Background then Foreground, window focus gives another
		// Foreground, and onLowMemory gives LowMemory. The screen broadcasts add nothing.
		assertEquals(List.of("Background", "Foreground", "Foreground", "LowMemory"), GameCalls.calls);

		View decor = activity.getWindow().getDecorView();
		// Runs any delayed messages already queued first, so the later check sees only what the
		// key press causes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Clears the flags to show the bars; within a second of the volume key, fullscreen must be
		// set again.
		decor.setSystemUiVisibility(0);
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

		controller.pause().stop().destroy();
		// Destroy must unregister the screen receiver, leaving none for SCREEN_OFF.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
	}
}
