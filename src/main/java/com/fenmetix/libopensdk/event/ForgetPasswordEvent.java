package com.fenmetix.libopensdk.event;

/**
 * 忘记密码事件
 */

public class ForgetPasswordEvent extends SuperSDKEvent {
}
