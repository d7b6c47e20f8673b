/*
 * Serializable wrapper for a list of Result entries, each pairing a name with a scheme string.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class PersonHomePageTipModel implements BaseModel, Serializable {
	public List<Result> result;

	public static class Result {
		public String name;//消息类型的名字
		public String scheme;//跳转协议
	}
}
