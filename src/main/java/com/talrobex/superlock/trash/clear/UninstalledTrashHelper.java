package com.talrobex.superlock.trash.clear;

import android.content.Context;

public class UninstalledTrashHelper extends TrashClearHelper {

    public UninstalledTrashHelper(Context context, String clearType) {
        super(context, clearType);
    }

    // 卸载残留
    @Override
    protected int[] getCategoryIds() {
        // init and getCategoryList both use this list; with APK scanning off, init only leaves out
        // the APK category.
        return new int[]{33};
    }
}
