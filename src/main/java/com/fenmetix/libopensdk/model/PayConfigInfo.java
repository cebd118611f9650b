/*
 * Builds the billing configuration from a raw response. On a success status the "config_client"
 * object is converted to a map and becomes this object's data; otherwise the server's error
 * message and number are copied. A failed transport copies the incoming error. Malformed JSON, or
 * a missing "config_client" or error key, marks the result failed with a JSON parse error.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.libopensdk.utils.JSONUtil;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计费配置
 */
public class PayConfigInfo extends AResData {
    public PayConfigInfo(AResData responseData) {
        if (responseData.isOk()) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(
                        String.valueOf(responseData.getData("jsonData")));
                setStatus(jsonObject.getString("status"));
                // isOk is checked after setStatus, so it is judged on the parsed status rather
                // than on the transport result.
                if (isOk()) {
                    this.setData(JSONUtil.getMapFromJSONObj(jsonObject.getJSONObject("config_client")));
                } else {
                    setErrorMsg(jsonObject.getString("error_msg"));
                    setErrorNo(jsonObject.getString("error_no"));
                }
            } catch (JSONException e) {
                setFail();
                setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                e.printStackTrace();
                LogUtil.e("PayConfigInfo", e);
            }
        } else {
            setNetworkFail();
            setErrorNo(responseData.getErrorNo());
            setErrorMsg(responseData.getErrorMsg());
        }
    }
}
