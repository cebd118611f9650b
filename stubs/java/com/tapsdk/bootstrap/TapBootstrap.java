package com.tapsdk.bootstrap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Stand-in for the TapTap SDK's entry point (the SDK is not served by Maven Central) together with
 * the TapTap sign-in it opens: a user is signed in to TapTap on this device and agrees at once.
 * A login answers the listener on the main thread, as the SDK does after its sign-in page, with
 * the user's access token: a new MAC token on the first login, the same one until logout. Before
 * init (no client id) a login fails.
 */
public class TapBootstrap {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static TapConfig config;
    private static TapLoginResultListener listener;
    private static AccessToken token;

    public static void init(Context context, TapConfig tapConfig) {
        config = tapConfig;
    }

    public static void registerLoginResultListener(TapLoginResultListener loginResultListener) {
        listener = loginResultListener;
    }

    public static void login(Activity activity, int orientation, String... permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null || config.clientId == null || config.clientId.isEmpty()) {
                listener.loginFail(new TapError(-1, "TapTap SDK is not initialised with a client id"));
                return;
            }
            if (token == null) {
                token = new AccessToken();
                token.kid = hex(16);
                token.accessToken = hex(32);
                token.macKey = hex(20);
                token.tokenType = "mac";
                token.macAlgorithm = "hmac-sha-1";
                token.expireIn = "7200";
            }
            listener.loginSuccess(token);
        });
    }

    public static void logout() {
        token = null;
    }

    private static String hex(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        StringBuilder text = new StringBuilder();
        for (byte b : random) {
            text.append(String.format(Locale.ROOT, "%02x", b));
        }
        return text.toString();
    }
}
