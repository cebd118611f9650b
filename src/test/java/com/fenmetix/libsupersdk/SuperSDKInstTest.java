/*
 * Checks the guards that SuperSDK puts in front of login and pay. Login needs init, and a held
 * status lock makes a call silent. Login fails on a server error and goes on when the device id is
 * refused. Each invalid pay field gets its own error.
 */
package com.fenmetix.libsupersdk;

import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.StatusManager;

import devhost.GameTestBase;
import devhost.SuperSdkServer;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules that login and pay rest on. */
public class SuperSDKInstTest extends GameTestBase {

    /**
     * Three slots: the uid, the role grade and extra JSON fields, which are appended after
     * app_data and so must start with a comma.
     */
    private static final String PAY = "pay {\"supersdk_uid\":\"%s\",\"product_id\":\"p1\",\"product_count\":\"1\","
            + "\"product_name\":\"Gem\",\"game_uid\":\"g1\",\"server_id\":\"s1\",\"order_amount\":\"6\",\"role_id\":\"r1\","
            + "\"role_name\":\"Hero\",\"role_grade\":\"%s\",\"role_balance\":\"0\",\"app_data\":\"{}\"%s}";

    @Test
    public void loginNeedsInitAndRunsOnceAtATime() throws Exception {
        play(INIT);
        // Before the explain dialog is confirmed, init has not finished, so login is refused.
        assertSaid(play("login {}"), "必须先初始化");
        play("tap explain_confirm", "allow");
        // A held login lock makes the next login silent: the game gets no callback.
        StatusManager.lockLoggingStatus();
        assertFalse(play("login {}").contains("UnitySendMessage"));
    }

    @Test
    public void verifiedUserLogsInAndServerErrorFails() throws Exception {
        play(INIT, "tap explain_confirm", "allow");
        assertSaid(play("isLogin"), "isLogin -> false");
        assertSaid(play(GUEST_LOGIN), "\"action\":\"200\"");
        assertSaid(play("isLogin"), "isLogin -> true");
        // The server error's message reaches the game's answer.
        SuperSdkServer.loginError = "2001:no such user";
        assertSaid(play(LOGIN, "tap quick_login", "tap ok"), "no such user");
        // With the server stopped, login ends with the network-failure message.
        SuperSdkServer.stop();
        assertSaid(play(LOGIN, "tap quick_login", "tap ok"), "网络连接失败");
    }

    @Test
    public void loginGoesOnWhenTheSystemRefusesTheDeviceId() throws Exception {
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // With the phone-state permission refused, the device id is not readable, and guest login
        // must still succeed.
        shadowOf(phone).setReadPhoneStatePermission(false);
        play(INIT, "tap explain_confirm", "allow");
        assertSaid(play(GUEST_LOGIN), "\"action\":\"200\"");
    }

    @Test
    public void payChecksEachFailAndReleaseTheLock() throws Exception {
        play(INIT, "tap explain_confirm", "allow");
        // Before any login, pay fails with 1201.
        assertSaid(play(String.format(PAY, "1", "10", "")), "\"error_no\\\":\\\"1201\\\"");
        play(GUEST_LOGIN);
        String uid = DataManager.getInstance().getCurUID();
        // An empty uid gives 1202 and a uid other than the logged-in one gives 1203.
        assertSaid(play(String.format(PAY, "", "10", "")), "1202");
        assertSaid(play(String.format(PAY, "other", "10", "")), "1203");
        assertSaid(play(String.format(PAY, uid, "ten", "")), "角色等级必须是整数");
        // The id is 31 characters, one over the 30 allowed.
        assertSaid(play(String.format(PAY, uid, "10", ",\"cp_order_id\":\"1234567890123456789012345678901\"")),
                "cp order id 长度不能超过30");
        // The failed pays before this one each got their own error, so none held the pay lock;
        // holding it here makes the next pay silent.
        StatusManager.lockPayingStatus();
        assertFalse(play(String.format(PAY, uid, "10", "")).contains("UnitySendMessage"));
    }
}
