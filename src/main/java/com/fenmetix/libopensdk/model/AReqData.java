/*
 * Base for request payloads: two string-keyed maps, data (any values) and extra (strings), that
 * subclasses and callers fill. toJson serializes them as {"data":{...},"extra":{...}}.
 */
package com.fenmetix.libopensdk.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AReqData
{
	protected Map<String, Object> data;
	protected Map<String, String> extra;

	public AReqData()
	{
		this.data = new HashMap<String, Object>();
		this.extra = new HashMap<String, String>();
	}

	/**
	 * The signature is stored inside data, so it is serialized alongside the other data fields.
	 */
	public void setSign(String sign)
	{
		this.data.put("sign", sign);
	}

	/**
	 * A missing key yields "" rather than null, while a key stored with a null value still returns
	 * null.
	 */
	public Object getData(String key)
	{
		if (this.data.containsKey(key))
		{
			return this.data.get(key);
		}
		return "";
	}

	public String getExtra(String key)
	{
		if (this.extra.containsKey(key))
		{
			return this.extra.get(key);
		}
		return "";
	}

	public void setData(String key, String value)
	{
		this.data.put(key, value);
	}

	public void setExtra(String key, String value)
	{
		this.extra.put(key, value);
	}

	/**
	 * A JSONException is printed and swallowed, so the returned string can lack "data" or "extra"
	 * in that case.
	 */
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
			for (Entry<String, String> entry : this.extra.entrySet())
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

	/**
	 * The given map is kept, not copied, so later changes made by the caller show up in this
	 * request.
	 */
	public void setData(Map<String, Object> data)
	{
		this.data = data;
	}

	public Map<String, String> getExtra()
	{
		return extra;
	}

	public void setExtra(Map<String, String> extra)
	{
		this.extra = extra;
	}
}
