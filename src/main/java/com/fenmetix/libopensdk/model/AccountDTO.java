/*
 * Generic holder that pairs a data payload with toast, auth type and statistics key fields.
 */
package com.fenmetix.libopensdk.model;

public class AccountDTO<T>
{
	public T data;
	public String toast;
	public String authType;
	public String statisticsKey;
}
