package com.fenmetix.libopensdk.ui.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.Country;

/**
 * 忘记密码抽象类
 */
public interface ForgetPasswordInteractor extends Interactor {
    /**
     * 发送验证码
     *
     * @param phoneNumber 手机号码
     * @param country 国家
     * @param callback 回调
     */
    void requestCaptcha(String phoneNumber,Country country,Callback callback);

    /**
     * 找回密码
     *
     * @param phoneNumber 手机号码
     * @param captcha 验证码
     * @param password 密码
     */
    void findPassword(String phoneNumber,String captcha,String password,Country country);
}
