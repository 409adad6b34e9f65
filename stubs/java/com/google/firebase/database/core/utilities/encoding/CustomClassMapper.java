// Stand-in for Firebase Realtime Database's bean mapper (not served here): maps to beans with
// public fields and a public no-argument constructor, and beans back to maps.
package com.google.firebase.database.core.utilities.encoding;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomClassMapper {
    /** A Map to a new bean of type, public fields set by name (unknown keys are ignored). */
    public static <T> T convertToCustomClass(Object value, Class<T> type) {
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Can't convert object of type "
                    + (value == null ? "null" : value.getClass().getName()) + " to type " + type.getName());
        }
        T bean;
        try {
            bean = type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + type.getName()
                    + " does not define a public no-argument constructor", e);
        }
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Field f;
            try {
                // Only public fields are looked up; Firebase's mapper also sets properties through
                // public setters.
                f = type.getField(String.valueOf(e.getKey()));
            } catch (NoSuchFieldException ex) {
                continue;
            }
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) continue;
            Object v = convert(e.getValue(), f.getType());
            if (v == null && f.getType().isPrimitive()) continue;
            try {
                f.set(bean, v);
            } catch (IllegalAccessException ex) {
                throw new IllegalArgumentException(ex);
            }
        }
        return bean;
    }

    private static Object convert(Object v, Class<?> t) {
        if (v == null) return null;
        if (t == String.class) {
            if (v instanceof String) return v;
        } else if (v instanceof Number) {
            Number num = (Number) v;
            if (t == long.class || t == Long.class) return num.longValue();
            // intValue() wraps values outside the int range, e.g. 4294967297 gives 1, where
            // Firebase rejects them.
            if (t == int.class || t == Integer.class) return num.intValue();
            if (t == double.class || t == Double.class) return num.doubleValue();
            if (t == float.class || t == Float.class) return num.floatValue();
        } else if (v instanceof Boolean && (t == boolean.class || t == Boolean.class)) {
            return v;
        }
        if (t.isInstance(v)) return v;
        if (v instanceof Map && !t.isPrimitive()) return convertToCustomClass(v, t);
        throw new IllegalArgumentException("Failed to convert value of type " + v.getClass().getName()
                + " to " + t.getName());
    }

    /** A bean to a Map of its public non-static fields; null fields are left out. */
    public static Object convertToPlainJavaTypes(Object bean) {
        Map<String, Object> out = new HashMap<>();
        // Only public fields are read; Firebase's mapper also serializes public getters.
        for (Field f : bean.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            Object v;
            try {
                v = f.get(bean);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
            if (v != null) out.put(f.getName(), plain(v));
        }
        return out;
    }

    private static Object plain(Object v) {
        if (v instanceof String || v instanceof Number || v instanceof Boolean
                || v instanceof Map || v instanceof List) return v;
        if (v instanceof Enum) return ((Enum<?>) v).name();
        return convertToPlainJavaTypes(v);
    }
}
