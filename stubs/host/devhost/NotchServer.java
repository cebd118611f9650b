package devhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the notch screen list (a file on the SDK maker's CDN, not rebuilt), on
 * 127.0.0.1:18904 (the manifest's NOTCH_SCREEN_URL). A GET answers the JSON array of the device
 * models it keeps, each {"device_model", "notch_screen": {"left", "top", "right", "bottom"}} in
 * pixels. The list can be changed by the start ("server notch <model> <left> <top> <right>
 * <bottom>") and by tests.
 */
public final class NotchServer {

    public static final int PORT = 18904;
    /** device model -> its notch edges in pixels: left, top, right, bottom. */
    public static final Map<String, int[]> MODELS = new ConcurrentHashMap<>();

    private static HttpServer server;

    static {
        reset();
    }

    private NotchServer() {
    }

    public static void reset() {
        MODELS.clear();
        MODELS.put("NOTCH-A1", new int[]{80, 0, 0, 0});
    }

    public static synchronized void start() throws IOException {
        server = Servers.open(server, PORT, NotchServer::handle);
    }

    public static synchronized void stop() {
        server = Servers.close(server);
    }

    /** "<model> <left> <top> <right> <bottom>": adds or replaces a model of the list. */
    public static void set(String line) {
        String[] parts = line.trim().split("\\s+");
        int[] edges = new int[4];
        for (int i = 0; i < 4; i++) {
            edges[i] = Integer.parseInt(parts[i + 1]);
        }
        MODELS.put(parts[0], edges);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JSONArray list = new JSONArray();
        try {
            for (Map.Entry<String, int[]> model : MODELS.entrySet()) {
                int[] edges = model.getValue();
                JSONObject notch = new JSONObject().put("left", edges[0]).put("top", edges[1])
                        .put("right", edges[2]).put("bottom", edges[3]);
                list.put(new JSONObject().put("device_model", model.getKey()).put("notch_screen", notch));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        System.out.println("notch-server " + exchange.getRequestURI().getPath() + " -> " + list.length() + " models");
        Servers.reply(exchange, 200, list.toString());
    }
}
