package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

/**
 * Stand-in for the Weibo SDK's share result callback (the SDK is not in this build).
 */
public interface WbShareCallback {

    void onComplete();

    void onError(UiError error);

    void onCancel();
}
