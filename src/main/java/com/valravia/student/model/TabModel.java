/*
 * Serializable tab entry: a name plus two long identifiers, number and id.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

/**
 * Tab数据模型，包括标签名字和对应interface
 */
public class TabModel implements BaseModel, Serializable{
	public String name;//标签名字
	public long number;//对应的interface
	public long id;//对应的interface
}
