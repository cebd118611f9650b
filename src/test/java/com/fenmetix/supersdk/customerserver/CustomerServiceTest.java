/*
 * Tests the VipCustomerService plugin against a simulated chat desk and web page. login() inits
 * the SDK and the plugin, which answers to K onKefu. It then logs in a guest and submits a role
 * login, which signs the chat in as a visitor_30001_ user. "js" lines act as the page's bridge
 * calls, and their callbacks and nativeReceiveMessage calls are read from the output. "agent"
 * lines act as the desk's agent. find() pulls server-made ids out of the output for later steps.
 * The chat listener is cleared before each test because HuanXinChatManager is not among the
 * classes GameTestBase resets.
 */
package com.fenmetix.supersdk.customerserver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.supersdk.customerserver.customer.HuanXinChatManager;

import devhost.GameTestBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

/** The customer service (VipCustomerService): chat, unread counts, tickets, ratings, chat login. */
public class CustomerServiceTest extends GameTestBase {

    /**
     * OPEN passes only roleName and no Unity pair; answers to the game go to the target set by the
     * init call in login().
     */
    private static final String OPEN = "call {\"funcName\":\"VipCustomerServiceopen\",\"params\":{\"roleName\":\"Hero\"}}";
    private static final String UNREAD = "call {\"funcName\":\"VipCustomerServiceunreadMsg\",\"params\":{}}";

    @Before
    public void noPageYet() {
        HuanXinChatManager.getInstance().setChatListener(null);
    }

    /** Init, the game's callback target, and a verified player whose role logs into the chat. */
    private String login() throws Exception {
        // Order matters here: the SDK init comes first, then the plugin's init with its callback
        // target, then the permission dialog and grant.
        play(INIT, "call {\"funcName\":\"VipCustomerServiceinit\",\"params\":"
                + "{\"UNITY_OBJ\":\"K\",\"UNITY_PLUGIN_CALLBACK\":\"onKefu\"}}", "tap explain_confirm", "allow");
        // GUEST_LOGIN is already an array and fills play's varargs. The output of the two plays is
        // joined so that callers can search both.
        return play(GUEST_LOGIN) + play("call {\"funcName\":\"SubmitData\",\"params\":{\"ext\":\"login\",\"roleId\":\"r1\"}}");
    }

    /**
     * Returns capture group 1, so every regex passed in needs one group. A miss fails the test and
     * shows the whole output.
     */
    private static String find(String printed, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(printed);
        assertTrue("no <" + regex + "> in:\n" + printed, matcher.find());
        return matcher.group(1);
    }

    @Test
    public void openShowsThePageOnceConfiguredAndCloseGoesBack() throws Exception {
        // Before login the plugin has no configuration, so open starts no activity.
        assertFalse(play(OPEN).contains("activity "));
        login();
        String opened = play(OPEN);
        assertSaid(opened, "page load http://127.0.0.1:18906/kefu/web/index.html -> 200");
        assertSaid(opened, "activity com.fenmetix.supersdk.customerserver.VipCustomerActivity");
        // The page's init data names the chat user as visitor_30001_ followed by digits, matching
        // the chat login.
        find(play("js getYcGameInitData {\"callback\":\"onInit\"}"), "\"imUser\":\"(visitor_30001_\\d+)\"");
        String closed = play("call {\"funcName\":\"VipCustomerServiceclose\",\"params\":{}}");
        assertSaid(closed, "finished com.fenmetix.supersdk.customerserver.VipCustomerActivity");
    }

    @Test
    public void chatLoginFollowsInitLoginAndLogout() throws Exception {
        play(INIT);
        // initSuccess alone signs the chat in as the guest visitor_30002_guest. A role login first
        // logs that guest out and then logs in the player, and a Logout submit returns the chat to
        // the guest.
        assertSaid(during(() -> {
            UserSDKCallback.getInstance().initSuccess();
            return null;
        }), "kefu-desk login visitor_30002_guest -> ok");
        find(login(), "kefu-desk logout visitor_30002_guest\\s+kefu-desk login (visitor_30001_\\d+) -> ok");
        assertSaid(play("call {\"funcName\":\"SubmitData\",\"params\":{\"ext\":\"Logout\"}}"),
                "kefu-desk login visitor_30002_guest -> ok");
    }

