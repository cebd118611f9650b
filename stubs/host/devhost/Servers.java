package devhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Host part: starts and stops the server stand-ins on 127.0.0.1, and changes their settings from a
 * script line "server <name> <setting> <value>" (or "server supersdk ticket <login|pay> <ticket>
 * [order JSON]", which issues a QR code ticket; or "server opensdk password <email> <code> <new
 * password>", the page the password reset email links to; or "server <supersdk|opensdk> down",
 * which stops that stand-in, as when the server can't be reached, and "... up", which starts it
 * again with what it held).
 */
public final class Servers {

    private Servers() {
    }

    public static void startAll() throws IOException {
        SuperSdkServer.start();
        OpenSdkServer.start();
        NotchServer.start();
        KefuServer.start();
        ShortUrlServer.start();
    }

    public static void stopAll() {
        SuperSdkServer.stop();
        OpenSdkServer.stop();
        NotchServer.stop();
        KefuServer.stop();
        ShortUrlServer.stop();
    }

    /** When a stand-in last took or answered a request: the app is busy with it until a while after. */
    static volatile long lastRequest;

    /** A stand-in's server on 127.0.0.1 at that port, created and started unless it runs. */
    static HttpServer open(HttpServer server, int port, HttpHandler handler) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", exchange -> {
                lastRequest = System.currentTimeMillis();
                handler.handle(exchange);
                lastRequest = System.currentTimeMillis();
            });
            server.start();
        }
        return server;
    }

    /** Stops a stand-in's server if it runs; what it answers is the server no more. */
    static HttpServer close(HttpServer server) {
        if (server != null) {
            server.stop(0);
        }
        return null;
    }

    /** Answers a request: a page (a body that begins with "<") as HTML, anything else as JSON. */
    static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The fields of a form or query string ("" for none). */
    static Map<String, String> form(String text) {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    public static void set(String line) throws IOException {
        String[] parts = line.split("\\s+", 3);
        String value = parts.length > 2 ? parts[2] : "";
        if (parts[1].equals("down")) {
            if (parts[0].equals("supersdk")) {
                SuperSdkServer.stop();
            } else if (parts[0].equals("opensdk")) {
                OpenSdkServer.stop();
            }
        } else if (parts[1].equals("up")) {
            if (parts[0].equals("supersdk")) {
                SuperSdkServer.start();
            } else if (parts[0].equals("opensdk")) {
                OpenSdkServer.start();
            }
        } else if (parts[0].equals("supersdk")) {
            if (parts[1].equals("loginError")) {
                SuperSdkServer.loginError = value;
            } else if (parts[1].equals("ticket")) {
                String[] ticket = value.split("\\s+", 3);
                SuperSdkServer.issueTicket(ticket[0], ticket[1], ticket.length > 2 ? ticket[2] : "");
            } else {
                SuperSdkServer.SUBMIT_CONFIG.put(parts[1], value);
            }
        } else if (parts[0].equals("opensdk") && parts[1].equals("password")) {
            // the page the password reset email links to: "<email> <code> <new password>"
            String[] reset = value.split("\\s+");
            System.out.println("opensdk-server password " + reset[0] + " -> "
                    + OpenSdkServer.resetPassword("email", reset[0], reset[1], reset[2]).get("status"));
        } else if (parts[0].equals("opensdk")) {
            OpenSdkServer.settings.put(parts[1], value);
        } else if (parts[0].equals("notch")) {
            NotchServer.set(line.split("\\s+", 2)[1]);
        } else {
            throw new IllegalArgumentException("no such server: " + parts[0]);
        }
    }
}
