package com.fenmetix.libopensdk.event;

/**
 * Asks the login plugins for a login of one type ("Dynamic", "Temporary", "Other", ...).
 */
public class LoginEvent extends SuperSDKEvent {
    private String loginType = "";

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
