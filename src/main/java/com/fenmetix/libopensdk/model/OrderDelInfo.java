/*
 * Turns a raw order-cancellation response into its own status, result text or error fields. The
 * constructor parses the "jsonData" value of the incoming AResData and copies its status. On
 * success it stores "result"; otherwise it stores the server's error message and number. A failed
 * transport copies the incoming error, and unreadable JSON records a parse error code and message.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 撤销订单信息
 */
public class OrderDelInfo extends AResData {
    private String result;

    public OrderDelInfo(AResData refData) {
        if (refData.isOk()) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(String.valueOf(refData.getData("jsonData")));
                setStatus(jsonObject.getString("status"));
                // A success status with no "result" key also takes the error branch. If the error
                // keys are missing there too, getString throws and the constructor ends in the
                // parse-error path.
                if (isOk() && jsonObject.has("result")) {
                    setResult(jsonObject.getString("result"));
                } else {
                    setErrorMsg(jsonObject.getString("error_msg"));
                    setErrorNo(jsonObject.getString("error_no"));
                }
            } catch (JSONException e) {
                setNetworkFail();
                setErrorNo(String.valueOf(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR.actionCode));
                setErrorMsg("JSON parse error. 服务器返回的结果不合法");
                e.printStackTrace();
                LogUtil.e("Payment", e);
            }
        } else {
            setNetworkFail();
            setErrorMsg(refData.getErrorMsg());
            setErrorNo(refData.getErrorNo());
        }
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
