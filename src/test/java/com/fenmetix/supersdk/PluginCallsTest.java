/*
 * Drives the game's plugin calls as script lines and checks what the program prints. Each test
 * builds a "call" line with call(), plays it through GameTestBase.play(), and looks for the answer
 * in the captured output. The call JSON names G as the Unity object and cb as the callback, so
 * answers show up as "G cb ..." text. The notch tests save Build.VERSION.SDK_INT and put it back
 * in finally, because the device lines they play may change it for later tests. The gamepad tests
 * play GamePadRegister and a pad connect before the key or axis lines they check.
 */
package com.fenmetix.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Build;

import com.fenmetix.supersdk.utils.NotchScreenUtil;

import devhost.GameTestBase;
import devhost.NotchServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The plugins' calls from the game: clipboard, notch, splash, gamepad, TouTiao, user agreement. */
public class PluginCallsTest extends GameTestBase {

    /**
     * The params text is appended raw after the callback pair, so it must be empty or start with a
     * comma; call("ToolboxCopyText", ",\"text\":\"hi\"") ends in
     * ...\"UNITY_PLUGIN_CALLBACK\":\"cb\",\"text\":\"hi\"}}.
     */
    private static String call(String name, String params) {
        return "call {\"funcName\":\"" + name + "\",\"params\":{\"UNITY_OBJ\":\"G\",\"UNITY_PLUGIN_CALLBACK\":\"cb\""
                + params + "}}";
    }

    @Test
    public void copyTextFillsTheClipboard() throws Exception {
        // The "clipboard" line after the call prints the clipboard's current text, which the
        // second assertion reads back as "clipboard hi".
        String printed = play(call("ToolboxCopyText", ",\"text\":\"hi\""), "clipboard");
        assertSaid(printed, "toast 已复制");
        assertSaid(printed, "clipboard hi");
    }

    @Test
    public void notchFromTheDeviceThenFromTheList() throws Exception {
        int level = Build.VERSION.SDK_INT;
        try {
            // With the default device the answer is isNotch false; only after the device line
            // naming model NOTCH-A1 does the plugin ask the notch server for its list and answer
            // with edge fractions.
            assertSaid(play(call("NotchScreenGet", "")), "G cb {\"isNotch\":\"false\"}");
            String printed = play("device generic NOTCH-A1 27", call("NotchScreenGet", ""));
            assertSaid(printed, "notch-server /supersdk/android/notchscreen.json");
            assertSaid(printed, "\"left\":\"0.2500\"");
            assertSaid(printed, "\"orientation\":\"landscapeLeft\",\"isNotch\":\"true\"");
        } finally {
            // Restored even when an assertion fails, so a changed API level never leaks into the
            // next test.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
        }
    }

    @Test
    public void notchListIsMirroredForReverseLandscapeAndMissesOtherModels() throws Exception {
        int level = Build.VERSION.SDK_INT;
        List<String> answers = new ArrayList<>();
        try {
            // getNotchData is called directly with 8, Android's
            // SCREEN_ORIENTATION_REVERSE_LANDSCAPE value, and each answer is added to the list, so
            // the list holds one entry per answer in call order.
            game.step("device generic NOTCH-A1 27");
            // during() is used instead of play() because this is a Java call, not a script line;
            // it still lets the program settle, and its printed output is not needed here.
            during(() -> {
                NotchScreenUtil.getNotchData(game.top(), 8, answers::add);
                return null;
            });
            game.step("device generic OTHER-1 27");
            during(() -> {
                NotchScreenUtil.getNotchData(game.top(), 8, answers::add);
                return null;
            });
            // the list names the model in other letter case: one answer
            game.step("device generic notch-a1 27");
            during(() -> {
                NotchScreenUtil.getNotchData(game.top(), 8, answers::add);
                return null;
            });
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
        }
        // Compared with the landscapeLeft answer in the test above (left 0.2500), reverse
        // landscape swaps the sides: right 0.2500, left 0.0000, landscapeRight.
        assertSaid(answers.get(0), "\"right\":\"0.2500\"");
        assertSaid(answers.get(0), "\"left\":\"0.0000\"");
        assertSaid(answers.get(0), "landscapeRight");
        assertSaid(answers.get(1), "{\"isNotch\":\"false\"}");
        // Three calls and three answers: the lowercase model still produced exactly one answer,
        // and the next line checks that it reports a notch.
        assertEquals(3, answers.size());
        assertSaid(answers.get(2), "\"isNotch\":\"true\"");
    }

