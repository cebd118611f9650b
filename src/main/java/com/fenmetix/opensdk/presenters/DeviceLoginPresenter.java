/*
 * Declares the single login entry point for the temporary-account login flow.
 */
package com.fenmetix.opensdk.presenters;

public interface DeviceLoginPresenter {
    void login();
}
