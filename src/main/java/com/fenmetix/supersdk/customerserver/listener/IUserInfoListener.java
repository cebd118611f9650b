/*
 * Receives the page's startup info map as built by UserInfoPresenter.
 */
package com.fenmetix.supersdk.customerserver.listener;

import java.util.Map;

/**
 * 页面初始化所需的游戏及用户信息
 */
public interface IUserInfoListener {
    void onUserInfo(Map<String, Object> msg);
}
