/*
 * Bridges string messages from Unity to SuperSDK calls. init parses its message, stores the Unity
 * game-object and method names for user and pay callbacks, and initializes SuperSDK with two
 * listeners. Each listener wraps an SDK callback as a JSON object holding action and resData and
 * sends it through SuperSDKMessager. Other methods parse their message with ParamInfo and choose a
 * SuperSDK overload or setter by which keys are present. Boolean results are returned as the
 * strings "true" or "false".
 */
package com.fenmetix.supersdk;

import com.fenmetix.libsupersdk.SuperSDK;
import com.fenmetix.libsupersdk.isdk.ISDKListener;
import com.fenmetix.libsupersdk.model.ParamInfo;
import com.fenmetix.libsupersdk.model.SSDKPayInfo;
import com.fenmetix.supersdk.utils.data.JSONUtil;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SuperSDKHelper {
	/**
	 * These four targets are filled by init, and the listeners read them on each callback, so
	 * callbacks fired before init use the initial values.
	 */
	private String gameObjectUserCallBack = "";
	private String userCallBackFun = "";
	private String gameObjectPayCallBack = "";
	private String payCallBackFun = "";

	ISDKListener userSDKListener = new ISDKListener() {
		public void onCallback(int action, String jsonData) {
			Map<String, String> callMap = new HashMap<String, String>();
			// The action code is turned into a string so the map can be serialized as String to
			// String.
			callMap.put("action",  String.valueOf(action));
			callMap.put("resData", jsonData);
			String callStr = JSONUtil.mapToJsonStr(callMap);

			LogUtil.d(callStr);
            // The leading 1 marks user callbacks; pay callbacks pass 2.
            SuperSDKMessager.sendMessage(1,gameObjectUserCallBack, userCallBackFun, callStr);
		}
    };

	ISDKListener paySDKListener = new ISDKListener() {
		public void onCallback(int action, String jsonData) {
			Map<String, String> callMap = new HashMap<String, String>();
			callMap.put("action", String.valueOf(action));
			callMap.put("resData", jsonData);
			String callStr = JSONUtil.mapToJsonStr(callMap);
			LogUtil.d(callStr);
            SuperSDKMessager.sendMessage(2,gameObjectPayCallBack, payCallBackFun, callStr);
		}
    };
    
    public void init(final String message) {
        ParamInfo pi = new ParamInfo(message);

		// 参数中含有 appSecret 与 privateKey，不写入日志
		LogUtil.d("init Param received");

		// The callback targets are stored before SuperSDK.init, so listeners fired during init
		// already have them.
		gameObjectUserCallBack = pi.getParams("game_object_for_usercallback");
		userCallBackFun = pi.getParams("usercallback");
		gameObjectPayCallBack = pi.getParams("game_object_for_paycallback");
		payCallBackFun = pi.getParams("paycallback");

		SuperSDK.init(pi.getParams("appId"), pi.getParams("appSecret"), pi.getParams("privateKey"), userSDKListener, paySDKListener);

    }
    
    public void release() {
        SuperSDK.release();
    }
    
    public String isLogin() {
        return SuperSDK.isLogin() ? "true" : "false";
    }
    
    public void login(final String message) {
        LogUtil.d("Login Param: " + message);

		Map<String, String> param = new ParamInfo(message).getParams();

		// The first matching branch wins: loginReqUrl without data calls login(url, ""), data
		// alone calls login(data), and no keys calls login(""). A non-numeric serverID makes
		// Integer.valueOf throw NumberFormatException.
		if (param.containsKey("serverID") && param.containsKey("loginReqUrl") && param.containsKey("data")) {
			SuperSDK.login(Integer.valueOf(param.get("serverID")), param.get("loginReqUrl"), param.get("data"));
		} else if (param.containsKey("loginReqUrl") && param.containsKey("data")) {
			SuperSDK.login(param.get("loginReqUrl"), param.get("data"));
		}else if (param.containsKey("loginReqUrl") && !param.containsKey("data")) {
			SuperSDK.login(param.get("loginReqUrl"), "");
		} else if (param.containsKey("data")) {
			SuperSDK.login(param.get("data"));
		} else {
			SuperSDK.login("");
		}
    }
    
    public void pay(final String message) {
        LogUtil.d("Pay Param: " + message);
        Map<String, String> param = new ParamInfo(message).getParams();

		SSDKPayInfo payInfo = new SSDKPayInfo();
		LogUtil.d("IS_YC_WEB_PAY: " + param.get("is_yc_web_pay"));

        // These fields are copied unconditionally, so a missing key passes null to its setter.
        payInfo.setUid(param.get("supersdk_uid"));
        payInfo.setProductId(param.get("product_id"));
        payInfo.setProductCount(param.get("product_count"));
        payInfo.setProductName(param.get("product_name"));
        payInfo.setGameUid(param.get("game_uid"));
        payInfo.setServerId(param.get("server_id"));
        payInfo.setOrderAmount(param.get("order_amount"));
        payInfo.setRoleId(param.get("role_id"));
        payInfo.setRoleName(param.get("role_name"));
        payInfo.setRoleGrade(param.get("role_grade"));
        payInfo.setRoleBalance(param.get("role_balance"));
        payInfo.setAppData(param.get("app_data"));

		// The optional fields below are set only when their key is present; otherwise payInfo
		// keeps whatever it held before.
		if (param.containsKey("cp_order_id")) {
			payInfo.setCpOrderId(param.get("cp_order_id"));
		}

		if (param.containsKey("notice_url")) {
			payInfo.setNoticeUrl(param.get("notice_url"));
		}

		if (param.containsKey("payment_type")) {
			payInfo.setPaymentType(param.get("payment_type"));
		}

		if (param.containsKey("currency_type")) {
			payInfo.setCurrency(param.get("currency_type"));
		}

		if (param.containsKey("cp_payment_sign")) {
			payInfo.setCpPaymentSign(param.get("cp_payment_sign"));
		}
		if (param.containsKey("is_yc_web_pay")) {
			LogUtil.d("IS_YC_WEB_PAY: " + param.get("is_yc_web_pay"));
			payInfo.setIsYCWebPay(param.get("is_yc_web_pay"));
		}
		if (param.containsKey("yc_web_pay_url")) {
			payInfo.setYCWebPayUrl(param.get("yc_web_pay_url"));
		}
		if (param.containsKey("pay_gift_id")) {
			payInfo.setPayGiftId(param.get("pay_gift_id"));
		}
		if (param.containsKey("payment_desc")) {
			payInfo.setProductDesc(param.get("payment_desc"));
		}
		if (param.containsKey("server_order_id")) {
			payInfo.setServerOrderId(param.get("server_order_id"));
		}

        SuperSDK.pay(payInfo);
    }
    
    public String isSupported(final String message) {
        LogUtil.d("SuperSDK_isSupported", message);
        return SuperSDK.isSupported(message) ? "true" : "false";
    }
    
    public void call(final String message) {
        LogUtil.d("SuperSDK_call", message);

		ParamInfo pi = new ParamInfo(message);
		String funcName = pi.getFunName();
		Map<String, String> params = pi.getParams();

		// This is an identity check: the no-argument call is used only when ParamInfo returns the
		// shared EMPTY_MAP instance, and any other empty map goes to call(funcName, params).
		if (params==Collections.EMPTY_MAP) {
			SuperSDK.call(funcName);
		}else{
			SuperSDK.call(funcName, params);
		}
    }
    
    public String hasExitDialog() {
		// SuperSDK.hasExitDialog is queried once for the log and again for the returned value.
		LogUtil.d("SuperSDK", "HasExitDialog: " + SuperSDK.hasExitDialog());

        return SuperSDK.hasExitDialog() ? "true" : "false";
    }
    
    public String getVersionCode() {
        return SuperSDK.getVersionCode();
    }
    
    public String getVersionName() {
        return SuperSDK.getVersionName();
    }
    
    public String getUserDefinedValue(final String key) {
        return SuperSDK.getUserDefinedValue(key);
    }

	public void restartApp() {
		SuperSDK.restartApp();
	}
}
