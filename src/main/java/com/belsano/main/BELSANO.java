/*
 * Bridges the game-facing BELSANOInterface to two layers: the NB singleton, which runs the game-side
 * steps, and BDGameSDK, the platform SDK. Init, login and pay each follow the same pattern. An NB
 * "before" call runs first, then the BDGameSDK call, then an NB "after" call, and each outcome is
 * translated into a result code for the single listener stored at init. State is shared through
 * static fields: the Activity, that listener and the BDGameSDK helper objects built in initPFSDK.
 * That makes init the required first call, and the lifecycle methods forward each Activity event
 * to both layers.
 */
package com.belsano.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.belsano.helper.NBPayInfo;
import com.belsano.helper.NBResult;
import com.belsano.helper.BELSANOInterface;
import com.belsano.helper.NBServerRoleSubmitTypes;
import com.belsano.helper.NBUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton; all instance and static state lives for the process once init has run.
 */
public class BELSANO implements BELSANOInterface {
	private static final String TAG = "BELSANO";
	private static BELSANO sInstance;
	/**
	 * Receives every outcome this class reports, including ones from later callbacks, so it must
	 * be set before any platform call starts.
	 */
	private static NBResult sGameNBResult;
	private static Activity sContext;

	// 百度
	private boolean firstInitDone = false;
	private ActivityAnalytics mActivityAnalytics;
	private ActivityAdPage mActivityAdPage;

	/**
	 * Lazily creates the single instance; the method is also synchronized, so creation happens at
	 * most once.
	 */
	public static synchronized BELSANO getInstance() {
		if (sInstance == null) {
			synchronized (BELSANO.class) {
				if (sInstance == null) {
					sInstance = new BELSANO();
				}
			}
		}
		return sInstance;
	}

	private BELSANO() {
	}

	/**
	 * Reports 100 with a "pfid" entry once both NB and BDGameSDK have finished, or 101 if either
	 * fails.
	 */
	@Override
	public void init(Context context, NBResult resultListener) {
		NBUtils.log(TAG, "初始化");
		// A repeat call keeps the new Activity, answers the new listener at once and returns,
		// leaving the stored listener unchanged.
		if (NB.getInstance().isInited()) {
			NBUtils.log(TAG, "!!!重复初始化!!!");
			sContext = (Activity) context;
			Map<String, String> result = new HashMap<String, String>();
			result.put("pfid", NB.getInstance().getPFid());
			resultListener.onResult(100, result);
			return;
		}

		// The context must be an Activity; any other Context fails this cast.
		sContext = (Activity) context;
		sGameNBResult = resultListener;

		// 百度初始化
		initPFSDK();
		// 游戏初始化
		NB.getInstance().initBefore(sContext, new NBResult() {

			@Override
			public void onResult(int nbResultCode,
					Map<String, String> resultMap) {
				// Init waits on two callbacks whose order is not fixed. Whichever arrives first
				// sets firstInitDone; the second sees it set and calls initFinish. So initFinish runs
				// once, after both have succeeded.
				switch (nbResultCode) {
				case 102:
					// 两边都初始化完成后才结束初始化
					if (firstInitDone) {
						initFinish();
					} else {
						firstInitDone = true;
					}
					break;
				default:
					sGameNBResult.onResult(101, resultMap);
					break;
				}
			}
		});

	}

