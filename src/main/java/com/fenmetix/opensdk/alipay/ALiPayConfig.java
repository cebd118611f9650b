/*
 * Collects constants for Alipay payment handling: two integer flags, string keys, a version
 * string, and string result codes named by outcome.
 */
package com.fenmetix.opensdk.alipay;

/**
 * 支付宝支付
 */
public class ALiPayConfig {

    /**
     * The pay and auth flags hold different values, 1 and 2, so the two cases can be told apart.
     */
    public static final int SDK_PAY_FLAG = 1;

    public static final int SDK_AUTH_FLAG = 2;

    public static final String ORDER_STR = "order_str";

    public static final String ALIPAY_VERSION = "1.0";

    public static final String ALIPAY_OUTTRADE_NO = "out_trade_no";

    public static final String ALIPAY_TRADE = "alipay_trade_app_pay_response";

    /**
     * Result codes are strings, so they must be compared with equals, not ==.
     */
    public static final String ALIPAY_SUCCESS_CODE = "9000";

    public static final String ALIPAY_CANCELL_CODE = "6001";

    public static final String ALIPAY_FAIL_CODE = "4000";

    public static final String ALIPAY_NET_ERROR_CODE = "6002";

    public static final String ALIPAY_RESULT_UNKNOWN = "6004";

    public static final String ALIPAY_ING_CODE = "8000";

    public static final String ALIPAY_REPEAT_REQUEST = "5000";
}
