/*
 * Generic response envelope: a status string marks success, and results holds a JSON payload that
 * is parsed with fastjson when requested.
 */
package com.valravia.player.sdk.entity;

import com.alibaba.fastjson.JSON;

public class RequestResult<T>
{
	public int code = -1;
	public String status;
	public String desc;
	public String results;

	public boolean isSuccess()
	{
		// Compares status against "success" exactly, so status must be non-null before this is
		// called.
		return status.equals("success");
	}

	public T getResult(Class clz)
	{
		// A null or empty payload returns null instead of parsing, so callers must handle a null
		// result.
		if (results != null && results.length() > 0)
		{
			return (T) JSON.parseObject(results, clz);
		}
		else
		{
			return null;
		}
	}
}
