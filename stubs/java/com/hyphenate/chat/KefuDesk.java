/*
 * Holds everything in one process-wide instance, so accounts, sessions, ratings and tickets are
 * lost when the process ends. Callers reach it directly on this device instead of through the
 * network requests the real helpdesk SDK makes. Its single worker thread runs every chat, rating
 * and ticket answer one at a time, in the order the tasks were submitted.
 */
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.EvaluationInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the helpdesk service behind the SDK (not rebuilt). It keeps in memory the visitor
 * accounts (registered by the customer-service config server stand-in), the chat sessions, the
 * ratings and the tickets with their comments. Its agent answers each visitor message by echoing
 * it, answers each new ticket and visitor comment with a comment (and a notification message),
 * and, when the host asks, writes to the visitor or ends the session with a rating invitation.
 * Its work runs on one background thread, as network answers would; it prints a line for each.
 */
public final class KefuDesk {

    static final int ERROR_BAD_REQUEST = 400;
    static final int ERROR_NOT_FOUND = 404;
    static final int ERROR_DONE = 409;

    private static final AgentInfo AGENT = new AgentInfo("客服01", "//127.0.0.1:18906/kefu/agent.png");
    private static final List<EvaluationInfo.TagInfo> BAD_TAGS = Arrays.asList(
            new EvaluationInfo.TagInfo(1, "回复慢"), new EvaluationInfo.TagInfo(2, "问题没有解决"));
    private static final List<EvaluationInfo.TagInfo> GOOD_TAGS = Arrays.asList(
            new EvaluationInfo.TagInfo(3, "回复及时"), new EvaluationInfo.TagInfo(4, "态度好"));
    private static final List<EvaluationInfo.Degree> DEGREES = Arrays.asList(
            new EvaluationInfo.Degree(1, "非常不满意", 1, BAD_TAGS),
            new EvaluationInfo.Degree(2, "不满意", 2, BAD_TAGS),
            new EvaluationInfo.Degree(3, "一般", 3, Collections.<EvaluationInfo.TagInfo>emptyList()),
            new EvaluationInfo.Degree(4, "满意", 4, GOOD_TAGS),
            new EvaluationInfo.Degree(5, "非常满意", 5, GOOD_TAGS));