	/**
	 * Configures and starts BDGameSDK, builds the analytics and ad-page helpers the lifecycle
	 * methods use, and registers account listeners.
	 */
	private void initPFSDK() {
		// 初始化百度
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		mBDGameSDKSetting.setAppID(ConstSDK.APPID);
		mBDGameSDKSetting.setAppKey(ConstSDK.APPKEY);
		// ConstNB.DEBUG picks the debug domain and ConstNB.LANDSCAPE_GAME picks the orientation.
		mBDGameSDKSetting.setDomain(ConstNB.DEBUG ? BDGameSDKSetting.Domain.DEBUG
				: BDGameSDKSetting.Domain.RELEASE);
		mBDGameSDKSetting.setOrientation(ConstNB.LANDSCAPE_GAME ? BDGameSDKSetting.Orientation.LANDSCAPE
				: BDGameSDKSetting.Orientation.PORTRAIT);

		BDGameSDK.init(sContext, mBDGameSDKSetting,
				new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						switch (resultCode) {
						case 0:
							NBUtils.log(TAG, "百度初始化成功");
							BDGameSDK.getAnnouncementInfo(sContext);
							NBUtils.log(TAG, "百度公告已获取");
							if (firstInitDone) {
								initFinish();
							} else {
								firstInitDone = true;
							}
							break;
						default:
							NBUtils.log(TAG, "百度初始化失败");
							sGameNBResult.onResult(
									101,
									NBResult.DEFAULT_RESULT);
							break;
						}
					}
				});

		// 初始化百度分析
		mActivityAnalytics = new ActivityAnalytics(sContext);

		ActivityAdPage.Listener listener = new ActivityAdPage.Listener() {
			@Override
			public void onClose() {
			}
		};
		mActivityAdPage = new ActivityAdPage(sContext, listener);

		// Code 0 ends only the NB session, without calling BDGameSDK.logout(), and reports 400.
		// Code -21 runs the full logout(). Other codes are ignored.
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				case 0:
					String pfUid = BDGameSDK.getLoginUid();
					NBUtils.log(TAG, "百度切换帐号:" + pfUid);
					logoutWithoutPF();
					break;
				case -21:
					logout();
					break;
				default:
					break;
				}
			}
		});

		/**
		 * 注册本地账号信息失效之后的监听，收到信息之后， 必须重新调用BDGameSDK.login()
		 * (这个方法只要在登录之前或者登陆过游戏后的任意时刻注册就可以了)
		 */
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// A session-invalid notice with code 0 triggers switchAccount(), which logs out
				// and then calls login() again.
				if (resultCode == 0) {
					BELSANO.this.switchAccount();
				}
			}
		});

	}

	/**
	 * Runs NB's final init step; 100 from it is reported with the current pfid, anything else as
	 * 101.
	 */
	private void initFinish() {
		NB.getInstance().initAfter(new NBResult() {
			@Override
			public void onResult(int nbResultCode, Map<String, String> resultMap) {
				switch (nbResultCode) {
				case 100:
					Map<String, String> initResult = new HashMap<String, String>();
					initResult.put("pfid", NB.getInstance().getPFid());
					sGameNBResult.onResult(100,
							initResult);
					break;
				default:
					sGameNBResult.onResult(101,
							NBResult.DEFAULT_RESULT);
					break;
				}
			}

		});
	}

	/**
	 * Calls made before init are only logged. If a user is already logged in, it reports 200 with
	 * the stored uid and token and skips the whole login chain.
	 */
	@Override
	public void login() {
		NBUtils.log(TAG, "登录");
		if (!NB.getInstance().isInited()) {
			NBUtils.log(TAG, "!!!登录前请先初始化!!!");
			return;
		}
		if (NB.getInstance().isLogined()) {
			Toast.makeText(sContext, "帐号已登录", Toast.LENGTH_SHORT).show();
			Map<String, String> loginResult = new HashMap<String, String>();
			loginResult.put("pfUid", NB.getInstance().getPFUid());
			loginResult.put("pfToken", NB.getInstance().getNBToken());
			sGameNBResult.onResult(200,
					loginResult);
			return;
		}

		// The chain is loginBefore, then loginPF on 202, then loginFinish. A failure at any step
		// reports 201 with the default result.
		NB.getInstance().loginBefore(new NBResult() {
			@Override
			public void onResult(int nbResultCode, Map<String, String> resultMap) {
				switch (nbResultCode) {
				case 202:
					loginPF();
					break;
				default:
					sGameNBResult.onResult(201,
							NBResult.DEFAULT_RESULT);
					break;
				}
			}
		});
	}

	/**
	 * 百度登录
	 */
	private void loginPF() {
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				switch (resultCode) {
				case 0:
					Map<String, String> pf_params = new HashMap<String, String>();
					// The BDGameSDK login uid is passed to NB's loginAfter under the key "openid".
					pf_params.put("openid", BDGameSDK.getLoginUid());
					loginFinish(pf_params);
					break;
				default:
					NBUtils.log(TAG, "百度登录失败");
					sGameNBResult.onResult(201,
							NBResult.DEFAULT_RESULT);
					break;
				}
			}
		});
	}

	private void loginFinish(Map<String, String> pf_params) {
		NB.getInstance().loginAfter(pf_params, new NBResult() {
			@Override
			public void onResult(int nbResultCode, Map<String, String> resultMap) {
				switch (nbResultCode) {
				case 200:
					Map<String, String> loginResult = new HashMap<String, String>();
					// NB returns "uid"/"token"; they are renamed to the same "pfUid"/"pfToken"
					// keys the already-logged-in path uses.
					loginResult.put("pfUid", resultMap.get("uid"));
					loginResult.put("pfToken", resultMap.get("token"));
					// The floating window is shown only after a successful login.
					sGameNBResult.onResult(200,
							loginResult);

					// 打开悬浮窗口
					BDGameSDK.showFloatView(sContext);
					break;
				default:
					sGameNBResult.onResult(201,
							NBResult.DEFAULT_RESULT);
					break;
				}
			}
		});
	}

	/**
	 * Stores the server and role data in NB; the switch that follows does nothing for any submit
	 * type.
	 */
	@Override
	public void submitServerAndRole(NBServerRoleSubmitTypes submitType,
			Map<String, String> params) {
		NBUtils.log(TAG, "submitServerAndRole:" + submitType + ","
				+ params.toString());
		NB.getInstance().submitServerAndRole(submitType, params);

		NB.getInstance().getServerId();
		NB.getInstance().getServerName();
		NB.getInstance().getRoleId();
		NB.getInstance().getRoleName();
		NB.getInstance().getRoleLevel();
		NB.getInstance().getRoleCreateTime();

		switch (submitType) {
		case ENTER_GAME:
			/* 进入游戏时调用 */
			break;
		case CREATE_ROLE:
			/* 创建角色时调用 */
			break;
		case ROLE_LEVELUP:
			/* 角色等级变化时调用 */
			break;
		default:
			return;
		}
	}

	/**
	 * Returns early, with a toast, when no user is logged in or NB reports a payment already
	 * running.
	 */
	@Override
	public void pay(final NBPayInfo payInfo) {
		NBUtils.log(TAG, "支付:" + payInfo.toString());
		if (!NB.getInstance().isLogined()) {
			Toast.makeText(sContext, "请先登录帐号", Toast.LENGTH_SHORT).show();
			NBUtils.log(TAG, "!!!支付:请先登录帐号!!!");
			return;
		}

		if (NB.getInstance().isPaying()) {
			Toast.makeText(sContext, "支付正在进行", Toast.LENGTH_SHORT).show();
			NBUtils.log(TAG, "!!!支付:支付正在进行!!!");
			return;
		}

		NB.getInstance().pay(payInfo, new NBResult() {
			@Override
			public void onResult(int nbResultCode, Map<String, String> resultMap) {
				// Each callback gets a fresh map with the game's cpOrderId, reused by the nested
				// BDGameSDK callback below.
				final Map<String, String> gamePayResult = new HashMap<String, String>();
				gamePayResult.put("cpOrderId", payInfo.getCpOrderId());

				switch (nbResultCode) {
				case 304:
					NBUtils.log(TAG, "支付成功:" + gamePayResult.get("cpOrderId"));
					sGameNBResult.onResult(300,
							gamePayResult);
					break;
				// 306 reports nothing to the game.
				case 306:
					break;
				case 303:
					Toast.makeText(sContext, "订单创建失败，请稍候再试.",
							Toast.LENGTH_SHORT).show();
					sGameNBResult.onResult(301,
							gamePayResult);
					return;
				// NB has created the order and gives its id, amount and goods id; the amount
				// becomes a cent value for BDGameSDK.pay. Example: "sdkOrderAmount" "600" gives
				// 600 cents. With ConstNB.DEBUG set it is forced to 1.
				case 302:
					long price = Integer.parseInt(resultMap
							.get("sdkOrderAmount"));
					String goodsId = resultMap.get("sdkGoodsId");
					if (ConstNB.DEBUG) {
						price = 1;
					}
					PayOrderInfo payOrderInfo = new PayOrderInfo();
					payOrderInfo.setCooperatorOrderSerial(resultMap
							.get("sdkOrderId")); // 订单号
					payOrderInfo.setProductName(payInfo.getGoodsName()); // 商品名
					payOrderInfo.setTotalPriceCent(price); // 金额
					payOrderInfo.setCpUid(BDGameSDK.getLoginUid()); // 百度Id
					payOrderInfo.setExtInfo(payInfo.getCpExtra());
					BDGameSDK.pay(payOrderInfo, null,
							new IResponse<PayOrderInfo>() {
								@Override
								public void onResponse(int resultCode,
										String resultDesc,
										PayOrderInfo extraData) {
									// The BDGameSDK result decides the report: 0 gives 300, any
									// other code 301.
									switch (resultCode) {
									case 0:
										sGameNBResult.onResult(
												300,
												gamePayResult);
										break;
									default:
										NBUtils.log(TAG, "支付失败：" + resultCode
												+ "/" + resultDesc);
										sGameNBResult.onResult(
												301,
												gamePayResult);
										break;
									}
								}
							});
					break;
				default:
					sGameNBResult.onResult(301,
							gamePayResult);
					break;
				}
			}
		});
	}

	/**
	 * Uid and token are read before the logout calls, so the 400 result carries the values of the
	 * session being ended.
	 */
	@Override
	public void logout() {
		NBUtils.log(TAG, "注销帐号");
		Map<String, String> logoutResult = new HashMap<String, String>();
		logoutResult.put("pfUid", NB.getInstance().getPFUid());
		logoutResult.put("pfToken", NB.getInstance().getNBToken());
		NB.getInstance().logout();// 游戏注销
		BDGameSDK.logout();// 百度注销
		BDGameSDK.closeFloatView(sContext);// 移除悬浮框
		sGameNBResult.onResult(400,
				logoutResult);// 触发logoutListener
	}

	/**
	 * Same as logout() but leaves BDGameSDK's session and floating window untouched.
	 */
	private void logoutWithoutPF() {
		NBUtils.log(TAG, "注销帐号withoutPF");
		Map<String, String> logoutResult = new HashMap<String, String>();
		logoutResult.put("pfUid", NB.getInstance().getPFUid());
		logoutResult.put("pfToken", NB.getInstance().getNBToken());
		NB.getInstance().logout();// 游戏注销
		sGameNBResult.onResult(400,
				logoutResult);// 触发logoutListener
	}

	@Override
	public void switchAccount() {
		NBUtils.log(TAG, "切换帐号");
		logout();
		login();
	}

	/**
	 * Reports 500 only when BDGameSDK calls onGameExit, after NB's exit.
	 */
	@Override
	public void exit() {
		NBUtils.log(TAG, "退出游戏");
		BDGameSDK.gameExit(sContext, new OnGameExitListener() {

			@Override
			public void onGameExit() {
				NB.getInstance().exit();
				sGameNBResult.onResult(500,
						NBResult.DEFAULT_RESULT);
			}
		});
	}

	@Override
	public boolean isExitGame() {
		return true;
	}

	@Override
	public void openForum() {
		NBUtils.log(TAG, "打开论坛");
		NB.getInstance().openForum();
	}

	@Override
	public void openUserCenter() {
		NBUtils.log(TAG, "进入用户中心");
		NB.getInstance().openUserCenter();
	}

	// Call Life
	@Override
	public void onStart() {
		NB.getInstance().onStart();
	}

	@Override
	public void onRestart() {
		NB.getInstance().onRestart();
	}

	@Override
	public void onPause() {
		// NB is paused before the ad page, analytics and BDGameSDK.
		NB.getInstance().onPause();
		mActivityAdPage.onPause();
		mActivityAnalytics.onPause();
		BDGameSDK.onPause(sContext);// 当前存在的Activity(一般是游戏的主Activity或者Service中)的onPause函数中调用

	}

	@Override
	public void onResume() {
		NB.getInstance().onResume();
		// The BDGameSDK helpers are resumed only after NB reports init done.
		if (NB.getInstance().isInited()) {
			mActivityAdPage.onResume();
			mActivityAnalytics.onResume();
			BDGameSDK.onResume(sContext);// 当前存在的Activity(一般是游戏的主Activity或者Service中)的onResume函数中调用
		}
	}

	@Override
	public void onStop() {
		// Only NB and the ad page receive stop and destroy.
		NB.getInstance().onStop();
		mActivityAdPage.onStop();
	}

	@Override
	public void onDestory() {
		NB.getInstance().onDestory();
		mActivityAdPage.onDestroy();
	}

	@Override
	public void finish() {
		// Also closes the BDGameSDK floating window opened after login.
		NB.getInstance().finish();
		BDGameSDK.closeFloatView(sContext);// 移除悬浮框
	}

	@Override
	public void onNewIntent(Intent intent) {
		// The remaining lifecycle callbacks go only to NB.
		NB.getInstance().onNewIntent(intent);
	}

	@Override
	public void onAttachedToWindow() {
		NB.getInstance().onAttachedToWindow();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		NB.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		NB.getInstance().onConfigurationChanged(newConfig);
	}
}
