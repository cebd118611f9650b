package com.fenmetix.libsupersdk.isdk;

/**
 * A task handed to ThreadUtil.
 */
public abstract class TaskHandler {
    public abstract void run();
}
