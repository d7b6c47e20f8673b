/*
 * Holds a server reply's code, message, uuid and raw result text, and turns the result JSON into
 * typed objects or lists with fastjson. Every accessor reparses the result string on each call, so
 * nothing parsed is kept. getData and parseRootKey pick a nested object by key, getList picks an
 * array by key ("list" when none is given), and the parse and parseArray overloads convert through
 * JSON text. Those overloads return null for a null object, a null array or an empty string.
 */
package com.valravia.common.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class HttpResponse {
	
	public static final int RESPONSE_OK = 1;
	public static final int RESPONSE_ERROR = 0;
	public static final int RESPONSE_ERROR_PARSE = -1001;
	public static final int RESPONSE_ERROR_SERVER = -1002;
	public static final int RESPONSE_ERROR_NETWORK_DISCONNECT = -1003;
	
	private static final String LABEL_LIST = "list";
	private static final String LABEL_DATA = "data";

	public <T> T getData(Class<T> clazz) {
		return parse(getDataJSONObejct(), clazz);
	}

	public JSONObject getDataJSONObejct() {
		// When the result has no "data" object this returns null, and getData then passes that
		// null to parse(JSONObject), which returns null.
		return JSON.parseObject(result).getJSONObject(LABEL_DATA);
	}

	public <T> List<T> getList(Class<T> clazz) {
		return parseArray(getListJSONObejct(LABEL_LIST), clazz);
	}

	public <T> List<T> getList(Class<T> clazz, String key) {
		return parseArray(getListJSONObejct(key), clazz);
	}

	public JSONArray getListJSONObejct(String key) {
		// Of the accessors, only this array path checks for a null result before parsing; it then
		// returns null.
		return result != null ? JSON.parseObject(result).getJSONArray(key)
				: null;
	}

	public <T> T getResult(Class<T> clazz) {
		return JSON.parseObject(result, clazz);
	}

	public JSONObject getResultJSONObject() {
		return JSON.parseObject(result);
	}

	public <T> T parse(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	/**
	 * The object is written back to JSON text so that binding to clazz goes through the string
	 * overload.
	 */
	public <T> T parse(JSONObject object, Class<T> clazz) {
		if (object == null) {
			return null;
		}
		return this.parse(object.toJSONString(), clazz);
	}

	public <T> List<T> parseArray(String json, Class<T> clazz) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return JSON.parseArray(json, clazz);
	}

	/**
	 * The array is serialized with toString and bound element by element to clazz by
	 * parseArray(String, Class).
	 */
	public <T> List<T> parseArray(JSONArray array, Class<T> clazz) {
		if (array == null) {
			return null;
		}
		return this.parseArray(array.toString(), clazz);
	}

	public <T> T parseRootKey(String root, Class<T> clazz) {
		return parse(JSON.parseObject(result).getJSONObject(root), clazz);
	}

	public int code;
	public String message;
	public String uuid;
	public String result;

	@Override
	public String toString() {
		return "HttpResponse [code=" + code + ", message=" + message
				+ ", uuid=" + uuid + ", result=" + result + "]";
	}

}
