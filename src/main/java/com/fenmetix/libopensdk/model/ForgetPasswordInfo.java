/*
 * Parses a password-reset response that carries only a status. On an ok raw response, the
 * "jsonData" body is read and the server's error fields are copied when its status is not ok. A
 * malformed body becomes fail with the parse error code, and a non-ok raw response becomes
 * network_fail with its own error fields.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordInfo extends AResData {
    public ForgetPasswordInfo(AResData resData) {
        if (resData.isOk()) {
            try {
                JSONObject dataJson = new JSONObject(String.valueOf(resData.getData("jsonData")));
                this.setStatus(dataJson.getString("status"));
                if (!this.isOk()) {
                    this.setErrorMsg(dataJson.getString("error_msg"));
                    this.setErrorNo(dataJson.getString("error_no"));
                }
            } catch (JSONException e) {
                this.setFail();
                this.setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                e.printStackTrace();
                LogUtil.e("ForgetPassword", e);
            }
        } else {
            this.setNetworkFail();
            this.setErrorNo(resData.getErrorNo());
            this.setErrorMsg(resData.getErrorMsg());
        }
    }
}
