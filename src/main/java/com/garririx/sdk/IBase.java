/*
 * Provides the process-wide SDK adapter. getInstance loads Entity by name and falls back to a
 * plain IBase whose hooks do nothing. MQActivity must call init first, which sets the activity,
 * MQUtils and MQHelper used by subclasses and by the loading helpers. It then forwards lifecycle
 * events to the same instance. The module names here are the strings that MQSdkModuleOpt overrides
 * compare against.
 */
package com.garririx.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class IBase {
	/**
	 * Cached by the first getInstance call that succeeds in creating an instance.
	 */
	private static IBase mBase = null;

	public MQActivity mActivity;
	/**
	 * Entity only acts on GameForum and UserCenter; the other two names are ignored there.
	 */
	public static final String MODULE_GAMEFORUM    = "GameForum";    // 游戏论坛
	public static final String MODULE_USERCENTER   = "UserCenter";   // 用户中心
	public static final String MODULE_USERFEEDBACK = "UserFeedback"; // 用户反馈
	public static final String MODULE_ACCOUNTCENTER = "AccountCenter"; // 账号管理
	// garririx module
    public final int SDK_FEEDBACK   = 101; //反馈
    public final int SDK_USERCENTER = 102; // 用户中心
    public final int SDK_BBS        = 103; // 论坛

    /**
     * Both helpers stay null until init runs, so MQLogout and the load methods below need init to
     * have been called first.
     */
    public MQHelper mHelper = null;
    public MQUtils mUtils = null;

	/**
	 * If Entity cannot be found, a plain IBase is cached instead. If Entity is found but
	 * newInstance throws, mBase stays null: that call returns null and the next call tries again.
	 */
	public static IBase getInstance() {
		if(mBase == null) {
			Class<?> cls = null;
			try {
				cls = Class.forName("com.garririx.sdk.Entity");
    	    	try {
					mBase = (IBase)cls.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				mBase = new IBase();
			}
		}
		return mBase;
	}
    
    /**
     * mHelper is created here with an empty string argument, and subclass onCreate code can rely
     * on it once this has run.
     */
    public void init(MQActivity act) {
    	mActivity = act;
    	mUtils    = new MQUtils();
    	mHelper   = new MQHelper("");
    }
	
	public MQUtils getMQUtils() {
		return mUtils;		
	}
	
	public MQHelper getMQHelper() {
		return mHelper;
	}
	
	public MQActivity getMQActivity() {
		return mActivity;
	}
	
	public void MQEnter(String sdkCfg) {}
	public void MQExit() {}
	public void MQLogin() {}
	/**
	 * With no SDK behind it, the default logout reports completion through mHelper at once.
	 */
	public void MQLogout() {mHelper.logoutEnd();}
	public void MQRechargeBegin() {}
	public void MQRecharge(RechargeInfo info) {}
	public void MQRechargeEnd() {}
	/**
	 * The default reports false; Entity returns true.
	 */
	public boolean MQDestroy() {return false;}	
	public void MQSdkModuleOpt(String module) {
		getInstance().MQSdkModuleOpt(module);		
	}
    public boolean MQShare(final String jsonValue) { return false; }
    public void MQCpInfo(final String jsonValue) {}
    
    public void MQCheckUpdate() {}
    
    public void onCreate(Bundle savedInstanceState) {}
    public void onStart() {}
    public void onStop() {}
    public void onPause() {}
    public void onResume() {}
    public void onNewIntent(Intent i) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onRestoreInstanceState(Bundle savedInstanceState) {}
    public void onDestroy() {}
    public void onRestart() {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onBackPressed() {}
    public void onWindowFocusChanged(boolean hasFocus) {}
    public void onAttachedToWindow() {}
    public void finish() {}
    public void background() {}
    public void foreground() {}    
	/**
	 * The four load helpers pass straight to mUtils, which exists only after init.
	 */
	public void loadBegin(String loadingTxt) { mUtils.loadBegin(loadingTxt); };
    public void loadEnd() { mUtils.loadEnd(); }
    public void loadAuto(long delayMS) { mUtils.loadAuto(delayMS); }
    public void loadAutoEx(long delayMS, String loadingTxt) { mUtils.loadAutoEx(delayMS, loadingTxt); }
}
