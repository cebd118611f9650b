package com.fenmetix.libsupersdk.model;

/**
 * The user as the game receives it.
 */
public class AppUserInfo extends UserInfo {

    public AppUserInfo(UserInfo userInfo) {
        super(userInfo);
    }
}
