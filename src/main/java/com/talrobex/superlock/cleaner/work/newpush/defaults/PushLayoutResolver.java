package com.talrobex.superlock.cleaner.work.newpush.defaults;

import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.work.newpush.model.PushModel;

/**
 * Layout of a push; every size and UI style shows in the one push layout.
 */
public class PushLayoutResolver {

    public static int getExpandedLayout(PushModel model) {
        return R.layout.layout_push;
    }
}
