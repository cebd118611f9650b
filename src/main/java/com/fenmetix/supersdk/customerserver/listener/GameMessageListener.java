/*
 * Receives a message for the game as a type and its value.
 */
package com.fenmetix.supersdk.customerserver.listener;

/**
 * 通知游戏方的消息：类型及其值
 */
public interface GameMessageListener {
    void onReceive(String type, String value);
}
