/*
 * Holds relative endpoint paths for SDK server calls as string constants, resolved against the
 * base URL that ApiClient's requests use.
 */
package com.fenmetix.libopensdk.architecture.domain.configuration;

public class Config {


    /**
     * ApiClient builds the payload with "type_v2" for any path containing "v2", such as this one,
     * LOGIN, REALNAME and MOBILE_SMS, and with "type" otherwise.
     */
    public final static String CONFIG = "v2/open/sdk/init";
    public final static String RESET = "open/password/reset";

    public final static String FIND = "open/password/find";
    public final static String CONTRACT = "open/sdk/contract";

    public final static String PRIVACY = "open/sdk/privacy";

    public final  static String LOGIN = "v2/open/oauth";
    public final  static String REGISTER = "open/oauth/registration";
    public final  static String REALNAME = "v2/open/oauth/realname";
    public final  static String BIND = "open/oauth/binding";

    public final static String USER_CENTER = "open/user/center";

    public final static String COUPON = "open/coupon";
    public final static String ACTIVATION = "open/activation_code_status";

    public final static String PAY_URL = "open/payments";
    public final static String PAY_CONFIG = "open/payconfig";

    public final static String MOBILE_SMS = "v2/open/oauth/sms";
}
