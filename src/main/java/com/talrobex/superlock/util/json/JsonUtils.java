/*
 * Holds two shared Gson instances and null-on-failure helpers around the plain one. The annotated
 * instance skips @GsonExclude fields and leaves HTML characters unescaped, while the plain one
 * uses Gson defaults.
 */
package com.talrobex.superlock.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class JsonUtils {

    private static final Gson PLAIN_GSON = new Gson();
    private static final Gson ANNOTATED_GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .setExclusionStrategies(new GsonAnnotationExclusion()).create();

    public static Gson getPlainGson() {
        return PLAIN_GSON;
    }

    public static Gson getAnnotatedGson() {
        return ANNOTATED_GSON;
    }

    /**
     * Any Throwable, malformed JSON included, yields null, so a null result cannot tell a parse
     * failure from a JSON literal null.
     */
    public static <T> T fromJson(String json, Class<T> tClass) {
        try {
            return PLAIN_GSON.fromJson(json, tClass);
        } catch (Throwable e) {
            return null;
        }
    }


    /**
     * Same as fromJson, but it prints the stack trace and catches only Exception, so an Error
     * still propagates.
     */
    public static <T> T fromJsonLogged(String json, Class<T> tClass) {
        try {
            return PLAIN_GSON.fromJson(json, tClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJsonElement(JsonElement jsonElement, Class<T> tClass) {
        try {
            return PLAIN_GSON.fromJson(jsonElement, tClass);
        } catch (Throwable e) {
            return null;
        }
    }


    public static <T> T fromJsonType(String json, Type type) {
        try {
            return PLAIN_GSON.fromJson(json, type);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns null when serialization throws an Exception.
     */
    public static <T> String toJson(T src) {
        try {
            return PLAIN_GSON.toJson(src);
        } catch (Exception e) {
            return null;
        }
    }

}
