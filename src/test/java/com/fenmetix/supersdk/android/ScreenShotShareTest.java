/*
 * Tests the screenshot plugin's share screen by tapping its icons and reading the text sent to G
 * cb. openShareScreen writes an 8x8 PNG to the app's cache directory and passes its path and an
 * invitation code through a screenShotShare call. Whether com.tencent.mm or com.sina.weibo is
 * installed decides between share_fail_uninstall and an actual share. The qrCode test reads back
 * the long URL the short-URL server received.
 */
package com.fenmetix.supersdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.fenmetix.supersdk.ui.SuperSDKScreenShotActivity;

import devhost.GameTestBase;
import devhost.ShortUrlServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J12: the screenshot plugin's share screen, share results, short URL and web share. */
public class ScreenShotShareTest extends GameTestBase {

    /**
     * Unlike the other call helpers, params go before the Unity pair here, so non-empty params
     * must end with a comma.
     */
    private static String call(String name, String params) {
        return "call {\"funcName\":\"SuperSDKScreenShot" + name + "\",\"params\":{" + params
                + "\"UNITY_OBJ\":\"G\",\"UNITY_PLUGIN_CALLBACK\":\"cb\"}}";
    }

    private String openShareScreen() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small ARGB_8888 bitmap saved as PNG gives the share screen a real image file to
            // load.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        play(call("screenShotShare", "\"filePath\":\"" + file.getPath() + "\",\"invitationCode\":\"AB12\","));
        return file.getPath();
    }

    @Test
    public void shareScreenOpensForTheImageAndAnswersWeChatMissing() throws Exception {
        String path = openShareScreen();
        assertTrue(game.top() instanceof SuperSDKScreenShotActivity);
        // The share activity receives the file path in the screenshot_bitmap_share extra.
        assertEquals(path, game.top().getIntent().getStringExtra("screenshot_bitmap_share"));
        assertSaid(play("tap iv_share_friend"), "UnitySendMessage G cb share_fail_uninstall");
    }

    @Test
    public void sharesAnswerTheirResults() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The shadow package manager reports WeChat as installed, so the share taps share instead
        // of answering share_fail_uninstall.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        openShareScreen();
        assertSaid(play("tap iv_share_moments"), "UnitySendMessage G cb share_moments_success");
        // A fresh share screen is opened before tapping back, so the back tap answers
        // share_cancel.
        openShareScreen();
        assertSaid(play("tap iv_back"), "UnitySendMessage G cb share_cancel");
    }

    @Test
    public void weiboShareAnswersTheWeiboAppsResult() throws Exception {
        // no file given: the game's screen is captured into the folder the app shares from
        play(INIT, "tap explain_confirm", "allow");
        // An empty filePath makes the plugin capture the game's screen itself, which needs the
        // permissions granted during init.
        String share = call("screenShotShare", "\"filePath\":\"\",\"invitationCode\":\"AB12\",");
        assertSaid(play(share, "tap iv_share_weibo"), "UnitySendMessage G cb share_fail_uninstall");
        // Once com.sina.weibo is installed, a tap sends a SEND intent. The "weibo share" lines
        // then answer as the Weibo app would, and each one is mapped to cancel or success.
        play("install com.sina.weibo");
        assertSaid(play(share, "tap iv_share_weibo"), "act=android.intent.action.SEND");
        assertSaid(play("weibo share cancel"), "UnitySendMessage G cb share_cancel");
        play(share, "tap iv_share_weibo");
        assertSaid(play("weibo share ok"), "UnitySendMessage G cb share_weibo_success");
    }

    @Test
    public void screenshotIsSavedWithStorageAllowed() throws Exception {
        openShareScreen();
        // Saving asks for storage first, so the explain dialog and permission steps come before
        // the toast.
        assertSaid(play("tap iv_save_screenshot", "tap explain_confirm", "allow"), "toast 保存成功");
    }

    @Test
    public void qrCodeAnswersTheShortUrl() throws Exception {
        play(INIT);
        // The answer is a short URL on the short-URL server. The stored long URL keeps the given
        // base and adds app_id from INIT and t from the params.
        String said = play(call("qrCode", "\"longUrl\":\"http://127.0.0.1:18901/invite\",\"t\":\"2\","));
        assertSaid(said, "UnitySendMessage G cb http://127.0.0.1:18905/s/");
        String longUrl = ShortUrlServer.URLS.values().iterator().next();
        assertTrue(longUrl, longUrl.startsWith("http://127.0.0.1:18901/invite?") && longUrl.contains("app_id=10001")
                && longUrl.contains("t=2"));
    }
}
