package com.fenmetix.libopensdk.event;

/**
 * 返回键按下事件
 */

public class BackPressedEvent extends SuperSDKEvent {
}
