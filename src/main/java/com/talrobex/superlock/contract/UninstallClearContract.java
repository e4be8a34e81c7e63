/*
 * Contract for clearing an uninstalled app's leftovers; UninstallClearPresenter reports the
 * cleared byte total through onClearFinish.
 */
package com.talrobex.superlock.contract;

public interface UninstallClearContract {
    interface UninstallView extends PermissionContract.PermissionView {
        void onClearFinish(long totalSize);
    }

    interface UninstallPresenter {
        void scan();

        void clear();
    }
}
