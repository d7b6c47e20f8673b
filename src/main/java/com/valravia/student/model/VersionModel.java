package com.valravia.student.model;

import com.common.lib.model.BaseModel;

/**
 * 
 * @ClassName: VersionModel 
 * @Description: 接口返回版本数据
 *
 */
public class VersionModel implements BaseModel {
	/**
	 * 版本号
	 */
	public String android_version;
	
	/**
	 * 版本信息
	 */
	public String android_message;
}
