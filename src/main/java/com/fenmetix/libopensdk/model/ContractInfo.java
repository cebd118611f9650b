/*
 * Parses the game agreement response. When the raw response is ok, the status from the "jsonData"
 * body decides between storing the considerations_message text and copying the server's error
 * fields.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏信息（游戏协议）
 */

public class ContractInfo extends AResData
{
	public ContractInfo(AResData resData)
	{
		if (resData.isOk())
		{
			try
			{
				JSONObject dataJson = new JSONObject(String.valueOf(resData.getData("jsonData")));
				this.setStatus(dataJson.getString("status"));
				if (this.isOk())
				{
					this.setContract(dataJson.getString("considerations_message")); // 游戏协议内容
				} else
				{
					this.setErrorMsg(dataJson.getString("error_msg"));
					this.setErrorNo(dataJson.getString("error_no"));
				}
			} catch (JSONException e)
			{
				// Parse errors, including a missing considerations_message field, end as fail with
				// the SDK JSON parse error code.
				e.printStackTrace();
				this.setFail();
				this.setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
				LogUtil.e("gameContract", e);
			}
		} else
		{
			this.setNetworkFail();
			this.setErrorNo(resData.getErrorNo());
			this.setErrorMsg(resData.getErrorMsg());
		}
	}
	
	/**
	 * 游戏信息（游戏协议内容）
	 */
	public String getContract()
	{
		// Returns "" until the text has been stored, since getData falls back to an empty string.
		return String.valueOf(this.getData("considerations_message"));
	}
	
	/**
	 * 游戏信息（游戏协议内容）
	 */
	private void setContract(String contract)
	{
		this.setData("considerations_message", contract);
	}
}
