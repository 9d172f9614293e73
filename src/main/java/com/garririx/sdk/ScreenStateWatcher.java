/*
 * Routes screen broadcasts to a ScreenStateListener through one receiver registered on the given
 * context. start sets the listener and registers; stop unregisters.
 */
package com.garririx.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the screen state: start(listener) starts, stop() stops.
 */
public class ScreenStateWatcher {
	private final Context mContext;
	private ScreenStateListener mListener;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// USER_PRESENT also falls to onScreenOn, so a wake followed by an unlock can give two
			// onScreenOn calls.
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				mListener.onScreenOff();
			} else {
				mListener.onScreenOn();
			}
		}
	};

	public ScreenStateWatcher(Context context) {
		mContext = context;
	}

	/**
	 * Must come before stop. unregisterReceiver throws IllegalArgumentException for a receiver
	 * that was never registered.
	 */
	public void start(ScreenStateListener listener) {
		mListener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mContext.registerReceiver(mReceiver, filter);
	}

	public void stop() {
		mContext.unregisterReceiver(mReceiver);
	}
}
