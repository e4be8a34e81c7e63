/*
 * Runs a process scan and clear through a single ProcessClearHelper and reports the start and stop
 * of each phase to the clear view. startScan, startClear, cancelScan and cancelClear forward to
 * the helper and record a state code that getState exposes. Scan results and the summary are read
 * straight from the helper on demand. release or onDestroy must be called at the end so that an
 * unfinished phase is cancelled and the helper is destroyed.
 */
package com.talrobex.superlock.work.presenter;

import android.content.Context;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.work.callback.ClearContract;
import com.qihoo.cleandroid.sdk.ResultSummaryInfo;
import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;
import com.qihoo.cleandroid.sdk.i.processclear.ICallbackClear;
import com.qihoo.cleandroid.sdk.i.processclear.ICallbackScan2;
import com.qihoo.cleandroid.sdk.i.processclear.ProcessClearHelper;

import java.util.ArrayList;
import java.util.List;

public class ProcessClearPresenter extends BasePresenter<ClearContract.ClearView> implements ClearContract.ClearPresenter {

    public final String TAG = "ProcessClearPresenter";

    public static final int stateIdle = 0;
    public static final int stateScanning = 1;
    public static final int stateScanCanceled = 2;
    public static final int stateClearing = 3;
    public static final int stateClearCanceled = 4;

    /**
     * This is only the initial capacity of scannedApps; the list can grow past it.
     */
    private final int maxCapacity = 5;
    int state = stateIdle;
    /**
     * Emptied at the start of every scan.
     */
    final ArrayList<AppPackageInfo> scannedApps = new ArrayList<>(maxCapacity);

    Context context;

    public ProcessClearPresenter(Context context) {

        this.context = context;

        processClearHelper = new ProcessClearHelper(this.context);
        // Both callback fields are initialised before this constructor body runs, so neither is
        // null when registered.
        processClearHelper.setCallback(this.scanCallback, this.clearCallback);
    }

    public void release() {
        // Cancels at most one phase, an unfinished scan first and otherwise an unfinished clear,
        // then destroys the helper.
        if (!processClearHelper.isScanFinished()) {
            processClearHelper.cancelScan();
        } else if (!processClearHelper.isClearFinished()) {
            processClearHelper.cancelClear();
        }
        processClearHelper.destroy();
    }

    public List<AppPackageInfo> getScannedApps() {
        return scannedApps;
    }

    public int getState() {
        return state;
    }

    public List<AppPackageInfo> getScanResults() {
        return processClearHelper.getScanResultList();
    }

    public ResultSummaryInfo getResultSummary() {
        return processClearHelper.getResultSummaryInfo();
    }

    @Override
    public void cancelClear() {
        processClearHelper.cancelClear();
        state = stateClearCanceled;
    }

    @Override
    public void cancelScan() {
        processClearHelper.cancelScan();
        state = stateScanCanceled;
    }

    /* application callback */
    private final ICallbackScan2 scanCallback = new ICallbackScan2() {
        @Override
        public void onFinished(int resultCode) {
            Logger.log(TAG, "scan process finished resultCode: " + resultCode);
            // Callers obtain the summary through getResultSummary, which asks the helper again.
            processClearHelper.getResultSummaryInfo();
            // A non-zero resultCode reaches the view as true and zero as false; the call is
            // dropped when no view is attached.
            boolean result = resultCode != 0;
            if (getView2() != null) {
                getView2().onStopScan(result);
            }
        }

        @Override
        public void onFoundJunk(long i, long i1, AppPackageInfo info) {}

        @Override
        public void onProgressUpdate(int current, int total) {
            Logger.log(TAG, "onProgress " + current + " " + total + " ");
        }

        @Override
        public void onStart() {
            Logger.log(TAG, "start process scan");
            if (getView2() != null) {
                getView2().onStartScan();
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
        public void onProgress(int i, int i1, String s, int i2) {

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
    public void startClear() {
            // The state is recorded after the helper call returns, so getState reports clearing
            // only once clear() has been issued.
            processClearHelper.clear();
            state = stateClearing;
    }

    /**
     * Calls the base class first, then runs the same cancel-and-destroy sequence as release.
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
        scannedApps.clear();
        processClearHelper.scan();
        state = stateScanning;
    }
}
