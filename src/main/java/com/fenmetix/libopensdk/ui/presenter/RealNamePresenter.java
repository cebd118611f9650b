package com.fenmetix.libopensdk.ui.presenter;

/**
 * 实名认证抽象层
 */
public interface RealNamePresenter {
    /**
     * 用户使用登录认证
     *
     * @param name     姓名
     * @param idType   身份类型
     * @param idNumber 身份编号
     */
    void realname(String name, String idType, String idNumber);

    /**
     * 用户手机登录认证
     *
     * @param name     姓名
     * @param idType   身份类型
     * @param idNumber 身份编号
     * @param mobile   手机号码
     * @param country  国家代码
     * @param captcha  验证码
     */
    void realnameWithMobile(String name, String idType, String idNumber, String mobile, String country, String captcha);

    /**
     * 发送验证码
     *
     * @param phoneNumber 手机号码
     * @param code        国家代码
     */
    void requestCaptcha(String phoneNumber, String code);
}
