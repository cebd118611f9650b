package com.tapsdk.bootstrap.account;

import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.AccessToken;

/**
 * Stand-in for the TapTap SDK's login listener (the SDK is not served by Maven Central): how a
 * login ended.
 */
public interface TapLoginResultListener {

    void loginSuccess(AccessToken accessToken);

    void loginFail(TapError error);

    void loginCancel();
}
