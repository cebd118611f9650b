/*
 * Receives the unread message count, passed as a string.
 */
package com.fenmetix.supersdk.customerserver.listener;

/**
 * 未读消息数量
 */
public interface IUnReadMsgNumListener {
    void onGetUnReadMsgNum(String num);
}
