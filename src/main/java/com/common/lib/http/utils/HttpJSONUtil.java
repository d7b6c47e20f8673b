/*
 * Parses JSON text into a given class with fastjson and reports any failure as a ParseException.
 */
package com.common.lib.http.utils;

import com.alibaba.fastjson.JSON;
import com.common.lib.http.exception.ParseException;
import com.common.lib.utils.Logger;

public class HttpJSONUtil {
	public static <T> T consume(Class<T> clzz, String content) throws ParseException {
		T dest = null;
		try {
			dest = JSON.parseObject(content, clzz);
		} catch (Exception e) {
			Logger.e("Parser", e.getMessage());
			e.printStackTrace();
			// The original exception isn't attached as the cause; only its message is logged, and
			// the raw content goes into the new message.
			throw new ParseException("error parse JSON content:" + content);
		}

		return dest;
	}
}
