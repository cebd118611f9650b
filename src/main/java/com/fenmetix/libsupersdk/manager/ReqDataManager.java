/*
 * Builds every signed request in one place. generateReqData merges the caller's fields with device
 * info, app, channel, server, time and login fields, signs the result with the app secret and
 * pairs it with the extra map. The other methods only name their own fields and delegate. All
 * values come from DataManager at call time, so both inits, initDeviceInfo and login must already
 * have run for those fields to be filled.
 */
package com.fenmetix.libsupersdk.manager;

import com.fenmetix.qrcodescan.model.AReqData;
import com.fenmetix.supersdk.utils.encypt.EncryptUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the signed request bodies for the SuperSDK server: data holds the request's fields, the
 * app, channel, user and device fields and the time, signed with the app secret as "sign"; extra
 * holds the caller's extra and common fields.
 */
public class ReqDataManager {

    public static AReqData generateReqData(Map<String, String> data, Map<String, String> extra) {
        // No common fields, so extra is sent as given.
        return generateReqData(data, extra, Collections.<String, String>emptyMap());
    }

    public static AReqData generateReqData(Map<String, String> data, Map<String, String> extra, Map<String, String> common) {
        DataManager dataManager = DataManager.getInstance();
        // Copies the caller's map, which is left unchanged.
        Map<String, String> reqData = new HashMap<>(data);
        // Device info, app_id, channel_id and time replace caller fields of the same name, while
        // server_id and supersdk_uid yield to them. For example, data with server_id "7" and a
        // stored server id "3" keeps "7".
        reqData.putAll(dataManager.getDeviceInfo());
        reqData.put("app_id", dataManager.getAppId());
        reqData.put("channel_id", dataManager.getAppChannelId());
        reqData.putIfAbsent("server_id", dataManager.getServerId());
        reqData.put("time", String.valueOf(System.currentTimeMillis()));
        // Without a logged-in user no uid or token is added, unless the caller gave supersdk_uid
        // itself.
        if (dataManager.isLogin()) {
            reqData.putIfAbsent("supersdk_uid", dataManager.getCurUID());
            reqData.put("supersdk_token", dataManager.getUserInfo().getSuperSDKToken());
        }
        // Must stay the last field put: the sign covers exactly the fields present now, and any
        // field added later would go out unsigned.
        reqData.put("sign", EncryptUtil.generateSign(reqData, dataManager.getAppSecret()));

        Map<String, String> reqExtra = new HashMap<>(extra);
        // Common fields win over extra fields of the same key; neither map is signed.
        reqExtra.putAll(common);
        AReqData reqDataObj = new AReqData() {
        };
        reqDataObj.setData(reqData);
        reqDataObj.setExtra(reqExtra);
        return reqDataObj;
    }

    public static AReqData generateLoginData(String sdkUid, String accessToken, String refreshToken, Map<String, String> extra) {
        Map<String, String> data = new HashMap<>();
        data.put("sdk_uid", sdkUid);
        data.put("access_token", accessToken);
        data.put("refresh_token", refreshToken);
        return generateReqData(data, extra);
    }

    public static AReqData generateLoginBindData(String sdkUid, String superSdkUid, String accessToken, String refreshToken, Map<String, String> extra) {
        Map<String, String> data = new HashMap<>();
        data.put("sdk_uid", sdkUid);
        data.put("bind_supersdk_uid", superSdkUid);
        data.put("access_token", accessToken);
        data.put("refresh_token", refreshToken);
        return generateReqData(data, extra);
    }

    public static AReqData generateBindUserData(String bindChannelId, String superSdkUid, String sdkUid, String accessToken, String refreshToken, Map<String, String> extra) {
        Map<String, String> data = new HashMap<>();
        data.put("bind_channel_id", bindChannelId);
        data.put("bind_supersdk_uid", superSdkUid);
        data.put("sdk_uid", sdkUid);
        data.put("access_token", accessToken);
        data.put("refresh_token", refreshToken);
        return generateReqData(data, extra);
    }

    public static AReqData generateCheckOrderData(String superSdkUid, String orderId, Map<String, String> extra) {
        // The order's own uid goes into data, so putIfAbsent keeps it even when another user is
        // logged in.
        Map<String, String> data = new HashMap<>();
        data.put("supersdk_uid", superSdkUid);
        data.put("order_id", orderId);
        return generateReqData(data, extra);
    }

    public static AReqData generateInitBindData(String appId, String channelId) {
        Map<String, String> data = new HashMap<>();
        data.put("bind_app_id", appId);
        data.put("bind_channel_id", channelId);
        return generateReqData(data, Collections.<String, String>emptyMap());
    }

    public static AReqData generateBindUserStatus(String bindChannelId, String appId, String superSdkUid, String accessToken, Map<String, String> extra) {
        Map<String, String> data = new HashMap<>();
        data.put("bind_channel_id", bindChannelId);
        data.put("bind_app_id", appId);
        data.put("bind_supersdk_uid", superSdkUid);
        data.put("access_token", accessToken);
        return generateReqData(data, extra);
    }
}
