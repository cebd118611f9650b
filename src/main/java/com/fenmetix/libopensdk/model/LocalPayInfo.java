/*
 * Holds a local order ID and a map of platform fields, which convertJSON turns into
 * {"id":...,"extra":{...}}. The constructor seeds "platform" and "platform_version" with "", so
 * both keys appear in the output even when never set.
 */
package com.fenmetix.libopensdk.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalPayInfo
{
	private String orderId;
	private Map<String, Object> platformData;

	public LocalPayInfo()
	{
		this.platformData = new HashMap<String, Object>();
		this.orderId = "";
		this.setPlatform("");
		this.setPlatformVersion("");
	}

	public String getOrderId()
	{
		return orderId;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public Map<String, Object> getPlatformData()
	{
		return platformData;
	}

	public void setPlatformData(Map<String, Object> platformData)
	{
		this.platformData = platformData;
	}

	public void setPlatform(String paytype)
	{
		this.platformData.put("platform", paytype);
	}

	public void setPlatformVersion(String version)
	{
		this.platformData.put("platform_version", version);
	}

	/**
	 * Returns the JSONObject itself rather than a string. On a JSONException the error is printed
	 * and the partly built object is returned.
	 */
	public JSONObject convertJSON()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("id", this.orderId);
			JSONObject extraJson = new JSONObject();
			for (Entry<String, Object> entry : this.platformData.entrySet())
			{
				extraJson.put(entry.getKey(), entry.getValue());
			}
			json.put("extra", extraJson);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return json;
	}

}
