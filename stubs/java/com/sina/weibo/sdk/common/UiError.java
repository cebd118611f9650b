package com.sina.weibo.sdk.common;

/**
 * Stand-in for the Weibo SDK's error (the SDK is not in this build): a code and its message.
 */
public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
