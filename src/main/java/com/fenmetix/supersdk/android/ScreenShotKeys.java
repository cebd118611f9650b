/*
 * Holds string constants used as keys, type tags, event names and default values for screenshot,
 * QR code, short-link and web sharing. The class has no state or behaviour: each member is a
 * public static final String. Callers compare against these values or use them to look data up.
 */
package com.fenmetix.supersdk.android;

/**
 * 截图分享用到的参数
 *
 */
public class ScreenShotKeys {

    //微信分享截图的类型
    public static final String SCREEN_SHOT_TYPE = "SuperSDKScreenShotscreenShotShare";
    //分享到二维码的类型
    public static final String QR_CODE_TYPE = "SuperSDKScreenShotqrCode";

    public static final String INVITATION_CODE = "invitationCode";

    public static final String CODE_TO_COPY = "copyCode";
    public static final String WEIBO_APP_KEY = "WEIBO_APP_KEY";
    public static final String WEIBO_REDIRECT_URL = "WEIBO_REDIRECT_URL";
    public static final String WEIBO_SCOPE = "WEIBO_SCOPE";
    public static final String WX_SHARE_APP_ID = "WX_SHARE_APP_ID";

    public static final String WX_SHARE_FRIEND_SUCCESS = "share_friend_success";
    public static final String WX_SHARE_MOMENTS_SUCCESS = "share_moments_success";
    public static final String WB_SHARE_SUCCESS = "share_weibo_success";

    /**
     * These three keys are single-letter strings. Since they are compile-time constants, Java
     * inlines them into calling classes, so changing a value only takes effect in classes that are
     * recompiled.
     */
    public static final String SUPERSDK_UID = "u";
    public static final String CHANNEL_ID = "c";
    public static final String URL_TYPE = "t";

    public static final String BITMAP_TO_SHARE = "screenshot_bitmap_share";

    public static final String SHARE_DISPLAY_SWITCH = "share_display_switch";
    public static final String SHARE_FAIL = "share_fail";
    public static final String SHARE_FAIL_UNINSTALL = "share_fail_uninstall"; //微信未安装
    public static final String SHARE_CANCEL = "share_cancel";


    //二维码地址
    public static final String QR_CODE_URL = "QR_CODE_URL";

    //需要生成短链的长链接
    public static final String LONG_URL = "longUrl";

    //短链开关及默认地址
    public static final String SHORT_URL_SWITCH = "isGenerateShortUrl";
    /**
     * This default is a relative path with no scheme or host, so anything using it must supply the
     * base address itself.
     */
    public static final String DEFAULT_URL_VALUE = "/s/ai";

    //短链结果
    public static final String SHORT_URL_RESULT = "result";

    //文件地址
    public static final String FILE_PATH = "filePath";

    //微信分享参数
    public static final String SHARE_WEB_TYPE = "SuperSDKScreenShotShareWeb"; //网页分享类型
    /**
     * Field keys for a web-page share request; they sit alongside SHARE_WEB_TYPE, which tags the
     * request kind.
     */
    public static final String SHARE_WEB_TO_WHERE = "shareWhere";
    public static final String SHARE_WEB_URL = "webUrl";
    public static final String SHARE_WEB_ICON = "webIcon";
    public static final String SHARE_WEB_TITLE = "webTitle";
    public static final String SHARE_WEB_DESC = "webDesc";

}
