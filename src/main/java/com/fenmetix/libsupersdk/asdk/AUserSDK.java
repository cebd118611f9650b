package com.fenmetix.libsupersdk.asdk;

import android.app.Activity;

/**
 * A channel's user SDK held by SDKContainer.
 */
public abstract class AUserSDK {

    public abstract void init(Activity activity);

    public abstract void login();
}
