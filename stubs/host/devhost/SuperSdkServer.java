package devhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SuperSDK server (not rebuilt), on 127.0.0.1:18901 under /app/ (the manifest's
 * SSDK_SURL). It takes the form field jsonData ({"data":{...},"extra":{...}}), checks the data's
 * "sign" with the app's secret, and answers {"status":"ok"|"fail","data":{...}} from what it keeps
 * in memory: the apps it knows, the users it verified (each an account of the OpenSDK stand-in,
 * checked by its open_id and token), the orders it created and the QR code tickets it issued
 * (/ticket/scanCode and /ticket/checkTicket confirm a login ticket, an order naming a pay ticket
 * confirms that one). The analytics reports under /log/ are answered and not kept. Its settings
 * can be changed by the start and by tests.
 */
public final class SuperSdkServer {

    public static final int PORT = 18901;
    /** appId -> appSecret of the apps the server knows. */
    public static final Map<String, String> APPS = new ConcurrentHashMap<>();
    /** The switches /query/querySwitch answers. */
    public static final Map<String, String> SUBMIT_CONFIG = new ConcurrentHashMap<>();
    /** The settings /query/queryConfig answers. */
    public static final Map<String, String> SDK_CONFIG = new ConcurrentHashMap<>();
    /** "app_id/sdk_uid" -> the user's SuperSDK uid. */
    public static final Map<String, String> USERS = new ConcurrentHashMap<>();
    /** order id -> the order's fields, with "pay_status". */
    public static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    /**
     * ticket -> its fields: "type" (login or pay), "state" (issued, scanned, logged_in or ordered),
     * a pay ticket's order fields, and the "supersdk_uid" that scanned or confirmed it.
     */
    public static final Map<String, Map<String, String>> TICKETS = new ConcurrentHashMap<>();
    /** What the server answers for a ticket it did not issue or that is used up. */
    public static final String TICKET_INVALID = "二维码失效，请重新获取二维码";
    /** An error the login verification answers instead of the user, as "error_no:error_msg". */
    public static volatile String loginError = "";

    private static final AtomicInteger SEQUENCE = new AtomicInteger(100000);
    private static HttpServer server;

    static {
        reset();
    }

    private SuperSdkServer() {
    }

    public static void reset() {
        APPS.clear();
        APPS.put("10001", "supersdk-secret");
        SUBMIT_CONFIG.clear();
        SUBMIT_CONFIG.put("sdk_log_switch", "false");
        SUBMIT_CONFIG.put("privacySwitch", "true");
        SUBMIT_CONFIG.put("isGenerateShortUrl", "true");
        SUBMIT_CONFIG.put("share_display_switch", "true");
        SUBMIT_CONFIG.put("register_disable_text", "");
        SDK_CONFIG.clear();
        USERS.clear();
        ORDERS.clear();
        TICKETS.clear();
        loginError = "";
    }

    public static synchronized void start() throws IOException {
        server = Servers.open(server, PORT, SuperSdkServer::handle);
    }

    public static synchronized void stop() {
        server = Servers.close(server);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        JSONObject answer;
        try {
            Map<String, String> form = Servers.form(Servers.read(exchange.getRequestBody()));
            JSONObject request = new JSONObject(form.getOrDefault("jsonData", "{}"));
            Map<String, String> data = toMap(request.optJSONObject("data"));
            answer = answer(path, data);
        } catch (JSONException e) {
            answer = fail("400", "bad request: " + e.getMessage());
        }
        JSONObject error = answer.optJSONObject("data");
        System.out.println("supersdk-server " + path + " -> " + answer.optString("status")
                + (answer.optString("status").equals("fail") ? " " + error.optString("error_msg") : ""));
        Servers.reply(exchange, 200, answer.toString());
    }

    private static JSONObject answer(String path, Map<String, String> data) throws JSONException {
        if (path.startsWith("/log/")) {
            return ok(new HashMap<String, String>());
        }
        String secret = APPS.get(data.getOrDefault("app_id", ""));
        if (secret == null) {
            return fail("1", "unknown app");
        }
        if (!sign(data, secret).equals(data.get("sign"))) {
            return fail("2", "bad sign");
        }
        if (path.endsWith("/query/querySwitch")) {
            return ok(SUBMIT_CONFIG);
        } else if (path.endsWith("/query/queryConfig")) {
            return ok(SDK_CONFIG);
        } else if (path.endsWith("/login/verify")) {
            return verify(data);
        } else if (path.endsWith("/pay/createOrder")) {
            return createOrder(data);
        } else if (path.endsWith("/pay/checkOrder")) {
            return checkOrder(data);
        } else if (path.endsWith("/ticket/scanCode")) {
            return scanCode(data);
        } else if (path.endsWith("/ticket/checkTicket")) {
            return checkTicket(data);
        }
        return fail("404", "no such path: " + path);
    }

