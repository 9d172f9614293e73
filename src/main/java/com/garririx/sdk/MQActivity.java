/*
 * Hosts the Cocos2d-x game and forwards Android lifecycle, result and configuration events to the
 * IBase singleton. onCreate sets up crash reporting, requests storage and settings permissions,
 * applies the configured orientation and initializes IBase. It also registers the home-key and
 * battery receivers and a screen watcher, all of which onDestroy tears down. The GL view is
 * resumed on start and on resume but paused only on stop, and screen on/off changes switch the
 * frame timing and notify native code on the GL thread. PermissionHelper callbacks re-request
 * declined permissions and close the activity after a permanent refusal.
 */
package com.garririx.sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.garririx.permission.PermissionHelper;
import com.garririx.permission.PermissionListener;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class MQActivity extends Cocos2dxActivity implements PermissionListener {
	
	private MQReceiver mBatteryReceiver = null;
	private ScreenStateWatcher mScreen;
	
	/**
	 * Created in onCreate with this activity, and fed permission and activity results by the
	 * overrides below.
	 */
	PermissionHelper mPermissionHelper;
	/**
	 * Requested in onCreate and checked again in onPermissionNeedExplanation.
	 */
	private final String[] mPermissons = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_SETTINGS,
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("MQLib", "onCreate beg");
		super.onCreate(savedInstanceState);

		// 初始化异常记录模块
		CrashReport.initCrashReport(this, MQUtils.getConfig(this, "BuglyID"), false);
		CrashReport.setUserId(MQUtils.getUid(this));

		mPermissionHelper = PermissionHelper.create(this);
		mPermissionHelper.request(mPermissons);

		MQUtils.getMQLogPath(this);

		final String screenOrientation = MQUtils.getConfig(MQActivity.this, "ScreenOrientation");
		// The configured value "L" selects sensor landscape and "P" selects sensor portrait;
		// anything else shows a dialog. Below GINGERBREAD the requested orientation is left
		// unchanged.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			if (screenOrientation.compareTo("L") == 0) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else if (screenOrientation.compareTo("P") == 0) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				showDialog("提示", "屏幕方向未知");
			}
		}

		// init must come before onCreate, because Entity.onCreate uses the mHelper that init
		// creates.
		IBase.getInstance().init(this);

		IBase.getInstance().onCreate(savedInstanceState);
		// 关闭 MQRebootService 服务
		this.stopService(new Intent(MQActivity.this, MQRebootService.class));
		// 常亮屏幕
		this.setKeepScreenOn(true);

		MQUtils.postStepInfo(1, 0, "MQActivity.create");

		// 监听Home键的广播
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		
		//亮/灭屏
		mScreen = new ScreenStateWatcher(this);
		// Started with mScreenStateListener, so screen on/off switches frame timing; onDestroy
		// stops it.
		mScreen.start(mScreenStateListener);
		
		//电池信息
		mBatteryReceiver = new MQReceiver();
		// Registered here and unregistered in onDestroy.
		registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		// 隐藏状态栏
		MQUtils.hideSystemUI(this);
		
		Log.d("MQLib", "onCreate end");
	}
	
	/**
	 * Called only from onStop, so the engine and GL view keep running while the activity is merely
	 * paused.
	 */
	final void pause() {
		Cocos2dxHelper.onPause();
		mGLSurfaceView.onPause();
	}
	
	/**
	 * Called from both onStart and onResume, so a fresh start runs it twice, and each run queues
	 * message 25 after 1000 ms.
	 */
	private void resume() {
		MQHelper.sendMessageDelayed(25, null, 1000);
			
		Cocos2dxHelper.onResume(); 
        mGLSurfaceView.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Volume keys queue message 25 after one second, and the key is still passed to the base
		// class.
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)) {
			MQHelper.sendMessageDelayed(25, null, 1000);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart() {
		MQUtils.dumpD("onStart...");
		super.onStart();
		resume();
		IBase.getInstance().onStart();
	}
	
	@Override
	protected void onResume() {		
		MQUtils.dumpD("onResume...");
		super.onResume();
		resume();
		IBase.getInstance().onResume();
	}
	
	@Override
	protected void onPause() {			
		MQUtils.dumpD("onPause...");
		super.onPause();
		IBase.getInstance().onPause();
	}
	
	@Override
	protected void onStop() {
		MQUtils.dumpD("onStop...");
		super.onStop();
		// The GL view is paused here rather than in onPause, and is resumed again by onStart.
		pause();
		IBase.getInstance().onStop();
	}
	
	@Override
	protected void onDestroy() {
		MQUtils.dumpD("onDestroy...");
		super.onDestroy();
		if(mBatteryReceiver != null)
			unregisterReceiver(mBatteryReceiver);
		if (mHomeKeyEventReceiver != null) {
			unregisterReceiver(mHomeKeyEventReceiver);
		}
		// Stops the watcher started in onCreate, after both receivers are unregistered.
		mScreen.stop();
		IBase.getInstance().onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent i) {
		super.onNewIntent(i);	    	
		IBase.getInstance().onNewIntent(i);
	}
	
	@Override
	protected void onRestart() {
		MQUtils.dumpD("onRestart...");
		super.onRestart();
		IBase.getInstance().onRestart();
	}
	
	@Override
	public void onBackPressed() {
		MQUtils.dumpD("onBackPressed...");
		super.onBackPressed();
		IBase.getInstance().onBackPressed();
	}
    
    /**
     * IBase is told before the base class handles the attach.
     */
    public void onAttachedToWindow() {
		IBase.getInstance().onAttachedToWindow();
		super.onAttachedToWindow();
	}
    
    /**
     * IBase.finish runs before the activity finishes. This path is reached from Entity's exit
     * callback and from onPermissionReallyDeclined.
     */
    public void finish() {    	
		IBase.getInstance().finish();
		super.finish();
	}
    
    @Override
	public void onLowMemory() {
		MQUtils.dumpD("onLowMemory...");
    	super.onLowMemory();
    	
    	// The native low-memory call is queued on the GL thread with runOnGLThread rather than run
    	// on the UI thread.
    	this.runOnGLThread(new Runnable() {
    		public void run() {    			
    			MQHelper.JniLowMemory();   
    		}
    	});    		
	}   
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {		
		MQUtils.dumpD("onWindowFocusChanged: " + hasFocus);
		super.onWindowFocusChanged(hasFocus);
		// On gaining focus, message 25 is queued for one second later, and JniForeground is called
		// directly on this thread, unlike onScreenOn, which queues it on the GL thread.
		if(hasFocus) {
			MQHelper.sendMessageDelayed(25, null, 1000); 
			MQHelper.JniForeground();
		}
		IBase.getInstance().onWindowFocusChanged(hasFocus);
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MQUtils.dumpD("onActivityResult...");
		super.onActivityResult(requestCode, resultCode, data);
		// PermissionHelper sees the request code before IBase gets the full result.
		mPermissionHelper.onActivityResult(requestCode);
		IBase.getInstance().onActivityResult(requestCode, resultCode, data);
	}    

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		MQUtils.dumpD("onConfigurationChanged...");
		super.onConfigurationChanged(newConfig);
		IBase.getInstance().onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		IBase.getInstance().onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		IBase.getInstance().onSaveInstanceState(outState);
	}
    
    // Home键的广播
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
		}		
	};
	
	// 亮/灭屏
	private ScreenStateListener mScreenStateListener = new ScreenStateListener() {
		@Override
		public void onScreenOff() {
			// Screen off: the frame period goes from 33 to 500 and frames are disabled.
			// JniBackground runs on the GL thread, and any exception from it is logged, not
			// rethrown.
			Cocos2dxGLSurfaceView.setFramePeriod(500);
			Cocos2dxGLSurfaceView.setFrameEnable(false);
			
			runOnGLThread(new Runnable() {
				public void run() {
					try {
						MQHelper.JniBackground();
					} catch (Exception ex) {
						Log.e("MQLib", "JniBackground", ex);
					}
				}
			});
		}
		
		@Override
		public void onScreenOn() {			
			// Screen on restores period 33 and enables frames, then queues message 25 after 600 ms
			// and calls JniForeground on the GL thread.
			Cocos2dxGLSurfaceView.setFramePeriod(33);
			Cocos2dxGLSurfaceView.setFrameEnable(true);
			MQHelper.sendMessageDelayed(25, null, 600);
			
			runOnGLThread(new Runnable() {
				public void run() {				
					try{
						MQHelper.JniForeground();      					// 前台运行
					}
					catch (Exception ex) {
						Log.e("MQLib", "JniForeground", ex);
					}
				}
			});
		}		
	};

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] results) {
		// Hands the system result to PermissionHelper, which was created with this activity as its
		// listener.
		this.mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, results);
	}

	@Override
	public void onPermissionGranted(final String[] permissions) {
	}

	@Override
	public void onPermissionDeclined(final String[] permissions) {
		// Declined permissions are requested again, so the request repeats until they are granted
		// or refused for good.
		this.mPermissionHelper.request(permissions);
	}

	@Override
	public void onPermissionPreGranted(final String permission) {
		MQUtils.dumpD("onPermissionPreGranted: " + permission);
	}

	@Override
	public void onPermissionNeedExplanation(final String permission) {

		MQUtils.dumpD("onPermissionNeedExplanation: " + permission);
		// Gathers the permissions from mPermissons that are still needed, then lets the helper
		// request the explained permission again.
		neededPermission = PermissionHelper.getNeededPermissions(this,
				mPermissons);
		StringBuilder newString = new StringBuilder(neededPermission.length);
		if (neededPermission.length > 0) {
			for (String i : neededPermission) {
				newString.append(i);
				newString.append("\n");
			}
		}
		this.mPermissionHelper.requestAfterExplanation(permission);
	}
	private String[] neededPermission;
	private AlertDialog mAlertDialog;

	/**
	 * The dialog is built once and reused. Each call rebinds the positive button to request the
	 * given permissions with request code 0 and replaces the message with the per text.
	 */
	public AlertDialog getAlertDialog(final String[] permissions, String per) {
		if (this.mAlertDialog == null) {
			this.mAlertDialog = new AlertDialog.Builder(this)
					.setTitle("权限不足")
					.create();
		}
		this.mAlertDialog.setButton(Dialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityCompat.requestPermissions(MQActivity.this, permissions, 0);
			}
		});
		this.mAlertDialog.setMessage("请求权限(" + per + ")");
		return this.mAlertDialog;
	}

	@Override
	public void onPermissionReallyDeclined(final String permission) {
		MQUtils.dumpD("onPermissionReallyDeclined: " + permission);
		// After a permanent refusal, app settings are opened, a message is shown, and the activity
		// finishes through the overridden finish.
		this.mPermissionHelper.openAppSettings();
		IBase.getInstance().getMQUtils().showMessage("請授與權限！");
		finish();
	}

	@Override
	public void onNoPermissionNeeded() {
		MQUtils.dumpD("onNoPermissionNeeded");
	}
	
}
