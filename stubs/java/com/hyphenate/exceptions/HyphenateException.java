package com.hyphenate.exceptions;

/**
 * Stand-in for the helpdesk SDK's exception (the SDK is not served by Maven Central).
 */
public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
