/*
 * Builds the outgoing request body for the SDK's network calls in one of two forms, chosen by a
 * type string. The RSA form adds app, channel, timestamp and device fields to the caller's map,
 * serializes it to JSON, and returns only the encrypted text under "q" with the grant app under
 * "v". The other form adds device fields and returns every field plus a "sign" computed with the
 * signing key. Both forms write into the caller's map, so that map must be mutable.
 */
package com.fenmetix.libopensdk.architecture.network;

import com.fenmetix.libopensdk.utils.EncryptUtil;
import com.fenmetix.libopensdk.utils.RSAUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.JSONUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestGenerate {

    public static final String TYPE_NORMAL = "type";
    public static final String TYPE_V2 = "type_v2";

    /**
     * Any type other than TYPE_V2, including TYPE_NORMAL, takes the RSA path; a null type throws
     * NullPointerException.
     */
    public static Map<String, Object> generateData(String type, Map<String, Object> reqData) {
        return (type.equals(TYPE_V2))
                ? generateReqDataWithMD5(reqData)
                : generateReqDataWithRSA(reqData)
                ;
    }

    private static Map<String, Object> generateReqDataWithRSA(Map<String, Object> reqData) {
        Map<String, Object> result = new HashMap<>();
        reqData.put("grant_app", OpenSDKInst.instance().getGrantApp());
        reqData.put("channel", OpenSDKInst.instance().getChannel());
        reqData.put("time", String.valueOf(System.currentTimeMillis()));
        reqData.putAll(OpenSDKInst.instance().getDeviceInfo());
        LogUtil.d(JSONUtil.objMapToJsonStr(reqData));
        try {
            // If encryption throws, the error is only logged and the empty map is returned, so
            // callers get neither "q" nor "v" rather than an exception.
            result.put("q", RSAUtil.encryptByPublicKey(JSONUtil.objMapToJsonStr(reqData), OpenSDKInst.instance().getPublicKey()));
            result.put("v", OpenSDKInst.instance().getGrantApp());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("Client sign encrypt error");
        }
        return result;
    }

    private static Map<String, Object> generateReqDataWithMD5(Map<String, Object> reqData) {
        reqData.putAll(OpenSDKInst.instance().getDeviceInfo());
        // The copy is taken before "sign" is added, and the signature is computed over reqData, so
        // the sign covers every field except itself.
        Map result = new HashMap(reqData);
        LogUtil.d(JSONUtil.objMapToJsonStr(reqData));
        result.put("sign", EncryptUtil.generateSignObjMap(reqData, OpenSDKInst.instance().getSignKey()));
        LogUtil.d(JSONUtil.objMapToJsonStr(result));
        return result;
    }
}
