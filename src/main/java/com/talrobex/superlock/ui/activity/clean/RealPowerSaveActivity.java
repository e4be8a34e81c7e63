/*
 * Works through a package list taken from the intent, one step every STOP_STEP_MS on the main
 * looper: each step kills that package's background processes, saves its stop time and updates the
 * counter text. Once the list is used up, stopNext records the show time, opens the result screen
 * and finishes. mStopped is the one cursor shared by stopNext and handleHomePress, so whichever
 * runs goes on from where the other left off and no index is handled twice. Pending steps are
 * removed in handleHomePress and onDestroy, so no step runs after either.
 */
package com.talrobex.superlock.ui.activity.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.database.PsHistoryDao;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;

import java.util.ArrayList;

/**
 * Stops the apps chosen on the battery-saver screen one after the other, over the charging
 * animation, then opens the result page. A stopped app is recorded, so that the next scans leave
 * it out for a while.
 */
public class RealPowerSaveActivity extends AppCompatActivity {
    private static final String KEY_PACKAGES = "key_packages";
    /**
     * With three packages the stops run at about 0, 300 and 600 ms, and the result page opens at
     * about 900 ms.
     */
    private static final long STOP_STEP_MS = 300;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ArrayList<String> mPackages;
    /**
     * Index of the next package and, at the same time, the count already stopped, since it is
     * advanced right after each read.
     */
    private int mStopped;
    private TextView mTvProgress;

    public static void start(Context context, ArrayList<String> packages, String from) {
        Intent intent = new Intent(context, RealPowerSaveActivity.class);
        intent.putStringArrayListExtra(KEY_PACKAGES, packages);
        BaseActivity.setIntentFrom(intent, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_power_save);
        mTvProgress = findViewById(R.id.tv_progress);
        mPackages = getIntent().getStringArrayListExtra(KEY_PACKAGES);
        // With no list, the first stopNext goes straight to the result page with a count of 0.
        if (mPackages == null) {
            mPackages = new ArrayList<>();
        }
        // Posted rather than called, so the first stop runs on a later main-loop turn, after
        // onCreate has returned.
        mHandler.post(this::stopNext);
    }

    private void stopNext() {
        if (mStopped < mPackages.size()) {
            // The post-increment reads the current index and then advances it, so after the first
            // of three stops the text reads "1/3".
            stopApp(mPackages.get(mStopped++));
            mTvProgress.setText(mStopped + "/" + mPackages.size());
            mHandler.postDelayed(this::stopNext, STOP_STEP_MS);
            return;
        }
        LocalSettings.setLastShowPowerSaveTime(System.currentTimeMillis());
        // The header text depends on whether anything was stopped, and the count is passed on with
        // it; the from extra of this intent is forwarded unchanged.
        ClearResultActivity.start(this, new CleanResultHeaderModel(6,
                getString(mStopped > 0 ? R.string.result_power_save_header_desc2 : R.string.result_power_save_header_desc),
                mStopped, R.string.power_save), getIntent().getStringExtra(BaseActivity.KEY_FROM));
        finish();
    }

    private void stopApp(String packageName) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
        PsHistoryDao.getInstance().saveStopTime(packageName, System.currentTimeMillis());
    }

    /**
     * Leaving by the home key stops the remaining apps at once.
     */
    public void handleHomePress() {
        // Clearing the queued step first keeps stopNext from running alongside this loop; this
        // path does not open the result page.
        mHandler.removeCallbacksAndMessages(null);
        while (mStopped < mPackages.size()) {
            stopApp(mPackages.get(mStopped++));
        }
        LocalSettings.setLastShowPowerSaveTime(System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
