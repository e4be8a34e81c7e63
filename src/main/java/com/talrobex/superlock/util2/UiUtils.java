/*
 * UI helpers for unit conversion, reading raw values from an AttributeSet and resolving "@"
 * references, lenient int parsing, showing and dismissing dialogs without crashing, recursive
 * enabling, coloured spannable text, toasts, and a click debounce. getResolvedStringAttribute and
 * getDrawableAttribute both use getRawAttribute and then parseIntOrDefault. A value counts as a
 * resource reference only when it is "@" followed by a decimal id. The Build product and model
 * strings are lowercased once at class load, and lastClickTime is static state owned by
 * isFastClick.
 */
package com.talrobex.superlock.util2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

public class UiUtils {
    private static final String TAG = "com.talrobex.superlock.e.e.b.c.a";
    private static final String product = Build.PRODUCT.toLowerCase();
    private static final String model = Build.MODEL.toLowerCase();
    /**
     * Time in milliseconds of the last click that isFastClick accepted; 0 before the first call.
     */
    private static long lastClickTime = 0;

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. Unlike SystemUtils2.dpToPx, it throws if the context or its
        // resources are null.
        return (int) (dp * density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // Uses scaledDensity, so the result follows the user's font-size setting as well as the
        // screen density, e.g. 14 sp at 3.3 gives 46.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    public static String getTextAttribute(Context context, AttributeSet attrs) {
        return getResolvedStringAttribute(context, attrs, "text");
    }

    public static String getResolvedStringAttribute(Context context, AttributeSet attrs, String name) {
        String text = getRawAttribute(context, attrs, name);
        // A reference is resolved only when a decimal id follows the "@", such as "@2131755"; that
        // id is loaded with getString. The raw text is returned unchanged if the id is not numeric
        // or the lookup fails.
        if (!TextUtils.isEmpty(text) && text.startsWith("@")) {
            int id = parseIntOrDefault(text.substring(1), -1);
            if (id != -1) {
                try {
                    text = context.getString(id);
                } catch (Exception e) {
                }
            }
        }
        return text;
    }

    public static String getRawAttribute(Context context, AttributeSet attrs, String name) {
        // Matches attribute names exactly, without namespaces, and returns the first match.
        // Returns null when attrs is null or the attribute is absent.
        if (attrs != null) {
            int count = attrs.getAttributeCount();
            for (int i = 0; i < count; i++) {
                String attrName = attrs.getAttributeName(i);
                if (!TextUtils.isEmpty(attrName)) {
                    if (attrName.equals(name)) {
                        return attrs.getAttributeValue(i);
                    }
                }
            }
        }
        return null;
    }

