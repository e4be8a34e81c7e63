/*
 * Android helpers for byte-count formatting, screen and status-bar measurements, dp and px
 * conversion, app labels and icons, simple shape drawables, and translucent system bars. Several
 * methods catch exceptions and return a fallback (0, null, the input, or the default icon) instead
 * of throwing. The status-bar helpers share one convention: a view in the window's decor tree
 * tagged "IMMERSE_TAG" is found by tag, then padded by setTranslucentStatus or coloured by
 * setStatusBarColor. The only mutable state is resIdClass, a class loaded by reflection and cached
 * on first use.
 */
package com.talrobex.superlock.util2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.regex.Pattern;

public class SystemUtils2 {
    private static final String TAG = "b";
    private static final boolean DEBUG = false;

    private static final float KB_UNIT = 1024f;
    private static final float MB_UNIT = KB_UNIT * KB_UNIT;
    private static final float GB_UNIT = MB_UNIT * KB_UNIT;

    /**
     * Joins the number and unit from splitFileSize with no space between them, e.g. 1536 bytes
     * gives "1.50KB" in an English locale.
     */
    public static final String formatFileSize(long fileS) {
        String[] szi = splitFileSize(fileS);
        return szi[0] + szi[1];

    }

    /**
     * 第0个是数字，第1个是单位
     */
    public static final String[] splitFileSize(long size) {
        // Slot 0 holds the number, formatted by the default locale's NumberFormat, so the decimal
        // separator follows the device locale. Slot 1 holds the unit.
        String[] szs = new String[2];
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);
        nf.setMinimumFractionDigits(0);
        float fileS = size;
        // Each unit takes over at 1000 of the next smaller unit, not 1024, so the number stays
        // below four digits. For example, 1,000 bytes gives "0.98" KB, and 1,048,576,000 bytes
        // (1000 MB) gives "0.98" GB.
        if (fileS >= MB_UNIT * 1000) {
            szs[1] = "GB";
            // Sizes above 999 GB are capped at the text "999" instead of moving to a larger unit.
            if (fileS > GB_UNIT * 999) {
                szs[0] = "999";
            } else if (fileS >= GB_UNIT * 100) {
                nf.setMaximumFractionDigits(0);
                nf.setMinimumFractionDigits(0);
                szs[0] = nf.format(fileS / GB_UNIT);
            } else if (fileS >= GB_UNIT * 10) {
                nf.setMaximumFractionDigits(1);
                nf.setMinimumFractionDigits(1);
                szs[0] = nf.format(fileS / GB_UNIT);
            } else {
                nf.setMaximumFractionDigits(2);
                nf.setMinimumFractionDigits(2);
                szs[0] = nf.format(fileS / GB_UNIT);
            }
        } else if (fileS >= KB_UNIT * 1000) {
            szs[1] = "MB";
            if (fileS >= MB_UNIT * 100) {
                nf.setMaximumFractionDigits(0);
                nf.setMinimumFractionDigits(0);
                szs[0] = nf.format(fileS / MB_UNIT);
            } else if (fileS >= MB_UNIT * 10) {
                nf.setMaximumFractionDigits(1);
                nf.setMinimumFractionDigits(1);
                szs[0] = nf.format(fileS / MB_UNIT);
            } else {
                nf.setMaximumFractionDigits(2);
                nf.setMinimumFractionDigits(2);
                szs[0] = nf.format(fileS / MB_UNIT);
            }
        } else if (size >= 1000) {
            szs[1] = "KB";
            if (fileS >= KB_UNIT * 100) {
                nf.setMaximumFractionDigits(0);
                nf.setMinimumFractionDigits(0);
                szs[0] = nf.format(fileS / KB_UNIT);
            } else if (fileS >= KB_UNIT * 10) {
                nf.setMaximumFractionDigits(1);
                nf.setMinimumFractionDigits(1);
                szs[0] = nf.format(fileS / KB_UNIT);
            } else {
                nf.setMaximumFractionDigits(2);
                nf.setMinimumFractionDigits(2);
                szs[0] = nf.format(fileS / KB_UNIT);
            }
        } else {
            // Negative sizes are shown as "0" with unit "B".
            if (size < 0) {
                size = 0;
            }
            szs[1] = "B";
            szs[0] = String.valueOf(size);
        }
        return szs;
    }

    /**
     * Returns the default display's width in pixels, taken from the application context's
     * WindowManager. A null context throws instead of returning a fallback. API 13 and later read
     * the width through Display.getSize; older releases use getWidth.
     */
    public static int getScreenWidth2(Context context) {
        if (context == null) {
            throw new RuntimeException("context can not be null when getScreenWidth(...)");
        }
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point pt = new Point();
            display.getSize(pt);
            return pt.x;
        } else {
            return windowManager.getDefaultDisplay().getWidth();
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            //获取状态栏高度的资源id
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception ignored) {
        }
        // Falls back to 25 dp converted to pixels when the platform dimension is missing, zero, or
        // its lookup throws. For example, this gives 69 px at density 2.75.
        return result == 0 ? dpToPx(context, 25) : result;
    }

    /**
     * 获取apk应用的名字
     */
    public static final String getAppLabel(String packageName, PackageManager pm) {
        // If the package is not installed or its label cannot be loaded, the package name itself
        // is returned. The empty string is returned only when the name passed in was null.
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo != null) {
                packageName = appInfo.loadLabel(pm).toString();
            }

        } catch (Throwable e) {
        }
        if (packageName == null) {
            packageName = "";
        }
        return packageName;
    }

    @Nullable
    public static Typeface loadCustomFont(@NonNull Context context) {
        // Loads a font bundled in the assets folder. Returns null, after printing the stack trace,
        // if the asset is missing or cannot be read.
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTPro-Th-1.otf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeface;
    }

    public static int dpToPx(Context context, float dp) {
        // Returns 0 when the context or its resources cannot be read. Otherwise, adding 0.5 before
        // truncating rounds positive values to the nearest pixel, e.g. 3 dp at density 1.5 gives
        // (int) 5.0 = 5.
        float density = 0;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return 0;
        }
        return (int) (dp * density + 0.5f);
    }

    public static void setTranslucentStatus(Activity activity) {
        try {
            // On KitKat and later, makes the status bar translucent so the window draws beneath
            // it. It then pads the top of the view tagged "IMMERSE_TAG" by the status-bar height,
            // so that view's children start below the bar. Without a tagged view, only the flag is
            // set; any exception is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams
                        .FLAG_TRANSLUCENT_STATUS);
                View view = activity.getWindow().getDecorView().findViewWithTag("IMMERSE_TAG");
                if (view != null) {
                    view.setPadding(0, SystemUtils2.getStatusBarHeight(activity), 0, 0);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static boolean isNumeric(String string) {
        // The digit run may be empty, so "", "+" and "-" also match, while a null string throws.
        // The pattern is compiled again on each call.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(string).matches();
    }

    public static int getDisplayLength(String text) {
        // Counts each character outside 0x00 to 0xFF as two, e.g. "ab中" becomes "ab**" and yields
        // 4.
        return text.replaceAll("[^\\x00-\\xff]", "**").length();
    }

    /**
     * Height counterpart of getScreenWidth2, with the same null check and the same API 13 split.
     */
    public static int getScreenHeight2(Context context) {
        if (context == null) {
            throw new RuntimeException("context can not be null when getScreenHeight(...)");
        }
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point pt = new Point();
            display.getSize(pt);
            return pt.y;
        } else {
            return windowManager.getDefaultDisplay().getHeight();
        }
    }

    /**
     * 设置沉浸式状态栏的背景颜色
     *
     * @param activity
     * @param color
     */
    public static void setStatusBarColor(Activity activity, int color) {
        // Only colours an existing view tagged "IMMERSE_TAG". It neither sets the translucent flag
        // nor pads the view; setTranslucentStatus does both.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View view = activity.getWindow().getDecorView().findViewWithTag("IMMERSE_TAG");
                if (view != null) {
                    view.setBackgroundColor(color);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Set on the first getIdByName call that loads the class, so later lookups skip Class.forName.
     */
    private static Class<?> resIdClass;

    /**
     * Resolves an id by reading the public static int field called name from a fixed R$id class
     * through reflection. Returns 0, after printing the stack trace, if the class or the field is
     * missing.
     */
    public static int getIdByName(String name) {
        try {
            if (resIdClass == null) {
                resIdClass = Class.forName("com.qihoo.cleandroid_cn.R$id");
            }
            Field field = resIdClass.getField(name);
            field.setAccessible(true);
            return field.getInt(null);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return 0;
    }


    /**
     * Generic wrapper so the caller's assignment infers the view type. Returns null when no view
     * carries that id.
     */
    public static <T extends View> T findViewByIdCompat(View view, @IdRes int id) {
        return view.findViewById(id);
    }

    /**
     * Builds a bordered rounded rectangle from two layers that share one corner radius. Layer 0
     * fills the whole bounds with strokeColor; layer 1 is inset 1 px on every side and filled with
     * background, leaving a 1 px border of strokeColor. The eight radius values are the x and y
     * radii of the four corners.
     */
    public static Drawable createRoundedBackground(int strokeColor, int background, int radiusInPx) {
        float[] outerR = new float[]{radiusInPx, radiusInPx, radiusInPx, radiusInPx, radiusInPx, radiusInPx, radiusInPx, radiusInPx};
        ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        sd.getPaint().setColor(strokeColor);

        float[] innerR = new float[]{radiusInPx, radiusInPx, radiusInPx, radiusInPx, radiusInPx, radiusInPx, radiusInPx, radiusInPx};
        ShapeDrawable insets = new ShapeDrawable(new RoundRectShape(innerR, null, null));
        insets.getPaint().setColor(background);

        LayerDrawable layer = new LayerDrawable(new Drawable[]{sd, insets});
        layer.setLayerInset(0, 0, 0, 0, 0);//控制内部Drawable 的 padding
        layer.setLayerInset(1, 1, 1, 1, 1);

        return layer;
    }

    public static Drawable createRoundedBackground(Context cxt, int strokeColor, int background) {
        // Uses a 3 dp corner radius, e.g. 9 px at density 3.
        return createRoundedBackground(strokeColor, background, dpToPx(cxt, 3));
    }

    /**
     * Falls back to the default activity icon when the package is missing, when loading runs out
     * of memory (after requesting a garbage collection), or on any other Throwable. A failed
     * lookup therefore still yields a drawable.
     */
    public static Drawable getAppIcon(String packageName, PackageManager pm) {
        Drawable d;
        try {
            d = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            d = pm.getDefaultActivityIcon();
        } catch (OutOfMemoryError e) {
            System.gc();
            d = pm.getDefaultActivityIcon();

        } catch (Throwable t) {
            d = pm.getDefaultActivityIcon();

        }

        return d;
    }

    /**
     * A plain rectangle filled with background, with no corners and no border.
     */
    public static Drawable createRectBackground(Context mCxt, int background) {
        dpToPx(mCxt, 3);
        RectShape rs = new RectShape();
        ShapeDrawable sd = new ShapeDrawable(rs);
        sd.getPaint().setColor(background);
        return sd;
    }

    public static Drawable createRoundedDrawable(Context mCxt, int background) {
        // Rounds all four corners with 3 dp radii, converting once for each of the eight array
        // slots.
        float[] outerR = new float[]{dpToPx(mCxt, 3), dpToPx(mCxt, 3), dpToPx(mCxt, 3), dpToPx(mCxt, 3), dpToPx(mCxt, 3), dpToPx(mCxt, 3),
                dpToPx(mCxt, 3), dpToPx(mCxt, 3)};
        RoundRectShape rs = new RoundRectShape(outerR, null, null);
        ShapeDrawable sd = new ShapeDrawable(rs);
        sd.getPaint().setColor(background);
        return sd;
    }

    public static int getImmersiveFlags() {
        // Picks one of two fixed int values, depending on whether the device runs KitKat or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 2005 : 2002;
    }

    public static int pxToDp(Context context, float px) {
        // Inverse of dpToPx with the same round-to-nearest step, e.g. 45 px at density 3 gives 15.
        // Unlike dpToPx, it does not catch a failure to read the context.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static View getImmersiveView(Activity activity) {
        // Returns null before KitKat, when no decor view carries the "IMMERSE_TAG" tag, or when
        // the lookup throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return null;
        }
        try {
            return activity.getWindow().getDecorView().findViewWithTag("IMMERSE_TAG");
        } catch (Exception e) {
            return null;
        }
    }
}
