package com.talrobex.superlock.ui.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round action button: the floatingactionbutton library's button under the name the layouts use.
 */
public class FloatingActionButton extends com.getbase.floatingactionbutton.FloatingActionButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
