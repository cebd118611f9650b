/*
 * String constants for the phone flow: target number, captcha, remaining send interval, click
 * count, reset password and a back timestamp. CAPTCHA_TIMES alone has an upper-case value.
 */
package com.fenmetix.opensdk.phone.domain.Constant;

public class SDKConfig {
    /**
     * 验证码发送对象
     */
    public static final String PHONE_NUMBER = "phone_number";
    /**
     * 验证码
     */
    public static final String CAPTCHA = "captcha";
    /**
     * 发送验证码还有时间
     */
    public static final String CAPTCHA_INTERVAL = "captchaInterval";
    /**
     * 验证码点击次数
     */
    public static final String CAPTCHA_TIMES = "CAPTCHA_TIMES";
    /**
     * 重置密码
     */
    public static final String PASSWORD = "password";
    /**
     * 回退时间戳
     */
    public static final String BACK_TIME = "backTime";
}
