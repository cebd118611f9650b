/*
 * Relays SDK outcomes (init, login, account switch, logout, page lifecycle, anti-addiction,
 * real-name, update, extension, screenshot) to the listener in the inherited mSDKListener field,
 * as a UserAction code plus a string payload. Methods first update local state where needed:
 * StatusManager's init and logging-lock state, the cached user in DataManager, and the heartbeat
 * managers. Most then wrap the listener call in a TaskHandler handed to ThreadUtil.runOnUiThread.
 * Init and login failures also post events on the BusProvider bus. Callers reach the class only
 * through the shared instance from getInstance.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.constants.UserAction;
import com.fenmetix.libsupersdk.event.InitFailEvent;
import com.fenmetix.libsupersdk.event.InitSuccessEvent;
import com.fenmetix.libsupersdk.event.LoginFailEvent;
import com.fenmetix.libsupersdk.isdk.TaskHandler;
import com.fenmetix.libsupersdk.manager.AntiAddictionManager;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.OnOffLineManager;
import com.fenmetix.libsupersdk.manager.StatusManager;
import com.fenmetix.libsupersdk.model.ACommonDataInfo;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.sdk.ASDKCallback;
import com.fenmetix.supersdk.utils.data.DataHelper;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.libsupersdk.util.ThreadUtil;

public class UserSDKCallback extends ASDKCallback {

	private static final String TAG = "SuperSDK";
	/**
	 * Created lazily by getInstance, which is synchronized so that racing first calls still build
	 * only one instance.
	 */
	private static UserSDKCallback instance;

	/**
	 * Private, so getInstance is the only way to obtain the callback.
	 */
	private UserSDKCallback() {
	}

	public static synchronized UserSDKCallback getInstance() {
		if (instance == null) {
			instance = new UserSDKCallback();
		}
		return instance;
	}

	public void initSuccess() {
		LogUtil.d(TAG, "Callback Init Success.");
		// Status is marked initialized before the listener check, so it is set even with no
		// listener. The InitSuccessEvent is posted only inside the task, so without a listener no
		// bus event is sent.
		StatusManager.initSuccess();
		if (mSDKListener != null) {
			ThreadUtil.runOnUiThread(new TaskHandler() {
				@Override
				public void run() {
					BusProvider.getInstance().post(new InitSuccessEvent());
					// 返回 sdk 上报配置
					ACommonDataInfo info = new ACommonDataInfo();
					// The payload is an ACommonDataInfo wrapping the submit configuration from
					// DataHelper, serialized with toJson.
					info.setData(DataHelper.instance().getSubmitConfig());
					mSDKListener.onCallback(UserAction.INIT_SUCCESS.actionCode, info.toJson());
				}
			});
		}
	}

	public void initFail(final AResData errorInfo) {
		// errorInfo must be non-null: toJson is called here on the calling thread, so a null
		// argument throws NullPointerException before anything is dispatched.
		LogUtil.d(TAG, "Callback Init Fail. errorInfo:" + errorInfo.toJson());
		ThreadUtil.runOnUiThread(new TaskHandler() {
			@Override
			public void run() {
				// Unlike initSuccess, the InitFailEvent is posted whether or not a listener
				// exists; only the listener call is guarded.
				BusProvider.getInstance().post(new InitFailEvent());
				if (mSDKListener != null) {
					mSDKListener.onCallback(UserAction.INIT_FAIL.actionCode, errorInfo.toJson());
				}
			}
		});
	}

	/**
	 * 登录成功
	 */
	public void loginSuccess(final AResData userInfo) {
		// The logging status is unlocked first and unconditionally, so the lock is released even
		// when no listener is set. The login-fail, account-switch, cancel and logout paths do the
		// same.
		StatusManager.unlockLoggingStatus();
		LogUtil.d(TAG, "Callback Login Success. UserInfo:" + userInfo.toJson());
		if (mSDKListener != null) {
			ThreadUtil.runOnUiThread(new TaskHandler() {
				@Override
				public void run() {
					mSDKListener.onCallback(UserAction.LOGIN_SUCCESS.actionCode, userInfo.toJson());
				}
			});
		}
	}

	public void loginFail(final AResData errorInfo) {
		StatusManager.unlockLoggingStatus();
		ThreadUtil.runOnUiThread(new TaskHandler() {
			@Override
			public void run() {
				BusProvider.getInstance().post(new LoginFailEvent());
				// Here the log line runs inside the task rather than on the calling thread, after
				// the bus event.
				LogUtil.d(TAG, "Callback Login Fail. errorInfo:" + errorInfo.toJson());
				if (mSDKListener != null) {
					mSDKListener.onCallback(UserAction.LOGIN_FAIL.actionCode, errorInfo.toJson());
				}
			}
		});
	}

	public void accountSwitchSuccess(final AResData userInfo) {
		StatusManager.unlockLoggingStatus();
		LogUtil.d(TAG, "Callback accountSwitchSuccess. userInfo:" + userInfo.toJson());
		if (mSDKListener != null) {
			ThreadUtil.runOnUiThread(new TaskHandler() {
				@Override
				public void run() {
					mSDKListener.onCallback(UserAction.ACCOUNT_SWITCH_SUCCESS.actionCode, userInfo.toJson());
				}
			});
		}
	}

	public void accountSwitchFail(final AResData errorInfo) {
		StatusManager.unlockLoggingStatus();
		LogUtil.d(TAG, "Callback  accountSwitchFail. errorInfo:" + errorInfo.toJson());

		if (mSDKListener != null) {
			ThreadUtil.runOnUiThread(new TaskHandler() {
				@Override
				public void run() {
					mSDKListener.onCallback(UserAction.ACCOUNT_SWITCH_FAIL.actionCode, errorInfo.toJson());
				}
			});
		}
	}

	public void loginCancel() {
		StatusManager.unlockLoggingStatus();
		LogUtil.d(TAG, "Callback Login Cancel.");
		if (mSDKListener != null) {
			ThreadUtil.runOnUiThread(new TaskHandler() {
				@Override
				public void run() {
					// Actions that carry no data send an empty string as the payload rather than
					// JSON.
					mSDKListener.onCallback(UserAction.LOGIN_CANCEL.actionCode, "");
				}
			});
		}
	}

	public void pausePage() {
		LogUtil.d(TAG, "Callback pausePage.");
		if (mSDKListener != null) {
			ThreadUtil.runOnUiThread(new TaskHandler() {
				@Override
				public void run() {
					mSDKListener.onCallback(UserAction.PAUSE_PAGE.actionCode, "");
				}
			});
		}
	}

	public void resume() {
		LogUtil.d(TAG, "Callback resume.");
		if (mSDKListener != null) {
			ThreadUtil.runOnUiThread(new TaskHandler() {
				@Override
				public void run() {
					mSDKListener.onCallback(UserAction.RESUME_PAGE.actionCode, "");
				}
			});
		}
	}

	public void logoutSuccess() {
		StatusManager.unlockLoggingStatus();
		// 刷新用户数据
		DataManager.getInstance().setUserInfo(null);

		LogUtil.d(TAG, "Callback Logout Success.");
		if (mSDKListener != null) {
			ThreadUtil.runOnUiThread(new TaskHandler() {
				@Override
				public void run() {
					// 停止上报防沉迷和在线心跳
					AntiAddictionManager.getInstance().stopHeart();
					// Both heartbeat stops run inside the task, so they happen only when a
					// listener was registered at call time, whereas the user info above is cleared
					// regardless.
					OnOffLineManager.getInstance().stopHeart();

					mSDKListener.onCallback(UserAction.LOGOUT_SUCCESS.actionCode, "");
				}
			});
		}
	}

	@Deprecated
	public void logoutFail(AResData data) {
		// Only logs, using the LogUtil.d overload without a tag; no state changes and no listener
		// is notified.
		LogUtil.d("logout Fail: " + data.toJson());
	}

	public void platformEnter() {
		LogUtil.d(TAG, "Callback platformEnter.");
		if (mSDKListener != null) {
			ThreadUtil.runOnUiThread(new TaskHandler() {
				@Override
				public void run() {
					mSDKListener.onCallback(UserAction.PLATFORM_ENTER.actionCode, "");
				}
			});
		}
	}

	public void exitPage() {
		// 刷新用户数据
		DataManager.getInstance().setUserInfo(null);
		// Clears the cached user like logoutSuccess but leaves the logging lock and both
		// heartbeats untouched.
		LogUtil.d(TAG, "Callback exitPage.");
		if (mSDKListener != null) {
			ThreadUtil.runOnUiThread(new TaskHandler() {
				@Override
				public void run() {
					mSDKListener.onCallback(UserAction.EXIT_PAGE.actionCode, "");
				}
			});
		}
	}

	public void antiAddictionQuery(final AResData queryInfo) {
		LogUtil.d(TAG, "Callback antiAddictionQuery." + queryInfo.toJson());
		if (mSDKListener != null) {
			ThreadUtil.runOnUiThread(new TaskHandler() {
				@Override
				public void run() {
					mSDKListener.onCallback(UserAction.ANTI_ADDICTION_QUERY.actionCode, queryInfo.toJson());
				}
			});
		}
	}

	public void antiAddiction(final AResData resData) {
		LogUtil.d(TAG, "Callback antiAddiction." + resData.toJson());
		if (mSDKListener != null) {
			ThreadUtil.runOnUiThread(new TaskHandler() {
				@Override
				public void run() {
					mSDKListener.onCallback(UserAction.ANTI_ADDICTION.actionCode, resData.toJson());
				}
			});
		}
	}

	public void realnameRegister(final AResData queryInfo) {
		LogUtil.d(TAG, "Callback realnameRegister. queryInfo:" + queryInfo.toJson());
		if (mSDKListener != null) {
			ThreadUtil.runOnUiThread(new TaskHandler() {
				@Override
				public void run() {
					mSDKListener.onCallback(UserAction.REAL_NAME_REGISTER.actionCode, queryInfo.toJson());
				}
			});
		}
	}

	public void needUpdate() {
		LogUtil.d(TAG, "Callback needUpdate.");
		if (mSDKListener != null) {
			ThreadUtil.runOnUiThread(new TaskHandler() {
				@Override
				public void run() {
					// An update requirement is reported through the INIT_FAIL action code, told
					// apart by an ErrorInfo carrying ErrorAction.NEED_UPDATE and an empty message.
					mSDKListener.onCallback(UserAction.INIT_FAIL.actionCode, new ErrorInfo(ErrorAction.NEED_UPDATE, "").toJson());
				}
			});
		}
	}

	@Deprecated
	public void updateSuccess() {
		// Only logs; nothing is forwarded to the listener.
		LogUtil.d(TAG, "Callback update.");
	}

	@Deprecated
	public void updateFailed(AResData data) {
		LogUtil.d(TAG, "Callback update.");
	}

	public void extendSDK(final AResData extendsdk) {
		LogUtil.d(TAG, "Callback extendSDK :" + extendsdk.toJson());
		if (mSDKListener != null) {
			ThreadUtil.runOnUiThread(new TaskHandler() {
				@Override
				public void run() {
					mSDKListener.onCallback(UserAction.EXTEND_SDK.actionCode, extendsdk.toJson());
				}
			});
		}
	}

	public void screenshot() {
		// Logs through the single-argument LogUtil.d, without the SuperSDK tag used elsewhere.
		LogUtil.d("Callback screenshot");
		if (mSDKListener != null) {
			ThreadUtil.runOnUiThread(new TaskHandler() {
				@Override
				public void run() {
					mSDKListener.onCallback(UserAction.SDK_SCREENSHOT.actionCode, "");
				}
			});
		}
	}
}
