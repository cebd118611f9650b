package com.fenmetix.libopensdk.event;

/**
 * 打开充值事件
 */
public class OpenWalletEvent extends SuperSDKEvent {
}
