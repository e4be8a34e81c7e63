/*
 * Settings screen for choosing which apps' notifications are kept as private messages. start opens
 * a guide screen instead when notification access is missing. Each onResume asks
 * NotificationSettingPresenter to refresh. Lists delivered to showInstalledApplications are posted
 * to ActivityHandler, which calls showAppList to rebuild the adapter and overlay. Adapter toggle
 * callbacks send statistics events, then update NotificationServiceSetting or the presenter.
 * Turning the master switch off goes through a confirmation dialog.
 */
package com.talrobex.superlock.ui.activity.notification.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.notification.support.NotificationHelper;
import com.talrobex.superlock.ui.activity.notification.guide.NotificationPrivateMsgGuideActivity;
import com.talrobex.superlock.ui.adapter.notification.PrivateMsgSettingAdapter;
import com.talrobex.superlock.ui.dialog.CommonPromptDialog;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.callback.AppListContract;
import com.talrobex.superlock.work.interfaces.CheckedChangeListener;
import com.talrobex.superlock.work.manager.NotificationServiceSetting;
import com.talrobex.superlock.work.model.AppInfo;
import com.talrobex.superlock.work.presenter.NotificationSettingPresenter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * This screen lists apps whose notifications can be kept as private messages.
 * showInstalledApplications may be called from any thread, and the list is shown through
 * ActivityHandler.
 */
public class PrivateMsgSettingActivity extends BaseActivity implements CheckedChangeListener, AppListContract.AppListView {

    RecyclerView recyclerView; // 显示通知消息类型列表

    ProgressBar progressBar; //加载条

    View layerView; // 遮罩

    /**
     * Replaced on every showAppList and null until the first list arrives; the header paths that
     * call notifyDataSetChanged expect a list to have been shown.
     */
    PrivateMsgSettingAdapter adapter;

    /**
     * Built on first use and reused afterwards.
     */
    private CommonPromptDialog promptDialog;

    /**
     * Delegates to providePresenter, whose declared type matches the NotificationSettingPresenter
     * casts in onResume and onCheckedChanged.
     */
    @Override
    protected BasePresenter createPresenter() {
        return providePresenter();
    }

    /**
     * A no-argument Handler binds to the looper of the constructing thread, which is the main
     * thread for an activity. The handler keeps only a weak reference back.
     */
    ActivityHandler handler = new ActivityHandler(this);

    /**
     * Chooses the target from notification access at call time. Both targets receive the caller's
     * from tag under key_from.
     */
    public static void start(Context context, String from) {
        if (!NotificationHelper.isNotificationAccessGranted()) {
            Intent mIntent = new Intent(context, NotificationPrivateMsgGuideActivity.class);
            mIntent.putExtra("key_from", from);
            context.startActivity(mIntent);
        } else {
            Intent mIntent = new Intent(context, PrivateMsgSettingActivity.class);
            mIntent.putExtra("key_from", from);
            context.startActivity(mIntent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_setting;
    }

    @Override
    protected void initView() {
        setupToolbar();
        layerView = findViewById(R.id.view_layer);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((NotificationSettingPresenter) presenter).refreshApps();
    }

    /**
     * 是否显示遮罩
     */
    private void updateLayerVisibility() {
        // The overlay covers the list while the manual enable flag is off: true gives GONE, false
        // gives VISIBLE.
        boolean isEnable = NotificationServiceSetting.isCleanHasEnabledManually();
        layerView.setVisibility(isEnable ? View.GONE : View.VISIBLE);
    }

    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.na_back);
        ((TextView) toolbar.findViewById(R.id.tv_title)).setText(getString(R.string.private_message));

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar's up arrow is handled; it acts like back, and the call still falls
        // through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    protected NotificationSettingPresenter providePresenter() {
        return new NotificationSettingPresenter();
    }

