/*
 * Drives the scan flow between the view and two interactors, acting as their shared Callback.
 * onRequest parses the scanned JSON into resultMap and routes it by type: login codes go to the
 * SCAN step and pay codes go straight to payment. A successful scan calls the view's onShowView,
 * and login() later sends the same resultMap as the LOGIN step. Any failure shows the error text
 * on the view.
 */
package com.fenmetix.qrcodescan.presenter.impl;

import android.text.TextUtils;

import com.fenmetix.supersdk.utils.data.JSONUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.qrcodescan.domain.interactor.Callback;
import com.fenmetix.qrcodescan.domain.interactor.LoginInteraction;
import com.fenmetix.qrcodescan.domain.interactor.PayInteraction;
import com.fenmetix.qrcodescan.domain.interactor.RequestType;
import com.fenmetix.qrcodescan.domain.interactor.impl.LoginInteractionImpl;
import com.fenmetix.qrcodescan.domain.interactor.impl.PayInteractionImpl;
import com.fenmetix.qrcodescan.presenter.ScanPresenter;
import com.fenmetix.qrcodescan.qrcode.MainView;

import java.util.Map;

import org.json.JSONObject;

public class ScanPresenterImpl implements ScanPresenter, Callback {

    private MainView mainView;

    private LoginInteraction loginInteraction;
    private PayInteraction payInteraction;

    /**
     * This map is set by onRequest and reused by login(), so login() must follow a successful
     * onRequest; until then it is null.
     */
    private Map<String, String> resultMap;

    public ScanPresenterImpl(MainView mainView) {
        this.mainView = mainView;
        loginInteraction = new LoginInteractionImpl(this);
        payInteraction = new PayInteractionImpl(this);
    }

    @Override
    public void onSuccess(int requestType) {
        // A SCAN success calls onShowView, and a LOGIN success shows a success message.
        if (requestType == RequestType.SCAN) {
            mainView.onShowView();
        } else if (requestType == RequestType.LOGIN) {
            mainView.onSuccess("授权成功");
        }
    }

    @Override
    public void onFail(int requestType, String errorStr) {
        // Both request types report failures the same way, passing the server's message through.
        mainView.onFail(errorStr);
    }

    @Override
    public void onRequest(String data) {
        LogUtil.d(data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            resultMap = JSONUtil.getMapFromJSONObj(jsonObject);
            String ticket = resultMap.get("ticket");
            // and_ticket stands in for a missing ticket and is copied into the ticket key, which
            // both interactors read. Example: {"type":"login","and_ticket":"t1"} sends t1 to
            // ticket/scanCode.
            if (TextUtils.isEmpty(ticket)) {
                String and_ticket = resultMap.get("and_ticket");
                if (TextUtils.isEmpty(and_ticket)) {
                    mainView.onFail("参数错误，请稍后再试");
                    return;
                } else {
                    resultMap.put("ticket", and_ticket);
                }
            }
            String type = resultMap.get("type");
            if (TextUtils.isEmpty(type)) {
                mainView.onFail("参数错误，请稍后再试");
                return;
            }
            // Type matching is exact; any other value gets the parameter-error message.
            if (TextUtils.equals("login", type)) {
                loginInteraction.request(RequestType.SCAN, resultMap);
            } else if (TextUtils.equals("pay", type)) {
                payInteraction.pay(resultMap);
            } else {
                mainView.onFail("参数错误，请稍后再试");
            }
        } catch (Exception e) {
            mainView.onFail("参数错误，请稍后再试");
        }
    }

    /**
     * 扫码登陆
     */
    @Override
    public void login() {
        // Uses the map from the last onRequest, including any and_ticket substitution.
        loginInteraction.request(RequestType.LOGIN, resultMap);
    }
}
