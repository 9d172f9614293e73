/*
 * Runs the game's exit with System.exit turned into an exception. It then checks the status, the
 * logged exit and EXIT_GAME submission, that the activity is finishing, and that NB is logged out.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsano.main.NB;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.annotation.internal.DoNotInstrument;

public class ExitTest extends GameCase {
	/** Turns System.exit into an exception; not instrumented, since Robolectric runs its own checks through it. */
	@DoNotInstrument
	static class NoExit extends SecurityManager {
		/**
		 * Allows every other check, so the installed manager blocks nothing but exit.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			// Carries the status so the test can assert "exit 0".
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	public void exitAnswers500SubmitsExitGameFinishesAndEndsTheProcess() {
		login();
		SecurityManager before = System.getSecurityManager();
		// Installed only around the exit and restored in finally, so the runner keeps its own
		// manager afterwards.
		System.setSecurityManager(new NoExit());
		String ended = null;
		try {
			game.MQDestroy();
			// Idled inside the try, because the exit may happen in work queued on the main looper.
			idle();
		} catch (SecurityException e) {
			ended = e.getMessage();
		} finally {
			System.setSecurityManager(before);
		}
		assertEquals("exit 0", ended);
		assertEquals(1, logged("BELSANO", "Game:退出游戏"));
		assertEquals(1, logged("BELSANO", "submitServerAndRole:EXIT_GAME"));
		assertTrue(activity.isFinishing());
		assertFalse(NB.getInstance().isLogined());
	}
}
