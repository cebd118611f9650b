package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.common.AssistActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's entry point (the SDK is not served by Maven Central), with the
 * members the share and login code call. A share is handed to the QQ app (package
 * com.tencent.mobileqq) as an intent carrying the share's bundle; a login goes through the SDK's
 * {@link AssistActivity}, which answers for the user signed in to QQ. The answer comes back as the
 * activity result, which {@link #onActivityResultData} turns into the listener's call: RESULT_OK
 * is done (with the login's "key_response" JSON) unless the intent carries "error" (with
 * "error_msg"), anything else is cancelled.
 */
public class Tencent {

    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_SHARE = 10103;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private final String authorities;

    private Tencent(String appId, String authorities) {
        this.appId = appId;
        this.authorities = authorities;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId, authorities);
    }

    public static Tencent createInstance(String appId, Context context) {
        return createInstance(appId, context, null);
    }

    /** Asks the user signed in to QQ to sign in to this app; the answer is the activity's result. */
    public void login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(new Intent(activity, AssistActivity.class).putExtra("appid", appId), REQUEST_LOGIN);
    }

    /** The session of the last login; nothing here asks for it again, so it is not kept. */
    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public void setOpenId(String openId) {
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "shareToQzone", params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "publishToQzone", params, listener);
    }

    private void share(Activity activity, String action, Bundle params, IUiListener listener) {
        Intent intent = new Intent(QQ_PACKAGE + "." + action).setPackage(QQ_PACKAGE).putExtras(params)
                .putExtra("appid", appId).putExtra("authorities", authorities);
        try {
            activity.startActivityForResult(intent, REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed", e.getMessage()));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_SHARE && requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra("error")) {
            listener.onError(new UiError(data.getIntExtra("error", -1), data.getStringExtra("error_msg"), null));
        } else {
            try {
                listener.onComplete(new JSONObject(data.hasExtra("key_response") ? data.getStringExtra("key_response") : "{}"));
            } catch (JSONException e) {
                listener.onError(new UiError(-1, "bad response", e.getMessage()));
            }
        }
        return true;
    }
}
