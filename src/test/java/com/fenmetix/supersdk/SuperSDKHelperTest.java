/*
 * Checks the helper the game talks to. Start must place a GameControllerUnityPlayer in the
 * activity's content view. Init answers the game only after the permission steps, and the direct
 * queries return the app's values. Call lines must turn into bus events. Probe subscribes on the
 * libsupersdk bus and records events in the order they are posted, so the indexes of the recorded
 * events follow the order of the call lines.
 */
package com.fenmetix.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.BaseEvent;
import com.fenmetix.libsupersdk.event.ExtendEvent;
import com.fenmetix.libsupersdk.event.SubmitDataEvent;
import com.fenmetix.libsupersdk.event.PluginEvent;

import devhost.GameTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SuperSDKHelperTest extends GameTestBase {

    /** Records the events the game's calls post on the bus. */
    public static class Probe {
        /**
         * Filled on the bus's delivery thread as events arrive, and read by the test only after
         * play() has let the program settle.
         */
        public final List<BaseEvent> events = new ArrayList<>();

        @Subscribe
        public void on(BaseEvent event) {
            events.add(event);
        }
    }

    @Test
    public void startShowsTheUnityPlayerAndCreatesThePlugins() throws Exception {
        ViewGroup content = game.top().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof GameControllerUnityPlayer);
        String printed = play("isSupported Logout", "isSupported ToolboxCopyText");
        assertSaid(printed, "isSupported -> true");
        assertSaid(printed, "isSupported -> false");
    }

    @Test
    public void initAnswersTheGameAfterThePermissionStep() throws Exception {
        // The explain dialog must be confirmed and the permission allowed before the querySwitch
        // request and the onUser action 100 answer appear.
        String printed = play(INIT, "tap explain_confirm", "allow");
        assertSaid(printed, "supersdk-server /app/query/querySwitch -> ok");
        assertSaid(printed, "U onUser {\"action\":\"100\"");
        assertSaid(printed, "sdk_log_switch");
    }

    @Test
    public void answersFromTheApp() throws Exception {
        // release and restartApp come last, since restartApp sends the program back to
        // MainActivity.
        String printed = play("isLogin", "hasExitDialog", "getVersionCode", "getVersionName",
                "getUserDefinedValue SSDK_CHANNEL_ID", "release", "restartApp");
        assertSaid(printed, "isLogin -> false");
        assertSaid(printed, "hasExitDialog -> false");
        assertSaid(printed, "getVersionCode -> 12");
        assertSaid(printed, "getVersionName -> 1.0.1");
        assertSaid(printed, "getUserDefinedValue -> 1");
        assertSaid(printed, "back to com.fenmetix.supersdk.MainActivity");
    }

    @Test
    public void callPostsTypedEventsOrPluginEvents() throws Exception {
        Probe probe = new Probe();
        // GameTestBase empties the bus subscriber list before each test, so this probe does not
        // stay registered into later tests.
        BusProvider.getInstance().register(probe);
        play("call {\"funcName\":\"SubmitData\"}",
                "call {\"funcName\":\"Extend\",\"params\":{\"ext\":\"Unknown\"}}",
                "call {\"funcName\":\"ToolboxCopyText\",\"params\":{\"text\":\"hi\"}}");
        // A SubmitData call without params still becomes a SubmitDataEvent, and Extend keeps its
        // ext value even when it is unknown. ToolboxCopyText, which is not an SDK call, becomes a
        // PluginEvent carrying its name, its params and the top activity as context.
        assertTrue(probe.events.get(0) instanceof SubmitDataEvent);
        assertEquals("Unknown", ((ExtendEvent) probe.events.get(1)).getData("ext"));
        PluginEvent plugin = (PluginEvent) probe.events.get(2);
        assertEquals("ToolboxCopyText", plugin.getType());
        assertEquals("hi", plugin.getParams("text"));
        assertSame(game.top(), plugin.getContext());
    }
}
