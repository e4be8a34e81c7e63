/*
 * Checks location permissions, then runs a Wi-Fi safety scan through the presenter and hands the
 * outcome to a result screen before closing. Control runs from initView into checkPermission,
 * which either starts the scan at once or goes through the permission dialog and system prompts
 * back to onPermissionGranted. The presenter then drives the view callbacks: a connected or
 * not-connected layout, per-item start and finish notices for the shared result list, and a final
 * onAllDetectEnd or onWifiDisconnected that opens a result activity. mRequiredPermissions is
 * rebuilt by the permission check and by each prompt result, and is read by the dialog and request
 * code.
 */
package com.talrobex.superlock.cleaner.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.cleaner.ui.adapter.WifiScanAdapter;
import com.talrobex.superlock.cleaner.ui.dialog.PermissionRequestDialog;
import com.talrobex.superlock.cleaner.wifi.model.BaseWifiDetectResult;
import com.talrobex.superlock.cleaner.wifi.model.WifiDroppedResult;
import com.talrobex.superlock.cleaner.work.newpush.PushConfig;
import com.talrobex.superlock.cleaner.work.presenter.WifiDetectPresenter;
import com.talrobex.superlock.contract.WifiContract;
import com.talrobex.superlock.core.record.CleanRecordStore;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.ui.activity.clean.ClearResultActivity;
import com.talrobex.superlock.ui.activity.permission.PermissionSettingGuideActivity;
import com.talrobex.superlock.ui.activity.permission.PermissionTransitionActivity;
import com.talrobex.superlock.ui.widget.clean.CleanResultView;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.framework.utils.NetworkUtils;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.entry.EntryFrom;
import com.talrobex.superlock.work.config2.SelfUpdateHelper;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * View half of the Wi-Fi scan screen; the presenter supplies the detection results and calls back
 * into the methods below as the scan progresses.
 */
public class WifiSafeActivity extends BaseActivity<WifiDetectPresenter> implements WifiContract.WifiView {
    private RecyclerView mRvScan;
    private TextView mTvWifiName;
    private LottieAnimationView mLavWifiScan;
    private TextView mTvWifiStatus;
    private TextView mBtnConnectWifi;
    private WifiScanAdapter mAdapter;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it posts to the
     * main looper; used only to open the settings guide 600 ms after a background-location prompt.
     */
    private Handler mHandler = new Handler();
    /**
     * Empty when the SSID is unknown; onAllDetectEnd uses it to choose between the named and
     * generic "safe" text.
     */
    private String mSsid;
    /**
     * Stays null on API levels below P, because checkPermission returns before creating it;
     * otherwise holds the location permissions still missing or still askable.
     */
    private List<String> mRequiredPermissions;

    /**
     * Request codes that tell the two permission prompts apart in onRequestPermissionsResult.
     */
    private static final int ACCESS_LOCATION = 99;
    private static final int ACCESS_BACKGROUND_LOCATION = 100;
    private PermissionRequestDialog mPermissionDialog;
    private ImageView mIvWifiStatus;

    public static Intent createIntent(Context context, String callByWhere) {
        Intent intent = new Intent(context, WifiSafeActivity.class);
        // The caller tag goes under "key_from" so entry statistics can tell where the screen was
        // opened from.
        intent.putExtra("key_from", callByWhere);
        return intent;
    }

    @Override
    protected WifiDetectPresenter createPresenter() {
        return new WifiDetectPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_safe;
    }


    @Override
    public int getResultType() {
        return CleanResultView.RESULT_TYPE_WIFI_SAFE;
    }

    @Override
    public void showCleanResultView() {

    }

    @Override
    public void initCleanResultView() {

    }

