package com.fenmetix.libopensdk.isdk;

import com.fenmetix.libopensdk.model.OpenSDKUserInfo;

/**
 * Receives the outcome of a login or logout together with the account involved.
 */
public interface ILoginListener {
    /**
     * @param code     OpenSDKUserAction code
     * @param userInfo the account, or null when there is none
     * @param msg      message
     */
    void onLoginResult(int code, OpenSDKUserInfo userInfo, String msg);
}
