/*
 * Result of sending a message: a result map, or an int code and text.
 */
package com.fenmetix.supersdk.customerserver.listener;

import java.util.Map;

/**
 * 消息发送结果
 */
public interface ISendMsgListener {
    void onSuccess(Map<String, String> result);

    void onFail(int code, String msg);
}
