package com.talrobex.superlock.work.model;

import android.graphics.drawable.Drawable;

/**
 * A photo taken of someone who entered a wrong password.
 */
public class IntruderPhoto {
    public String filePath;
    /**
     * Epoch milliseconds as a decimal string.
     */
    public String time;
    public Drawable drawable;
    public String formattedTime;
}
