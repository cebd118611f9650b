/*
 * Drives the OpenSDK pay screen from the game's pay call to the answer the game gets. Each test
 * logs in a guest, opens the screen and picks a platform by row. The local server's order map
 * shows what was created, deleted or marked paid. Between the WeChat and UnionPay replies, the
 * server's record decides the outcome the game receives. One test stops the server so the
 * unchecked order stays on the device until the next login.
 */
package com.fenmetix.libopensdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenmetix.supersdk.webutil.ClickUtil;
import com.fenmetix.libsupersdk.manager.DataManager;

import devhost.GameTestBase;
import devhost.OpenSdkServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** OpenSDK's pay screen, from the game's pay to its answer. */
public class PayScreensTest extends GameTestBase {

    /**
     * A pay of one p1 at 6; the only slot is the uid, filled after login.
     */
    private static final String PAY = "pay {\"supersdk_uid\":\"%s\",\"product_id\":\"p1\",\"product_count\":\"1\","
            + "\"product_name\":\"Gem\",\"game_uid\":\"g1\",\"server_id\":\"s1\",\"order_amount\":\"6\",\"role_id\":\"r1\","
            + "\"role_name\":\"Hero\",\"role_grade\":\"10\",\"role_balance\":\"0\",\"app_data\":\"{}\"}";
    /**
     * Set by login, so payScreen and the tests' direct pays need login to run first.
     */
    private String pay;

    /** A guest logs in (its bind page closed). */
    private void login(String... settings) throws Exception {
        // Settings run before INIT, so server options such as the platform list are in place when
        // the SDK starts.
        play(settings);
        play(INIT, "tap explain_confirm", "allow");
        play(GUEST_LOGIN);
        pay = String.format(PAY, DataManager.getInstance().getCurUID());
    }

    /** The game pays; the guest goes on past the bind offer to the pay screen. */
    private String payScreen() throws Exception {
        // A guest is offered binding first; quick_login skips it to reach the pay screen.
        return play(pay, "tap quick_login", "screen");
    }

    /** Picks the n-th platform and pays (not taken for a repeated tap). */
    private String choose(int row) throws Exception {
        // Resetting the click time keeps the confirm tap from being dropped when taps follow each
        // other within the repeat-tap window.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        return play("tap opensdk_pay_name " + row, "tap opensdk_pay_confirm");
    }

    private static String lastOrder() {
        // Takes the greatest order id by string order as the newest, and gives an empty string
        // when there are no orders.
        return OpenSdkServer.orders.keySet().stream().max(String::compareTo).orElse("");
    }

    @Test
    public void payScreenAlipayUnpaidAndClosingCancel() throws Exception {
        login();
        String screen = payScreen();
        assertSaid(screen, "activity com.fenmetix.libopensdk.pay.ui.activity.PayActivity");
        assertSaid(screen, "#opensdk_product_name \"Gem\"");
        assertSaid(screen, "#opensdk_product_price \"6\"");
        // The platforms are listed Alipay, then WeChat, then UnionPay, matching the rows 0, 1 and
        // 2 that choose uses.
        assertTrue(screen.indexOf("支付宝支付") < screen.indexOf("微信支付") && screen.indexOf("微信支付") < screen.indexOf("银联支付"));
        // A second pay while the screen is open creates no new order.
        assertFalse(play(pay).contains("createOrder"));

        String alipay = choose(0);
        assertSaid(alipay, "-> 6001 (unpaid)");
        assertSaid(alipay, "toast 支付取消");
        assertSaid(alipay, "opensdk-server DELETE open/payments/");
        // An unpaid Alipay result deletes the server order and shows a toast, but sends the game
        // nothing while the screen stays open.
        assertFalse(alipay.contains("UnitySendMessage"));
        assertTrue(OpenSdkServer.orders.isEmpty());

        // Only closing the screen reports 602 to the game.
        assertSaid(play("tap opensdk_pay_close"), "UnitySendMessage P onPay {\"action\":\"602\"");
        // After closing, a new pay reaches createOrder again, so the earlier pay no longer blocks
        // it.
        assertSaid(play(pay), "/pay/createOrder -> ok");
    }

