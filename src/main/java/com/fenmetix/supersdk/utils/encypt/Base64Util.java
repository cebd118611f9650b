package com.fenmetix.supersdk.utils.encypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text on one line (NO_WRAP); strings are read as UTF-8.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encode(String data) {
        return encode(data.getBytes(StandardCharsets.UTF_8));
    }
}