    @Test
    public void splashShowsThenAnswersFinish() throws Exception {
        // The splash activity starts, the game is sent finish, and the activity then finishes.
        String printed = play(call("SupersdkSplashShow", ",\"hasAnim\":\"true\""));
        assertSaid(printed, "activity com.fenmetix.supersdk.ui.SuperSplashActivity\nUnitySendMessage G cb finish");
        assertSaid(printed, "finished com.fenmetix.supersdk.ui.SuperSplashActivity");
    }

    @Test
    public void gamePadEventsReachTheGame() throws Exception {
        String printed = play(call("GamePadRegister", ""), "pad connect Pad1", "pad key KEYCODE_BUTTON_A",
                "pad axis 0.5 0.5");
        assertSaid(printed, "G cb {\"type\":\"deviceAdd\",\"deviceId\":\"Pad1\"}");
        assertSaid(printed, "{\"type\":\"deviceKey\",\"deviceId\":\"Pad1\",\"key\":\"BUTTON_A\",\"action\":\"DOWN\"}");
        assertSaid(printed, "{\"type\":\"deviceKey\",\"deviceId\":\"Pad1\",\"key\":\"BUTTON_A\",\"action\":\"UP\"}");
        assertSaid(printed, "\"key\":\"THUMB_L\",\"x\":\"0.5\",\"y\":\"-0.5\"");
    }

    @Test
    public void keyMapTurnsDpadAndTriggerKeysIntoMotionAndDropsOthers() throws Exception {
        play(call("GamePadRegister", ""), "pad connect Pad1");
        String printed = play("pad key KEYCODE_DPAD_DOWN", "pad key KEYCODE_BUTTON_L2");
        // A DPAD_DOWN key press is reported as DPAD motion with y -1.0, and L2 is reported as
        // TRIGGER_L with value 1.0; START sends nothing at all.
        assertSaid(printed, "\"key\":\"DPAD\",\"x\":\"0.0\",\"y\":\"-1.0\"");
        assertSaid(printed, "\"key\":\"TRIGGER_L\",\"x\":\"0.0\",\"y\":\"0.0\",\"value\":\"1.0\"");
        assertFalse(play("pad key KEYCODE_BUTTON_START").contains("UnitySendMessage"));
    }

    @Test
    public void stickInsideTheDeadZoneIsAtRest() throws Exception {
        play(call("GamePadRegister", ""), "pad connect Pad1");
        // The same dead-zone input sends nothing while the stick is at rest, but after y was -0.2
        // it sends a 0.0, 0.0 message, so a return to rest is still reported.
        assertFalse(play("pad axis 0.1 -0.1").contains("UnitySendMessage"));
        assertSaid(play("pad axis 0 0.2"), "\"key\":\"THUMB_L\",\"x\":\"0.0\",\"y\":\"-0.2\"");
        assertSaid(play("pad axis 0.1 0"), "\"key\":\"THUMB_L\",\"x\":\"0.0\",\"y\":\"0.0\"");
    }

    @Test
    public void createRoleIsReportedToAppLog() throws Exception {
        // This call has no Unity pair; the check is only that a CreateRole submit becomes an
        // AppLog register report.
        String printed = play("call {\"funcName\":\"SubmitData\",\"params\":{\"ext\":\"CreateRole\"}}");
        assertSaid(printed, "AppLog report register method=1 success=true");
    }

    @Test
    public void privacyGuideAnswersTheChoiceAndKeepsAnAgreement() throws Exception {
        // The guide shows privacy_guide.html; refuse answers false and agree answers true. A third
        // show answers true at once without a querySwitch request, because the earlier agreement
        // is kept.
        String guide = call("PrivacyGuideShow", ",\"appId\":\"10001\",\"appSecret\":\"supersdk-secret\"");
        assertSaid(play(guide, "screen"), "WebView #user_agreed_webview file:///android_asset/privacy_guide.html");
        assertSaid(play("tap btn_user_refuse"), "G cb false");
        assertSaid(play(guide, "tap btn_user_agree"), "G cb true");
        String again = play(guide);
        assertSaid(again, "G cb true");
        assertFalse(again.contains("querySwitch"));
    }

    @Test
    public void policyPagesOpen() throws Exception {
        // Tapping iv_agree_back closes the user agreement page before the privacy policy is
        // opened.
        String printed = play(call("UserAgreeShow", ""), "screen", "tap iv_agree_back",
                call("PrivacyPolicyShow", ""), "screen");
        assertSaid(printed, "#user_agreed_full_webview file:///android_asset/user_agree.html");
        assertSaid(printed, "#user_agreed_full_webview file:///android_asset/privacy_policy.html");
    }
}
