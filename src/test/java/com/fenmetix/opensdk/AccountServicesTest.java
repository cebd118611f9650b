/*
 * Covers what OpenSDK does once a user exists. The tests run the activation code and real-name
 * checks that can stand before login, the user center web page and the game's Extend calls.
 * Accounts are made on the local server and, for quick login, also saved on the device. The
 * server's settings switch on each check before LOGIN runs.
 */
package com.fenmetix.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;

import devhost.GameTestBase;
import devhost.OpenSdkServer;

import java.time.LocalDate;

import org.junit.Test;

/** After login: activation code, real name, user center, logout and the game's Extend calls. */
public class AccountServicesTest extends GameTestBase {

    /**
     * An ID number the real-name form accepts.
     */
    private static final String ID_NUMBER = "11010519491231002X";

    private void ready() throws Exception {
        // The server offers guest and QQ logins, so the first list row is the guest.
        play(INIT, "tap explain_confirm", "allow", "server opensdk auth_type Temporary,QQ");
    }

    private static String call(String funcName, String params) {
        return "call {\"funcName\":\"" + funcName + "\",\"params\":" + params + "}";
    }

    /** A guest logs in (closing the bind-phone page) and the game gets LOGIN_SUCCESS. */
    private OpenSdkServer.Account guest() throws Exception {
        assertSaid(play(LOGIN, "tap item_bg 0", "tap close"), "{\"action\":\"200\"");
        return OpenSdkServer.accounts.values().iterator().next();
    }

    /** An account of the server with a mobile, saved on the device as its last login. */
    private static OpenSdkServer.Account saved(String mobile) {
        // The account is added on the server and, through DataManager, on the device, so LOGIN
        // offers it for quick login.
        OpenSdkServer.Account account = OpenSdkServer.add("Dynamic", mobile);
        account.mobile = mobile;
        DataManager.getInstance().addAccount(new OpenSDKUserInfo(account.openId, account.token, mobile, "Dynamic", mobile));
        return account;
    }

    @Test
    public void activationCodeAcceptsAKnownCodeOnly() throws Exception {
        ready();
        saved("13800001111");
        // With the activation setting on, login first asks the server for the device's activation
        // status and shows the code field.
        String asked = play("server opensdk code_affect_auth true", LOGIN, "screen");
        assertSaid(asked, "opensdk-server GET open/activation_code_status/");
        assertSaid(asked, "#code");
        assertSaid(play("tap ok"), "toast 请输入激活码");
        // An unknown code is refused with its own toast, as an empty one is.
        assertSaid(play("type code NOPE", "tap ok"), "toast 激活码无效，请重新输入");
        String activated = play("type code MEGA-2024", "tap ok", "tap ok");
        assertSaid(activated, "opensdk-server POST open/activation_code_status -> ok");
        assertSaid(activated, "{\"action\":\"200\"");
        // the device stays activated: its next login goes straight to the account
        assertFalse(play(call("Logout", "{}"), LOGIN, "screen").contains("#code"));
    }

    @Test
    public void userWhoMustBeVerifiedGivesNameAndIdNumberBeforeLoggingIn() throws Exception {
        ready();
        OpenSdkServer.Account user = saved("13800002222");
        // After the saved account is confirmed, the real-name form comes up before any SMS step or
        // login answer.
        String asked = play("server opensdk need_real 1", LOGIN, "tap ok", "screen");
        assertSaid(asked, "#idcard");
        assertFalse(asked.contains("#sms") || asked.contains("{\"action\":\"200\""));
        assertSaid(play("tap ok"), "toast 姓名不能为空");
        // An ID number differing from the accepted one in its last character is refused.
        assertSaid(play("type name 张三", "type idcard 110105194912310021", "tap ok"), "toast 身份证号码不正确");
        String verified = play("type idcard " + ID_NUMBER, "tap ok");
        assertSaid(verified, "toast 实名认证成功");
        assertSaid(verified, "{\"action\":\"200\"");
        // The login answer carries the saved account's open id.
        assertSaid(verified, user.openId);
    }

