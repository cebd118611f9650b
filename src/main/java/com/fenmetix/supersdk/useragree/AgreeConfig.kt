/*
 * Holds string keys shared by the agreement module. SHOW_USER_AGREE and SHOW_PRIVACY_POLICY become
 * PluginEvent types posted by the JavaScript bridge, and USER_AGREE, PRIVACY_POLICY and
 * PRIVACY_GUIDE are meta-data keys the selectors look up.
 */
package com.fenmetix.supersdk.useragree

/**
 * The selector keys are passed to AndroidUtil.getAppMetaData, so changing a value changes which
 * meta-data entry is read.
 */
object AgreeConfig {
    /**
     * IS_SHOW_LOGO
     */
    const val IS_SHOW_LOGO = "IS_SHOW_LOGO"

    /**
     * app id
     */
    const val APP_ID = "appId"

    /**
     * app secret
     */
    const val APP_SECRET = "appSecret"

    /**
     * privacy_switch
     */
    const val PRIVACY_SWITCH = "privacySwitch"

    /**
     * sp privacy agree content
     */
    const val SP_PRIVACY_AGREE = "privacyAgree"

    /**
     * 用户协议展示指令
     */
    const val SHOW_USER_AGREE = "UserAgreeShow"

    /**
     * 隐私政策的展示指令
     */
    const val SHOW_PRIVACY_POLICY = "PrivacyPolicyShow"

    /**
     * 隐私导航的展示指令
     */
    const val SHOW_PRIVACY_GUIDE = "PrivacyGuideShow"

    /**
     * 用户服务协议的索引
     */
    const val USER_AGREE = "USER_AGREE"

    /**
     * 隐私政策的索引
     */
    const val PRIVACY_POLICY = "PRIVACY_POLICY"

    /**
     * 隐私导航的索引
     */
    const val PRIVACY_GUIDE = "PRIVACY_GUIDE"
}