    @Override
    protected void initView() {
        // If the self-update dialog is shown, setup stops here: no views are bound, no permission
        // check runs and no scan starts.
        AppLockManager.getInstance().dismiss(this);
        if (SelfUpdateHelper.showUpdateDialog(this)) {
            return;
        }
        initToolbar(getString(R.string.txt_wifi_safe));
        mLavWifiScan = findViewById(R.id.lav_wifi_scan);
        mTvWifiName = findViewById(R.id.tv_wifi_name);
        mIvWifiStatus = findViewById(R.id.iv_wifi_status);
        mTvWifiStatus = findViewById(R.id.tv_wifi_status);
        mBtnConnectWifi = findViewById(R.id.btn_connect_wifi);
        mRvScan = findViewById(R.id.rv_scan_list);
        // The adapter is given the presenter's own result list, so the presenter adds the entries
        // and the detect callbacks only notify positions.
        mAdapter = new WifiScanAdapter(presenter.getDetectResults(), this);
        mRvScan.setAdapter(mAdapter);
        mRvScan.setLayoutManager(new LinearLayoutManager(this));
        // Must run after the views are bound, because it can call startScan straight away and
        // startScan writes to the name view and the animation.
        checkPermission();
        EntryFrom.INSTANCE.reportEntryClick(mFrom, getIntent(), "from_wifi_security");
    }

    /**
     * 有需要的权限且知次次拒绝了，则跳转权限引导界面
     */
    private void requestPermission(boolean isNeedJump) {
        // Used when a denial can no longer be asked again: it opens the permission transition
        // screen with request code 105, shows a hint and closes this screen.
        if (isNeedJump) {
            PermissionTransitionActivity.startForResult(this, 105);
            ToastUtil.showToast(getString(R.string.txt_ego_clean_location_permission_toast));
            finish();
            return;
        }
        // An empty or null list means nothing is missing, so the scan starts without a prompt.
        if (mRequiredPermissions == null || mRequiredPermissions.size() == 0) {
            onPermissionGranted(false);
        } else {
            StatisticsManager.getInstance().sendNormal("wifi_security", "permission_show", false);
            //说明是只需要判断且只需要后台定位才能满足的权限，其他情况走原来的
            if (mRequiredPermissions.size() == 1 && mRequiredPermissions.get(0).equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                ActivityCompat.requestPermissions(this, mRequiredPermissions.toArray(new String[0]), ACCESS_BACKGROUND_LOCATION);
                mHandler.postDelayed(() -> PermissionSettingGuideActivity.start(this, 100), 600);
            } else
                ActivityCompat.requestPermissions(this, mRequiredPermissions.toArray(new String[0]), ACCESS_LOCATION);
        }
    }

    @Override
    public void initWifiNotConnectedView() {
        mTvWifiName.setText(getString(R.string.txt_ego_clean_wifi_not_connected));
        mTvWifiStatus.setText(getString(R.string.hint_ego_clean_open_wifi));
        mLavWifiScan.setVisibility(View.GONE);
        mBtnConnectWifi.setVisibility(View.VISIBLE);
        mIvWifiStatus.setVisibility(View.VISIBLE);
        mRvScan.setVisibility(View.INVISIBLE);
        mBtnConnectWifi.setOnClickListener(v -> {
            StatisticsManager.getInstance().sendNormal("wifi_security", "no_wifi_connection_click", false);
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        });
        StatisticsManager.getInstance().sendNormal("wifi_security", "no_wifi_connection_show", false);
    }

    @Override
    public void initWifiConnectedView() {
        mLavWifiScan.setVisibility(View.VISIBLE);
        mTvWifiStatus.setText(R.string.hint_ego_clean_wifi_safe_scanning);
        mBtnConnectWifi.setVisibility(View.INVISIBLE);
        mIvWifiStatus.setVisibility(View.INVISIBLE);
        mRvScan.setVisibility(View.VISIBLE);
        StatisticsManager.getInstance().sendNormal("wifi_security", "scan_show", false);
    }

    @Override
    public void onWifiDisconnected() {
        ArrayList<BaseWifiDetectResult> results = new ArrayList<>();
        results.add(new WifiDroppedResult(1));
        WifiResultActivity.start(this, results, mFrom);
        finish();
    }

    @Override
    public void onSingleDetectStart(int itemIndex) {
        // The presenter has already appended the item at itemIndex to the shared list, so only an
        // insert notice is needed.
        mAdapter.notifyItemInserted(itemIndex);
    }

    @Override
    public void onSingleDetectFinish(int itemIndex) {
        mAdapter.notifyItemChanged(itemIndex);
    }

