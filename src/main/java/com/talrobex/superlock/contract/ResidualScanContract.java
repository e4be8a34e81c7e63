/*
 * Contract for a residual-file scan. The view gets permission and result-page callbacks plus scan
 * and clear completion, and the presenter exposes scan and clear control, categorised junk items,
 * selection, and total and selected sizes.
 */
package com.talrobex.superlock.contract;

import com.talrobex.superlock.video.VideoCategoryItem;
import com.talrobex.superlock.video.VideoItem;

import java.util.List;

public interface ResidualScanContract {
    interface ResidualScanView extends PermissionContract.PermissionView {

        void onScanFinish();

        void onClearFinish();
    }

    interface ResidualScanPresenter extends PermissionContract.PermissionHandler {

        void startScan();

        void clear();

        boolean isScanning();

        void cancelScan();

        void cancelClear();

        void destroy();

        long getTotalSize();

        List<VideoCategoryItem> getJunkItems();

        /**
         * Takes a category, while selectJunkGroup below takes one item plus its category; names
         * are as declared.
         */
        void selectJunkItem(VideoCategoryItem group);

        void selectJunkGroup(VideoItem item, VideoCategoryItem group);

        VideoCategoryItem getCurrentItem();


        /**
         * Size of the current selection, as opposed to getTotalSize for everything found.
         */
        long getSelectedSize();
    }
}
