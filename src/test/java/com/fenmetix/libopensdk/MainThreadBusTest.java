/*
 * Robolectric tests of MainThreadBus delivery. The listener's @Subscribe methods record what they
 * receive in seen. The send handler posts a LoginEvent from inside itself, so the tests can check
 * both ordering and thread.
 */
package com.fenmetix.libopensdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenmetix.libopensdk.bus.MainThreadBus;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.event.SendEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivery rules of the libopensdk bus.
 */
@RunWith(RobolectricTestRunner.class)
public class MainThreadBusTest {

    private final MainThreadBus bus = new MainThreadBus();
    private final List<String> seen = new ArrayList<>();

    public class Listener {
        @Subscribe
        public void send(SendEvent event) {
            seen.add("send " + event.getType() + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " other"));
            LoginEvent login = new LoginEvent();
            login.setLoginType(event.getType());
            // Posted mid-handler; the expected list shows it is delivered only after this handler
            // returns.
            bus.post(login);
            seen.add("send done");
        }

        @Subscribe
        public void login(LoginEvent event) {
            seen.add("login " + event.getLoginType());
        }

        @Subscribe
        public void twoArguments(LoginEvent event, String extra) {
            seen.add("two arguments");
        }

        public void notSubscribed(LoginEvent event) {
            seen.add("not subscribed");
        }
    }

    private SendEvent send(String type) {
        SendEvent event = new SendEvent();
        event.setType(type);
        return event;
    }

    @Test
    public void nestedPostIsDeliveredAfterTheCurrentHandlerOnlyToOneArgumentSubscribers() {
        Listener listener = new Listener();
        bus.register(listener);
        // Registered twice on purpose; the expected output has a single send entry, so a duplicate
        // registration still delivers once.
        bus.register(listener);
        bus.post(send("Quick"));
        assertEquals("[send Quick main, send done, login Quick]", seen.toString());

        bus.unregister(listener);
        bus.post(send("Other"));
        // Still three entries: after unregistering, the second post reaches no handler.
        assertEquals(3, seen.size());
    }

    @Test
    public void postFromAnotherThreadIsDeliveredOnTheMainThread() throws Exception {
        bus.register(new Listener());
        Thread thread = new Thread(() -> bus.post(send("Dynamic")));
        thread.start();
        thread.join();
        // Nothing has arrived yet, because a post from another thread is queued for the main
        // looper.
        assertEquals(0, seen.size());
        // Running the main looper's queue delivers the event, on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[send Dynamic main, send done, login Dynamic]", seen.toString());
    }
}