    @Test
    public void realNameTheGameAsksForBindsTheMobileAndAForcedOneCanOnlyBeQuit() throws Exception {
        ready();
        OpenSdkServer.Account guest = guest();
        play(call("Extend", "{\"ext\":\"RealNameForce\"}"), "type name 李四", "type idcard " + ID_NUMBER,
                "type mobile 13900001111", "tap send_sms");
        // The real-name form with a mobile and its SMS code binds that mobile to the guest and
        // answers 402.
        String verified = play("type sms {sms 13900001111}", "tap ok");
        assertSaid(verified, "opensdk-server POST v2/open/oauth/realname -> ok");
        assertSaid(verified, "{\"action\":\"402\"");
        assertEquals("13900001111", guest.mobile);

        // In the forced real-name prompt, back does not dismiss it; it offers quit but no close.
        String forced = play(call("RealNameAlert", "{\"action\":\"exit\"}"), "back", "screen");
        assertSaid(forced, "#quit");
        assertFalse(forced.contains("#close"));
        // Quitting logs out, so the game gets 205.
        assertSaid(play("tap quit", "isLogin"), "{\"action\":\"205\"");
    }

    @Test
    public void userCenterSwitchesToAnotherSavedAccount() throws Exception {
        ready();
        OpenSdkServer.Account other = saved("13800003333");
        OpenSdkServer.Account first = saved("13800004444");
        // The account saved last is the one quick login takes.
        assertSaid(play(LOGIN, "tap ok"), first.openId);
        String center = play(call("EnterPlatform", "{}"), "js init {\"callback\":\"onUser\"}");
        assertSaid(center, "page load " + OpenSdkServer.settings.get("center_url") + " -> 200");
        // The page's init call is answered through the callback name it passed, with the user's
        // data including the open id.
        assertSaid(center, "javascript:onUser('{");
        assertSaid(center, "\"open_id\":\"" + first.openId + "\"");
        // Switching from the page logs the current user out.
        assertSaid(play("js switchAccount"), "{\"action\":\"205\"");
        // Row 1 of the saved-account list is the other account.
        String switched = play(LOGIN, "tap account_input_frame", "tap account_id 1", "tap ok");
        assertSaid(switched, "{\"action\":\"200\"");
        assertSaid(switched, other.openId);
    }

    @Test
    public void userCenterRealNameClosesWithoutLoginAndAnExpiredTokenLogsOut() throws Exception {
        ready();
        guest();
        // Real-name from the user center closes with back and gives no new login.
        assertFalse(play(call("EnterPlatform", "{}"), "js real", "back").contains("{\"action\":\"200\""));
        // An invalid-token message from the page shows a tip, and confirming it logs out.
        assertSaid(play(call("EnterPlatform", "{}"), "js UserTokenInvalid", "tap tips_btn_ok"), "{\"action\":\"205\"");
    }

    @Test
    public void extendAnswersTheCouponsAndOpenIdAndLogoutEndsTheLogin() throws Exception {
        ready();
        guest();
        // A coupon that expires today counts both as held and as expiring.
        play("server opensdk coupons [{\"id\":\"7\",\"expireTime\":\"" + LocalDate.now() + "\"}]");
        assertSaid(play(call("Extend", "{\"ext\":\"HasCoupon\"}")), "{\\\"hasCoupon\\\":\\\"true\\\"}");
        assertSaid(play(call("Extend", "{\"ext\":\"GetExpiringCoupon\"}")), "{\\\"hasExpiring\\\":\\\"true\\\"}");
        play("install com.tencent.mm", call("Extend", "{\"ext\":\"GetOpenid\"}"));
        // The WeChat auth code comes back as the open id.
        assertSaid(play("wx auth 071code"), "{\\\"openid\\\":\\\"071code\\\"}");
        String out = play(call("Logout", "{}"), "isLogin");
        assertSaid(out, "{\"action\":\"205\"");
        assertSaid(out, "isLogin -> false");
    }
}
