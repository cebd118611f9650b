/*
 * Tests the browser plugin's dialog and full-screen windows. Both load the given URL with a d=
 * parameter added, and both answer exit to G onWeb when closed by the page, the back button or a
 * Close call. pageUrlCarriesTheSignedGameParams decodes d as URL-safe Base64 JSON and checks its
 * fields. It then recomputes the sign independently: the other keys sorted, each value
 * Base64-encoded, joined and wrapped by the key text, then hashed with MD5.
 */
package com.fenmetix.supersdk.webui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenmetix.supersdk.webutil.WebViewUtil;

import devhost.GameTestBase;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J16: the browser plugin's dialog and full-screen windows, and the signed page URL. */
public class BrowserTest extends GameTestBase {

    /**
     * A null url leaves out the url pair, which is how the Close call is built.
     */
    private static String call(String name, String url) {
        return "call {\"funcName\":\"SuperSDKBrowser" + name + "\",\"params\":{" + (url == null ? "" : "\"url\":\"" + url + "\",")
                + "\"UNITY_OBJ\":\"G\",\"UNITY_PLUGIN_CALLBACK\":\"onWeb\"}}";
    }

    @Test
    public void dialogLoadsThePageAndThePageClosesIt() throws Exception {
        play(call("dialogBrowser", "http://127.0.0.1:18901/event"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds the WebView as its first child.
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:18901/event?d="));
        // js Android.exit acts as the page's own bridge call; it must both answer exit and dismiss
        // the dialog.
        assertSaid(play("js Android.exit"), "UnitySendMessage G onWeb exit");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fullScreenLoadsThePageAndClosesByBackOrClose() throws Exception {
        play(call("fullScreenBrowser", "http://127.0.0.1:18901/notice"));
        WebView page = (WebView) game.view("activity_webview");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:18901/notice?d="));
        assertSaid(play("tap web_rl_back"), "UnitySendMessage G onWeb exit");

        play(call("fullScreenBrowser", "http://127.0.0.1:18901/notice"));
        String closed = play(call("Close", null));
        assertSaid(closed, "UnitySendMessage G onWeb exit");
        assertSaid(closed, "finished " + WebViewActivity.class.getName());
    }

    @Test
    public void pageUrlCarriesTheSignedGameParams() throws Exception {
        play(INIT);
        // The URL already has the query x=1, so d is appended with & rather than ?.
        String url = WebViewUtil.Companion.dealWithUrl("http://h/p?x=1", Map.of("role", "r1", "channel_id", "9"));
        assertTrue(url.startsWith("http://h/p?x=1&d="));
        // The +3 skips the "&d=" text itself; the decoder is the URL-safe one, matching how d was
        // encoded.
        JSONObject d = new JSONObject(new String(Base64.getUrlDecoder().decode(url.substring(url.indexOf("&d=") + 3)), UTF_8));
        assertEquals("ANDROID", d.getString("platform"));
        assertEquals("10001", d.getString("game_id"));
        assertEquals("9", d.getString("channel_id"));
        assertEquals("r1", d.getString("role"));

        TreeSet<String> keys = new TreeSet<>();
        for (Iterator<String> it = d.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        // sign is removed because it is computed over all the other keys.
        keys.remove("sign");
        StringBuilder normalized = new StringBuilder();
        for (String key : keys) {
            // Only the first pair has no leading &. With channel_id first in TreeSet order, the
            // string starts "channel_id=OQ", since "9" encodes to OQ== and the padding is dropped.
            normalized.append(normalized.length() == 0 ? "" : "&").append(key).append('=')
                    .append(Base64.getUrlEncoder().withoutPadding().encodeToString(d.getString(key).getBytes(UTF_8)));
        }
        String text = "YOUR_SIGN_KEY" + normalized + "YOUR_SIGN_KEY";
        // %032x pads the digest to 32 hex digits, because BigInteger drops leading zero bytes.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
        assertEquals(md5, d.getString("sign"));
    }
}
