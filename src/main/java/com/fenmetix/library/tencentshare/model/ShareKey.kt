/*
 * String codes for share results, WeChat content kinds and the four share targets. The same values
 * recur across these groups, for example "2" is CANCEL, IMAGE and WECHAT_TIMELINE, so a code only
 * means something next to the field it is compared with.
 */
package com.fenmetix.library.tencentshare.model

/**
 * 分享回调结果与分享类型常量
 */
class ShareKey {
    companion object{
        const val SUCCESS = "0"
        /**
         * 分享操作失败
         */
        const val FAIl = "1"
        /**
         * 用户取消了分享操作
         */
        const val CANCEL = "2"

        /**
         * 图片类型 【微信分享】
         */
        const val IMAGE = "2"

        /**
         * 网页类型 【微信分享】
         */
        const val WEB = "1"

        /**
         * 客户端无安装 【微信分享】
         */
        const val UNINSTALL = "4"

        /**
         * WeChat chat target; its value "1" is the same as WEB and FAIl.
         */
        const val WECHAT_SESSION = "1"

        const val WECHAT_TIMELINE = "2"

        /**
         * 分享类型为QQ好友分享
         */
        const val QQ_SESSION = "3"

        /**
         * 分享类型为QQ空间分享
         */
        const val QQ_ZONE = "4"
    }

}
