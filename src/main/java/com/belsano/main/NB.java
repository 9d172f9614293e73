/*
 * The game-side steps BELSANO runs around the Baidu SDK: init, login, order creation, and the
 * server and role data. No NB server is named, so each step is done here from its input and
 * answered with the result codes BELSANO switches on.
 */
package com.belsano.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.belsano.helper.NBPayInfo;
import com.belsano.helper.NBResult;
import com.belsano.helper.NBServerRoleSubmitTypes;
import com.belsano.helper.NBUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NB {
	private static final String TAG = "NB";
	private static NB sInstance;

	private Activity mActivity;
	private boolean mInited = false;
	private boolean mPaying = false;
	private String mUid;
	private String mToken;
	private Map<String, String> mServerAndRole = new HashMap<String, String>();

	public static synchronized NB getInstance() {
		if (sInstance == null) {
			sInstance = new NB();
		}
		return sInstance;
	}

	private NB() {
	}

	/** Keeps the activity and answers 102. */
	public void initBefore(Activity activity, NBResult result) {
		mActivity = activity;
		result.onResult(102, NBResult.DEFAULT_RESULT);
	}

	/** Marks init done and answers 100. */
	public void initAfter(NBResult result) {
		mInited = true;
		result.onResult(100, NBResult.DEFAULT_RESULT);
	}

	public boolean isInited() {
		return mInited;
	}

	public String getPFid() {
		return ConstNB.PFID;
	}

	public void loginBefore(NBResult result) {
		result.onResult(202, NBResult.DEFAULT_RESULT);
	}

	/** Answers 200 with a uid made from the platform's "openid" and a new token; 201 without an openid. */
	public void loginAfter(Map<String, String> params, NBResult result) {
		String openid = params.get("openid");
		if (openid == null || openid.length() == 0) {
			NBUtils.log(TAG, "登录失败: 没有openid");
			result.onResult(201, NBResult.DEFAULT_RESULT);
			return;
		}
		mUid = ConstNB.PFID + "_" + openid;
		mToken = UUID.randomUUID().toString();
		Map<String, String> loginResult = new HashMap<String, String>();
		loginResult.put("uid", mUid);
		loginResult.put("token", mToken);
		result.onResult(200, loginResult);
	}

	public boolean isLogined() {
		return mUid != null;
	}

	public String getPFUid() {
		return mUid;
	}

	public String getNBToken() {
		return mToken;
	}

	/** NB answers each order at once, so none stays running. */
	public boolean isPaying() {
		return mPaying;
	}

	/**
	 * Creates the order and answers 302 with its id, its amount in cents and the goods id, or
	 * 303 when the pay info has no cpOrderId or an amount of 0 or less.
	 */
	public void pay(NBPayInfo payInfo, NBResult result) {
		String cpOrderId = payInfo.getCpOrderId();
		if (cpOrderId == null || cpOrderId.length() == 0 || payInfo.getOrderAmount() <= 0) {
			NBUtils.log(TAG, "订单创建失败:" + payInfo);
			result.onResult(303, NBResult.DEFAULT_RESULT);
			return;
		}
		Map<String, String> order = new HashMap<String, String>();
		order.put("sdkOrderId", UUID.randomUUID().toString().replace("-", ""));
		order.put("sdkOrderAmount", String.valueOf(payInfo.getOrderAmount()));
		order.put("sdkGoodsId", payInfo.getGoodsId());
		result.onResult(302, order);
	}

	public void submitServerAndRole(NBServerRoleSubmitTypes submitType, Map<String, String> params) {
		for (String key : new String[] { "serverId", "serverName", "roleId", "roleName", "roleLevel",
				"roleCreateTime" }) {
			mServerAndRole.put(key, params.get(key));
		}
	}

	public String getServerId() {
		return mServerAndRole.get("serverId");
	}

	public String getServerName() {
		return mServerAndRole.get("serverName");
	}

	public String getRoleId() {
		return mServerAndRole.get("roleId");
	}

	public String getRoleName() {
		return mServerAndRole.get("roleName");
	}

	public String getRoleLevel() {
		return mServerAndRole.get("roleLevel");
	}

	public String getRoleCreateTime() {
		return mServerAndRole.get("roleCreateTime");
	}

	public void logout() {
		mUid = null;
		mToken = null;
	}

	public void exit() {
		logout();
	}

	public void openForum() {
		openPage(ConstNB.FORUM_URL);
	}

	public void openUserCenter() {
		openPage(ConstNB.USER_CENTER_URL);
	}

	private void openPage(String url) {
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	// Lifecycle forwards: NB has nothing to do on them.
	public void onStart() {
	}

	public void onRestart() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestory() {
	}

	public void finish() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onAttachedToWindow() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}
}
