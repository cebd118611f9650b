package com.fenmetix.libopensdk.asdk;

import android.app.Activity;

/**
 * The user (login) SDK; init(activity) starts the login flow from the game's activity.
 */
public abstract class AUserSDK extends ASDK {

    protected Activity mActivity;

    public AUserSDK() {
    }
}
