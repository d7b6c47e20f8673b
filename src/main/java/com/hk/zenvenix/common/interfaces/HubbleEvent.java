/*
 * Runtime-retained annotation on types that carries an event id string, empty by default, so the
 * id can be read by reflection.
 */
package com.hk.zenvenix.common.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HubbleEvent {
    String eventId()default "";
}
