/*
 * Connects the game's generic SDK calls to the BELSANO SDK. MQEnter initializes BELSANO on the UI
 * thread and registers one NBResult callback. That callback receives init, login, pay, logout and
 * exit outcomes as paired success and failure codes, and passes login and logout results back
 * through mHelper. A login requested before init has delivered a pfid is held by a flag and
 * replayed when code 100 arrives. MQCpInfo keeps server and role fields in nbSAndRInfo, and each
 * submitServerAndRole call sends that map, including the exit submission.
 */
package com.garririx.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.belsano.helper.NBPayInfo;
import com.belsano.helper.NBResult;
import com.belsano.helper.NBServerRoleSubmitTypes;
import com.belsano.helper.NBUtils;
import com.belsano.main.BELSANO;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends IBase so that IBase.getInstance can return it in place of the no-op base, and its
 * overrides replace those empty hooks.
 */
public class Entity extends IBase {
	
	// SDK产品带过来的PlatfromId
	private String pfid = "";
	// 标识是否初始化成功后自动登录
	private boolean isInitOkAutoLogin = false;
	// 九步上传的信息建议用类全局变量形式保存
	private Map<String, String> nbSAndRInfo = new HashMap<String, String>();

	/**
	 * The constructor is protected, but IBase.getInstance can still call it through
	 * Class.newInstance because both classes are in the same package.
	 */
	protected Entity() {
		super();
	}
	
