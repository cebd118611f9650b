package com.fenmetix.libsupersdk.interceptor;

/**
 * Handles an order check before the default handling; true means it was handled.
 */
public interface CheckOrderInterceptor<T> {
    boolean intercept(boolean isNeedQueryOrder, String orderId, T data);
}
