package com.quarilia.megaman.cn.wxapi;

/**
 * WX entry activity.
 */
public class WXEntryActivity extends com.fenmetix.opensdk.wechatlogin.WXEntryActivity {
}
