package com.tapsdk.bootstrap.exceptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the TapTap SDK's error (the SDK is not served by Maven Central): a code and its
 * message.
 */
public class TapError extends Exception {

    public final int code;

    public TapError(int code, String message) {
        super(message);
        this.code = code;
    }

    public String toJSON() {
        try {
            return new JSONObject().put("code", code).put("error_description", getMessage()).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
