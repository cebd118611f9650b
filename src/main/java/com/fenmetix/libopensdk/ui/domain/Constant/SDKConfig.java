/*
 * String keys for phone number, captcha and password values.
 */
package com.fenmetix.libopensdk.ui.domain.Constant;

public class SDKConfig {

    public final static String PHONE_NUMBER = "phone_number";

    public final static String CAPTCHA = "captcha";

    public final static String PASSWORD = "password";
}
