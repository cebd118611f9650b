/*
 * Holds string keys for intent extras and relative route paths for user-center pages, such as
 * forgot password and code box.
 */
package com.fenmetix.opensdk.usercenter;

public class Config {

    public static final String URL = "url";
    public static final String FORGET_PASSWORD_URL = "/#/forgotpassword?from=client";

    public static final String CODE_BOX_URL = "/#/codebox";
    /**
     *  Intent 中，该值使用 关闭界面回调
     */
    public static final String CLOSE = "";
    /**
     * 是否是打开忘记密码页面
     */
    public static final String IS_FORGET_PASSWORD = "isForgetPassword";
}
