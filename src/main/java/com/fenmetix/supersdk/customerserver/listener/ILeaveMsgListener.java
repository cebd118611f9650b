/*
 * Result of a leave-message request: the server's json, or an error code and text.
 */
package com.fenmetix.supersdk.customerserver.listener;

/**
 * 留言（工单）请求的结果：成功时为服务端返回的json
 */
public interface ILeaveMsgListener {
    void onSuccess(String msg);

    void onFail(String errCode, String errMsg);
}
