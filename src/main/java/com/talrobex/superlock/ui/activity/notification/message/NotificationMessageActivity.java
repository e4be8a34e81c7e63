/*
 * Shows the captured notifications as a list grouped by app, lets the user open or clear them, and
 * surrounds the list with banner and interstitial ads. Data comes from NotificationPresenter; a
 * broadcast receiver forwards open, dismiss, long-press and data-changed events to the presenter,
 * and the presenter's view callbacks all funnel into switchView, which toggles the empty state and
 * refreshes the adapter. Tapping a child removes it from NotificationContentProvider, then
 * launches its app on a background thread through a chain of fallbacks. Clearing all plays an
 * animation, then opens the clean result screen and finishes this activity.
 */
package com.talrobex.superlock.ui.activity.notification.message;

import android.animation.Animator;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.ReflectUtils;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdDisplayGate;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.ads.AdShowRecorder;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.notification.core.NotificationContentProvider;
import com.talrobex.superlock.notification.support.NotificationHelper;
import com.talrobex.superlock.ui.activity.clean.ClearResultActivity;
import com.talrobex.superlock.ui.activity.notification.guide.NotificationPrivateMsgGuideActivity;
import com.talrobex.superlock.ui.adapter.main.GroupItemDecoration;
import com.talrobex.superlock.util.StatisticsHelper;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.callback.NotificationContract;
import com.talrobex.superlock.work.config.AppEnvReporter;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.interfaces.ChildClickListener;
import com.talrobex.superlock.work.interfaces.GroupItemClickListener;
import com.talrobex.superlock.work.manager.NotificationServiceSetting;
import com.talrobex.superlock.work.model.NotificationGroup;
import com.talrobex.superlock.work.model.NotificationWrapper;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;
import com.talrobex.superlock.work.presenter.NotificationPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NotificationMessageActivity extends BaseActivity<NotificationPresenter> implements
        NotificationContract.NotificationView, ChildClickListener, GroupItemClickListener,
        AdManager.BannerLoadedListener, View.OnClickListener {
    private static final String TAG = "NotificationMessageActivity";

    public static final String FLAG_REFRESH = "flag_refresh_page";
    public static final int ANIMATION_DURATION = 150;
    private static final String FROM_NOTIFICATION = "Notification";
    /**
     * Extra key on the result screen intent, carrying whether the result interstitial could be
     * shown when the clean animation ended.
     */
    public static final String SHOW_PRIVACY_INSERT_AD_SUCCESS =
            "show_privacy_insert_ad_success";

    RecyclerView mRecyclerView;
    NotificationMessageAdapter mAdapter;
    LinearLayout mBannerContainer;
    Button mClearAllButton;
    RelativeLayout mNoMsgContainer;
    ImageView mIvSetting;
    ImageView mIvBackArrow;
    View mNativeContainer;
    /**
     * Created during field initialisation, so it binds to the thread constructing the activity;
     * onChildClick posts to it.
     */
    private ActivityHandler mHandler = new ActivityHandler(this);
    private NotificationReceiver mReceiver;

    /**
     * Packages opened through their launcher intent instead of the notification's pending intent.
     */
    private static final List<String> SPECIAL_APP_PKG_LIST = new ArrayList<>();
    /**
     * Entry source read from the "key_from" extra; it is forwarded to the result screen and to
     * statistics events.
     */
    private String from;

    static {
        SPECIAL_APP_PKG_LIST.add("com.google.android.gm");
        SPECIAL_APP_PKG_LIST.add("com.twitter.android");
    }

    private void getFrom(Intent intent) {
        if (intent != null) {
            from = intent.getStringExtra("key_from");
        }
    }

    /**
     * Needs presenter to be non-null, since the adapter is built from
     * presenter.getNotificationList() on first call; later calls reuse the existing adapter.
     */
    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.recycler_view);
        if (mAdapter == null) {
            mAdapter = new NotificationMessageAdapter(this, presenter.getNotificationList());
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        GroupItemDecoration groupItemDecoration = new GroupItemDecoration(mAdapter);
        groupItemDecoration.setGroupDivider(ResourcesCompat
                .getDrawable(getResources(), R.drawable.main_group_header_space, null));
        groupItemDecoration
                .setChildDivider(ResourcesCompat
                        .getDrawable(getResources(), R.drawable.main_item_cell_line, null));
        groupItemDecoration.setLeftAndRightMargin(45f, 30f);
        mRecyclerView.addItemDecoration(groupItemDecoration);
        // Zero change duration makes notifyDataSetChanged refreshes redraw without the change
        // animation.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mAdapter.setOnGroupClickListener(this);
        mAdapter.setOnChildClickListener(this);
    }

    private static class ActivityHandler extends Handler {

        /**
         * A weak reference so queued messages do not keep a destroyed activity reachable;
         * handleMessage returns early once it is cleared.
         */
        private WeakReference<NotificationMessageActivity> activityRef;

        public ActivityHandler(NotificationMessageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NotificationMessageActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                default:
                    break;
            }
        }
    }

    private void hideBanner() {
        mBannerContainer.removeAllViews();
        mBannerContainer.setVisibility(View.INVISIBLE);
    }

    private void showBannerView() {
        // No banner while the list is empty, and nothing at all if the presenter is not yet set.
        if (presenter == null || presenter.getNotificationCount() == 0) {
            return;
        }
        mNativeContainer.setVisibility(View.GONE);
        // The banner container stays INVISIBLE, keeping its layout space, until onSuccess makes it
        // visible; onFailed clears its views.
        mBannerContainer.setVisibility(View.INVISIBLE);
        AdManager.getInstance().showBannerAd(this, AdConfig2.AdPlacement.BANNER, mBannerContainer,
                new AdManager.NativeAdListener2() {
                    @Override
                    public void onFailed() {
                        hideBanner();
                        Logger.log("AdMgr", "showBannerAd Failed");
                    }

                    @Override
                    public void onSuccess() {
                        Logger.log("AdMgr", "showBannerAd Success");
                        mBannerContainer.setVisibility(View.VISIBLE);
                        // The show time is recorded only for a successful banner display.
                        AdShowRecorder.recordShow(AdConfig2.AdPlacement.BANNER, System.currentTimeMillis());
                    }
                }
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_message;
    }

    @Override
    protected NotificationPresenter createPresenter() {
        return new NotificationPresenter();
    }

    @Override
    protected void initView() {
        initRecyclerView();

        mIvBackArrow = findViewById(R.id.nav_back);
        mIvBackArrow.setOnClickListener(this);
        mIvSetting = findViewById(R.id.msg_setting);
        mIvSetting.setOnClickListener(this);

        mClearAllButton = findViewById(R.id.btn_clean_all);

        mBannerContainer = findViewById(R.id.bannerContainer);

        mNativeContainer = findViewById(R.id.native_ad_container);

        mNoMsgContainer = findViewById(R.id.rl_no_msg);
        mNoMsgContainer.setVisibility(View.GONE);

        if (presenter.getNotificationCount() == 0) {
            showEmptyView();
        }
        // Only the new intent's FLAG_REFRESH extra is read; a true value forces a full switchView
        // refresh.
        getIntent().getBooleanExtra(FLAG_REFRESH, false);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onBannerLoaded(String placement) {
        // Banner loads from AdManager are ignored whenever AdDisplayGate refuses; otherwise
        // showBannerView applies its own empty-list check.
        if (!AdDisplayGate.canShowBannerAd()) {
            return;
        }
        showBannerView();
    }

    @Override
    public void onChildClick(final View v, final RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        if (presenter != null) {
            StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_list_click", false);
            final NotificationWrapper clicked = presenter.getNotification(groupPosition, childPosition);
            if (clicked == null) {
                return;
            }
            // The notification is removed from the provider before the launch is queued, so it
            // leaves the store even if the launch later fails.
            NotificationContentProvider.removeNotificationObject(clicked);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    final PendingIntent finalPendingIntent = clicked != null ? clicked.pendingIntent : null;
                    final String finalPackageName = clicked != null ? clicked.packageName : "";
                    // The launch runs off the main thread; startOutActivity adds
                    // FLAG_ACTIVITY_NEW_TASK to each intent it starts.
                    ThreadUtils.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            if (finalPendingIntent != null && finalPendingIntent instanceof PendingIntent) {
                                startAppWithPendingIntent(finalPendingIntent, finalPackageName);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Clears both the provider store and the presenter's groups, pushes the now-empty list to the
     * adapter, then plays the clean animation; the rest of the flow runs only when that animation
     * ends.
     */
    public void cleanAllNotification(View v) {
        // clear
        StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_list_clean_all", false);
        NotificationContentProvider.clearNotificationList();

        // 清空
        if (presenter != null) {
            presenter.clearGroupData();
            if (mAdapter != null) {
                mAdapter.update(presenter.getNotificationList());
            }
        }

        final LottieAnimationView cleanAnim = findViewById(R.id.lottie_clean_all);
        cleanAnim.setVisibility(View.VISIBLE);
        cleanAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked before the result screen starts so the flag put in the intent matches
                // whether the interstitial is then shown.
                boolean showInsertSuccess = AdManager.getInstance().canShowInsertAt(AdConfig2.AdPlacement.RESULT_INSERT, 0);
                LocalSettings.incrementPrivateMessageShowCount();
                // The result header is built from fixed values and the private message string
                // resources.
                CleanResultHeaderModel resultModel = new CleanResultHeaderModel(12,
                        getString(R.string.private_message_clean_result_desc),
                        0,
                        R.string.private_message);
                Intent intent = ClearResultActivity.createIntent(getContext(), resultModel, from);
                intent.putExtra(SHOW_PRIVACY_INSERT_AD_SUCCESS, showInsertSuccess);

                startActivity(intent);
                StatisticsManager.getInstance().sendWithExtra("private_msg", "result_page_show", NotificationMessageActivity.this.from, false);
                if (showInsertSuccess) {
                    AdManager.getInstance().showInsertIfReadyForUnlock(AppContext.getContext());
                }
                // Finishing is delayed 500 ms so this activity closes only after the result screen
                // has been launched.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        cleanAnim.playAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_setting:
                StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_list_setting", false);
                PrivateMsgSettingActivity.start(getContext(), "from_private_message");
                break;
            case R.id.nav_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every creation sends an APP_LOCK_DISMISS broadcast through StatisticsHelper.
        StatisticsHelper.sendBroadcast("APP_LOCK_DISMISS");
        if (mReceiver == null) {
            mReceiver = new NotificationReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talrobex.superlock.notification_data_changed");

        // Registered with a permission, so only senders holding it can deliver data-change
        // broadcasts; onDestroy unregisters it.
        registerReceiver(mReceiver, intentFilter, "com.talrobex.superlock.notification.permission.COMMON", null);


        // The listener stays registered until onDestroy, so a banner load at any time can call
        // onBannerLoaded.
        AdManager.getInstance().addBannerLoadedListener(this);
        showBannerView();
        AppEnvReporter.getInstance().reportAppOpen(FROM_NOTIFICATION);
        getFrom(getIntent());
        // The entry interstitial is tried only when the private message feature is switched off in
        // NotificationServiceSetting.
        if (!NotificationServiceSetting.isPrivateMsgEnable()) {
            Logger.log("AdMgr", "尝试展示隐私消息进入插屏");
            AdManager.getInstance().showInsertIfReady(this, AdConfig2.AdPlacement.INSERT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            // Nulled after unregistering so a repeated onDestroy does not unregister twice.
            mReceiver = null;
        }
        AdManager.getInstance().showAdFromCache(this, AdConfig2.AdPlacement.BANNER, AdConfig2.AdType.BANNER);
        AdManager.getInstance().showAdFromCache(this, AdConfig2.AdPlacement.NATIVE, AdConfig2.AdType.NATIVE);
        AdManager.getInstance().showAdFromCache(this, AdConfig2.AdPlacement.INSERT, AdConfig2.AdType.INSERT);
        AdManager.getInstance().removeBannerLoadedListener(this);
    }

    /**
     * Flips the group's expanded flag, stores it through the presenter, then rebinds the whole
     * list so the header arrow and child rows redraw.
     */
    @Override
    public void onGroupItemClick(View v, int position) {
        if (presenter != null) {
            StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_list_open", false);

            NotificationGroup group = presenter.getGroup(position);
            group.expanded = !group.expanded;
            presenter.updateGroupState(group);
            mAdapter.updateData(presenter.getNotificationList());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) {
            return;
        }
        boolean refresh = intent.getBooleanExtra(FLAG_REFRESH, false);
        if (refresh) {
            switchView();
        }
    }

    /**
     * Every presenter callback ignores its position and rebuilds the whole screen through
     * switchView.
     */
    @Override
    public void onNotificationAdd(int position) {
        switchView();
    }

    @Override
    public void onNotificationClear() {
        switchView();
    }

    @Override
    public void onNotificationListUpdate() {
        switchView();
    }

    @Override
    public void onNotificationRemove(int position) {
        switchView();
    }

    @Override
    public void onNotificationUpdate(int position) {
        switchView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finishActivity runs for the toolbar home button, and the item is still passed to the
            // superclass.
            this.finishActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preview ads are requested on every resume.
        AdManager.getInstance().loadPreviewAds(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Lazily creates the recycler view and adapter if needed; since initRecyclerView also attaches
     * the adapter, later calls take the else branch, swapping in the presenter's current list and
     * redrawing everything.
     */
    public void showNotificationList() {
        Logger.log("MessagePresenter", "showNotificationList");

        if (mRecyclerView == null) {
            initRecyclerView();
        }

        if (mAdapter == null) {
            mAdapter = new NotificationMessageAdapter(this, presenter.getNotificationList());
        }

        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.updateData(presenter.getNotificationList());
            mAdapter.notifyDataSetChanged();
        }

    }

    private void showEmptyView() {
        // A "list null" statistics event is sent on every call, so each empty update from
        // switchView sends it again.
        StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_list_null", false);
        mNoMsgContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the guide screen instead when notification access is not granted; both routes pass the
     * source under "key_from", which getFrom reads back.
     */
    public static void start(Context context, String from) {
        if (!NotificationHelper.isNotificationAccessGranted()) {
            Intent intentGuide = new Intent(context, NotificationPrivateMsgGuideActivity.class);
            intentGuide.putExtra("key_from", from);
            context.startActivity(intentGuide);
        } else {
            Intent intentMsg = new Intent(context, NotificationMessageActivity.class);
            intentMsg.putExtra("key_from", from);
            context.startActivity(intentMsg);
        }
    }

    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras, or arriving before the presenter exists, are dropped.
            if (intent == null) {
                return;
            }

            Bundle dataBundle = intent.getExtras();
            if (dataBundle == null) {
                return;
            }

            if (presenter == null) {
                return;
            }

            // key_type selects the event: 1 opened, 2 dismissed, 3 long-pressed, each needing a
            // NotificationWrapper under "key_model"; 4 data changed; a missing key_type gives -1
            // and is ignored.
            int action = dataBundle.getInt("key_type", -1);
            // A missing "key_position" reads as 0.
            int position = dataBundle.getInt("key_position");
            Parcelable model;

            switch (action) {
                case 1:
                    model = dataBundle.getParcelable("key_model");
                    if (model != null && model instanceof NotificationWrapper) {
                        presenter.onItemOpened((NotificationWrapper) model, position);
                    }
                    break;
                case 2:
                    model = dataBundle.getParcelable("key_model");
                    if (model != null && model instanceof NotificationWrapper) {
                        presenter.onItemDismissed((NotificationWrapper) model, position);
                    }
                    break;
                case 3:
                    model = dataBundle.getParcelable("key_model");
                    if (model != null && model instanceof NotificationWrapper) {
                        presenter.onItemLongPressed((NotificationWrapper) model, position);
                    }
                    break;
                case 4:
                    presenter.onDataChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true only for packages in SPECIAL_APP_PKG_LIST that have a launcher intent, which is
     * then handed to startOutActivity; other packages return false at once.
     */
    private boolean startAppWithLaunchIntent(String packageName) {
        if (!SPECIAL_APP_PKG_LIST.contains(packageName)) {
            return false;
        }

        Intent launchIntent = AppLabelUtils.getLaunchIntent(AppContext.getContext(), packageName);
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startOutActivity(launchIntent);
            return true;
        }
        return false;
    }

    /**
     * Tries, in order: the launcher intent for special packages, the pending intent itself, and,
     * if the pending intent is cancelled, its underlying Intent fetched reflectively, then the
     * package's launcher intent. For example, a cancelled pending intent whose getIntent yields
     * nothing falls back to the launcher intent for packageName.
     */
    private void startAppWithPendingIntent(PendingIntent pendingIntent, String packageName) {
        if (startAppWithLaunchIntent(packageName)) {
            return;
        }
        if (pendingIntent != null) {
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
                Intent intent = null;
                Object object = ReflectUtils.invoke(pendingIntent, "getIntent", null, null);
                if (object instanceof Intent) {
                    intent = (Intent) object;
                }
                // startOutActivity is skipped when no Intent was recovered, so the launcher
                // fallback runs in that case too.
                boolean success = intent != null && startOutActivity(intent);
                if (!success) {
                    Intent launchIntent = AppLabelUtils.getLaunchIntent(AppContext.getContext(), packageName);
                    if (launchIntent != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startOutActivity(launchIntent);
                    }
                }
            }
        }
    }

    /**
     * Returns false for a null intent or when startActivity throws, for example when no activity
     * matches; true otherwise.
     */
    private boolean startOutActivity(Intent intent) {
        try {
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * With zero notifications the clear-all button is hidden and the empty view shown; otherwise
     * the button shows and the empty view hides. Either way the list is refreshed, so an emptied
     * list is also redrawn.
     */
    private void switchView() {
        if (presenter.getNotificationCount() == 0) {
            mClearAllButton.setVisibility(View.GONE);
            showEmptyView();
        } else {
            mClearAllButton.setVisibility(View.VISIBLE);
            mNoMsgContainer.setVisibility(View.GONE);
        }
        showNotificationList();
    }

}
