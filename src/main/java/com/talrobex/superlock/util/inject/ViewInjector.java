package com.talrobex.superlock.util.inject;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Binds fields annotated with {@link ViewId} via findViewById.
 */
public class ViewInjector {
    /**
     * @param componment object whose {@link ViewId} fields are bound; it must also provide findViewById
     */
    public static void inject(Object componment) {
        bindViews(componment, componment);
    }

    /**
     * Fills componment's fields using source's findViewById, e.g. a holder bound from a root view.
     */
    public static void injectWithSource(Object componment, Object source) {
        bindViews(componment, source);
    }

    private static void bindViews(final Object componment, Object source) {
        // findViewById comes from the source, e.g. an activity or a view
        try {
            // Only a public findViewById(int) is found. Otherwise the lookup exception is rethrown
            // as RuntimeException.
            Method findViewById = source.getClass().getMethod("findViewById", int.class);
            // Only fields declared on componment's own class are bound; superclass fields are not.
            Field[] fields = componment.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // only annotated fields that are still null
                if (field.isAnnotationPresent(ViewId.class) && field.get(componment) == null) {
                    // A null lookup leaves the field null, so a later inject tries it again.
                    field.set(componment, (View) findViewById.invoke(source, field.getAnnotation(ViewId.class).value()));
                }
            }
        } catch (Exception e) {
            // Any reflection or type failure is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
