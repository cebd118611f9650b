/*
 * Parses a captcha response. On an ok raw response, the "jsonData" body gives a status and, on
 * success, an interval, or else the server's error fields. A non-ok raw response becomes
 * network_fail with its own error fields.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaInfo extends AResData
{
	public CaptchaInfo(AResData resData)
	{
		if (resData.isOk())
		{
			try
			{
				JSONObject dataJson = new JSONObject(String.valueOf(resData.getData("jsonData")));
				this.setStatus(dataJson.getString("status"));
				if (this.isOk())
				{
					// 验证显示间隔
					this.setInterval(dataJson.getLong("interval"));
				} else
				{
					this.setErrorMsg(dataJson.getString("error_msg"));
					this.setErrorNo(dataJson.getString("error_no"));
				}
			} catch (JSONException e)
			{
				this.setFail();
				this.setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
				e.printStackTrace();
				LogUtil.e("CaptchaInfo", e);
			}
		} else
		{
			this.setNetworkFail();
			this.setErrorNo(resData.getErrorNo());
			this.setErrorMsg(resData.getErrorMsg());
		}
	}

	/**
	 * The interval is stored as a string, so this returns for example "60". Before it is set,
	 * getData gives "" and so does this.
	 */
	public String getInterval()
	{
		return String.valueOf(this.getData("interval"));
	}

	public void setInterval(long interval)
	{
		this.data.put("interval", String.valueOf(interval));
	}
}
