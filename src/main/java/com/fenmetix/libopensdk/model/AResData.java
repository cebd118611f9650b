/*
 * Base response model: a status string ("ok", "fail" or "network_fail"), an error number and
 * message, and data and extra maps that toJson serializes as {"data":{...},"extra":{...}}.
 * Subclasses take a raw AResData whose data holds the body under "jsonData". They parse that body
 * and store typed results in their own data map through the setters.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class AResData
{
	/**
	 * Package-private, and null until a setter or a subclass constructor assigns it.
	 */
	String status;
	String errorNo;
	String errorMsg;
	protected Map<String, Object> data;
	protected Map<String, Object> extra;

	public AResData()
	{
		this.data = new HashMap<>();
		this.extra = new HashMap<>();
	}

	public void setSign(String sign)
	{
		this.data.put("sign", sign);
	}

	/**
	 * A missing key gives "" instead of null, so String.valueOf in callers yields "" rather than
	 * "null".
	 */
	public Object getData(String key)
	{
		if (this.data.containsKey(key))
		{
			return this.data.get(key);
		}
		return "";
	}

	public Object getExtra(String key)
	{
		if (this.extra.containsKey(key))
		{
			return this.extra.get(key);
		}
		return "";
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * The comparison starts from the literal, so a null status gives false.
	 */
	public boolean isOk()
	{
		return "ok".equals(status);
	}

	public void setOk()
	{
		this.status = "ok";
	}

	public void setFail()
	{
		this.status = "fail";
	}

	/**
	 * Unlike isOk, this calls equals on the field, so status must be set first; a null status
	 * throws NullPointerException.
	 */
	public boolean isFail()
	{
		return this.status.equals("fail");
	}

	public void setNetworkFail()
	{
		this.status = "network_fail";
	}

	public boolean isNetworkFail()
	{
		return this.status.equals("network_fail");
	}

	public String getErrorNo()
	{
		return errorNo;
	}

	public void setErrorNo(String errorNo)
	{
		this.errorNo = errorNo;
	}

	public String getErrorMsg()
	{
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg)
	{
		this.errorMsg = errorMsg;
	}

	/**
	 * The error number becomes the action code of the given enum value, kept as a decimal string.
	 */
	public void setError(OpenSDKErrorAction error, String errorMsg)
	{
		this.errorNo = String.valueOf(error.actionCode);
		this.errorMsg = errorMsg;
	}

	public void setData(String key, String value)
	{
		this.data.put(key, value);
	}

	public void setExtra(String key, String value)
	{
		this.extra.put(key, value);
	}

	public String toJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			JSONObject dataJson = new JSONObject();
			for (Entry<String, Object> entry : this.data.entrySet())
			{
				dataJson.put(entry.getKey(), entry.getValue());
			}
			json.put("data", dataJson);

			JSONObject extraJson = new JSONObject();
			for (Entry<String, Object> entry : this.extra.entrySet())
			{
				extraJson.put(entry.getKey(), entry.getValue());
			}
			json.put("extra", extraJson);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return json.toString();
	}

	public Map<String, Object> getData()
	{
		return data;
	}

	public void setData(Map<String, Object> data)
	{
		this.data = data;
	}

	public Map<String, Object> getExtra()
	{
		return extra;
	}

	public void setExtra(Map<String, Object> extra)
	{
		this.extra = extra;
	}
}
