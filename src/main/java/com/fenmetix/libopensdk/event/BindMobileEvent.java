/*
 * Puts a token and an open id into the event data under the keys token and open_id.
 */
package com.fenmetix.libopensdk.event;

/**
 * 手机绑定成功
 */

public class BindMobileEvent extends SuperSDKEvent {

    public void setToken(String token) {
        setData("token", token);
    }

    public void setOpenId(String openId) {
        setData("open_id", openId);
    }
}
