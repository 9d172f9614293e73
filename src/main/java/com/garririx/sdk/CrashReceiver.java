package com.garririx.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MQCrashService's receiver: the crash broadcast carries "url|content" in the extra "info", which
 * the service sends on its timer.
 */
public class CrashReceiver extends BroadcastReceiver {
	private final MQCrashService mService;

	public CrashReceiver(MQCrashService service) {
		mService = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mService.context = context;
		mService.pendingCrashInfo = intent.getStringExtra("info");
		mService.startTimer();
	}
}
