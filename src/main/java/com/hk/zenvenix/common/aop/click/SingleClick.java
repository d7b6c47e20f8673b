/*
 * Method annotation kept at runtime whose single value is a time interval, defaulting to 1000.
 */
package com.hk.zenvenix.common.aop.click;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface SingleClick {

    //用来控制时间间隔
    long value() default 1000;
}
