/*
 * Static input checks that return false, and never throw, for null or empty text.
 */
package com.fenmetix.libopensdk.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of the email account's input.
 */
public class ValidTools {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * 6 to 20 characters.
     */
    public static boolean isValidPassword(String password) {
        // Counts UTF-16 chars, so six digits pass and a 21-character password fails.
        return password != null && password.length() >= 6 && password.length() <= 20;
    }
}
