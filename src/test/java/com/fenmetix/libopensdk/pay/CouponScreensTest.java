/*
 * Checks how the pay screen applies coupons and what the wallet lists. Each test logs in a guest
 * whose account the local OpenSDK server gives a set of coupons. It then starts a pay and reads
 * the amounts the calculation screen prints. It also reads the toasts shown when a coupon that
 * does not fit the order is tapped.
 */
package com.fenmetix.libopensdk.pay;

import static org.junit.Assert.assertFalse;

import com.fenmetix.libsupersdk.manager.DataManager;

import devhost.GameTestBase;
import devhost.OpenSdkServer;

import java.time.LocalDate;
import java.util.Collections;

import org.junit.Test;

/** The coupon calculation the game's pay opens for a user with coupons, and the wallet. */
public class CouponScreensTest extends GameTestBase {

    /**
     * A cash coupon worth 8 off, with no spending threshold and no product limit.
     */
    private static final String CASH = "{\"id\":\"c1\",\"name\":\"8元代金券\",\"type\":\"0\",\"residueAmount\":\"8\"}";
    /**
     * A discount coupon: the price times 0.7, so 30 off on a 30 order would save 9.
     */
    private static final String DISCOUNT = "{\"id\":\"c2\",\"name\":\"7折券\",\"type\":\"1\",\"discount\":\"0.7\"}";

    /** A guest logs in (its bind page closed) with these coupons. */
    private void login(String... coupons) throws Exception {
        // The coupons are set on the server after the guest's bind page is closed, so the
        // following pay reads this list.
        play(INIT, "tap explain_confirm", "allow", "server opensdk auth_type Temporary,QQ", LOGIN, "tap item_bg 0", "tap close",
                "server opensdk coupons [" + String.join(",", coupons) + "]");
    }

    /** The game pays for product p1 at that price: the coupon screen. */
    private String pay(String amount) throws Exception {
        // The order always sells one p1 for the given amount, with the uid of the user logged in
        // now, so login must run first.
        return play("pay {\"supersdk_uid\":\"" + DataManager.getInstance().getCurUID() + "\",\"product_id\":\"p1\","
                + "\"product_count\":\"1\",\"product_name\":\"Gem\",\"game_uid\":\"g1\",\"server_id\":\"s1\",\"order_amount\":\""
                + amount + "\",\"role_id\":\"r1\",\"role_name\":\"Hero\",\"role_grade\":\"10\",\"role_balance\":\"0\","
                + "\"app_data\":\"{}\"}", "screen");
    }

    /** What the player taps in the coupon popup (the n-th coupon's select icon) and reads. */
    private String select(int... rows) throws Exception {
        // Opens the coupon popup before any row is tapped, since the select icons live in it.
        play("tap ll_select_coupon");
        StringBuilder out = new StringBuilder();
        for (int row : rows) {
            // Each tap's output is kept, so the toasts of every refused row reach the caller, not
            // only the last one.
            out.append(play("tap iv_select_state " + row));
        }
        // A screen dump at the end adds the amounts as they stand after all the taps.
        return out.append(play("screen")).toString();
    }

    /**
     * Builds a coupon with the given id followed by raw JSON fields, so the fields must be
     * comma-separated key/value pairs with no braces.
     */
    private static String coupon(String id, String fields) {
        return "{\"id\":\"" + id + "\"," + fields + "}";
    }

    @Test
    public void payChoosesTheLargerSavingAndACouponCoveringThePricePaysAlone() throws Exception {
        // Both coupons are offered; the screen starts with the one that saves more.
        login(CASH, DISCOUNT);
        String screen = pay("30");
        // On 30 the discount saves 30 × 0.3 = 9 and the cash coupon saves 8, so 9 is chosen and 21
        // is left to pay.
        assertSaid(screen, "#coupon_amount \"9.0\"");
        assertSaid(screen, "#real_amount \"21.0\"");
        // Picking the cash coupon instead gives 30 − 8 = 22.
        assertSaid(select(0), "#real_amount \"22.0\"");
        // The pay screen carries over the price chosen on the coupon screen, not the order amount.
        assertSaid(play("tap goto_pay", "screen"), "#opensdk_product_price \"22.0\"");
        // Closing the pay screen tells the game 602.
        assertSaid(play("tap opensdk_pay_close"), "{\"action\":\"602\"");

        // On 6 the cash coupon's 8 covers the whole price, so nothing is left to pay.
        assertSaid(pay("6"), "#real_amount \"0.0\"");
        // With nothing to pay, confirming goes straight to the server payment and order check, and
        // the game gets 600 without a pay platform being picked.
        String paid = play("tap goto_pay");
        assertSaid(paid, "opensdk-server POST open/payments -> ok");
        assertSaid(paid, "/app/pay/checkOrder -> ok");
        assertSaid(paid, "{\"action\":\"600\"");
    }

