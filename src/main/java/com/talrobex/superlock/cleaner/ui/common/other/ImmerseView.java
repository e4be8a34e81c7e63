/*
 * Vertical LinearLayout that tags itself with TAG and paints a fixed background color; both
 * constructors route through initView, so other code can locate the view by that tag, for instance
 * with findViewWithTag.
 */
package com.talrobex.superlock.cleaner.ui.common.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talrobex.superlock.R;

public class ImmerseView extends LinearLayout {
    public static final String TAG = "IMMERSE_TAG";

    public ImmerseView(Context context) {
        this(context,null);
    }

    public ImmerseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        setOrientation(VERTICAL);
        setTag(TAG);
        setBackgroundResource(R.color.color_profession_clean_bg);
    }
}
