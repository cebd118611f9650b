/*
 * Contract for real-name verification, either by name and ID card alone or with a mobile number
 * and captcha.
 */
package com.fenmetix.libopensdk.login.presenter;

public interface RealNamePresenter {
    void realname(String name, String country, String IdCard);

    void realnameWithMobile(String name, String country, String IdCard, String mobile
            , String mobileArea, String captcha);

    void requestCaptcha(String phone, String mobileArea);
}
