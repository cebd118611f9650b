package com.quarilia.megaman.cn.wxapi;

/**
 * WX pay entry activity: WeChat answers a pay request to this activity of the app's package.
 */
public class WXPayEntryActivity extends com.fenmetix.opensdk.wechat.WeChatPayEntryActivity {
}
