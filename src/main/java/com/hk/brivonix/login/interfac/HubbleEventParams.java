/*
 * Method annotation kept at runtime for reflection, giving an event id (default empty) and type
 * (default 0).
 */
package com.hk.brivonix.login.interfac;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HubbleEventParams {
    String eventId() default ""; //默认埋点 id

    int eventType() default 0;
}