    @Test
    public void messageReachesTheDeskAndTheReplyThePage() throws Exception {
        login();
        play(OPEN);
        String sent = play("js sendMessageWithVisitorInfo {\"msg\":\"hi\",\"msgType\":\"text\",\"callback\":\"onSent\","
                + "\"visitor\":{\"nick_name\":\"Hero\"}}");
        // Visitor fields the page did not send print as empty slots after the nickname.
        assertSaid(sent, "says \"hi\" [visitor{Hero,,,,,,}]");
        assertSaid(sent, "onSent(\"{\"sendMessage\":\"");
        // . does not cross newlines and .* is greedy, so the capture runs from the first
        // nativeReceiveMessage(" to the last ") on that line.
        String reply = find(sent, "nativeReceiveMessage\\(\"(.*)\"\\)");
        assertTrue(reply, reply.contains("\"messageType\":1") && reply.contains("\"type\":\"receiveText\"")
                && reply.contains("\"content\":\"收到：hi\"") && reply.contains("\"nickname\":\"客服01\"")
                && reply.contains("\"avatar\":\"http://127.0.0.1:18906/kefu/agent.png\""));
        String history = play("js getHistoryMessageList {\"callback\":\"onHistory\",\"messageId\":\"\",\"count\":20}");
        // The history lists the agent's reply (messageType 1) ahead of the player's own message
        // (messageType 0).
        assertTrue(history, history.matches("(?s).*\"list\":\\[\\{\"messageType\":1.*收到：hi.*\\{\"messageType\":0.*"));
    }

    @Test
    public void unreadCountAndNewMessagesReachTheGame() throws Exception {
        login();
        // An agent message while the page is closed tells the game newMsg true and counts one
        // unread. After markAllMessageAsRead, another message brings the count back to 1, not 2.
        assertSaid(play("agent say hello"), "UnitySendMessage K onKefu {\"type\":\"newMsg\",\"value\":\"true\"}");
        assertSaid(play(UNREAD), "{\"type\":\"unreadMsg\",\"value\":\"1\"}");
        play(OPEN, "js markAllMessageAsRead", "call {\"funcName\":\"VipCustomerServiceclose\",\"params\":{}}");
        assertSaid(play("agent say again"), "{\"type\":\"newMsg\",\"value\":\"true\"}");
        assertSaid(play(UNREAD), "{\"type\":\"unreadMsg\",\"value\":\"1\"}");
    }

    @Test
    public void ticketIsCommittedListedAndCountedUntilRead() throws Exception {
        login();
        play(OPEN);
        String left = play("js createLeaveMsg {\"callback\":\"onLeft\",\"content\":\"no gems\",\"type\":\"pay\","
                + "\"userName\":\"u1\",\"roleId\":\"r1\",\"phone\":\"138\"}");
        // The ticket's type becomes its subject, roleId the creator's name and userName the
        // creator's email.
        assertSaid(left, "\"subject\":\"pay\",\"content\":\"no gems\",\"creator\":{\"name\":\"r1\",\"email\":\"u1\",\"phone\":\"138\"");
        // The ticket id comes from the receiveLMessage notice and is needed later to mark the
        // ticket read.
        String id = find(left, "nativeReceiveMessage\\(\"\\{\"messageType\":1,\"messageId\":(\\d+),\"type\":\"receiveLMessage\"\\}");
        String listed = play("js getAllLeaveMessage {\"callback\":\"onTickets\",\"page\":\"0\",\"size\":\"10\"}");
        assertSaid(listed, "\"status\":{\"code\":\"Pending\"}");
        assertSaid(listed, "\"totalElements\":1.0");
        // Empty content is answered with code 400 through the page callback.
        assertSaid(play("js createLeaveMsg {\"callback\":\"onLeft\",\"content\":\"\"}"),
                "onLeft(\"{\"code\":\"400\",\"error\":\"ticket content is empty\"}\")");
        // The pending ticket counts as one unread until markLeaveMessageAsRead is called with its
        // id.
        assertSaid(play(UNREAD), "{\"type\":\"unreadMsg\",\"value\":\"1\"}");
        play("js markLeaveMessageAsRead {\"ticketId\":\"" + id + "\"}");
        assertSaid(play(UNREAD), "{\"type\":\"unreadMsg\",\"value\":\"0\"}");
    }

    @Test
    public void ratingNeedsTheInvitationsSession() throws Exception {
        login();
        play(OPEN, "js sendMessageWithVisitorInfo {\"msg\":\"hi\",\"msgType\":\"text\",\"callback\":\"onSent\"}");
        String invite = play("agent rate");
        // The rating invitation carries the message, session and invite ids that the evaluation
        // must send back.
        String messageId = find(invite, "\"messageId\":\"(\\d+)\",\"sessionId\"");
        String session = find(invite, "\"sessionId\":\"(\\d+)\"");
        String inviteId = find(invite, "\"inviteId\":\"(\\d+)\"");
        String rate = "js evaluateServiceMessage {\"callback\":\"onRated\",\"degree\":4,\"content\":\"ok\",\"message_id\":\""
                + messageId + "\",\"invite_id\":\"" + inviteId + "\",\"session_id\":\"%s\",\"tag\":[\"4\",\"1\"]}";
        // Session 0 gets no onRated callback at all; only the invitation's own session is rated.
        // Degree 4 and tags 4,1 are printed as the desk's labels.
        assertFalse(play(String.format(rate, "0")).contains("onRated"));
        String rated = play(String.format(rate, session));
        assertSaid(rated, "rated 满意 [态度好] \"ok\"");
        assertSaid(rated, "onRated(\"{\"code\":\"0\",\"degree\":4.0,\"content\":\"ok\",\"sendMessage\":\"" + messageId);
    }
}
