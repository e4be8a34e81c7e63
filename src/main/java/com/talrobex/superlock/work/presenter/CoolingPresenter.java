/*
 * Drives a process scan and clear through one ProcessClearHelper and relays their progress to the
 * cooling view. The constructor reads the battery temperature once, and that snapshot feeds both
 * isOverheated and the view's onStartScan. startScan, startClear, cancelScan and stopClear forward
 * to the helper and record a state code. The two callback objects turn helper events into view
 * calls. release or onDestroy must run at the end so that an unfinished scan or clear is cancelled
 * and the helper is destroyed.
 */
package com.talrobex.superlock.work.presenter;

import android.content.Context;

import com.talrobex.framework.utils.BatteryUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.work.callback.CoolingContract;
import com.qihoo.cleandroid.sdk.ResultSummaryInfo;
import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;
import com.qihoo.cleandroid.sdk.i.processclear.ICallbackClear;
import com.qihoo.cleandroid.sdk.i.processclear.ICallbackScan2;
import com.qihoo.cleandroid.sdk.i.processclear.ProcessClearHelper;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

public class CoolingPresenter extends BasePresenter<CoolingContract.IView> implements CoolingContract.IPresenter {
    /**
     * Threshold shared with CoolingItem. Here it is reached at 35 or above; there it is reached
     * only above 35, after truncation.
     */
    public static final int HOT_TEMPERATURE = 35;
    private static final String TAG = "CoolingPresenter";
    private float temperature;

    /**
     * Instance constants for the state field; only the start and cancel methods below write state.
     */
    final public int stateIdle = 0;
    final public int stateScanning = 1;
    final public int stateScanCanceled = 2;
    final public int stateClearing = 3;
    final public int stateClearCanceled = 4;

    int state = stateIdle;

    Context context;

    public CoolingPresenter(Context context) {

        this.context = context;

        // The callback fields are set by field initialisers, which run before this constructor
        // body, so both are non-null when registered here.
        processClearHelper = new ProcessClearHelper(this.context);
        processClearHelper.setCallback(this.scanCallback, this.clearCallback);

        // Read once, so later changes in battery temperature are not seen by isOverheated or
        // onStartScan.
        this.temperature = BatteryUtils.getTemperature();
    }

    public void release() {
        // Only one phase is cancelled: an unfinished scan wins, and the clear is checked only
        // after the scan has finished.
        if (!processClearHelper.isScanFinished()) {
            processClearHelper.cancelScan();
        } else if (!processClearHelper.isClearFinished()) {
            processClearHelper.cancelClear();
        }
        processClearHelper.destroy();
    }

    public boolean isOverheated() {
        return temperature >= HOT_TEMPERATURE;
    }

    /* application callback */
    private final ICallbackScan2 scanCallback = new ICallbackScan2() {
        @Override
        public void onFinished(int resultCode) {
            Logger.log(TAG, "scan process finished resultCode: " + resultCode);
            // The summary is read here only to log its count, selected count and selected size.
            ResultSummaryInfo info = processClearHelper.getResultSummaryInfo();
            Logger.log(TAG, "scan process count:" + info.count + " selected count:" + info.selectedCount + " selected size:" + info.selectedSize);
            // Any non-zero code is passed as true, and zero as false.
            boolean result = resultCode != 0;
            // The view may already be detached, so every view call is guarded and silently dropped
            // when the view is null.
            if (getView2() != null) {
                getView2().onStopScan(result);
            }
        }

        @Override
        public void onFoundJunk(long l, long l1, AppPackageInfo appPackageInfo) {
            Logger.log(TAG, "onFoundJunk" + FormatUtils.formatTrashSize(l) + " 可清理：" + FormatUtils.formatTrashSize(l1));
        }

        @Override
        public void onProgressUpdate(int current, int total) {
            Logger.log(TAG, "onProgress " + current + " " + total + " ");
        }

        @Override
        public void onStart() {
            Logger.log(TAG, "start process scan");
            if (getView2() != null) {
                getView2().onStartScan(temperature);
            }
        }
    };

    private final ICallbackClear clearCallback = new ICallbackClear() {
        @Override
        public void onFinished(int resultCode) {
            Logger.log(TAG, "clear process finished resultCode: " + resultCode);
            if (getView2() != null) {
                getView2().onStopClear(resultCode != 0);
            }
        }

        @Override
        public void onProgress(int current, int total, String pkg, int appJunkSize) {

        }

        @Override
        public void onStart() {
            Logger.log(TAG, "start process clear");
            if (getView2() != null) {
                getView2().onStartClear();
            }
        }
    };

    ProcessClearHelper processClearHelper;



    @Override
    public void stopClear() {
        processClearHelper.cancelClear();
        state = stateClearCanceled;
    }

    @Override
    public void cancelScan() {
        processClearHelper.cancelScan();
        state = stateScanCanceled;
    }

    @Override
    public void startClear() {
        processClearHelper.clear();
        state = stateClearing;
    }

    /**
     * Calls the base class first, then cancels and destroys the helper in the same order as
     * release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!processClearHelper.isScanFinished()) {
            processClearHelper.cancelScan();
        } else if (!processClearHelper.isClearFinished()){
            processClearHelper.cancelClear();
        }
        processClearHelper.destroy();
    }

    @Override
    public void startScan() {
        processClearHelper.scan();
        state = stateScanning;
    }
}
