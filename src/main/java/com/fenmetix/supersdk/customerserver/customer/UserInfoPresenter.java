/*
 * Gathers the values the customer-service page starts with and passes them to the listener in one
 * map. Each KEYS entry is copied from ArgumentStore. appId from the current user info and imUser
 * from the chat client's current user name are then added.
 */
package com.fenmetix.supersdk.customerserver.customer;

import android.app.Activity;

import com.fenmetix.supersdk.customerserver.common.ArgumentStore;
import com.fenmetix.supersdk.customerserver.listener.IUserInfoListener;
import com.fenmetix.supersdk.customerserver.model.UserInfo;
import com.hyphenate.chat.ChatClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面初始化所需的信息：游戏、角色、设备、渠道，当前客服应用及IM账号
 */
public class UserInfoPresenter {

    private static final String[] KEYS = {"gameName", "gameVersion", "uid", "roleId", "roleName", "serverName",
            "os", "network", "rom", "ram", "channelId", "sdkId", "IM_APP_KEY", "IM_TENANT_ID",
            "IM_SERVICE_NUMBER", "IM_PROJECT_ID"};

    public void init(Activity activity, IUserInfoListener listener) {
        // With no activity, the listener is never called.
        if (activity == null) {
            return;
        }
        Map<String, Object> info = new HashMap<>();
        for (String key : KEYS) {
            info.put(key, ArgumentStore.instance().get(key));
        }
        UserInfo userInfo = ArgumentStore.instance().getCurrentUserInfo();
        // With no current user, appId is an empty string rather than null.
        info.put("appId", userInfo == null ? "" : userInfo.getAppId());
        info.put("imUser", ChatClient.getInstance().currentUserName());
        listener.onUserInfo(info);
    }
}
