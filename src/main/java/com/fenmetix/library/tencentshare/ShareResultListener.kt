package com.fenmetix.library.tencentshare

/**
 * 分享结果监听
 */
interface ShareResultListener {
    /**
     * 分享结果
     * {@param platformCode}为各平台的标识码：
     *      1：微信
     *      2：微信朋友圈
     *      3：QQ好友
     *      4：QQ空间
     * {@param resultCode} 为分享结果码:
     *      0：成功
     *      1：失败
     *      2：取消
     * {@param resultMsg} 为分享结果信息提示
     */
    fun shareResult(platformCode: String, resultCode: String, resultMsg: String)
}