    @Override
    public void onAllDetectEnd(BaseWifiDetectResult badDetectResult) {
        CleanRecordStore.setWifiSafeScanTime(System.currentTimeMillis());
        PushConfig.setLastWifiSafeExecuteTime();
        // A non-null result means a problem was found and goes to the Wi-Fi result screen; null
        // means the network counts as safe.
        if (badDetectResult != null) {
            ArrayList<BaseWifiDetectResult> badResults = new ArrayList<>();
            badResults.add(badDetectResult);
            WifiResultActivity.start(this, badResults, mFrom);
            finish();
        } else {
            long leftTimes = 1L;
            // For example, with mSsid "HomeNet" the header reads the wifi-is-safe text filled with
            // "HomeNet"; with an empty SSID the generic safe text is used.
            String text = !TextUtils.isEmpty(mSsid) ?
                    getString(R.string.txt_ego_clean_wifi_is_safe, mSsid) : getString(R.string.txt_ego_clean_safe);
            ClearResultActivity.start(this, new CleanResultHeaderModel(CleanResultView.RESULT_TYPE_WIFI_SAFE, text, leftTimes,
                    R.string.txt_wifi_safe),mFrom);
            finish();
        }

    }


    private void startScan() {
        // Without location permission on Android 8.0 and above, the platform reports "<unknown
        // ssid>"; blanking it leaves the name view empty and makes the result use the generic
        // text.
        mSsid = NetworkUtils.getWifiSsid(this);
        // Android 8.0以上，链接着wifi，并且没有位置权限时，就会获取到 “unknown ssid”，
        if (TextUtils.equals(mSsid, "<unknown ssid>")) {
            mSsid = "";
        }
        mTvWifiName.setText(mSsid);

        // The animation starts before the presenter's scan, so it is already running when the
        // first items are inserted.
        mLavWifiScan.playAnimation();
        presenter.startScan();
    }

