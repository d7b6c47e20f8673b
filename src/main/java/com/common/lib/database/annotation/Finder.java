package com.common.lib.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 查找，在查找该对象时，查询数据库执行sql查询，赋值相应的字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Finder {

	/**
	 * 并非对象模型的字段名称，而是表的列名
	 */
	String targetColumn();

	/**
	 * 为对象模型的字段名称
	 */
	String valueColumn();

}
