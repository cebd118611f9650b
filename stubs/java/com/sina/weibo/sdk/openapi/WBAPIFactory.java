package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.File;

/**
 * Stand-in for the Weibo SDK's factory (the SDK is not in this build). Its API hands a share to
 * the Weibo app (package com.sina.weibo): the image goes as a content URI of the app's
 * FileProvider (authority <package>.fileprovider) in an ACTION_SEND intent started for a result.
 * Weibo's answer is that result: no intent is cancelled, "errcode" 0 (or none) is done, 1 is
 * cancelled, any other code is an error with "errmsg".
 */
public final class WBAPIFactory {

    public static final int REQUEST_SHARE = 32973;
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(final Activity activity) {
        return new IWBAPI() {
            private AuthInfo authInfo;

            @Override
            public void registerApp(Context context, AuthInfo info) {
                authInfo = info;
            }

            @Override
            public boolean isWBAppInstalled() {
                try {
                    activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
                Uri image = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                        new File(message.imageObject.imagePath));
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("image/*")
                        .putExtra(Intent.EXTRA_STREAM, image)
                        .putExtra("appKey", authInfo == null ? "" : authInfo.getAppKey())
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.grantUriPermission(WEIBO_PACKAGE, image, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(intent, REQUEST_SHARE);
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                int code = data == null ? 1 : data.getIntExtra("errcode", 0);
                if (code == 0) {
                    callback.onComplete();
                } else if (code == 1) {
                    callback.onCancel();
                } else {
                    callback.onError(new UiError(code, data.getStringExtra("errmsg"), ""));
                }
            }
        };
    }
}