    @Test
    public void confirmWithNoPlatformStaysOnThePayScreen() throws Exception {
        // The setting with no value leaves no platforms, so confirm has nothing to pay with.
        login("server opensdk pay_platform");
        play(pay, "tap quick_login");
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        String tapped = play("tap opensdk_pay_confirm", "screen");
        assertSaid(tapped, "screen com.fenmetix.libopensdk.pay.ui.activity.PayActivity");
        assertFalse(tapped.contains("open/payments"));
    }

    @Test
    public void onePlatformPaysAtOnce() throws Exception {
        login("server opensdk pay_platform Alipay");
        // With a single platform the pay screen is skipped and that platform's result goes
        // straight to the game.
        String paid = play(pay);
        assertFalse(paid.contains("PayActivity"));
        assertSaid(paid, "-> 6001 (unpaid)");
        assertSaid(paid, "UnitySendMessage P onPay {\"action\":\"602\"");
    }

    @Test
    public void weChatReplyChecksTheOrder() throws Exception {
        login();
        payScreen();
        assertSaid(choose(1), "toast 未安装微信");
        play("install com.tencent.mm");
        choose(1);
        // The WeChat reply does not settle the order itself: the server is asked, and an unmarked
        // order reads as waiting.
        String unpaid = play("wx pay 0");
        assertSaid(unpaid, "opensdk-server POST open/payments/" + lastOrder() + " -> ok");
        assertSaid(unpaid, "pay status: WAIT");

        payScreen();
        choose(1);
        // Only after the server marks the order paid does the same reply give 600, with the
        // order's fields escaped in the answer.
        OpenSdkServer.markPaid(lastOrder());
        String paid = play("wx pay 0");
        assertSaid(paid, "{\"action\":\"600\"");
        assertSaid(paid, "\\\"server_id\\\":\\\"s1\\\"");

        payScreen();
        choose(1);
        // An order the server no longer knows ends in a toast and 601.
        OpenSdkServer.orders.clear();
        String unknown = play("wx pay 0");
        assertSaid(unknown, "toast 订单不存在");
        assertSaid(unknown, "{\"action\":\"601\"");
    }

    @Test
    public void unionPayPageBringsItsResultBack() throws Exception {
        login();
        payScreen();
        assertSaid(choose(2), "page load http://127.0.0.1:18902/unionpay?orderId=" + lastOrder());
        // Going back from the UnionPay page cancels and returns to the pay screen, whose confirm
        // button names the platform and price.
        String left = play("back", "screen");
        assertSaid(left, "toast 支付取消");
        assertSaid(left, "#opensdk_pay_confirm \"银联支付：6元\"");
        choose(2);
        // The page reports success, but the result comes from the server check and is 601 here.
        String done = play("js payResult success");
        assertSaid(done, "opensdk-server POST open/payments/" + lastOrder() + " -> ok");
        assertSaid(done, "{\"action\":\"601\"");
    }

    @Test
    public void pendingOrderIsCheckedAgainAtTheNextLogin() throws Exception {
        login();
        payScreen();
        play("install com.tencent.mm");
        choose(1);
        String order = lastOrder();
        // With the server down the check cannot run, so the order is kept in the pending file.
        OpenSdkServer.stop();
        play("wx pay 0");
        File pending = new File(RuntimeEnvironment.getApplication().getFilesDir(), "opensdk_payInfo.json");
        assertSaid(new String(Files.readAllBytes(pending.toPath()), StandardCharsets.UTF_8), order);

        OpenSdkServer.start();
        // The next login checks the kept order with the server, and the file is emptied to an
        // empty JSON array.
        assertSaid(play(LOGIN, "tap quick_login", "tap ok"), "opensdk-server POST open/payments/" + order + " -> ok");
        assertEquals("[]", new String(Files.readAllBytes(pending.toPath()), StandardCharsets.UTF_8));
    }
}
