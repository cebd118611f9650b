/*
 * Tests the scan call: opening the scanner, then login and pay codes. Codes are tickets issued by
 * the local SuperSDK server. The tests read the ticket's state in the server's map to see what a
 * scan did. The scanner opens only with the camera allowed and a user logged in.
 */
package com.fenmetix.qrcodescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.fenmetix.libsupersdk.manager.DataManager;

import devhost.GameTestBase;
import devhost.SuperSdkServer;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The QR code scan (AndQRCodescan): the scanner, login codes and pay codes from another screen. */
public class QRCodeScanTest extends GameTestBase {

    private static final String SCAN = "call {\"funcName\":\"AndQRCodescan\",\"params\":{}}";
    private static final String SCANNER = "activity com.fenmetix.qrcodescan.qrcode.CaptureActivity";

    /** The game's login, then the scanner opened with the camera allowed. */
    private void openScanner() throws Exception {
        play(INIT, "tap explain_confirm", "allow");
        play(GUEST_LOGIN);
        // Granting the camera up front keeps the scanner from asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertSaid(play(SCAN), SCANNER);
    }

    @Test
    public void scannerAsksForTheCameraAndNeedsALogin() throws Exception {
        play(INIT, "tap explain_confirm", "allow");
        // Without a login, the permission prompt is answered and then the scan is refused with a
        // toast, before the scanner opens.
        String printed = play(SCAN, "tap explain_confirm", "allow");
        assertSaid(printed, "toast 请先登录");
        assertFalse(printed.contains(SCANNER));
        play(GUEST_LOGIN);
        assertSaid(play(SCAN), SCANNER);
    }

    @Test
    public void loginCodeIsLoggedInOnConfirmNotOnCancel() throws Exception {
        openScanner();
        // The returned code text is scanned as it stands; "L1" is the ticket's key in the server's
        // map.
        String code = SuperSdkServer.issueTicket("login", "L1", "");
        play("scan " + code);
        assertEquals(View.VISIBLE, game.view("login_confirm").getVisibility());
        play("tap cancel");
        // Cancel hides the confirm panel but leaves the ticket scanned, not used.
        assertEquals(View.GONE, game.view("login_confirm").getVisibility());
        assertEquals("scanned", SuperSdkServer.TICKETS.get("L1").get("state"));
        // The same code can be scanned again after a cancel, and confirming logs the ticket in
        // with the current uid.
        String printed = play("scan " + code, "tap confirm");
        assertSaid(printed, "toast 授权成功");
        assertSaid(printed, "finished com.fenmetix.qrcodescan.qrcode.CaptureActivity");
        assertEquals("logged_in", SuperSdkServer.TICKETS.get("L1").get("state"));
        assertEquals(DataManager.getInstance().getCurUID(), SuperSdkServer.TICKETS.get("L1").get("supersdk_uid"));
    }

    @Test
    public void unknownTicketAndUnreadableCodeFail() throws Exception {
        openScanner();
        // A ticket the server does not know gives the expired-code toast.
        assertSaid(play("scan {\"type\":\"login\",\"ticket\":\"nope\"}"), "toast 二维码失效，请重新获取二维码");
        // The scanner is opened again before the next code is scanned.
        play(SCAN);
        // A code with no ticket field gives the parameter-error toast.
        assertSaid(play("scan {\"type\":\"login\"}"), "toast 参数错误，请稍后再试");
    }

    @Test
    public void payCodePaysItsOrder() throws Exception {
        openScanner();
        // A pay ticket carries the full order.
        String code = SuperSdkServer.issueTicket("pay", "P1", "{\"supersdk_uid\":\"" + DataManager.getInstance().getCurUID()
                + "\",\"product_id\":\"p1\",\"product_count\":\"1\",\"product_name\":\"Gem\",\"game_uid\":\"g1\","
                + "\"server_id\":\"s1\",\"order_amount\":\"6\",\"role_id\":\"r1\",\"role_name\":\"Hero\","
                + "\"role_grade\":\"10\",\"role_balance\":\"0\",\"app_data\":\"{}\"}");
        // Scanning it creates the order at once.
        assertSaid(play("scan " + code), "/app/pay/createOrder -> ok");
        Map<String, String> ticket = SuperSdkServer.TICKETS.get("P1");
        // The ticket moves to ordered and records the order id, which leads back from the order to
        // the ticket.
        assertEquals("ordered", ticket.get("state"));
        Map<String, String> order = SuperSdkServer.ORDERS.get(ticket.get("order_id"));
        assertEquals("P1", order.get("ticket"));
        assertEquals("p1", order.get("product_id"));
        assertEquals("6", order.get("order_amount"));
    }
}
