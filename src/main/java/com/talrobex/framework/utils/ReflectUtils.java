package com.talrobex.framework.utils;

import java.lang.reflect.Method;

public final class ReflectUtils {
    private ReflectUtils() {
    }

    /**
     * Calls the named method (public or not, declared on the object's class or a superclass);
     * null types/args mean none. Returns null when the method is missing or throws.
     */
    public static Object invoke(Object target, String name, Class<?>[] types, Object[] args) {
        Class<?>[] parameterTypes = types == null ? new Class<?>[0] : types;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method.invoke(target, args == null ? new Object[0] : args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
