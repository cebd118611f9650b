package devhost;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Host part (Robolectric shadow): a WebView here runs no page and no JavaScript. This one prints
 * what the app hands to its pages: each URL it loads (fetched over HTTP, with the answer's status
 * and title, and that load's page callbacks run when it answers 200) and each script it evaluates
 * (percent-escapes decoded for reading).
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        String answer = "";
        if (url.startsWith("http://") || url.startsWith("https://")) {
            answer = fetch(url);
        }
        System.out.println("page load " + url + answer);
        if (answer.startsWith(" -> 200")) {
            performSuccessfulPageLoadClientCallbacks();
        }
        super.loadUrl(url, additionalHttpHeaders);
        performNoPageLoadClientCallbacks();
    }

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        System.out.println("page js " + Uri.decode(script));
        super.evaluateJavascript(script, callback);
    }

    private static String fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int status = connection.getResponseCode();
            String title = "";
            if (status == 200) {
                try (InputStream in = connection.getInputStream()) {
                    Matcher matcher = TITLE.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    title = matcher.find() ? " \"" + matcher.group(1).trim() + "\"" : "";
                }
            }
            connection.disconnect();
            return " -> " + status + title;
        } catch (IOException e) {
            return " -> failed: " + e.getMessage();
        }
    }
}
