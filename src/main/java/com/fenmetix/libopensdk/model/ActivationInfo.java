/*
 * Parses an activation-code response. When the raw response is ok, its "jsonData" body supplies
 * the status and then either the code under activation_code_status or the server's error fields.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationInfo extends AResData
{
	public ActivationInfo(AResData resData)
	{
		if (resData.isOk())
		{
			try
			{
				JSONObject dataJson = new JSONObject(String.valueOf(resData.getData("jsonData")));
				this.setStatus(dataJson.getString("status"));
				if (this.isOk())
				{
					this.setActivationCode(dataJson.getJSONObject("activation_code_status").getString("code"));
				} else
				{
					this.setErrorMsg(dataJson.getString("error_msg"));
					this.setErrorNo(dataJson.getString("error_no"));
				}
			} catch (JSONException e)
			{
				// A malformed body, including a missing field, becomes a fail status with the SDK
				// JSON parse error code.
				this.setFail();
				this.setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
				e.printStackTrace();
				LogUtil.e("ActivationInfo", e);
			}
		} else
		{
			// A non-ok raw response is treated as a network failure and keeps its error number and
			// message.
			this.setNetworkFail();
			this.setErrorNo(resData.getErrorNo());
			this.setErrorMsg(resData.getErrorMsg());
		}
	}

	public void setActivationCode(String activationCode)
	{
		this.data.put("code", activationCode);
	}
}
