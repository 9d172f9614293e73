/*
 * Stand-in for the cocos2d-x engine's activity (the engine and its renderer are not rebuilt
 * here): it makes the surface view, runs GL-thread work at once, shows dialogs and keeps the
 * screen on.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.WindowManager;

public class Cocos2dxActivity extends Activity {
	protected Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLSurfaceView = new Cocos2dxGLSurfaceView();
	}

	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}

	public void showDialog(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).show();
	}

	public void setKeepScreenOn(boolean keepScreenOn) {
		if (keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
}
