/*
 * Turns the server's login verification into the game's login callback. On success the user is
 * stored in DataManager first, so isLogin() and getCurUID() already hold when the heartbeats start
 * and when loginSuccess reaches the game.
 */
package com.fenmetix.libsupersdk.interceptor;

import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.manager.AntiAddictionManager;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.OnOffLineManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.AppUserInfo;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.UserInfo;
import com.fenmetix.libsupersdk.util.SDKUtil;

/**
 * The login verification's result: a verified user becomes the logged-in user and the game gets
 * LOGIN_SUCCESS with it; otherwise LOGIN_FAIL with the server's message.
 */
public class DefaultLoginInterceptor implements Interceptor<AResData> {

    @Override
    public boolean intercept(AResData data) {
        UserInfo userInfo = new UserInfo(data);
        if (userInfo.isOk()) {
            DataManager.getInstance().setUserInfo(userInfo);
            // Keeps the verified SuperSDK uid on the device through SDKUtil.
            SDKUtil.saveLocalSuperSDKUid(userInfo.getSuperSDKUid());
            AntiAddictionManager.getInstance().startHeart();
            OnOffLineManager.getInstance().startHeart();
            UserSDKCallback.getInstance().loginSuccess(new AppUserInfo(userInfo));
        } else {
            // getError() is the response's error_msg, null when the server sent none.
            UserSDKCallback.getInstance().loginFail(new ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, userInfo.getError()));
        }
        return true;
    }
}
