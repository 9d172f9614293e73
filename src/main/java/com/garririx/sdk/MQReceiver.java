/*
 * Turns a battery broadcast's level and scale into a whole percent for MQHelper.batteryLevel.
 */
package com.garririx.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Hands the battery level, in percent, to the game.
 */
public class MQReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// A missing extra reads as -1. A scale of 0 would divide by zero, so both cases are
		// dropped.
		if (level < 0 || scale <= 0) {
			return;
		}
		// Multiplies before dividing, so integer division keeps precision: level 37 with scale 50
		// gives 3700 / 50 = 74.
		MQHelper.batteryLevel(level * 100 / scale);
	}
}
