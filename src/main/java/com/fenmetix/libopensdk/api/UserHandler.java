/*
 * Builds a User from the response, stores it on OpenSDKInst and then calls
 * OrderManager.initQueryOrder, in that order and without checking the response status, and returns
 * the same User.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.manager.OrderManager;
import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.opensdk.OpenSDKInst;

/**
 * 功能说明: 登录或注册账号
 */
public class UserHandler implements ApiHandler<User> {

    @Override
    public User handle(AResData responseData) {
        User user = new User(responseData);
        OpenSDKInst.instance().setUser(user);
        // 查询未完成订单
        OrderManager.getInstance().initQueryOrder();
        return user;
    }
}