    private static JSONObject verify(Map<String, String> data) throws JSONException {
        if (!loginError.isEmpty()) {
            String[] error = loginError.split(":", 2);
            return fail(error[0], error.length > 1 ? error[1] : "");
        }
        String sdkUid = data.get("sdk_uid");
        if (sdkUid == null || sdkUid.isEmpty() || data.getOrDefault("access_token", "").isEmpty()) {
            return fail("2001", "login data incomplete");
        }
        // The channel's user is the OpenSDK account the stand-in in this JVM gave that token.
        if (!OpenSdkServer.signedIn(sdkUid, data.get("access_token"))) {
            return fail("2002", "OpenSDK account not signed in");
        }
        String uid = USERS.computeIfAbsent(data.get("app_id") + "/" + sdkUid,
                k -> String.valueOf(SEQUENCE.incrementAndGet()));
        Map<String, String> user = new HashMap<>();
        user.put("supersdk_uid", uid);
        user.put("supersdk_token", md5(uid + ":" + data.get("access_token")));
        user.put("sdk_uid", sdkUid);
        return ok(user);
    }

    private static JSONObject createOrder(Map<String, String> data) throws JSONException {
        Map<String, String> ticket = TICKETS.get(data.getOrDefault("ticket", ""));
        if (data.containsKey("ticket") && (ticket == null || !ticket.get("type").equals("pay")
                || !ticket.get("state").equals("issued"))) {
            return ticketInvalid();
        }
        Map<String, String> order = new HashMap<>(data);
        order.remove("sign");
        String orderId = "SO" + SEQUENCE.incrementAndGet();
        if (ticket != null) {
            ticket.put("state", "ordered");
            ticket.put("order_id", orderId);
        }
        order.put("order_id", orderId);
        order.put("pay_status", "WAIT");
        ORDERS.put(orderId, order);
        return ok(order);
    }

    private static JSONObject checkOrder(Map<String, String> data) throws JSONException {
        Map<String, String> order = ORDERS.get(data.getOrDefault("order_id", ""));
        if (order == null) {
            return fail("3001", "no such order");
        }
        return ok(order);
    }

    /**
     * Issues a ticket as the QR code page on another screen would, and returns the text its QR code
     * holds: the ticket, its type and a pay ticket's order fields (orderJson, a JSON object).
     */
    public static String issueTicket(String type, String ticket, String orderJson) {
        Map<String, String> fields;
        try {
            fields = toMap(new JSONObject(orderJson.isEmpty() ? "{}" : orderJson));
        } catch (JSONException e) {
            throw new IllegalArgumentException("the order is not a JSON object: " + orderJson, e);
        }
        fields.put("type", type);
        fields.put("ticket", ticket);
        String code = new JSONObject(fields).toString();
        fields.put("state", "issued");
        TICKETS.put(ticket, fields);
        System.out.println("supersdk-server ticket " + ticket + " -> " + code);
        return code;
    }

    /** A known user scans a login ticket that is not logged in yet (again after a cancel). */
    private static JSONObject scanCode(Map<String, String> data) throws JSONException {
        Map<String, String> ticket = TICKETS.get(data.getOrDefault("ticket", ""));
        if (ticket == null || !ticket.get("type").equals("login") || ticket.get("state").equals("logged_in")) {
            return ticketInvalid();
        }
        if (!USERS.containsValue(data.getOrDefault("supersdk_uid", ""))) {
            return fail("2002", "no such user");
        }
        ticket.put("state", "scanned");
        ticket.put("supersdk_uid", data.get("supersdk_uid"));
        return ok(new HashMap<String, String>());
    }

    /** The user who scanned a login ticket confirms it: the other screen is logged in as them. */
    private static JSONObject checkTicket(Map<String, String> data) throws JSONException {
        Map<String, String> ticket = TICKETS.get(data.getOrDefault("ticket", ""));
        if (ticket == null || !ticket.get("state").equals("scanned")
                || !ticket.get("supersdk_uid").equals(data.get("supersdk_uid"))) {
            return ticketInvalid();
        }
        ticket.put("state", "logged_in");
        return ok(new HashMap<String, String>());
    }

    private static JSONObject ticketInvalid() throws JSONException {
        JSONObject answer = fail("4001", TICKET_INVALID);
        answer.getJSONObject("data").put("error", TICKET_INVALID);
        return answer;
    }

    /** Marks an order paid, as the payment platform's notice would. */
    public static void markPaid(String orderId) {
        Map<String, String> order = ORDERS.get(orderId);
        if (order != null) {
            order.put("pay_status", "SUCCESS");
        }
    }

    /** The SDK's sign: MD5 (upper-case hex) of secret + sorted key=Base64(value) pairs + secret. */
    static String sign(Map<String, String> data, String secret) {
        StringBuilder normalized = new StringBuilder();
        for (String key : new TreeSet<>(data.keySet())) {
            if (!key.equals("sign")) {
                String value = data.get(key);
                normalized.append(key).append('=').append(value == null ? ""
                        : Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8)));
            }
        }
        return md5(secret + normalized + secret);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok(Map<String, String> data) throws JSONException {
        return new JSONObject().put("status", "ok").put("data", new JSONObject(data));
    }

    private static JSONObject fail(String errorNo, String errorMsg) {
        try {
            return new JSONObject().put("status", "fail")
                    .put("data", new JSONObject().put("error_no", errorNo).put("error_msg", errorMsg));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object != null) {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        }
        return map;
    }
}
