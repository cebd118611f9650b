/*
 * Lazily created, synchronized singleton that reports how a payment ended. Success and failure
 * pass their AResData as JSON, and cancel passes an empty string, each with its PayAction code.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.constants.PayAction;
import com.fenmetix.libsupersdk.isdk.TaskHandler;
import com.fenmetix.libsupersdk.manager.StatusManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.sdk.ASDKCallback;
import com.fenmetix.libsupersdk.util.ThreadUtil;
import com.fenmetix.supersdk.utils.LogUtil;

/**
 * Relays pay results to the game's pay listener on the UI thread. Every result ends the payment,
 * so each one releases the paying lock.
 */
public class PaySDKCallback extends ASDKCallback {

    private static final String TAG = "SuperSDK";
    private static PaySDKCallback instance;

    private PaySDKCallback() {
    }

    public static synchronized PaySDKCallback getInstance() {
        if (instance == null) {
            instance = new PaySDKCallback();
        }
        return instance;
    }

    public void paySuccess(AResData payInfo) {
        LogUtil.d(TAG, "Callback Pay Success. payInfo:" + payInfo.toJson());
        send(PayAction.PAY_SUCCESS, payInfo.toJson());
    }

    public void payFail(AResData errorInfo) {
        LogUtil.d(TAG, "Callback Pay Fail. errorInfo:" + errorInfo.toJson());
        send(PayAction.PAY_FAIL, errorInfo.toJson());
    }

    public void payCancel() {
        LogUtil.d(TAG, "Callback Pay Cancel.");
        send(PayAction.PAY_CANCEL, "");
    }

    private void send(final PayAction action, final String json) {
        // The lock is released first and on the calling thread, so it is freed even when no
        // listener is set, and before the game's callback runs.
        StatusManager.unlockPayingStatus();
        if (mSDKListener != null) {
            // The callback is queued for the UI thread, and the listener field is read again when
            // the task runs.
            ThreadUtil.runOnUiThread(new TaskHandler() {
                @Override
                public void run() {
                    mSDKListener.onCallback(action.actionCode, json);
                }
            });
        }
    }
}