    public static Drawable getDrawableAttribute(Context context, AttributeSet attrs, String name) {
        String text = getRawAttribute(context, attrs, name);
        // Uses the same "@" plus decimal id rule as getResolvedStringAttribute. However, it
        // returns null rather than the raw text when the value is not a resolvable drawable
        // reference.
        if (!TextUtils.isEmpty(text) && text.startsWith("@")) {
            int id = parseIntOrDefault(text.substring(1), -1);
            if (id != -1) {
                try {
                    return context.getResources().getDrawable(id);
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    public static boolean isMeizuMx() {
        // Substring check on Build.PRODUCT, lowercased at class load.
        return product.contains("meizu_mx");
    }

    public static boolean isMeizuM9() {
        // Both the product and the model must contain their substrings.
        return product.contains("meizu_m9") && model.contains("m9");
    }

    public static int parseIntOrDefault(String str, int defaultValue) {
        // Trims before parsing. Null, empty, or unparsable input yields defaultValue, e.g. " 42 "
        // gives 42 and "4x" gives defaultValue.
        int result = defaultValue;
        try {
            if (!TextUtils.isEmpty(str)) {
                result = Integer.parseInt(str.trim());
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static void showDialogSafely(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            Context context = dialog.getContext();
            // The finishing check applies only when the dialog's context is itself an Activity;
            // otherwise the dialog is shown without it.
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
            }
            // A dialog already on screen is left alone, so calling this twice has no extra effect.
            // Any Throwable from show is swallowed.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            dialog.show();
        } catch (Throwable t) {
        }
    }

    public static int parseIntWithRadix(String str, int defaultValue, int radix) {
        // Same lenient rules as parseIntOrDefault, with a chosen radix, e.g. "ff" with radix 16
        // gives 255.
        int result = defaultValue;
        try {
            if (!TextUtils.isEmpty(str)) {
                result = Integer.parseInt(str.trim(), radix);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static void setGroupEnabled(ViewGroup group, boolean isEnabled) {
        // Changes only the group's descendants, not the group itself; nested groups and their
        // children are all set.
        for (int i = 0; i < group.getChildCount(); i++) {
            setViewEnabled(group.getChildAt(i), isEnabled);
        }
    }

    private static void setViewEnabled(View view, boolean isEnabled) {
        if (view == null) {
            return;
        }
        // Each nested group is enabled or disabled together with its descendants, recursing
        // depth-first.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.setEnabled(isEnabled);
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewEnabled(group.getChildAt(i), isEnabled);
            }
        } else {
            view.setEnabled(isEnabled);
        }
    }

    public static SpannableStringBuilder buildColoredText(Context context, int content_body, int color, String... replaceString) {
        // A null varargs array returns the resource text unformatted. Otherwise the strings serve
        // both as format arguments for content_body and as the substrings to colour.
        if (replaceString == null) {
            return new SpannableStringBuilder(context.getString(content_body));
        }
        return buildColoredString(context, context.getString(content_body, replaceString), color, replaceString);
    }

    public static SpannableStringBuilder buildColoredString(Context context, String textStr, int color, String... replaceString) {
        if (replaceString == null) {
            return new SpannableStringBuilder(textStr);
        }
        // Each replacement colours only its first occurrence in textStr, e.g. "3" in "Locked 3
        // apps" spans 7 to 8.
        int[] index = new int[replaceString.length];
        for (int i = 0; i < index.length; i++) {
            index[i] = textStr.indexOf(replaceString[i]);
        }

        SpannableStringBuilder mSpannableString = new SpannableStringBuilder(textStr);
        int colorValue = context.getResources().getColor(color);
        for (int j = 0; j < index.length; j++) {

            index[j] = textStr.indexOf(replaceString[j]);
            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted later at the end of a coloured run take
            // the same colour.
            mSpannableString.setSpan(new ForegroundColorSpan(colorValue), index[j], index[j] + replaceString[j].length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );

        }
        return mSpannableString;
    }

    /**
     * Works like buildColoredString, but each matched run also gets an AbsoluteSizeSpan. Its size
     * is in dp because the span's second argument is true.
     */
    public static SpannableStringBuilder buildColoredSizedString(Context context, String textStr, int color, int textSize, String...
            replaceString) {
        if (replaceString == null) {
            return new SpannableStringBuilder(textStr);
        }
        int[] index = new int[replaceString.length];
        for (int i = 0; i < index.length; i++) {
            index[i] = textStr.indexOf(replaceString[i]);
        }

        SpannableStringBuilder mSpannableString = new SpannableStringBuilder(textStr);
        int colorValue = context.getResources().getColor(color);
        for (int j = 0; j < index.length; j++) {

            index[j] = textStr.indexOf(replaceString[j]);
            mSpannableString.setSpan(new ForegroundColorSpan(colorValue), index[j], index[j] + replaceString[j].length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
            // This span is exclusive at both ends, so text inserted next to the run keeps the
            // default size even when it takes the colour.
            mSpannableString.setSpan(new AbsoluteSizeSpan(textSize, true), index[j], index[j] + replaceString[j].length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

        }
        return mSpannableString;
    }

    public static void dismissDialogSafely(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            Context context = dialog.getContext();
            // If the owning Activity is finishing, the dialog is left as it is instead of being
            // dismissed. A dialog that is not showing is also left alone, and any Throwable is
            // swallowed.
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable t) {
        }
    }

    public static void showToast(Context context, int resId, int duration) {
        // The string resource is resolved with the same context that shows the toast.
        showToast(context, context.getString(resId), duration);
    }


    public static void showToast(Context context, String resStr, int duration) {
        // Toast needs a thread with a Looper, so this is called from such a thread, normally the
        // main one.
        Toast.makeText(context, resStr, duration).show();
    }

    public static void setTranslucentNavigation(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat and later, makes the navigation bar translucent. On older releases, or
                // when an exception occurs, the window is left unchanged.
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams
                        .FLAG_TRANSLUCENT_NAVIGATION);
            }
        } catch (Exception ignored) {
        }
    }

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A click within 600 ms of the last accepted click counts as fast and does not move
        // lastClickTime, so the window is measured from accepted clicks. For example, clicks at
        // 1000, 1400 and 1700 ms give false, true and false. A gap of zero or less counts as not
        // fast and resets the time.
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
