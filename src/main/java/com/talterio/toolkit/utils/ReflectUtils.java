/*
 * Wraps a class so that named fields can be assigned by reflection. field returns the same
 * wrapper, so calls chain.
 */
package com.talterio.toolkit.utils;

import java.lang.reflect.Field;

/** Sets a (static) field by name through reflection. */
public final class ReflectUtils {
    private final Class<?> type;

    private ReflectUtils(Class<?> type) {
        this.type = type;
    }

    public static ReflectUtils reflect(Class<?> type) {
        return new ReflectUtils(type);
    }

    public ReflectUtils field(String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            // A null target works only for static fields, and getDeclaredField skips inherited
            // ones. A missing field surfaces as IllegalStateException.
            f.set(null, value);
            return this;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
