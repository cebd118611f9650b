package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's result listener (the SDK is not served by Maven Central): the
 * answer of a QQ share or login, as {@link Tencent#onActivityResultData} reads it.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int warning);
}
