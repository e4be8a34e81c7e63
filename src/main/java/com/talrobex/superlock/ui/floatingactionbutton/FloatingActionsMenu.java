package com.talrobex.superlock.ui.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vault's "+" menu: the floatingactionbutton library's menu under the name the layouts use.
 */
public class FloatingActionsMenu extends com.getbase.floatingactionbutton.FloatingActionsMenu {

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
