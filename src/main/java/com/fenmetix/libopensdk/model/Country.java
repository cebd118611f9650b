/*
 * Reuses the response data map to hold a country's name, code and number as strings, read back
 * through the getters.
 */
package com.fenmetix.libopensdk.model;

public class Country extends AResData
{
	public Country(String name, String code, String number)
	{
		this.setData("name", name);
		this.setData("code", code);
		this.setData("number", number);
	}

	public String getName()
	{
		return String.valueOf(this.getData("name"));
	}

	public String getCode()
	{
		return String.valueOf(this.getData("code"));
	}

	public String getNumber()
	{
		return String.valueOf(this.getData("number"));
	}
}
