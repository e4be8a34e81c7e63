/*
 * Scans for background apps, lists them with check boxes and hands the checked packages to the
 * power-save step. initView wires the adapter to two lists owned here, reports the entry source,
 * then starts the scan. scanFinish copies the presenter's items and preselected kill items into
 * those lists, or jumps straight to the result page when nothing was found. Save is enabled only
 * while the checked list is non-empty, and both exits finish this page.
 */
package com.talrobex.superlock.ui.activity.clean;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.ui.adapter.clean.BatteryAppAdapter;
import com.talrobex.superlock.work.callback.BatteryContract;
import com.talrobex.superlock.work.entry.EntryFrom;
import com.talrobex.superlock.work.model.AppInfo;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;
import com.talrobex.superlock.work.presenter.AppListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Battery saver: lists the apps that run in the background, those that are no messengers checked;
 * "Save" has RealPowerSaveActivity stop the checked ones.
 */
public class BatteryActivity extends BaseActivity<AppListPresenter> implements BatteryContract.IView {
    /**
     * The adapter is built on this same list, so scanFinish refills it in place and then notifies
     * instead of passing a new list.
     */
    private final List<AppInfo> mApps = new ArrayList<>();
    private final List<AppInfo> mCheckedApps = new ArrayList<>();
    private BatteryAppAdapter mAdapter;
    private View mScanView;
    private Button mBtnSave;

    public static Intent createIntent(Context context, String from) {
        Intent intent = new Intent(context, BatteryActivity.class);
        BaseActivity.setIntentFrom(intent, from);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_battery;
    }

    @Override
    protected AppListPresenter createPresenter() {
        return new AppListPresenter();
    }

    @Override
    protected void initView() {
        initToolbar(getString(R.string.power_save));
        mScanView = findViewById(R.id.layout_scan);
        mBtnSave = findViewById(R.id.btn_save);
        RecyclerView appList = findViewById(R.id.app_list);
        appList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BatteryAppAdapter(mApps, this);
        mAdapter.setCheckedAppInfos(mCheckedApps);
        // The listener ignores its arguments and reads mCheckedApps, the list given to the adapter
        // as its checked set.
        mAdapter.setOnCheckedChangedListener((appInfo, checked) -> mBtnSave.setEnabled(!mCheckedApps.isEmpty()));
        appList.setAdapter(mAdapter);
        mBtnSave.setOnClickListener(v -> saveBattery());
        // mFrom, the caller's source, is reported here and passed on to whichever page follows.
        EntryFrom.INSTANCE.reportEntryClick(mFrom, getIntent(), EntryFrom.fromBatterySaver);
        startScan();
    }

    @Override
    public void startScan() {
        mScanView.setVisibility(View.VISIBLE);
        presenter.startScan();
    }

    @Override
    public void scanFinish() {
        // The presenter reports on the main thread, where runOnUiThread runs this at once.
        runOnUiThread(() -> {
            // The scan can end after the user has left; touching the views of a destroyed page is
            // skipped.
            if (isActivityDestroyed()) {
                return;
            }
            mScanView.setVisibility(View.GONE);
            if (presenter.getItems().isEmpty()) {
                showResult();
                return;
            }
            mApps.clear();
            mApps.addAll(presenter.getItems());
            // The checked set is reset to the presenter's kill items on each scan. For example, 5
            // apps listed with 3 kill items start with those 3 checked and Save enabled.
            mCheckedApps.clear();
            mCheckedApps.addAll(presenter.getKillItems());
            mAdapter.setCheckedAppInfos(mCheckedApps);
            mAdapter.notifyDataSetChanged();
            mBtnSave.setEnabled(!mCheckedApps.isEmpty());
        });
    }

    private void saveBattery() {
        ArrayList<String> packages = new ArrayList<>();
        for (AppInfo appInfo : mCheckedApps) {
            packages.add(appInfo.packageName);
        }
        RealPowerSaveActivity.start(this, packages, mFrom);
        // Finishing means back from the power-save page does not return to this list.
        finish();
    }

    /**
     * Nothing runs in the background: the result page at once.
     */
    private void showResult() {
        // The header model carries the power-save description and title, and mFrom goes along to
        // the result page.
        ClearResultActivity.start(this, new CleanResultHeaderModel(6, getString(R.string.result_power_save_header_desc), 0, R.string.power_save), mFrom);
        finish();
    }
}
