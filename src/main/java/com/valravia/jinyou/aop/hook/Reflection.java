/*
 * Static helpers over java.lang.reflect that search a class and then its superclasses, make the
 * member found accessible, and then read it, write it or call it. Lookups by name throw when no
 * class in the chain declares the member, while the lookup by type returns null instead.
 */
package com.valravia.jinyou.aop.hook;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Field and method access by name for HookManager; members are looked up on the class and its
 * superclasses, private ones included.
 */
public class Reflection {

    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        // The most derived class is searched first, so a subclass field hides a superclass field
        // with the same name.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Object getStaticFieldValue(Class<?> clazz, String name) throws Exception {
        // The null target works only for a static field; for an instance field Field.get throws.
        return findField(clazz, name).get(null);
    }

    public static Object getFieldValue(Object obj, String name) throws Exception {
        return findField(obj.getClass(), name).get(obj);
    }

    /**
     * The value of the first field of obj whose type is the given type.
     */
    public static Object getFieldValue(Object obj, Class<?> type) throws Exception {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // The type must match exactly; a field of a subtype or supertype does not count.
                if (field.getType() == type) {
                    field.setAccessible(true);
                    return field.get(obj);
                }
            }
        }
        return null;
    }

    public static void setFieldValue(Object obj, String name, Object value) throws Exception {
        findField(obj.getClass(), name).set(obj, value);
    }

    /**
     * Calls the method without arguments.
     */
    public static Object invokeMethod(Object obj, String name) throws Exception {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                // Only a missing method moves the search up the chain; an exception thrown by the
                // method itself arrives wrapped in InvocationTargetException.
                return method.invoke(obj);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }
}
