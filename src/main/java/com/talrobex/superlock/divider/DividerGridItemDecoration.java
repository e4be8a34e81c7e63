package com.talrobex.superlock.divider;

import android.content.Context;

import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.superlock.ui.GridSpacingItemDecoration;

/**
 * The 7dp gaps between the cells of the vault's four-column grids.
 */
public class DividerGridItemDecoration extends GridSpacingItemDecoration {

    public DividerGridItemDecoration(Context context) {
        super(4, DensityUtils.dp2px(context, 7f), false);
    }
}
