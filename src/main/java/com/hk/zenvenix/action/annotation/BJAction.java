/*
 * Marks a type with a required name string; CLASS retention keeps it in class files but hides it
 * from runtime reflection.
 */
package com.hk.zenvenix.action.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解类型
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface BJAction {
    String name();
}
