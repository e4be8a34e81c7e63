/*
 * Pairs a presenter that starts and cancels a scan and a clear with a view told when each one
 * starts and stops. Each stop callback carries whether the run finished.
 */
package com.talrobex.superlock.work.callback;

import com.talrobex.superlock.base.BaseView;

public class ClearContract {
    public interface ClearPresenter {
        void startScan();

        void cancelScan();

        void cancelClear();

        void startClear();
    }

    public interface ClearView extends BaseView {
        void onStartScan();

        void onStopScan(boolean isFinished);

        void onStartClear();

        void onStopClear(boolean isFinished);
    }
}
