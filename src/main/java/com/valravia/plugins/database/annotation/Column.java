/*
 * Runtime-kept field annotation giving the column name to use in place of the field's own name
 * when the field is stored.
 */
package com.valravia.plugins.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The column a field is stored in, when its name differs from the field's.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String column();
}
