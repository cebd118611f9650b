/*
 * Carries an OpenSDKUserInfo to receivers. After the no-argument constructor the user info stays
 * null until setUserInfo is called, so handlers must allow for null.
 */
package com.fenmetix.libopensdk.event;

import com.fenmetix.libopensdk.model.OpenSDKUserInfo;

public class LoginFinishEvent extends SuperSDKEvent {

    private OpenSDKUserInfo userInfo;

    public LoginFinishEvent() {
    }

    public LoginFinishEvent(OpenSDKUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public OpenSDKUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(OpenSDKUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