	@Override
	public void MQEnter(String sdkCfg) {
		// runOnUiThread runs BELSANOInit at once when the caller is already on the UI thread, and
		// posts it otherwise.
		MQUtils.dumpD("onEnter ...");		
		// 在UI线程调用
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                BELSANOInit();
            }
        });
	}

	/**
	 * Registers the single NBResult handler for all later SDK outcomes. Codes come in pairs per
	 * area: x00 means success and x01 means failure (100/101 init, 200/201 login, 300/301 pay,
	 * 400/401 logout), and 500 means exit.
	 */
	private void BELSANOInit() {
		BELSANO.getInstance().init(mActivity, new NBResult() {
            public void onResult(int resultcode, Map<String, String> mapRet) {
                switch (resultcode) {
                // 初始化成功回调码
                case 100:
                    // Once set, pfid lets MQLogin call BELSANO directly instead of deferring, and
                    // it is passed as platformId with each later login result.
                    pfid = mapRet.get("pfid"); // SDK产品带过来的PlatfromId
                    Log.e("BELSANO", "Game:初始化成功：" + pfid);
                    // 对应前面isInitOkAutoLogin设置，是初始化成功后直接调用登录
                    if(isInitOkAutoLogin == true) {
                    	// Replays a login that MQLogin deferred before init finished. MQLogin now
                    	// finds a pfid, and the flag is cleared so the replay happens only once.
                    	MQLogin(); 
                    	isInitOkAutoLogin = false;
                    } 
                    break;
                case 101: 
                    Log.e("BELSANO", "Game:初始化失败");
                    break;

                // 登录成功回调码	
                case 200:
                    String uid = mapRet.get("pfUid"); // SDK产品用户唯一标识符
                    String token = mapRet.get("pfToken");
                    Log.e("BELSANO", "Game:登录成功:" + uid);
                    // The uid and token from BELSANO are sent together with the stored pfid, so a
                    // login that completes before code 100 would carry an empty platformId.
                    loginCallback(uid, token, pfid);
                    break;
                case 201:
                    Log.e("BELSANO", "Game:登录失败");
                    break;

                // 支付成功回调码
                case 300:
                    String orderid = mapRet.get("cpOrderId"); // 透传回来的cp订单号
                    // Payment results are only logged; nothing is reported to mHelper. cpOrderId
                    // is the orderId that MQRecharge set on NBPayInfo.
                    Log.e("BELSANO", "Game:支付成功:" + orderid);
                    break;
                case 301:
                    Log.e("BELSANO", "Game:支付失败");
                    break;

                // 登出成功回调码
                case 400:
                    String uid2 = mapRet.get("pfUid");
                    Log.e("BELSANO", "Game:登出成功:" + uid2);
                    // Only success reaches mHelper.logoutEnd; a failed logout is only logged.
                    logoutCallback();
                    break;
                case 401:
                    Log.e("BELSANO", "Game:登出失败");
                    break;

                // 退出回调码
                case 500:
                    Log.e("BELSANO", "Game:退出游戏，进程关闭");
                    // Sends the latest server and role fields gathered by MQCpInfo as EXIT_GAME
                    // before shutting down. mActivity.finish goes through MQActivity.finish, which
                    // calls Entity.finish and so BELSANO.finish. System.exit then ends the
                    // process, so the break after it is never reached.
                    BELSANO.getInstance().submitServerAndRole(NBServerRoleSubmitTypes.EXIT_GAME, nbSAndRInfo);
                    mActivity.finish();
                    System.exit(0);
                    break;
                default:
                    // Any unknown result code is only logged.
                    Log.e("BELSANO", "Game:!!!游戏接收到非正常的回调!!!");
                }
            }
        });
	}
	
	@Override
	public void MQExit() {
		MQUtils.dumpD("onExit ...");
	}
	
	@Override
	public void MQLogin() {
		// Before init has stored a pfid, login is only flagged, and case 100 performs it later.
		// After that, the BELSANO login call is posted to the UI thread.
		if(pfid == "") {
			// 标识是否初始化成功后自动登录
			isInitOkAutoLogin = true;
		}
		else {
			mActivity.runOnUiThread(new Runnable() {
	            public void run() {
	                BELSANO.getInstance().login();
	            }
	        });
		}
	}
	
	/**
	 * Bundles the three values into an object of a local class and hands it to mHelper.loginEnd.
	 */
	public void loginCallback(String uid, String token, String platformId) {
		class LoginInfo {
			public String uid;
			public String token;
			public String platformId;
		}
		
		LoginInfo info = new LoginInfo();
		info.uid        = uid;
		info.token      = token;
		info.platformId = platformId;
		mHelper.loginEnd(info);
	}

	@Override
	public void MQRecharge(final RechargeInfo info) {
		mActivity.runOnUiThread(new Runnable() {
	        public void run() {
	        	// Builds the order from RechargeInfo. For example, a price of 6 gives 60 元宝 and an
	        	// order amount of 600 fen. The quantity is fixed at 1, productName is used for
	        	// both name and description, and cpOrderId comes back in the 300 callback.
	        	NBPayInfo payInfo = new NBPayInfo();
	            payInfo.setCpOrderId(info.orderId); // CP订单号
	            payInfo.setGoodsId(info.productId);       // 商品ID
	            payInfo.setGoodsName(info.productName);            // 商品名称
	            payInfo.setGoodsDesc(info.productName);    // 商品描述
	            payInfo.setGoodsNum(1);                   // 商品数量
	            payInfo.setGoinNum(info.price * 10);           // 元宝数量
	            payInfo.setUnitName("元宝");              // 元宝单位
	            payInfo.setOrderAmount(info.price * 100);      // 订单金额，单位:分
	            payInfo.setCpExtra("");   // CP附加字段
	            BELSANO.getInstance().pay(payInfo);
	        }
		});
	}

	@Override
	public void MQLogout() {
		// The result arrives later as code 400 or 401 in the BELSANO callback, not from this call.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				BELSANO.getInstance().logout();
			}
		});
	}
	
	public void logoutCallback() {
		mHelper.logoutEnd();
	}	
	
	/**
	 * Returns true immediately; the exit UI appears later on the UI thread. If isExitGame says
	 * BELSANO has its own exit screen, exit() is called directly. Otherwise a local confirm dialog
	 * is shown: its confirm button calls exit() and its cancel button only dismisses it.
	 */
	@Override
	public boolean MQDestroy() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {				
				if (BELSANO.getInstance().isExitGame()) {
		            // sdk产品带有游戏退出框，直接调用sdk的退出界面
		            BELSANO.getInstance().exit();
		        } else { // sdk产品不带退出框，游戏自己处理退出框，调用sdk退出框
		            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		            builder.setTitle("退出确认");
		            builder.setMessage("确认要退出游戏吗？");
		            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    BELSANO.getInstance().exit();
		                }
		            });
		            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    dialog.dismiss();
		                }
	            	});
	            	builder.create().show();
	        	
				}
			}
		});
		return true;
	}	
	
	@Override
	public void MQSdkModuleOpt(final String module) {
		// Only the forum and user-center modules are handled; UserFeedback, AccountCenter and any
		// other name do nothing.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (MODULE_GAMEFORUM.equals(module)) {
					BELSANO.getInstance().openForum();
				} else if (MODULE_USERCENTER.equals(module)) {
					BELSANO.getInstance().openUserCenter();
				}
			}
		});
	}

	@Override
	public void MQCpInfo(String jsonValue) {		
        MQUtils.dumpD("cpinfo: " + jsonValue);
        JSONObject json;
        try {
            // Expects JSON with a Type field, which is compared case-insensitively. getString
            // throws JSONException on a missing key, and the handler only prints it. Fields
            // already put stay in the map, but the submissions in that branch are skipped.
            json = new JSONObject(jsonValue);
            String key = json.getString("Type");
            if (key.equalsIgnoreCase("EnterGame")) {
                //选服接口
                nbSAndRInfo.put("serverId", json.getString("ServerID"));
                nbSAndRInfo.put("serverName", json.getString("ServerName"));
                nbSAndRInfo.put("roleId",  json.getString("PlayerID"));
                nbSAndRInfo.put("roleName", json.getString("PlayerName"));
                nbSAndRInfo.put("roleLevel", json.getString("PlayerLevel"));
                // roleCreateTime is reset to empty on each EnterGame, so only new roles send a
                // creation time.
                nbSAndRInfo.put("roleCreateTime", "");
                nbSAndRInfo.put("cpUid", json.getString("PlayerID"));
                //角色创建接口(已创建角色就不传该时间)
                if ("1".equals(json.optString("IsNewPlayer"))) {
                    // optString gives an empty string when IsNewPlayer is missing, so only the
                    // exact value "1" counts as a new role. A new role submits SELECT_SERVER then
                    // CREATE_ROLE; both kinds of role then send SELECT_ROLE and ENTER_GAME.
                    nbSAndRInfo.put("roleCreateTime", NBUtils.currentTimeStampFormatSecond());
                    // 先提交选服
                    BELSANO.getInstance().submitServerAndRole(NBServerRoleSubmitTypes.SELECT_SERVER, nbSAndRInfo);
                    BELSANO.getInstance().submitServerAndRole(NBServerRoleSubmitTypes.CREATE_ROLE, nbSAndRInfo);
               } else {
            	    // 老角色只提交选服
            	    BELSANO.getInstance().submitServerAndRole(NBServerRoleSubmitTypes.SELECT_SERVER, nbSAndRInfo);
                }
               // 选择角色接口
               BELSANO.getInstance().submitServerAndRole(NBServerRoleSubmitTypes.SELECT_ROLE, nbSAndRInfo);
               // 加入游戏接口
               BELSANO.getInstance().submitServerAndRole(NBServerRoleSubmitTypes.ENTER_GAME, nbSAndRInfo);
            
            } else if (key.equalsIgnoreCase("LevelChanged")) { // 升级
                // Only roleLevel changes; the other fields from the last EnterGame go with
                // ROLE_LEVELUP.
                nbSAndRInfo.put("roleLevel", json.getString("Level"));
                BELSANO.getInstance().submitServerAndRole(NBServerRoleSubmitTypes.ROLE_LEVELUP, nbSAndRInfo);
            
            } else if (key.equalsIgnoreCase("UserNameChanged")) { // 用户名改变
                // A name change is only stored and submits nothing. The new name is sent with the
                // next submission, such as ROLE_LEVELUP or the EXIT_GAME in the 500 callback.
                nbSAndRInfo.put("roleName", json.getString("Name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * MQActivity.onCreate calls IBase.init before this, so mHelper is already set here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {                	
		// 标识SDK是否初始化完毕
		mHelper.setSdkInited(true);		
	}	
	
	@Override
	public void finish() {
		// Reached from MQActivity.finish before the activity's own finish runs.
		BELSANO.getInstance().finish();
	}

	@Override
	public void onAttachedToWindow() {
		BELSANO.getInstance().onAttachedToWindow();
	}

	@Override
	public void onPause() {
		BELSANO.getInstance().onPause();
	}

	@Override
	public void onResume() {
		BELSANO.getInstance().onResume();
	}

	@Override
	public void onStart() {
		BELSANO.getInstance().onStart();
	}

	@Override
	public void onStop() {
		BELSANO.getInstance().onStop();
	}

	@Override
	public void onDestroy() {
		// The remaining lifecycle calls pass straight to the BELSANO method of the same event.
		BELSANO.getInstance().onDestory();        
	}

	@Override
	public void onRestart() {
		BELSANO.getInstance().onRestart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BELSANO.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		BELSANO.getInstance().onConfigurationChanged(newConfig);
	}

	/**
	 * Left empty, like the state save and restore hooks below, so these events are not passed to
	 * BELSANO.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		BELSANO.getInstance().onNewIntent(intent);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		
	}	
}