    /**
     * Reached on the main thread through ActivityHandler. It builds a new adapter each time, with
     * this activity as its CheckedChangeListener.
     */
    public void showAppList(List<AppInfo> infoList) {
        progressBar.setVisibility(View.GONE);
        updateLayerVisibility();
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new PrivateMsgSettingAdapter(this, infoList, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onCheckedChanged(AppInfo item, int position, boolean isChecked) {
        Logger.log(PrivateMsgSettingActivity.class.getSimpleName(), "onCheckedChanged " + item.toString() + " position " + position + "isChecked " + isChecked);
        // The two branches differ only in the event name. The package name goes as the extra, then
        // the presenter applies the change for that row.
        if (isChecked) {
            StatisticsManager.getInstance().sendWithExtra("private_msg", "private_msg_app_open", item.packageName, false);
        } else {
            StatisticsManager.getInstance().sendWithExtra("private_msg", "private_msg_app_close", item.packageName, false);
        }
        ((NotificationSettingPresenter) presenter).setNotificationEnabled(item, position, isChecked);
    }

    @Override
    public void onHeaderCheckChanged(int position, boolean isChecked) {
        Logger.log(PrivateMsgSettingActivity.class.getSimpleName(), "onHeaderCheckChanged position " + position + " isChecked " + isChecked);
        // Header rows are told apart by position. Position 1 sets the private-message flag
        // directly, position 2 is the master switch, and any other position is ignored.
        if (position == 1) {
            if (isChecked) {
                StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_lock_open", false);
            } else {
                StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_lock_close", false);
            }
            NotificationServiceSetting.setPrivateMsgEnable(isChecked);
        } else if (position == 2) {
            if (isChecked) {
                StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_open", false);
                // Turning on takes effect at once: save the flag, hide the overlay, broadcast
                // true, and redraw the rows.
                NotificationServiceSetting.setCleanHasEnabledManually(isChecked);
                updateLayerVisibility();

                Intent intent = new Intent("action_enable_notification");
                intent.putExtra("key_enable_notification", isChecked);
                // Only receivers holding the named permission get this broadcast.
                sendBroadcast(intent,"com.talrobex.superlock.notification.permission.COMMON");
                adapter.notifyDataSetChanged();
            } else {
                // Turning off is not applied here. The dialog's disable button repeats the enable
                // steps with false, and cancel changes no setting.
                showCloseDialog();
            }
        }
    }

    @Override
    public void showInstalledApplications(List<AppInfo> infoList) {
        // obtainMessage takes a pooled Message. What 1 is the only code handleMessage acts on, and
        // the list travels in obj.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = infoList;
        handler.sendMessage(msg);
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a finished activity alive; a
     * message arriving after collection is dropped.
     */
    private static class ActivityHandler extends Handler {

        private WeakReference<PrivateMsgSettingActivity> activityRef;

        public ActivityHandler(PrivateMsgSettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PrivateMsgSettingActivity activity = activityRef.get();
            if (null == activity)
                return;

            switch (msg.what) {
                case 1:// 加载应用列表
                    Object obj = msg.obj;
                    // instanceof already excludes null. The element type is unchecked at runtime,
                    // and showInstalledApplications is where this class posts what 1.
                    if (obj != null && obj instanceof List) {
                        activity.showAppList((List<AppInfo>) obj);
                    }
                    break;
            }
        }
    }

    private void showCloseDialog() {
        // The builder runs once, but the show statistic is sent on every call.
        if (promptDialog == null) {
            promptDialog = new CommonPromptDialog.Builder(this)
                    .setIcon(getResources().getDrawable(R.drawable.dialog_icon_close_private_msg))
                    .setMessage(getString(R.string.dialog_close_private_msg))
                    .setCancelButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_close_dialog_cancel", false);
                        }
                    }).setConfirmButton(getString(R.string.disable), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_close_dialog_disable", false);
                            StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_close", false);
                            // Same steps as the enable path in onHeaderCheckChanged, with false:
                            // flag, overlay, broadcast and row refresh.
                            NotificationServiceSetting.setCleanHasEnabledManually(false);
                            updateLayerVisibility();
                            Intent intent = new Intent("action_enable_notification");
                            intent.putExtra("key_enable_notification", false);
                            sendBroadcast(intent,"com.talrobex.superlock.notification.permission.COMMON");
                            adapter.notifyDataSetChanged();
                        }
                    }).create();
        }
        StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_close_dialog_show", false);
        promptDialog.show();
    }
}
