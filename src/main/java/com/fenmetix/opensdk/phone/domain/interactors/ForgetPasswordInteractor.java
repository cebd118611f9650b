package com.fenmetix.opensdk.phone.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.Country;

/**
 * findPassword reports to the callback given to the implementation's constructor. requestCaptcha
 * reports to the callback passed with each call.
 */
public interface ForgetPasswordInteractor extends Interactor {
    /**
     * 查找密码
     *
     * @param mobile
     * @param password
     * @param captcha
     */
    void findPassword(String mobile, String password, String captcha, Country country);

    /**
     * 请求验证码
     *
     * @param mobile
     * @param country
     */
    void requestCaptcha(String mobile, Country country, Interactor.Callback callback);
}
