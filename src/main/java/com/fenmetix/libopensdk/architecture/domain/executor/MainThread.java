package com.fenmetix.libopensdk.architecture.domain.executor;

/**
 * Hands work back to the main (UI) thread.
 */
public interface MainThread {

    void post(Runnable runnable);
}
