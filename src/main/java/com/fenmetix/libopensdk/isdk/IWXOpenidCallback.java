/*
 * Single callback that delivers an open id string once it is obtained.
 */
package com.fenmetix.libopensdk.isdk;

public interface IWXOpenidCallback {
    void onOpenidGet(String openId);
}
