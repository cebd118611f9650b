/*
 * Reads the real-name verification response, which carries no data beyond its status. The parsed
 * status is stored, and a non-success status also copies the server's error message and number. A
 * failed transport copies the incoming error. Malformed JSON, or a missing error key, marks the
 * result failed with a JSON parse error.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证接口的数据结构
 */
public class RealNameInfo extends AResData {

    public RealNameInfo(AResData refData) {
        if (refData.isOk()) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(String.valueOf(refData.getData("jsonData")));
                setStatus(jsonObject.getString("status"));
                if (!isOk()) {
                    setErrorMsg(jsonObject.getString("error_msg"));
                    setErrorNo(jsonObject.getString("error_no"));
                }
            } catch (JSONException e) {
                setFail();
                setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR,
                        "Json parse error");
                e.printStackTrace();
                LogUtil.e("RealNameInfo", e);
            }
        } else {
            setNetworkFail();
            setErrorNo(refData.getErrorNo());
            setErrorMsg(refData.getErrorMsg());
        }
    }
}
