/*
 * Gson exclusion strategy that drops any field carrying @GsonExclude and never skips a whole
 * class; JsonUtils installs it in its annotated Gson.
 */
package com.talrobex.superlock.util.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Skips fields annotated with {@link GsonExclude}.
 */
public class GsonAnnotationExclusion implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
        return fieldAttributes.getAnnotation(GsonExclude.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
