/*
 * Immutable record of one login activity result: the constructor fills the final fields, and the
 * getters return them exactly as they were passed in.
 */
package com.fenmetix.libopensdk.event;

import android.content.Intent;

/**
 * An onActivityResult of the login activity.
 */
public class LoginActivityResultEvent extends SuperSDKEvent {
    private final int requestCode;
    private final int resultCode;
    private final Intent intent;

    public LoginActivityResultEvent(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Nothing checks it on the way in, so it may be null.
     */
    public Intent getIntent() {
        return intent;
    }
}
