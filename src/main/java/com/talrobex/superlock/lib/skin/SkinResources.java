/*
 * Looks up colors, dimensions, drawables and typefaces by name in one Resources and package, which
 * are the plugin's or the app's as SkinManager chooses. Each getter appends "_suffix" to the key,
 * logs a lookup failure and returns a fallback instead of throwing.
 */
package com.talrobex.superlock.lib.skin;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

public class SkinResources {

    private static final String DRAWABLE_TYPE = "drawable";
    private static final String COLOR_TYPE = "color";
    private static final String DIMEN_TYPE = "dimen";
    private String packageName;
    private Resources resources;
    private String suffix;

    public SkinResources(Resources resources, String packageName, String suffix) {
        this.resources = resources;
        this.packageName = packageName;
        this.suffix = suffix == null ? "" : suffix;
    }

    /**
     * With suffix "night", "lock_bg" becomes "lock_bg_night"; an empty or null suffix leaves the
     * key as is.
     */
    private String appendSuffix(String key) {
        StringBuilder sb = new StringBuilder(key);
        if (!TextUtils.isEmpty(suffix)) {
            sb.append("_").append(suffix);
        }
        return sb.toString();
    }

    /**
     * A missing name gives identifier 0, the lookup throws, and -1 is returned, which as an ARGB
     * int is opaque white.
     */
    public int getColor(String key) {
        key = appendSuffix(key);
        int res = -1;
        try {
            res = ResourcesCompat.getColor(resources, resources.getIdentifier(key, COLOR_TYPE, packageName), null);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }

    public ColorStateList getColorStateList(String key) {
        try {
            key = appendSuffix(key);
            return ResourcesCompat.getColorStateList(resources, resources.getIdentifier(key, COLOR_TYPE, packageName), null);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts to whole pixels by truncation and returns 0 when the name is missing.
     */
    public int getDimension(String key) {
        key = appendSuffix(key);
        int res = 0;
        try {
            res = resources.getDimensionPixelOffset(resources.getIdentifier(key, DIMEN_TYPE, packageName));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }

    public Drawable getDrawable(String key) {
        try {
            key = appendSuffix(key);
            return ResourcesCompat.getDrawable(resources, resources.getIdentifier(key, DRAWABLE_TYPE, packageName), null);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a font file from the assets rather than from res. For example, key "num_font" with
     * suffix "dark" opens "num_font_dark.ttf". Any failure yields null.
     */
    public Typeface getTypeface(String key) {
        try {
            key = appendSuffix(key);
            return Typeface.createFromAsset(resources.getAssets(), key + ".ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
