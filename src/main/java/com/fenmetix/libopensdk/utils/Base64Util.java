/*
 * Wraps android.util.Base64 with the NO_WRAP flag, so encoded output has no line breaks. It adds
 * UTF-8 conversions on top: string inputs are turned into UTF-8 bytes first, and the ...ToStr
 * methods turn the result bytes back into a UTF-8 string. Only the string-returning methods are
 * public.
 */
package com.fenmetix.libopensdk.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {
    /**
     * Every encode and decode call here reads this one non-final field, so changing it changes all
     * of them at once.
     */
    static int flag = Base64.NO_WRAP;
    static byte[] encode(byte[] data) {
        return Base64.encode(data, flag);
    }

    static byte[] encode(String data) throws UnsupportedEncodingException {
        return encode(data.getBytes("UTF-8"));
    }

    public static String encodeToStr(byte[] data) throws UnsupportedEncodingException {
        return new String(encode(data), "UTF-8");
    }

    public static String encodeToStr(String data) throws UnsupportedEncodingException {
        return encodeToStr(data.getBytes("UTF-8"));
    }

    static byte[] decode(byte[] data) {
        return Base64.decode(data, flag);
    }

    static byte[] decode(String data) throws UnsupportedEncodingException {
        return decode(data.getBytes("UTF-8"));
    }

    public static String decodeToStr(byte[] data) throws UnsupportedEncodingException {
        return new String(decode(data), "UTF-8");
    }

    public static String decodeToStr(String data) throws UnsupportedEncodingException {
        return decodeToStr(data.getBytes("UTF-8"));
    }

}
