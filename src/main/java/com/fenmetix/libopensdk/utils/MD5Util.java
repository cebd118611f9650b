/*
 * Computes MD5 digests of UTF-8 text as hex strings. MD5 gives 32 uppercase characters, MD5_16 the
 * middle 16 of those, and getUCMD5Str 32 lowercase characters.
 */
package com.fenmetix.libopensdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

public class MD5Util {

    public static String MD5(String source) {
        try {
            final char[] HEX_TABLE = new char[]{
                    '0', '1', '2' ,'3', '4', '5' ,'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
            };
            byte[] bytes = source.getBytes(StandardCharsets.UTF_8);
            MessageDigest md5Obj = MessageDigest.getInstance("MD5");
            md5Obj.update(bytes);
            byte[] md5Bytes = md5Obj.digest();
            char[] chars = new char[md5Bytes.length * 2];
            int k = 0;

            for (byte md5Byte : md5Bytes) {
                // The byte is sign-extended to int, but masking with 0xF after the shift keeps
                // only the high nibble; e.g. byte 0xAB gives 'A' then 'B'.
                chars[k++] = HEX_TABLE[md5Byte >>> 4 & 0xF];
                chars[k++] = HEX_TABLE[md5Byte & 0xF];
            }
            return new String(chars);
        } catch (Exception e) {
            e.printStackTrace();
            // A null return makes MD5_16 throw NullPointerException through requireNonNull.
            return null;
        }
    }

    public static String MD5_16(String source) {
        // Indices 8 to 23 are the middle 16 of the 32 hex characters.
        return Objects.requireNonNull(MD5(source)).substring(8,24);
    }

    /**
     * UC MD5加密
     */
    public static String getUCMD5Str(String text) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // A missing MD5 algorithm ends the whole process instead of returning a value.
            System.exit(-1);
        }
        byte[] byteArray = messageDigest.digest();
        StringBuilder md5StrBuff = new StringBuilder();
        for (byte aByteArray : byteArray) {
            // Single-digit values get a leading zero, e.g. 0x0a becomes "0a", which keeps two
            // characters per byte.
            if (Integer.toHexString(0xFF & aByteArray).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & aByteArray));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & aByteArray));
        }
        return md5StrBuff.toString();
    }

}
