/*
 * Receives WeChat's callback after a login authorisation or a share and turns it into SDK actions.
 * onCreate and onNewIntent both pass the intent to the WeChat API, which calls back onResp. A
 * successful login either posts the auth code as a user_center update_data event, when the bind
 * flag is set, or starts a WeChat login through WeChatLoginPresenter. A share result is posted as
 * cancel, success or fail. The activity finishes after every response.
 */
package com.fenmetix.opensdk.wechatlogin;

import static com.fenmetix.opensdk.wechatlogin.config.SDKConfig.WECHAT_APP_ID;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.ReceiveEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libsupersdk.event.PluginEvent;
import com.fenmetix.opensdk.presenter.WeChatLoginPresenter;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * These values are compared with resp.getType(); in the WeChat SDK, 1 is the SendAuth command
     * type and 2 the send-message type.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    private IWXAPI api;
    private String appId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app ID is read under the key "wechat_app_id" from the wechatlogin SDKConfig, not the
        // "wechatAppId" key of the wechat config.
        appId = AndroidUtil.getAppMetaData(this, WECHAT_APP_ID);
        api = WXAPIFactory.createWXAPI(this, appId);

        // handleIntent parses WeChat's result from the launching intent and calls onReq or onResp
        // on this activity.
        api.handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when the running activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests that start from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case RETURN_MSG_TYPE_LOGIN:
                // Only denial, cancel and success are handled; any other error code shows nothing,
                // and the activity just finishes.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        UIManager.getInstance().showCustomToast("微信授权失败");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        UIManager.getInstance().showCustomToast("微信授权取消");
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        // The code is read only from a SendAuth.Resp, the response type of an auth
                        // request.
                        if (resp instanceof SendAuth.Resp) {
                            String code = ((SendAuth.Resp) resp).code;
                            // With the bind flag set, the code goes to the user centre as an
                            // update_data event and the flag is cleared, so the next authorisation
                            // takes the login path instead.
                            if (DataManager.getInstance().isBindWeChat()) {
                                ReceiveEvent event = new ReceiveEvent();
                                event.setAction("update_data");
                                event.setType("user_center");
                                Map<String, String> map = new HashMap<>();
                                map.put("code", code);
                                map.put("oauth_type", "WeChatLogin");
                                map.put("platform_version", "1.0");
                                event.setData(map);
                                BusProvider.getInstance().post(event);
                                DataManager.getInstance().setBindWeChat(false);
                            } else {
                                // Otherwise a new presenter sends the code to the server to log
                                // in.
                                WeChatLoginPresenter wcLogin = new WeChatLoginPresenter(new ApiClient());
                                wcLogin.login(code);
                            }
                        }
                        break;
                }
                break;
            case RETURN_MSG_TYPE_SHARE:
                doShareCallback(resp);
                break;
        }
        // Finishing after every response, handled or not, means the activity does not stay open
        // once WeChat returns.
        finish();
    }

    /**
     * Maps the share error code to cancel, success or fail; for example ERR_SENT_FAILED reaches
     * default and yields fail. The result goes out on the libsupersdk bus, not the libopensdk bus
     * used for login, with the SDK's stored activity as context because this one is about to
     * finish.
     */
    private void doShareCallback(BaseResp resp) {
        String result;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "cancel";
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = "success";
                break;
            default:
                result = "fail";
                break;
        }
        PluginEvent event = new PluginEvent();
        Map<String, String> map = new HashMap<>();
        map.put("share_result", result);
        event.setType("share_result_with_channel");
        event.setParam(map);
        event.setContext(DataManager.getInstance().getActivity());
        com.fenmetix.libsupersdk.bus.BusProvider.getInstance().post(event);
    }
}
