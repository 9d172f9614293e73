/*
 * Background service that keeps retrying the upload of one pending crash report. onCreate
 * registers a CrashReceiver for the service's crash action, and onDestroy removes it. After
 * startTimer runs, a Timer posts message 1000 to the handler every 5 s; each tick calls
 * sendPending while a report is pending. After 60 ticks the timer is cancelled and the service
 * stops itself. pendingCrashInfo holds "url|body" and is cleared only when an HTTP post succeeds.
 */
package com.garririx.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.ByteArrayEntity;

public class MQCrashService extends Service {
	
	private static String TAG = "MqLib";
	private CrashReceiver crashReceiver;
	volatile Context context;   		
	/**
	 * Format is url|body, split at the first '|'. It stays set after a failed post, so the next
	 * tick retries it.
	 */
	volatile String pendingCrashInfo = null;
	/**
	 * Number of timer ticks since startTimer; checked against 60 in the handler.
	 */
	int count = 0;
	Timer timer = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "MQCrashService.onCreate");
        
		crashReceiver = new CrashReceiver(this);		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garririx.sdk.MQCrashService.Crash");
		registerReceiver(crashReceiver, filter);		
		super.onCreate();
	}
	
	/**
	 * Created with no Looper argument, so it runs on the thread that built the service. Messages
	 * from the Timer thread are handled there.
	 */
	Handler handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
        	
			switch (msg.what) {
			case 1000:     // 定时检查
				count ++;
				// The first tick comes after 1 s and then one every 5 s, so tick 60 arrives at 1 +
				// 59 × 5 = 296 s. That tick cancels the timer, queues the stop message and still
				// tries sendPending once more.
				if(count >= 60) {
					timer.cancel();
					handler.sendEmptyMessage(2000); 
				}
				
				// 发送异常信息
				if(pendingCrashInfo != null) {				
					sendPending();
				} 
				break;
			case 2000:     // MQCrashService.stopSelf
				stopSelf();
				break;
			}
		}
	};
	
	/**
	 * A timer is created only while timer is null. Since cancel does not reset it, later calls do
	 * nothing in the same service instance.
	 */
	final void startTimer() {
		if(timer == null) {
			count = 0;
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					handler.sendEmptyMessage(1000);
				}
			}, 1000, 5000);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY lets the system recreate the service after killing it.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "MQCrashService.onDestroy");
		if (timer != null) {
			timer.cancel();
		}
		if (crashReceiver != null) {
			unregisterReceiver(crashReceiver);
			crashReceiver = null;
		}
		super.onDestroy();
	}	
	
	/**
	 * Posts params as a UTF-8 JSON body with a 5 s timeout. On success it also clears
	 * pendingCrashInfo; on failure it does nothing.
	 */
	public void post(Context context, String url, String params) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setTimeout(5000); // milseconds
        ByteArrayEntity entity;
		try {
			entity = new ByteArrayEntity(params.getBytes("UTF-8"));
			httpClient.post(context, url, entity, "application/json", new AsyncHttpResponseHandler() {
				public void onSuccess(String response) {					
					pendingCrashInfo = null;		
				}
				
				public void onFailure(Throwable error, String content) {
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		           
    }
	
	public void sendPending() {
		if(context == null) return;
		if(TextUtils.isEmpty(pendingCrashInfo)){		
			return;
		}
		
		// 格式: url|内容
		String[] args = pendingCrashInfo.split("\\|", 2);
		// Without a '|' the text stays pending and is skipped again on each tick, but never sent.
		if(args.length != 2) return;		
		AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setTimeout(5000); // milseconds
        ByteArrayEntity entity;
		try {
			entity = new ByteArrayEntity(args[1].getBytes("UTF-8"));
			httpClient.post(context, args[0], entity, "application/json", new AsyncHttpResponseHandler() {
				public void onSuccess(String response) {						
					// Success clears the pending text so the next tick sends nothing. Failure
					// leaves it for the next tick to retry.
					pendingCrashInfo = null;		
				}
				
				public void onFailure(Throwable error, String content) {
						
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		           
	}
}
