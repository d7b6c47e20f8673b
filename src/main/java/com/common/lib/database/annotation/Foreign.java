/*
 * Runtime field annotation for a foreign-key constraint: foreign must be given, while column may
 * be left out.
 */
package com.common.lib.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 创建外键约束
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Foreign {

	String column() default "";

    String foreign();
}
