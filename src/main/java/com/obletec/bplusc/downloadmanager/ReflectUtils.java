/*
 * Sets a named field on an object by reflection, searching the object's class and then each
 * superclass up to but not including Object, so the nearest declaration wins. A missing field
 * throws IllegalArgumentException. A non-public field, or one declared in a non-public class, is
 * made accessible first, and an IllegalAccessException from the set is ignored.
 */
package com.obletec.bplusc.downloadmanager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class ReflectUtils {
    private static Field findField(Class clazz, String name) {
        Class specialClass = clazz;
        Field declaredField = null;
        while (specialClass != Object.class) {
            try {
                declaredField = specialClass.getDeclaredField(name);
                return declaredField;
            } catch (NoSuchFieldException e) {
                specialClass = specialClass.getSuperclass();
            }
        }

        return null;
    }

    public static void setFieldValue(Object target, String name, Object value) {
        Field findField = findField(target.getClass(), name);
        if (findField == null) {
            throw new IllegalArgumentException("Could not find field [" + name + "] on target [" + target + "]");
        }

        if (!Modifier.isPublic(findField.getModifiers()) || !Modifier.isPublic(findField.getDeclaringClass().getModifiers())) {
            findField.setAccessible(true);
        }

        try {
            findField.set(target, value);
        } catch (IllegalAccessException e) {

        }
    }
}
