/*
 * Drives OpenSDK's phone and email logins through the game's login call. The tests type into the
 * login views and read the codes the local server sent. They also move the main looper's clock,
 * which runs the SMS countdown. Every flow is judged by the game answer with action 200, or by its
 * absence.
 */
package com.fenmetix.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import devhost.GameTestBase;
import devhost.OpenSdkServer;

import java.time.Duration;

import org.junit.Test;

/** OpenSDK's phone and email accounts, from the game's login to its answer. */
public class AccountLoginTest extends GameTestBase {

    /**
     * The start of the game's login-success answer.
     */
    private static final String LOGGED_IN = "{\"action\":\"200\"";

    /** The game is set up and asks for a login; the server offers these login types. */
    private void login(String authTypes) throws Exception {
        // The auth types are set on the server before LOGIN, so the login screen offers just
        // those.
        play(INIT, "tap explain_confirm", "allow", "server opensdk auth_type " + authTypes, LOGIN);
    }

    private String text(String id) {
        // Reads a view's current text straight from the activity, for views whose state is not in
        // the printed output.
        return String.valueOf(((TextView) game.view(id)).getText());
    }

    @Test
    public void phoneLogsInByTheCodeSentToIt() throws Exception {
        login("Dynamic,Account");
        play("type account_id 13800000000", "tap check_contract");
        assertSaid(play("tap ok"), "opensdk-server sms 13800000000 -> ");
        // The server keeps each sent code under "sms" plus the number.
        String code = OpenSdkServer.codes.get("sms 13800000000");
        // Changes only the first digit: 0 becomes 1, any other becomes 0, so "0481" is typed as
        // "1481" and "5271" as "0271".
        String wrong = play("type captcha_view " + (code.startsWith("0") ? "1" : "0") + code.substring(1));
        assertSaid(wrong, "toast 验证码错误");
        assertFalse(wrong.contains(LOGGED_IN));
        String loggedIn = play("type captcha_view " + code);
        assertSaid(loggedIn, LOGGED_IN);
        assertSaid(loggedIn, "nickName\\\":\\\"13800000000");
    }

    @Test
    public void smsCountdownHoldsOffAnotherCodeUntilItRunsOut() throws Exception {
        login("Dynamic");
        play("type account_id 13800000000", "tap check_contract", "tap ok");
        String first = text("time_view");
        // Ten seconds on the main looper must lower the seconds shown, so the countdown is
        // running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(first + " then " + text("time_view"), first.endsWith("秒可重发")
                && Integer.parseInt(text("time_view").replace("秒可重发", "")) < Integer.parseInt(first.replace("秒可重发", "")));
        // While it runs, going back and confirming the number again sends no new SMS.
        assertFalse(play("tap back", "tap ok").contains("opensdk-server sms"));
        // Sixty more seconds runs it out, and the label turns into a resend link that sends a new
        // code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", text("time_view"));
        assertSaid(play("tap time_view"), "opensdk-server sms 13800000000 -> ");
    }

    @Test
    public void newGuestBindsAMobileAndIsLoggedIn() throws Exception {
        login("Temporary,QQ");
        play("tap item_bg 0", "type account_id 13900000000", "tap ok");
        String bound = play("type captcha_view {sms 13900000000}");
        // The guest's account is bound rather than replaced: it keeps the Temporary type and gains
        // the mobile.
        assertSaid(bound, "opensdk-server POST open/oauth/binding -> ok");
        assertSaid(bound, LOGGED_IN);
        OpenSdkServer.Account guest = OpenSdkServer.accounts.values().iterator().next();
        assertEquals("Temporary", guest.oauthType);
        assertEquals("13900000000", guest.mobile);
    }

    @Test
    public void registeredEmailLogsInAgainByItsPassword() throws Exception {
        // The captcha image URL points at the local server, so the puzzle's images load from it.
        play("server opensdk picture_url http://127.0.0.1:18902/captcha/");
        login("Account");
        play("tap item_bg 0", "tap text_register", "type edit_email hero@example.com",
                "type edit_password secret1", "type edit_confirm_password secret1");
        // Registering is refused until the puzzle is solved.
        assertSaid(play("tap register"), "toast 请先拖动滑块完成拼图");
        // the first touch shows the puzzle; dropped off its gap, the puzzle is new
        assertSaid(play("slide seekbar 0"), "opensdk-server GET captcha image");
        // Sliding to the gap solves the puzzle, and its hint reads done.
        play("slide seekbar {gap}");
        assertEquals("完成", text("seekbar_hint"));
        String registered = play("tap register");
        assertSaid(registered, "opensdk-server POST open/oauth/registration -> ok");
        assertSaid(registered, LOGGED_IN);

        // After logout, the email login is reached through the other-login list.
        play("call {\"funcName\":\"Logout\",\"params\":{}}", LOGIN, "tap other_login", "tap item_bg 0",
                "type edit_email hero@example.com");
        // An empty password is refused before any request.
        assertSaid(play("tap login"), "toast 密码不能为空");
        String wrong = play("type edit_password secret2", "tap login");
        assertSaid(wrong, "toast 账号或密码错误");
        assertFalse(wrong.contains(LOGGED_IN));
        String loggedIn = play("type edit_password secret1", "tap login");
        assertSaid(loggedIn, LOGGED_IN);
        assertSaid(loggedIn, "nickName\\\":\\\"hero@example.com");
    }

    @Test
    public void emailAndPasswordRulesStopTheRequest() throws Exception {
        // Each rule is met one at a time, so each toast comes from the first rule still broken:
        // empty email, bad email format, then a 5-character password.
        login("Account");
        play("tap item_bg 0");
        assertSaid(play("type edit_password secret1", "tap login"), "toast 邮箱不能为空");
        assertSaid(play("type edit_email hero", "tap login"), "toast 邮箱格式不正确");
        assertSaid(play("type edit_email hero@example.com", "type edit_password 12345", "tap login"), "toast 账号或者密码格式不对");
        play("tap text_register", "type edit_email hero@example.com", "type edit_password 12345");
        // Registering keeps its own length rule of 6 to 20 characters.
        assertSaid(play("type edit_confirm_password 12345", "tap register"), "toast 密码须为6-20位");
        String mismatch = play("type edit_password 123456", "tap register");
        assertSaid(mismatch, "toast 两次输入的密码不一致");
        // None of the refused cases sends a request to the server.
        assertFalse(mismatch.contains("opensdk-server POST"));
    }

    @Test
    public void forgottenPasswordIsSetAgainByTheEmailedCode() throws Exception {
        // The account exists on the server with this password before the reset.
        OpenSdkServer.add("Account", "hero@example.com").password = "secret1";
        login("Account");
        play("tap item_bg 0", "tap text_forget_password", "type edit_email hero@example.com");
        assertSaid(play("tap send"), "opensdk-server email hero@example.com -> ");
        // The server sets the new password only when given the code that was emailed.
        assertSaid(play("server opensdk password hero@example.com {email hero@example.com} newpass1"), "-> ok");
        play("type edit_email hero@example.com", "type edit_password secret1");
        // Once reset, the old password no longer logs in.
        assertFalse(play("tap login").contains(LOGGED_IN));
        assertSaid(play("type edit_password newpass1", "tap login"), LOGGED_IN);
    }
}
