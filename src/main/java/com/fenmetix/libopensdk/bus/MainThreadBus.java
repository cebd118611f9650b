package com.fenmetix.libopensdk.bus;

/**
 * OpenSDK's bus: the same delivery as the SuperSDK bus, for methods marked with OpenSDK's
 * Subscribe. The two buses stay apart.
 */
public class MainThreadBus extends com.fenmetix.libsupersdk.bus.MainThreadBus {

    public MainThreadBus() {
        super(Subscribe.class);
    }
}
