/*
 * Reflective field copy that walks src's class chain up to, but not including, Object and assigns
 * each field value of src to dest.
 */
package com.valravia.hubble.sdk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies the instance fields of one object onto another of the same class.
 */
public class BeanUtils {

    public static void copyProperty(Object dest, Object src) throws IllegalAccessException {
        for (Class<?> c = src.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static and final fields are skipped; copied references are shared, so nested
                // objects are not duplicated.
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }
                field.setAccessible(true);
                // dest must be an instance of each declaring class, or Field.set throws.
                field.set(dest, field.get(src));
            }
        }
    }
}
