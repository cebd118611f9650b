/*
 * Posts a scanned ticket to the server and reports the result through Callback. The request type
 * picks the endpoint that is appended to DataManager's base URL, and the body carries only the
 * ticket. The server's reply body is ignored: any success calls onSuccess(type), while both
 * failures and exceptions call onFail(type, message).
 */
package com.fenmetix.qrcodescan.domain.interactor.impl;

import android.text.TextUtils;

import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.qrcodescan.domain.interactor.Callback;
import com.fenmetix.qrcodescan.domain.interactor.LoginInteraction;
import com.fenmetix.qrcodescan.domain.interactor.RequestType;
import com.fenmetix.qrcodescan.retrofit.ConnectApi;
import com.fenmetix.qrcodescan.retrofit.NetClient;

import java.util.HashMap;
import java.util.Map;

public class LoginInteractionImpl implements LoginInteraction {

    /**
     * Receives every result; ScanPresenterImpl passes itself in here.
     */
    private Callback callback;

    public LoginInteractionImpl(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void request(final int type, Map<String, String> params) {
        NetClient netClient = new NetClient();
        String url = "";
        Map map = new HashMap();
        // LOGIN (1) maps to ticket/checkTicket and SCAN (2) to ticket/scanCode; any other type
        // leaves url empty, so the method returns with no request and no callback.
        if (type == RequestType.LOGIN) { //登陆
            url = DataManager.getInstance().getSUrl() + "ticket/checkTicket";
        } else if (type == RequestType.SCAN) { //扫码
            url = DataManager.getInstance().getSUrl() + "ticket/scanCode";
        }
        // Only the ticket is sent; when the scanned code carried only and_ticket,
        // ScanPresenterImpl has already copied it into ticket.
        map.put("ticket", params.get("ticket"));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // type is final so the anonymous callback can report which request finished.
        netClient.doPost(url, map, new ConnectApi.Callback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(type);
            }

            @Override
            public void onFailed(String message) {
                LogUtil.d("请求失败： " + message);
                callback.onFail(type, message);
            }

            @Override
            public void onException(String message) {
                LogUtil.d("请求失败： " + message);
                callback.onFail(type, message);
            }
        });
    }
}
