package com.tencent.connect.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the QQ open SDK's login activity together with the QQ app it hands the login to
 * (neither can be had here): the user signed in to QQ on this device agrees at once, and the
 * activity answers the app as QQ does, with a "key_response" JSON of the user's openid for this
 * app and a new access token.
 */
public class AssistActivity extends Activity {

    /** The QQ user signed in on this device: one openid per app id. */
    private static final Map<String, String> OPEN_IDS = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra("appid");
        String openId = OPEN_IDS.computeIfAbsent(appId, id -> hex());
        try {
            JSONObject response = new JSONObject().put("openid", openId)
                    .put("access_token", hex()).put("expires_in", "7776000");
            setResult(RESULT_OK, new Intent().putExtra("key_response", response.toString()));
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
    }
}
