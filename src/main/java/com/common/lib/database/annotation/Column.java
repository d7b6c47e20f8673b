package com.common.lib.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表字段注解类，该注解为字段注解，指定字段的名称类型。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

	/**
	 * 字段名称，将通过与对象模型的字段的映射操作，映射到数据表的列上。
	 * 
	 * @return 返回表列的名称。
	 */
	String column() default "";
	
	
	/**
	 * 字段的默认值。
	 */
	String defaultValue() default "";
	
}
