package com.talrobex.superlock.trash.clear;

import android.content.Context;

public class UninstalledTrashHelper extends TrashClearHelper {

    public UninstalledTrashHelper(Context context, String clearType) {
        super(context, clearType);
    }

    // 卸载残留
    @Override
    protected int[] getCategoryIds() {
        // init uses this list only while APK scanning is enabled.
        return new int[]{33};
    }
}
