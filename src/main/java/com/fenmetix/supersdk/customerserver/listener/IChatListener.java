/*
 * Receives a chat message as a map, plus the message name it is reported under.
 */
package com.fenmetix.supersdk.customerserver.listener;

import java.util.Map;

/**
 * 收到客服会话消息，type为通知web的消息名
 */
public interface IChatListener {
    void onGetMsg(Map<String, Object> msg, String type);
}
