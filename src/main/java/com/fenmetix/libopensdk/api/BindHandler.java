/*
 * Builds a User from the response and stores it as the current user on OpenSDKInst before
 * returning it, whatever the response status.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.opensdk.OpenSDKInst;

/**
 * 功能说明: 绑定账号
 */
public class BindHandler implements ApiHandler<User> {

    @Override
    public User handle(AResData responseData) {
        User user = new User(responseData);
        OpenSDKInst.instance().setUser(user);
        return user;
    }
}
