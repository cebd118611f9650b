/*
 * Quick-login contract in which login takes the token and open id, and both success and failure
 * come back as one User through Callback.onResponse. The Callback is not passed to login, so an
 * implementation has to hold it some other way.
 */
package com.fenmetix.libopensdk.login.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;

public interface QuickLoginInteractor extends Interactor  {

    public interface  Callback{
        /**
         * 快速登录回调
         * @param data 返回User实体，包括成功的结果回调和失败的结果回调
         */
        void onResponse(User data);
    }

    /**
     * 快速登录接口
     * @param userInfo 快速登录参数，包括登录的token、open_id等
     */
    void login(OpenSDKUserInfo userInfo);

}
