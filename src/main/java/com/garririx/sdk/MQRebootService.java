package com.garririx.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the game to restart it: launches MQActivity again, which stops this service.
 */
public class MQRebootService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MQUtils.dumpD("MQRebootService.onStartCommand");
		Intent launch = new Intent(this, MQActivity.class);
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(launch);
		return START_NOT_STICKY;
	}
}
