/*
 * Stand-in for the cocos2d-x engine's GL view (no renderer here): it keeps the frame period and
 * whether frames are drawn.
 */
package org.cocos2dx.lib;

public class Cocos2dxGLSurfaceView {
	public static int framePeriod = 33;
	public static boolean frameEnable = true;

	public static void setFramePeriod(int period) {
		framePeriod = period;
	}

	public static void setFrameEnable(boolean enable) {
		frameEnable = enable;
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