    @Test
    public void walletShowsTheUsableCouponsAndTheHistoryTheUsedOnes() throws Exception {
        login(CASH, DISCOUNT, "{\"id\":\"c3\",\"name\":\"已用券\"}");
        OpenSdkServer.usedCoupons.put(OpenSdkServer.accounts.values().iterator().next().userId, Collections.singleton("c3"));
        String wallet = play("call {\"funcName\":\"Extend\",\"params\":{\"ext\":\"OpenMyWallet\"}}", "screen");
        assertSaid(wallet, "#coupon_item_name \"8元代金券\"");
        assertSaid(wallet, "#coupon_item_amount \"7折\"");
        assertFalse(wallet.contains("已用券"));
        assertSaid(play("tap opensdk_wallet_introduce", "screen"), "单次支付限使用1张代金券");
        String history = play("tap introduce_know", "tap show_history_coupon", "screen");
        assertSaid(history, "#opensdk_wallet_title \"历史代金券\"");
        assertSaid(history, "#coupon_item_name \"已用券\"");
        assertSaid(history, "#iv_coupon_status");
        assertFalse(history.contains("8元代金券"));
        assertSaid(play("tap opensdk_wallet_back", "tap wallet_back_game"), "finished com.fenmetix.libopensdk.pay.ui.activity.PayActivity");
    }

    @Test
    public void couponsOverTheirLimitNotYetValidOrForAnotherProductAreRefused() throws Exception {
        // "over" needs a 50 order, so on 30 only "at" (threshold 30, product p1) applies, saving
        // 4.
        login(coupon("over", "\"residueAmount\":\"10\",\"limitAmount\":\"50\""), coupon("at", "\"residueAmount\":\"4\",\"limitAmount\":\"30\",\"productId\":\"p1\""));
        assertSaid(pay("30"), "#coupon_amount \"4.0\"");
        // Row 0 is expected to be the coupon whose threshold the order does not reach.
        assertSaid(select(0), "toast 当前代金券不可用，未达到满减金额");

        // Both popups are closed before the coupon list is replaced, so the next pay starts a
        // fresh calculation.
        play("tap coupon_select_close", "tap opensdk_calculate_close", "server opensdk coupons ["
                + coupon("half", "\"type\":\"1\",\"discount\":\"0.5\",\"limitAmount\":\"5\"") + ","
                + coupon("fifth", "\"type\":\"1\",\"discount\":\"0.8\",\"limitAmount\":\"6\",\"inceptTime\":\"" + LocalDate.now().minusDays(1) + "\"") + "]");
        // For discount coupons limitAmount caps the saving. Half off would save 15, over its cap
        // of 5. The 0.8 coupon saves 6, which meets its cap of 6, so 30 − 6 = 24.
        assertSaid(pay("30"), "#real_amount \"24.0\"");
        assertSaid(select(0), "toast 当前代金券不可用，超出最高抵扣金额");

        play("tap coupon_select_close", "tap opensdk_calculate_close", "server opensdk coupons ["
                + coupon("soon", "\"residueAmount\":\"20\",\"inceptTime\":\"" + LocalDate.now().plusDays(1) + "\"") + ","
                + coupon("other", "\"residueAmount\":\"20\",\"productId\":\"p2\"") + "]");
        // A coupon that starts tomorrow and one for p2 both fail, so the full 30 is due.
        assertSaid(pay("30"), "#real_amount \"30.0\"");
        // Both rows are tapped in one call so each gives its own refusal toast.
        String refused = select(0, 1);
        assertSaid(refused, "toast 当前代金券不可用，未到使用日期");
        assertSaid(refused, "toast 当前代金券不可用，只针对固定商品使用");
    }
}
