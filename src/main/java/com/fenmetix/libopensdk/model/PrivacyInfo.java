/*
 * Wraps the privacy-policy response. On a success status the "privacypolicy_message" text is
 * stored in the data map under the same key, and getContract reads it back. Otherwise the server's
 * error message and number are copied. A failed transport copies the incoming error, and malformed
 * JSON marks the result failed with a JSON parse error.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私协议
 */

public class PrivacyInfo extends AResData {
    public PrivacyInfo(AResData refData) {
        if (refData.isOk()) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(String.valueOf(refData.getData("jsonData")));
                setStatus(jsonObject.getString("status"));
                if (isOk()) {
                    setContract(jsonObject.getString("privacypolicy_message"));
                } else {
                    setErrorMsg(jsonObject.getString("error_msg"));
                    setErrorNo(jsonObject.getString("error_no"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                setFail();
                setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                LogUtil.e("privacyContract", e);
            }
        } else {
            setNetworkFail();
            setErrorNo(refData.getErrorNo());
            setErrorMsg(refData.getErrorMsg());
        }
    }

    /**
     * 获得隐私策略信息
     *
     * @return String
     */
    public String getContract() {
        // String.valueOf turns a null entry into the text "null", so callers get that string
        // rather than null when no message was stored.
        return String.valueOf(getData("privacypolicy_message"));
    }

    /**
     * 设置隐私策略信息
     */
    private void setContract(String contract) {
        // This setter is private, so the stored message comes only from the constructor's parse.
        setData("privacypolicy_message", contract);
    }
}
