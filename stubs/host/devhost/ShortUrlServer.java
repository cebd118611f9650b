package devhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the short-URL service (not rebuilt), on 127.0.0.1:18905 (the manifest's
 * SHORT_URL_API). POST /api/add takes the form fields a, url and sign, checks the sign (the SDK's
 * MD5 sign with the key the screenshot plugin signs with), keeps url under a new code and answers
 * {"status":"ok","result":"http://127.0.0.1:18905/s/<code>"}. GET /s/<code> redirects to the url
 * it stands for.
 */
public final class ShortUrlServer {

    public static final int PORT = 18905;
    public static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    /** code -> long URL. */
    public static final Map<String, String> URLS = new ConcurrentHashMap<>();

    private static final AtomicInteger SEQUENCE = new AtomicInteger();
    private static HttpServer server;

    private ShortUrlServer() {
    }

    public static void reset() {
        URLS.clear();
        SEQUENCE.set(0);
    }

    public static synchronized void start() throws IOException {
        server = Servers.open(server, PORT, ShortUrlServer::handle);
    }

    public static synchronized void stop() {
        server = Servers.close(server);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/s/")) {
            String url = URLS.get(path.substring(3));
            System.out.println("short-url-server " + path + " -> " + url);
            if (url != null) {
                exchange.getResponseHeaders().add("Location", url);
            }
            exchange.sendResponseHeaders(url == null ? 404 : 302, -1);
            exchange.close();
            return;
        }
        JSONObject answer;
        try {
            answer = add(path, Servers.form(Servers.read(exchange.getRequestBody())));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        System.out.println("short-url-server " + path + " -> " + answer);
        Servers.reply(exchange, 200, answer.toString());
    }

    private static JSONObject add(String path, Map<String, String> form) throws JSONException {
        String url = form.getOrDefault("url", "");
        if (!path.equals("/api/add")) {
            return new JSONObject().put("status", "fail").put("result", "no such path: " + path);
        }
        if (!SuperSdkServer.sign(form, SIGN_KEY).equals(form.get("sign"))) {
            return new JSONObject().put("status", "fail").put("result", "bad sign");
        }
        if (url.isEmpty()) {
            return new JSONObject().put("status", "fail").put("result", "no url");
        }
        String code = Integer.toString(SEQUENCE.incrementAndGet() + 1000, 36);
        URLS.put(code, url);
        return new JSONObject().put("status", "ok").put("result", "http://127.0.0.1:" + PORT + "/s/" + code);
    }

}
