/*
 * Drives the third-party logins chosen from the other-login list: QQ, WeChat and TapTap. The QQ
 * and WeChat rows first need their apps installed. After the login, the one account on the local
 * server shows which auth type was used.
 */
package com.fenmetix.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import devhost.GameTestBase;
import devhost.OpenSdkServer;

import org.junit.Test;

/** J23: QQ, WeChat and TapTap login from the other-login list to the game's answer. */
public class OtherLoginsTest extends GameTestBase {

    private static final String SUCCESS = "{\"action\":\"200\"";
    /**
     * Rows follow the auth_type order set in onTheList, so QQ is row 2 and WeChat row 1.
     */
    private static final String QQ = "tap item_bg 2";
    private static final String WECHAT = "tap item_bg 1";

    /** The list of the other logins is on screen, its contract ticked. */
    private void onTheList() throws Exception {
        play(INIT, "tap explain_confirm", "allow", "server opensdk auth_type Temporary,WeChatLogin,QQ,TapTap",
                LOGIN, "tap check_contract");
    }

    private static OpenSdkServer.Account account() {
        // The login must have made exactly one server account.
        assertEquals(1, OpenSdkServer.accounts.size());
        return OpenSdkServer.accounts.values().iterator().next();
    }

    @Test
    public void qqLogsInThroughTheQQApp() throws Exception {
        onTheList();
        // Without the QQ app, tapping QQ shows a toast.
        assertSaid(play(QQ), "toast 请先安装QQ");
        String said = play("install com.tencent.mobileqq", QQ);
        // With the app installed, the QQ flow finishes its helper activity and the game gets a
        // login answer with the new account's open id.
        assertSaid(said, "finished com.tencent.connect.common.AssistActivity");
        assertSaid(said, SUCCESS);
        assertEquals("QQ", account().oauthType);
        assertSaid(said, "\"sdk_uid\\\":\\\"" + account().openId + "\\\"");
    }

    @Test
    public void tapTapLogsIn() throws Exception {
        onTheList();
        // TapTap needs no installed app here.
        assertSaid(play("tap item_bg 3"), SUCCESS);
        assertEquals("TapTap", account().oauthType);
    }

    @Test
    public void weChatSendsItsAuthRequestAndItsCodeLogsIn() throws Exception {
        onTheList();
        assertSaid(play(WECHAT), "toast 请先安装微信");
        // The auth request opens WeChat's entry activity in a new task.
        assertSaid(play("install com.tencent.mm", WECHAT),
                "started outside the app: Intent { flg=0x18000000 cmp=com.tencent.mm/.plugin.base.stub.WXEntryActivity");
        String said = play("wx auth 071code");
        // The reply comes back through the game's own WXEntryActivity, and the code becomes the
        // account's platform uid.
        assertSaid(said, "activity com.quarilia.megaman.cn.wxapi.WXEntryActivity");
        assertSaid(said, SUCCESS);
        assertEquals("071code", account().platformUid);
    }

    @Test
    public void weChatDeniedOrCancelledEndsWithItsToast() throws Exception {
        onTheList();
        play("install com.tencent.mm", WECHAT);
        String denied = play("wx auth denied");
        assertSaid(denied, "toast 微信授权失败");
        String cancelled = play(WECHAT, "wx auth cancel");
        assertSaid(cancelled, "toast 微信授权取消");
        // Neither a denial nor a cancel sends an OAuth request.
        assertFalse(denied + cancelled, (denied + cancelled).contains("v2/open/oauth"));
        // After both, the other-login list with its contract box is still shown.
        assertSaid(play("screen"), "#check_contract");
    }
}