    /**
     * Below Android P the scan starts with no runtime check. From P on, coarse and fine location
     * are checked, and background location is added only on API 29. Any missing entry sends the
     * list to the dialog path. On API 30 and above, background location is checked only after both
     * foreground permissions are held, so it is asked for on its own. Example: API 30 with coarse
     * and fine granted but no background gives a list holding only background location, which
     * reaches the single-permission branch in requestPermission.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            onPermissionGranted(false);
            return;
        }

        // 缺失权限检测
        mRequiredPermissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            mRequiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            mRequiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (Build.VERSION.SDK_INT == 29
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mRequiredPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }

        if (mRequiredPermissions.size() != 0) {
            onPermissionCheckDenied(mRequiredPermissions);
            return;
        }

        //之前都授权了唯独没有后台授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                mRequiredPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                onPermissionCheckDenied(mRequiredPermissions);
                return;
            }
            onPermissionGranted(false);
            return;
        }
        onPermissionGranted(false);
    }

    @Override
    public void onPermissionGranted(boolean fromSetting) {
        startScan();
    }

    @Override
    public void onPermissionCheckDenied(@NonNull List<String> deniedPermissions) {
        // A missing permission found by the check and a denial from a prompt lead to the same
        // dialog.
        onPermissionRequestDenied(deniedPermissions);
    }

    /**
     * 用户拒绝了定位请求，弹出定位权限申请弹窗引导用户重新授权定位权限。
     */
    @Override
    public void onPermissionRequestDenied(@NonNull List<String> deniedPermissions) {
        // Keeps a second dialog from stacking on one already showing.
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            return;
        }
        if (deniedPermissions.size() == 0) {
            return;
        } else {
            // 只缺后台定位且已被拒绝多次时，不再弹窗，直接开始扫描
            if (deniedPermissions.size() == 1 && mRequiredPermissions.get(0).equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION) && CleanRecordStore.getBackgroundLocationDeniedCount() > 1) {
                onPermissionGranted(true);
                return;
            }
        }
        mPermissionDialog = new PermissionRequestDialog(this);
        // Back cancels the dialog and closes the screen through the cancel listener, while taps
        // outside leave it open.
        mPermissionDialog.setCancelable(true);
        mPermissionDialog.setCanceledOnTouchOutside(false);
        Drawable icon = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher, null);
        mPermissionDialog.setIconDrawable(icon);
        mPermissionDialog.setTitle(getString(R.string.txt_ego_clean_location_permission_title));
        mPermissionDialog.setDescText(getString(R.string.txt_ego_clean_location_permission_desc_new_v2));
        mPermissionDialog.setConfirmText(getString(R.string.txt_ego_clean_allow_permission));
        mPermissionDialog.setExitText(getString(R.string.txt_exit));
        mPermissionDialog.setActionListener(new PermissionRequestDialog.ActionListener() {
            @Override
            public void onExitClicked() {
                finish();
            }

            @Override
            public void onConfirmClicked() {
                if (mPermissionDialog != null && mPermissionDialog.isShowing())
                    mPermissionDialog.dismiss();
                requestPermission(false);
            }
        });
        // The dialog is shown only while the activity window is alive, since showing it on a
        // finishing or destroyed activity would fail.
        if (!isFinishing() && !isActivityDestroyed()) {
            mPermissionDialog.setOnCancelListener(dialog -> {
                mPermissionDialog.dismiss();
                finish();
            });
            mPermissionDialog.show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array, as when the prompt is interrupted, is ignored and leaves
        // the screen waiting.
        if (ACCESS_LOCATION == requestCode && grantResults.length > 0) {
            if (mRequiredPermissions == null) {
                mRequiredPermissions = new ArrayList<>();
            } else {
                mRequiredPermissions.clear();
            }
            // 是否全部授权
            boolean isAllGranted = true;
            // 是否永久拒绝
            boolean isPermanentlyDenied = true;
            // 是否有拒绝
            boolean isDenied = false;
            for (int i = 0; i < grantResults.length; i++) {
                // 判断权限是否被授权
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isDenied = true;
                    isAllGranted = false;
                    // This flag is overwritten by each denied entry, so the last denied permission
                    // decides the branch; only denials that can still be asked again are kept in
                    // the list.
                    isPermanentlyDenied = !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (!isPermanentlyDenied) {
                        mRequiredPermissions.add(permissions[i]);
                    }
                }
            }
            // Example: coarse and fine both denied, each with a rationale still allowed, gives
            // isPermanentlyDenied false and a list of both, so the dialog returns. If the last
            // denial was "don't ask again", the transition screen opens and this screen closes.
            if (isAllGranted) {
                // 权限被授予
                StatisticsManager.getInstance().sendNormal("wifi_security", "permission_enable", false);
                // On API 30 and above, granting foreground location is followed by a separate
                // background prompt; the scan then starts when that prompt's result arrives.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, ACCESS_BACKGROUND_LOCATION);
                    mHandler.postDelayed(() -> PermissionSettingGuideActivity.start(this, 100), 600);
                    return;
                }
                onPermissionGranted(true);
            } else if (isDenied) {
                // 权限被拒绝
                if (isPermanentlyDenied) {
                    // 某项权限被永久拒绝
                    requestPermission(true);
                } else {
                    // 某项权限被单次拒绝
                    onPermissionCheckDenied(mRequiredPermissions);
                }
            }

        } else if (ACCESS_BACKGROUND_LOCATION == requestCode && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Each refusal raises the stored count that onPermissionRequestDenied checks;
                // after two refusals the background-only dialog is skipped.
                CleanRecordStore.setBackgroundLocationDeniedCount(CleanRecordStore.getBackgroundLocationDeniedCount() + 1);
            }
            onPermissionGranted(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // While the update jump tips are pending, no Wi-Fi refresh or ad loading happens.
        if (SelfUpdateHelper.shouldShowJumpTips()) {
            return;
        }
        // Only when the presenter reports scan status 0 is the Wi-Fi state refreshed, for example
        // on return from the system Wi-Fi settings.
        if (presenter.getScanStatus() == 0)
            presenter.refreshWifiState();
        AdManager.getInstance().loadWifiSafeAds(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The statistics key depends on whether Wi-Fi was connected when Back was pressed, which
        // separates exits from the scan and no-connection layouts.
        String key = presenter.isWifiConnected() ? "scan_back_click" : "no_wifi_connection_back_click";
        StatisticsManager.getInstance().sendNormal("wifi_security", key, false);
    }
}
