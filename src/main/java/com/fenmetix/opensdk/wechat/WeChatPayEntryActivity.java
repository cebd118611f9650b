/*
 * Receives the WeChat SDK's callback after a payment and hands the result to the rest of the SDK.
 * The WeChat API is created with the app id stored under wechatAppId. Each incoming intent, from
 * onCreate or onNewIntent, goes to handleIntent, which calls back onReq or onResp here. Payment
 * responses are posted on the bus as a WeChatPayResultEvent carrying the error code, and the
 * activity then closes with no transition animation.
 */
package com.fenmetix.opensdk.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.WeChatPayResultEvent;
import com.fenmetix.supersdk.utils.data.DataHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, DataHelper.instance().getDataByKey("wechatAppId"));

        api.handleIntent(getIntent(), this);
    }

    // 微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq baseReq) {
    }

    //发起微信支付，服务器返回支付结果后调用的回调函数
    @Override
    public void onResp(BaseResp resp) {
        Log.d("SuperSDK","WeChatSdk: onPayFinish, errCode = " + resp.errCode);

        // Only payment responses are forwarded and close the activity; any other response type
        // leaves it open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeChatPayResultEvent resultEvent = new WeChatPayResultEvent();
            resultEvent.setType(resp.errCode);
            BusProvider.getInstance().post(resultEvent);
            finish();
            overridePendingTransition(0,0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent current when a callback is delivered again while
        // this activity is still alive.
        setIntent(intent);
        api.handleIntent(intent,this);
    }
}