    private static KefuDesk instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "kefu-desk");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicLong sequence = new AtomicLong(1);
    /** "tenant/user" -> password. */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** user -> the open session's id. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Set<String> rated = ConcurrentHashMap.newKeySet();
    private final List<Ticket> tickets = Collections.synchronizedList(new ArrayList<>());

    public static final class DeskException extends Exception {
        final int code;

        DeskException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Ticket {
        final String owner;
        final String project;
        final JSONObject json;
        final List<JSONObject> comments = new ArrayList<>();

        Ticket(String owner, String project, JSONObject json) {
            this.owner = owner;
            this.project = project;
            this.json = json;
        }
    }

    public static synchronized KefuDesk get() {
        if (instance == null) {
            instance = new KefuDesk();
        }
        return instance;
    }

    public void register(String tenantId, String user, String password) {
        accounts.put(tenantId + "/" + user, password);
    }

    /**
     * Login is checked against the accounts put in by register, matched on tenant, user and
     * password, instead of by the helpdesk server; a null password is always refused.
     */
    boolean checkLogin(String tenantId, String user, String password) {
        boolean ok = password != null && password.equals(accounts.get(tenantId + "/" + user));
        log("login " + user + " -> " + (ok ? "ok" : "refused"));
        return ok;
    }

    void run(Runnable task) {
        worker.execute(task);
    }

    void log(String line) {
        System.out.println("kefu-desk " + line);
    }

    // ---------------------------------------------------------------- chat

    void visitorSent(String user, Message message) {
        String session = sessions.computeIfAbsent(user, u -> String.valueOf(sequence.incrementAndGet()));
        String reply;
        if (message.body() instanceof EMTextMessageBody) {
            String text = ((EMTextMessageBody) message.body()).getMessage();
            log("session " + session + " " + user + " says \"" + text + "\" " + message.contents());
            reply = "收到：" + text;
        } else {
            String path = ((EMImageMessageBody) message.body()).getLocalUrl();
            ((EMImageMessageBody) message.body()).setRemoteUrl("http://127.0.0.1:18906/kefu/files/" + message.messageId());
            log("session " + session + " " + user + " sends an image " + path + " " + message.contents());
            reply = "收到图片：" + path.substring(path.lastIndexOf('/') + 1);
        }
        agentSays(user, message.conversationId(), reply);
    }

    /** The agent writes to the visitor now logged in (the host's hand). */
    public void agentSays(final String text) {
        run(() -> {
            String user = ChatClient.getInstance().currentUserName();
            if (user == null) {
                log("no visitor logged in");
                return;
            }
            sessions.computeIfAbsent(user, u -> String.valueOf(sequence.incrementAndGet()));
            agentSays(user, ChatClient.getInstance().chatManager().boundNumber(), text);
        });
    }

    private void agentSays(String user, String serviceNumber, String text) {
        log("agent -> " + user + " \"" + text + "\"");
        deliver(user, Message.received(serviceNumber, new EMTextMessageBody(text), AGENT), true);
    }

    /** The agent ends the visitor's session and invites a rating (the host's hand). */
    public void inviteRating() {
        run(() -> {
            String user = ChatClient.getInstance().currentUserName();
            String session = user == null ? null : sessions.remove(user);
            if (session == null) {
                log("no open session to end");
                return;
            }
            String inviteId = String.valueOf(sequence.incrementAndGet());
            Message message = Message.received(ChatClient.getInstance().chatManager().boundNumber(),
                    new EMTextMessageBody("请对本次服务做出评价"), AGENT);
            message.setEvalRequest(new EvaluationInfo(inviteId, session, DEGREES));
            log("session " + session + " ended, rating invitation " + inviteId);
            deliver(user, message, true);
        });
    }

    public void evaluate(final EvaluationInfo invite, final String content, final EvaluationInfo.Degree degree,
                  final List<EvaluationInfo.TagInfo> tags, final Callback callback) {
        run(() -> {
            if (invite == null || degree == null) {
                callback.onError(ERROR_BAD_REQUEST, "not a rating invitation");
            } else if (!rated.add(invite.getInviteId())) {
                callback.onError(ERROR_DONE, "session already rated");
            } else {
                List<String> names = new ArrayList<>();
                for (EvaluationInfo.TagInfo tag : tags) {
                    names.add(tag.getName());
                }
                log("session " + invite.getSessionId() + " rated " + degree.getName() + " " + names + " \"" + content + "\"");
                callback.onSuccess();
            }
        });
    }

    private void deliver(String user, Message message, boolean keep) {
        if (user.equals(ChatClient.getInstance().currentUserName())) {
            ChatClient.getInstance().chatManager().deliver(message, keep);
        } else {
            log(user + " is offline");
        }
    }

    // ---------------------------------------------------------------- tickets

    String tickets(String user, String project, int page, int size) {
        List<JSONObject> mine = new ArrayList<>();
        synchronized (tickets) {
            for (Ticket ticket : tickets) {
                if (ticket.owner.equals(user) && ticket.project.equals(project)) {
                    mine.add(0, ticket.json);
                }
            }
        }
        return page(mine, page, size).toString();
    }

    JSONObject ticket(String user, String project, String ticketId) throws DeskException {
        return find(user, project, ticketId).json;
    }

    String createTicket(String user, String project, String body) throws DeskException {
        try {
            JSONObject request = new JSONObject(body);
            if (request.optString("content").isEmpty()) {
                throw new DeskException(ERROR_BAD_REQUEST, "ticket content is empty");
            }
            String now = now();
            JSONObject creator = request.optJSONObject("creator");
            JSONObject json = new JSONObject()
                    .put("id", sequence.incrementAndGet())
                    .put("subject", request.optString("subject"))
                    .put("content", request.getString("content"))
                    .put("creator", (creator == null ? new JSONObject() : creator).put("username", user))
                    .put("status", new JSONObject().put("code", "Open"))
                    .put("created_at", now)
                    .put("updated_at", now);
            Ticket ticket = new Ticket(user, project, json);
            tickets.add(ticket);
            log("ticket " + json.get("id") + " from " + user + " \"" + json.get("content") + "\"");
            agentComments(ticket, "收到留言：" + json.get("content"));
            return json.toString();
        } catch (JSONException e) {
            throw new DeskException(ERROR_BAD_REQUEST, "bad ticket: " + e.getMessage());
        }
    }

    String comments(String user, String project, String ticketId, int page, int size) throws DeskException {
        Ticket ticket = find(user, project, ticketId);
        synchronized (ticket) {
            return page(new ArrayList<>(ticket.comments), page, size).toString();
        }
    }

    String createComment(String user, String project, String ticketId, String body) throws DeskException {
        Ticket ticket = find(user, project, ticketId);
        try {
            JSONObject request = new JSONObject(body);
            JSONObject comment = comment(request.optString("content"), request.optJSONObject("creator"));
            comment.put("attachments", request.optJSONArray("attachments") == null
                    ? new JSONArray() : request.getJSONArray("attachments"));
            addComment(ticket, comment, "Open");
            log("ticket " + ticketId + " comment from " + user + " \"" + comment.get("content") + "\"");
            agentComments(ticket, "收到：" + comment.get("content"));
            return comment.toString();
        } catch (JSONException e) {
            throw new DeskException(ERROR_BAD_REQUEST, "bad comment: " + e.getMessage());
        }
    }

    /** After the answer, the agent comments; the ticket then waits on the visitor (Pending). */
    private void agentComments(final Ticket ticket, final String text) {
        run(() -> {
            try {
                JSONObject comment = comment(text, new JSONObject()
                        .put("name", AGENT.getNickname()).put("username", "agent01").put("type", "AGENT"));
                addComment(ticket, comment, "Pending");
                Object id = ticket.json.get("id");
                log("ticket " + id + " agent comments \"" + text + "\"");
                JSONObject event = new JSONObject().put("event", new JSONObject()
                        .put("eventName", "CommentCreatedEvent")
                        .put("ticket", new JSONObject().put("id", id))
                        .put("comment", comment));
                Message notice = Message.received(ChatClient.getInstance().chatManager().boundNumber(),
                        new EMTextMessageBody("留言有新回复"), AGENT);
                notice.setNotification("weichat", event);
                deliver(ticket.owner, notice, false);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private JSONObject comment(String content, JSONObject creator) throws JSONException {
        return new JSONObject().put("id", sequence.incrementAndGet()).put("content", content)
                .put("creator", creator == null ? new JSONObject() : creator).put("created_at", now());
    }

    private void addComment(Ticket ticket, JSONObject comment, String status) throws JSONException {
        synchronized (ticket) {
            ticket.comments.add(comment);
            ticket.json.put("status", new JSONObject().put("code", status)).put("updated_at", now());
        }
    }

    private Ticket find(String user, String project, String ticketId) throws DeskException {
        synchronized (tickets) {
            for (Ticket ticket : tickets) {
                if (ticket.owner.equals(user) && ticket.project.equals(project)
                        && ticket.json.optString("id").equals(ticketId)) {
                    return ticket;
                }
            }
        }
        throw new DeskException(ERROR_NOT_FOUND, "no ticket " + ticketId);
    }

    private static JSONObject page(List<JSONObject> all, int page, int size) {
        try {
            JSONArray entities = new JSONArray();
            for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
                entities.put(all.get(i));
            }
            return new JSONObject().put("entities", entities).put("totalElements", all.size())
                    .put("number", page).put("size", size);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
