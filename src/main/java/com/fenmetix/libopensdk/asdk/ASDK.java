package com.fenmetix.libopensdk.asdk;

import android.app.Activity;

/**
 * Base of the user and pay SDKs that SDKContainer creates.
 */
public abstract class ASDK {

    public abstract void init(Activity activity);

    /**
     * Whether this SDK supports the capability named by type; none by default.
     */
    public boolean isSupported(Object object, String type) {
        return false;
    }
}
