/*
 * Pairs a presenter that loads photos with a view told once that photo data has loaded.
 */
package com.talrobex.superlock.work.callback;

import com.talrobex.superlock.base.BaseView;

public interface PhotoContract {
    interface PhotoPresenter {
        void loadPhotos();
    }

    interface PhotoView2 extends BaseView {

        void onLoadPhotoData();
    }
}
