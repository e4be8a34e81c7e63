/*
 * Contract for a junk-file scan and clean. The view gets permission and result-page callbacks plus
 * finish events, and the presenter controls scanning and clearing and exposes selection, the
 * category, total size and an icon cache.
 */
package com.talrobex.superlock.contract;

import android.graphics.Bitmap;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.HashMap;

public interface TrashClearContract {
    interface TrashClearView extends PermissionContract.PermissionView {


        void onScanFinish();

        void onClearFinish();
    }

    interface TrashClearPresenter extends PermissionContract.PermissionHandler {

        void startScan();

        boolean isScanning();

        void cancelScan();

        void clear();

        void cancelClear();

        void destroy();

        /**
         * Takes the changed item together with the group entry it belongs to.
         */
        void updateSelection(boolean checked, TrashInfo item, TrashInfo group);

        TrashCategory getCategory();

        long getTotalSize();

        /**
         * Bitmaps keyed by string.
         */
        HashMap<String, Bitmap> getIconCache();
    }
}
