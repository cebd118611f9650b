package com.fenmetix.libsupersdk.interceptor;

/**
 * Handles a response before the default handling; true means it was handled.
 */
public interface Interceptor<T> {
    boolean intercept(T data);
}
