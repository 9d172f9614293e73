package com.garririx.sdk;

/**
 * Told by ScreenStateWatcher when the screen goes off and on again.
 */
public interface ScreenStateListener {
	void onScreenOff();

	void onScreenOn();
}
