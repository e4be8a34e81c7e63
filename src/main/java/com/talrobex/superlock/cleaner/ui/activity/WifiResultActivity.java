/*
 * Lists the Wi-Fi problems passed in by the caller and lets the user fix or ignore each one, or
 * fix them all at once. Results from the intent are reduced to one per error type and added to the
 * adapter, whose button callbacks arrive in onPositiveClick and onNegativeClick. Ignoring the last
 * item opens the safe result screen and closes this one. The network id read at start is compared
 * in onResume and in a broadcast receiver. If the device moves to a different Wi-Fi network while
 * the page is shown, the page restarts the Wi-Fi safety check and finishes.
 */
package com.talrobex.superlock.cleaner.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.cleaner.ui.adapter.WifiResultAdapter;
import com.talrobex.superlock.cleaner.wifi.model.BaseWifiDetectResult;
import com.talrobex.superlock.cleaner.wifi.model.IErrorResult;
import com.talrobex.superlock.cleaner.wifi.model.WifiConnectionResult;
import com.talrobex.superlock.ui.activity.clean.ClearResultActivity;
import com.talrobex.superlock.ui.activity.permission.PermissionTransitionActivity;
import com.talrobex.superlock.ui.widget.clean.CleanResultView;
import com.talrobex.framework.utils.NetworkUtils;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;
import com.talrobex.superlock.work.presenter.clean.CleanResultPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WifiResultActivity extends BaseActivity implements WifiResultAdapter.ErrorResultClickListener {

    /**
     * Extra key under which start() passes the results list and initView reads it back.
     */
    protected static final String INTENT_KEY_RESULT = "result";

    protected RecyclerView mRvResult;
    protected WifiResultAdapter mAdapter;

    protected TextView mTvFixAll;
    protected ArrayList<IErrorResult> mResults;
    /**
     * True only between onResume and onPause; the receiver acts only while it is set.
     */
    private boolean mResume;

    /**
     * Network id of the Wi-Fi connection when the page opened; it stays -1 until initView reads
     * it.
     */
    private int mWifiId = -1;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * 注册网络状态广播
     */
    private void registerWifiReceiver() {
        // Registers at most once; onDestroy unregisters the receiver only if it was created.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new WifiStateReceiver();
            IntentFilter filter = new IntentFilter();
            // Only this network-state action is handled in onReceive; the Wi-Fi state action below
            // is delivered but falls through.
            filter.addAction("android.net.wifi.STATE_CHANGE");
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            getContext().registerReceiver(mBroadcastReceiver, filter);
        }
    }

    public static void start(Context context, ArrayList<? extends IErrorResult> results, String from) {
        Intent intent = new Intent(context, WifiResultActivity.class);
        intent.putExtra(INTENT_KEY_RESULT, results);
        setIntentFrom(intent,from);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_result;
    }

    @Override
    protected void initView() {
        initToolbar(getString(R.string.txt_wifi_safe));

        mAdapter = new WifiResultAdapter(this);
        mAdapter.setOnIErrorResultClickListener(this);
        mResults = getIntent().getParcelableArrayListExtra(INTENT_KEY_RESULT);
        if (mResults != null) {
            // 展示去重，可能存在相同项目
            Map<Object, IErrorResult> map = new HashMap<>();
            // Keyed by error type, so a later result of the same type replaces an earlier one;
            // HashMap iteration gives no fixed display order.
            for (IErrorResult result : mResults) {
                map.put(result.getErrorType(), result);
            }
            Collection<IErrorResult> results = map.values();
            for (IErrorResult result : results) {
                mAdapter.addData(result);
                // Each problem shown is reported with the type key read from BaseWifiDetectResult.
                StatisticsManager.getInstance().sendWithExtra("wifi_security", "scan_result_problem", ((BaseWifiDetectResult) result).getTypeKey(), false);
            }
        }

        mRvResult = (RecyclerView) findViewById(R.id.rv_wifi_error_result);
        mRvResult.setAdapter(mAdapter);
        mRvResult.setLayoutManager(new LinearLayoutManager(this));

        mTvFixAll = (TextView) findViewById(R.id.btn_fix_all);
        mTvFixAll.setOnClickListener(v -> onAllSolve());

        // Baseline network id used by onResume and the receiver to detect a switch to another
        // network.
        mWifiId = NetworkUtils.getWifiNetId(getContext());
        StatisticsManager.getInstance().sendNormal("wifi_security", "scan_result_problem_show", false);

        registerWifiReceiver();
    }

    protected void onAllSolve() {
        StatisticsManager.getInstance().sendNormal("wifi_security", "resolve_all_click", false);
        // Opens the permission transition screen for a result, with request code 107.
        PermissionTransitionActivity.startForResult(this, 107);
    }

    @Override
    protected CleanResultPresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The back event is reported after the superclass has handled back.
        StatisticsManager.getInstance().sendNormal("wifi_security", "scan_result_back_click", false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            getContext().unregisterReceiver(mBroadcastReceiver);
        }
    }


    @Override
    public void onNegativeClick(IErrorResult result, int position) {
        mAdapter.removeData(result);
        if (result instanceof WifiConnectionResult) {
            StatisticsManager.getInstance().sendWithExtra("wifi_security", "no_wifi_connection_click", "ignore", false);

        } else {
            StatisticsManager.getInstance().sendNormal("wifi_security", ((BaseWifiDetectResult) result).getTypeKey() + "_ignore_click", false);

        }
        // Returns while problems remain, so only removing the last one continues.
        if (mAdapter.getItemCount() > 0) {
            return;
        }
        String ssid = NetworkUtils.getCurrentSsid(this);
        // "<unknown ssid>" is the platform's placeholder when the SSID cannot be read, so the
        // generic safe text is used instead of naming the network.
        String descr = TextUtils.equals(ssid, "<unknown ssid>") ? getString(R.string.txt_ego_clean_safe) : getString(R.string.txt_ego_clean_wifi_is_safe, ssid);
        // Ignoring the last remaining problem ends this page and opens the Wi-Fi result screen.
        ClearResultActivity.start(WifiResultActivity.this, new CleanResultHeaderModel(CleanResultView.RESULT_TYPE_WIFI_SAFE, descr, 1L, R.string.txt_wifi_safe), mFrom);

        this.finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mResume = false;
    }

    @Override
    public void onPositiveClick(IErrorResult result, int position) {
        // Opens the fix page for this problem but leaves it in the list.
        result.openFixPage(getContext());
        if (result instanceof WifiConnectionResult) {
            StatisticsManager.getInstance().sendWithExtra("wifi_security", "no_wifi_connection_click", "change", false);

        } else {
            StatisticsManager.getInstance().sendNormal("wifi_security", ((BaseWifiDetectResult) result).getTypeKey() + "_change_click", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResume = true;
        int connectId = NetworkUtils.getWifiNetId(getContext());
        // -1 means there is no Wi-Fi network id; a different id means the device joined another
        // network, so the check restarts.
        if (connectId != -1 && mWifiId != connectId) {
            startActivity(WifiSafeActivity.createIntent(this, mFrom));
            finish();
        }
        // Ads are loaded again on every resume.
        AdManager.getInstance().loadWifiSafeAds(this);

    }

    /**
     * 网络状态监听
     */
    private class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                // The network info carried by the broadcast gives the connection state.
                NetworkInfo info = intent.getParcelableExtra("networkInfo");
                NetworkInfo.State state = info.getState();

                // 已连接到wifi
                if (state.equals(NetworkInfo.State.CONNECTED)) {
                    int netId = NetworkUtils.getWifiNetId(getContext());
                    // 网络id变化且页面仍在前台时才重新检测
                    if (mWifiId != netId && !isFinishing() && mResume) {
                        startActivity(WifiSafeActivity.createIntent(WifiResultActivity.this, mFrom));
                        finish();
                        // Updating the baseline keeps a repeated broadcast from starting the check
                        // again.
                        mWifiId = netId;
                    }

                }

            }
        }
    }

}
