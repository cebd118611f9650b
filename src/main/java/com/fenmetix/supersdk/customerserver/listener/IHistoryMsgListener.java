/*
 * Receives one batch of earlier messages, each message given as a map.
 */
package com.fenmetix.supersdk.customerserver.listener;

import java.util.List;
import java.util.Map;

/**
 * 分页拉取的历史消息
 */
public interface IHistoryMsgListener {
    void onGetHistoryMsg(List<Map<String, Object>> msg);
}
