/*
 * Marks a type with a required string name; retention is CLASS, so it is kept in class files but
 * is not readable through runtime reflection.
 */
package com.hk.brivonix.jockey.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface BJJockey {
    String name();
}
