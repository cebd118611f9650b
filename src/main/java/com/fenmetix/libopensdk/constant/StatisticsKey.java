/*
 * Holds the string constants used for user statistics, grouped into nested classes by topic.
 * Common holds the shared key LOGIN_TYPE. LoginType and PayType list the stages of the login,
 * temporary-bind, register and payment flows. LoginDetail and PayDetail list login methods,
 * payment channels and payment errors. Most values equal their field names, so a reported string
 * usually names its constant.
 */
package com.fenmetix.libopensdk.constant;

/**
 * 用户统计的定义值
 */

public class StatisticsKey {

    /**
     * 公共key
     */
    public static class Common{
        public static final String LOGIN_TYPE = "LOGIN_TYPE";
    }

    /**
     * Each flow has a start value plus _SUCCESS and _FAIL variants, formed by adding a suffix to
     * the start value.
     */
    public static class LoginType{
        public static final String OPENSDK_LOGIN = "OPENSDK_LOGIN"; // 发起登录的行为
        public static final String OPENSDK_LOGIN_SUCCESS = "OPENSDK_LOGIN_SUCCESS"; // 登录成功
        public static final String OPENSDK_LOGIN_FAIL = "OPENSDK_LOGIN_FAIL"; // 登录失败


        public static final String OPENSDK_TEMPORARY_BIND = "OPENSDK_TEMPORARY_BIND"; // 临时绑定的行为
        public static final String OPENSDK_TEMPORARY_BIND_SUCCESS = "OPENSDK_TEMPORARY_BIND_SUCCESS"; // 临时绑定成功
        public static final String OPENSDK_TEMPORARY_BIND_FAIL = "OPENSDK_TEMPORARY_BIND_FAIL"; // 临时绑定失败

        public static final String OPENSDK_REGISTER = "OPENSDK_REGISTER"; // 发起注册的行为
        public static final String OPENSDK_REGISTER_SUCCESS = "OPENSDK_REGISTER_SUCCESS"; // 注册成功
        public static final String OPENSDK_REGISTER_FAIL = "OPENSDK_REGISTER_FAIL"; // 注册失败
    }

    /**
     * These values lack the OPENSDK_ prefix that LoginType values carry.
     */
    public static class LoginDetail{
        public static final String AUTO = "AUTO";
        public static final String ONEKEY = "ONEKEY";
        public static final String PHONE = "PHONE";
        public static final String EMAIL = "EMAIL";
        public static final String QQ = "QQ";
        public static final String WECHAT = "WECHAT";
        public static final String TAPTAP = "TAPTAP";
        public static final String TEMPORARY = "TEMPORARY";
    }

    /**
     * Runs from the selection screen through submission or cancel to the payer result and its
     * check, with order creation results kept apart.
     */
    public static class PayType{
        public static final String OPENSDK_PAY_SELECT_UI = "OPENSDK_PAY_SELECT_UI"; // 选择支付类型界面
        public static final String OPENSDK_PAY_SUB = "OPENSDK_PAY_SUB"; // 发起支付的行为
        public static final String OPENSDK_PAY_CANCEL = "OPENSDK_PAY_CANCEL"; // 取消支付

        public static final String OPENSDK_PAY_SUB_SUCCESS = "OPENSDK_PAY_SUB_SUCCESS"; // 支付方成功
        public static final String OPENSDK_PAY_SUB_FAIL = "OPENSDK_PAY_SUB_FAIL";
        public static final String OPENSDK_PAY_SUB_CHECK_SUCCESS = "OPENSDK_PAY_SUB_CHECK_SUCCESS"; // 校验结果成功
        public static final String OPENSDK_PAY_SUB_CHECK_FAIL = "OPENSDK_PAY_SUB_CHECK_FAIL";


        public static final String OPENSDK_CREATE_ORDER_SUCCESS = "OPENSDK_CREATE_ORDER_SUCCESS"; // 服务方创建订单成功
        public static final String OPENSDK_CREATE_ORDER_FAIL = "OPENSDK_CREATE_ORDER_FAIL";
    }

    public static class PayDetail {
        /**
         * The value is WECHAT, not the field name, so matching must compare the string.
         */
        public static final String WECHAT_NATIVE = "WECHAT"; // 微信扫码支付
        public static final String PAYNOW_WECHAT_NATIVE = "PAYNOW_WECHAT_NATIVE"; // Paynow微信扫码支付
        public static final String PAYNOW_WECHAT_H5 = "PAYNOW_WECHAT_H5"; // Paynow微信H5支付
        /**
         * Likewise this field reports ALIPAY.
         */
        public static final String ALI = "ALIPAY"; // 支付宝支付
        public static final String UNION = "UNION"; // 银联支付

        // error
        public static final String UNKNOWN_ERROR = "UNKNOWN_ERROR"; // 未知错误
        /**
         * Error outcomes share this class with the channels, so a PayDetail value may name either
         * a channel or a failure.
         */
        public static final String PAY_CANCEL = "PAY_CANCEL"; // 取消支付
    }
}
