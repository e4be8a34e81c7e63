/*
 * Shows two rows, each with an open button and a done mark: the auto-start row and the battery
 * optimisation row. onResume works out whether each row is done and swaps the button for the mark.
 * The battery row is done when the system reports the exemption; the auto-start row is done once
 * its button was tapped in this screen instance. When both are done, LocalSettings records that
 * every stability permission is granted.
 */
package com.talrobex.superlock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.permission.vendor.AutoStartHelper;
import com.talrobex.superlock.util.RequestPermissionsUtils;
import com.talrobex.superlock.work.config.LocalSettings;

/**
 * Guides the user to the two settings that keep the lock running in the background: the vendor's
 * auto-start page and the battery optimisation exemption. Once the exemption is in place and the
 * auto-start page was opened (or the ROM has none), the stability tips stop.
 */
public class ImproveStabilityActivity extends BaseActivity {
    private View mAutoStartRow;
    private View mBatteryRow;
    /**
     * Kept only in memory, so a newly created screen shows the auto-start row as not done again.
     */
    private boolean mAutoStartDone;

    /**
     * @param newTask true when started from outside an activity (the floating lock view)
     */
    public static void start(Context context, boolean newTask) {
        Intent intent = new Intent(context, ImproveStabilityActivity.class);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_improve_stability;
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    protected void initView() {
        initToolbar(R.string.improve_stability);
        mAutoStartRow = findViewById(R.id.row_auto_start);
        mBatteryRow = findViewById(R.id.row_battery);
        bindRow(mAutoStartRow, R.string.settings_auto_start, R.string.settings_auto_start_desc, v -> {
            // When no vendor auto-start page can be found, the app's system details page opens
            // instead.
            if (!AutoStartHelper.findAutoStartTarget(this).success) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
            }
            // The row counts as done after any tap, whether or not the user changed anything on
            // the page that opened.
            mAutoStartDone = true;
        });
        bindRow(mBatteryRow, R.string.settings_battery_optimization, R.string.settings_battery_optimization_desc,
                v -> RequestPermissionsUtils.INSTANCE.ignoreBatteryOptimization(this));
    }

    private void bindRow(View row, int title, int desc, View.OnClickListener open) {
        ((TextView) row.findViewById(R.id.tv_permission_name)).setText(title);
        ((TextView) row.findViewById(R.id.tv_permission_desc)).setText(desc);
        row.findViewById(R.id.btn_open).setOnClickListener(open);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below Android 6 there is no battery optimisation, so this row always counts as done
        // there.
        boolean batteryDone = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ((PowerManager) getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(getPackageName());
        showDone(mAutoStartRow, mAutoStartDone);
        showDone(mBatteryRow, batteryDone);
        // The flag is only ever set here, never cleared, so the stability tips stay off even if
        // the exemption is later removed.
        if (mAutoStartDone && batteryDone) {
            LocalSettings.setAllStabilityPermissionGranted(true);
        }
    }

    private void showDone(View row, boolean done) {
        row.findViewById(R.id.btn_open).setVisibility(done ? View.GONE : View.VISIBLE);
        row.findViewById(R.id.iv_permission_ok).setVisibility(done ? View.VISIBLE : View.GONE);
    }
}
