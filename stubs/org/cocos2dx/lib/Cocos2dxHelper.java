/* Stand-in for the cocos2d-x engine's helper (not rebuilt here): pause and resume do nothing. */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static void onPause() {
	}

	public static void onResume() {
	}
}
