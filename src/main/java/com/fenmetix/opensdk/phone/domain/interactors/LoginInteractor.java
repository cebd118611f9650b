package com.fenmetix.opensdk.phone.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.User;

/**
 * Country is a plain code string here, unlike the Country model used by ForgetPasswordInteractor.
 */
public interface LoginInteractor extends Interactor {

    /**
     * 验证码登录
     *
     * @param mobile
     * @param captcha
     * @param country
     */
    void captchaLogin(String mobile, String captcha, String country);

    /**
     * 验证码绑定
     *
     * @param mobile
     * @param captcha
     * @param country
     */
    void bind(String mobile, String captcha, String country);

    /**
     * Receives the User on both success and failure, so callers must check it.
     */
    interface Callback {
        /**
         * 响应回调
         *
         * @param user
         */
        void onResponse(User user);
    }
}
