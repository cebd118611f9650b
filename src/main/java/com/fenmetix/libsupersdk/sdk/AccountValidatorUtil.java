package com.fenmetix.libsupersdk.sdk;

import java.util.regex.Pattern;

/**
 * Account name checks.
 */
public class AccountValidatorUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String account) {
        return account != null && MOBILE.matcher(account).matches();
    }
}
