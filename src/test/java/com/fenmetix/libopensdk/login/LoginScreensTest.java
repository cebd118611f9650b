/*
 * Drives OpenSDK's login screens inside the game test host. ready plays the game's init against a
 * test server offering guest and QQ login. Each test then plays taps and screen dumps and checks
 * the returned text, the test server's accounts and the accounts DataManager saves. page and post
 * send the bus events that switch fragments.
 */
package com.fenmetix.libopensdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.login.ui.fragment.GameContractFragment;
import com.fenmetix.libopensdk.login.ui.fragment.GamePrivacyFragment;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;

import devhost.GameTestBase;
import devhost.OpenSdkServer;

import org.junit.Test;

/** OpenSDK's login screens, from the game's login to its answer. */
public class LoginScreensTest extends GameTestBase {

    /**
     * Printed when the login activity starts; the first test checks that it appears exactly once.
     */
    private static final String STARTED = "activity com.fenmetix.libopensdk.login.ui.activity.MainLoginActivity";

    /** The game is set up; OpenSDK offers a guest and QQ, no phone login. */
    private void ready() throws Exception {
        play(INIT, "tap explain_confirm", "allow", "server opensdk auth_type Temporary,QQ");
    }

    private String post(Object event) throws Exception {
        return during(() -> {
            BusProvider.getInstance().post(event);
            return null;
        });
    }

    private static FragmentEvent page(Class<?> fragment, String action) {
        FragmentEvent event = new FragmentEvent(fragment);
        // A null action keeps the event's default; the tests pass null, "pop" or "replace".
        if (action != null) {
            event.setAction(action);
        }
        return event;
    }

    @Test
    public void otherLoginListAsksForTheContractAndClosingCancels() throws Exception {
        ready();
        String started = play(LOGIN, LOGIN);
        assertSaid(started, STARTED);
        // Equal first and last indexes mean the activity started once, although LOGIN was played
        // twice.
        assertEquals(started, started.indexOf(STARTED), started.lastIndexOf(STARTED));
        String screen = play("screen");
        assertSaid(screen, "#name \"游客登录\"");
        assertSaid(screen, "#name \"QQ登录\"");
        // Tapping the second entry, QQ, before agreeing to the policies gives only a toast.
        assertSaid(play("tap item_bg 1"), "toast 请先同意相关政策条款再登录");
        // Closing the list answers the game with action 202.
        assertSaid(play("tap close"), "{\"action\":\"202\"");
    }

    @Test
    public void guestLogsInAndIsOfferedTheSavedAccountNextTime() throws Exception {
        ready();
        play(LOGIN);
        assertSaid(play("tap item_bg 0"), "opensdk-server POST v2/open/oauth -> ok");
        // Takes the first account the test server holds, which the guest login above created.
        OpenSdkServer.Account guest = OpenSdkServer.accounts.values().iterator().next();
        // A new guest goes on to phone login's bind page; closing it ends the login.
        String verified = play("tap close");
        // The answer to the game carries the guest's openId as sdk_uid, escaped inside a nested
        // JSON string.
        assertSaid(verified, "\"sdk_uid\\\":\\\"" + guest.openId + "\\\"");
        assertSaid(verified, "{\"action\":\"200\"");

        play(LOGIN, "tap quick_login");
        // On the next login the saved guest is offered, shown as 游客 plus the first six characters
        // of its nickname.
        assertSaid(play("screen"), "#account_id \"游客" + guest.nickname.substring(0, 6) + "\"");
        verified = play("tap ok");
        assertSaid(verified, "opensdk-server GET v2/open/oauth -> ok");
        assertSaid(verified, "{\"action\":\"200\"");
    }

    @Test
    public void historyKeepsTheFiveNewestAndListsThemMaskedToDelete() throws Exception {
        ready();
        DataManager accounts = DataManager.getInstance();
        for (String name : new String[]{"a1", "a2", "a3", "a4", "a5", "13812345678"}) {
            accounts.addAccount(new OpenSDKUserInfo("op-" + name, "t", name, "Account", name));
        }
        accounts.addAccount(accounts.getAccount("op-a2"));
        // Six distinct accounts plus a repeat leave five. The oldest, a1, is dropped, and looking
        // it up returns an account whose openId is empty.
        assertEquals(5, accounts.getAccountList().size());
        assertEquals("", accounts.getAccount("op-a1").getOpenId());
        // Adding a2 again moves it to the front instead of duplicating it.
        assertEquals("a2", accounts.getRecentLoginAccount().getNickName());

        play(LOGIN);
        assertSaid(play("screen"), "#account_id \"a2\"");
        String list = play("tap account_input_frame", "screen");
        // A phone-number nickname is masked in the list, keeping its first three and last four
        // digits.
        assertSaid(list, "#account_id \"138****5678\"");
        assertTrue(list.indexOf("#account_id \"a2\"") < list.indexOf("138****5678"));
        // Deleting entry 1, below a2, and confirming removes the phone account, leaving four.
        play("tap del_account 1", "tap ok");
        assertEquals(4, accounts.getAccountList().size());
        assertFalse(play("screen").contains("138****5678"));
    }

    @Test
    public void savedAccountTheServerNoLongerKnowsIsDroppedWithATip() throws Exception {
        ready();
        DataManager.getInstance().addAccount(new OpenSDKUserInfo("op1", "stale", "p1", "Account", "p1"));
        play(LOGIN);
        // The server rejects the stale token. The login shows the expired tip and removes the
        // saved account.
        String failed = play("tap ok", "screen");
        assertSaid(failed, "opensdk-server GET v2/open/oauth -> fail");
        assertSaid(failed, "#tips_tv_msg \"登录信息已失效，请重新登录\"");
        assertEquals(0, DataManager.getInstance().getAccountList().size());
    }

    @Test
    public void pagesSwitchPopAndReplaceAndShowTheServersTexts() throws Exception {
        ready();
        play(LOGIN);
        // The contract link loads a page from the local test server and shows the contract text it
        // serves.
        assertSaid(play("tap game_contract_view"),
                "page load http://127.0.0.1:18902/contract -> 200 \"" + OpenSdkServer.settings.get("contract_text"));
        play("back");
        // A fragment event with no action opens that page; opening privacy over contract shows
        // only the privacy text.
        post(page(GameContractFragment.class, null));
        post(page(GamePrivacyFragment.class, null));
        String screen = play("screen");
        assertSaid(screen, OpenSdkServer.settings.get("privacy_text"));
        assertFalse(screen.contains(OpenSdkServer.settings.get("contract_text")));
        post(page(GamePrivacyFragment.class, "pop"));
        assertSaid(play("screen"), OpenSdkServer.settings.get("contract_text"));
        // replace puts privacy in the contract page's place, so neither the contract text nor the
        // login method prompt remains on screen.
        post(page(GamePrivacyFragment.class, "replace"));
        screen = play("screen");
        assertSaid(screen, OpenSdkServer.settings.get("privacy_text"));
        assertFalse(screen.contains("选择登录方式") || screen.contains(OpenSdkServer.settings.get("contract_text")));
    }
}
