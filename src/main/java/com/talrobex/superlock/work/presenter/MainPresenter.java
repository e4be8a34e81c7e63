/*
 * Manages the main screen's data: the app-lock list grouped by lock type, the advance feature
 * items and the hidden-album list. It also handles launching, installing, updating and removing
 * apps in the virtual space. List-building work is handed to ThreadUtils, and the view is told
 * through getView2() callbacks, each guarded by a null check. init registers a broadcast receiver
 * and starts every load, and unregisterReceiver must later balance that registration. Hidden-app
 * clicks flow from HiderAppListener into handleAppItemClick, startHideApp, installAppUpdate and
 * openHiddenApp, and the shared appOpening flag blocks new clicks until one of those paths clears
 * it.
 */
package com.talrobex.superlock.work.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.server.bit64.V32BitPluginHelper;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.FileUtils;
import com.talrobex.superlock.util.pref.PrefUtils;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.hide.file.Folder;
import com.talrobex.hide.AppContextHolder;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.model2.FuncItem;
import com.talrobex.superlock.hider.dialog.HiderAddFolderDialog;
import com.talrobex.superlock.hider.dialog.HiderPromptDialog;
import com.talrobex.superlock.hider.dialog.HiderSelectAppDialog;
import com.talrobex.superlock.hider.dialog.HiderWaringDialog;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.fingerprint.FingerprintHelper;
import com.talrobex.superlock.lib.lock.device.admin.DeviceAdminHelper;
import com.talrobex.superlock.module.hidefile.HiddenFileEntry;
import com.talrobex.superlock.vapp.manager.VirtualAppManager;
import com.talrobex.superlock.virtualapp.ApkDownloader;
import com.talrobex.superlock.virtualapp.VaPackageManager;
import com.talrobex.superlock.ui.activity.HideAppLockActivity;
import com.talrobex.superlock.ui.activity.IntruderSelfieActivity;
import com.talrobex.superlock.ui.activity.MainActivity;
import com.talrobex.superlock.ui.activity.PrivateSNSActivity;
import com.talrobex.superlock.ui.activity.ReplaceAppLockIconActivity;
import com.talrobex.superlock.ui.activity.notification.message.PrivateMsgSettingActivity;
import com.talrobex.superlock.ui.activity.permission.PermissionTransitionActivity;
import com.talrobex.superlock.ui.activity.purchase.FreeTrialActivity;
import com.talrobex.superlock.ui.adapter.main.HiderAppViewHolder;
import com.talrobex.superlock.ui.adapter.main.MainHiderAppAdapter;
import com.talrobex.superlock.ui.adapter.main.MainItemAdvanceViewHolder;
import com.talrobex.superlock.ui.dialog.CommonPromptDialog;
import com.talrobex.superlock.ui.dialog.Install32BitPluginDialog;
import com.talrobex.superlock.ui.dialog.RequestPermissionDialog;
import com.talrobex.superlock.util.AppMarketUtil;
import com.talrobex.superlock.util.RequestPermissionsUtils;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.util.album.OperationImageUtils;
import com.talrobex.superlock.util.album2.AlbumConst;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.callback.AdvanceContract;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.download2.DownloadManager;
import com.talrobex.superlock.work.manager.AliasManager;
import com.talrobex.superlock.work.manager.AppListManager;
import com.talrobex.superlock.work.manager.AppManager;
import com.talrobex.superlock.work.manager.NotificationServiceSetting;
import com.talrobex.superlock.work.manager.ScreenshotHistory;
import com.talrobex.superlock.work.manager.reddot.RedDotConfigManager;
import com.talrobex.superlock.work.model.AdvanceItem;
import com.talrobex.superlock.work.model.AppInfo;
import com.talrobex.superlock.work.model.SettingGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts both as the AdvanceContract presenter and as the VaPackageManager listener, so once
 * loadHiderAppList registers it, VaPackageManager callbacks such as onAppsLoaded arrive here. Most
 * dialogs are kept in fields so they can be reused, guarded against showing twice and closed
 * together in onDestroy.
 */
public class MainPresenter extends BasePresenter<AdvanceContract.AdvanceView> implements AdvanceContract.AdvancePresenter, VaPackageManager.VirtualAppListener {
    private static final String TAG = "MainPresenter";
    /**
     * Used for resources, dialogs and startActivity. Several paths cast it to Activity,
     * MainActivity, BaseActivity or LifecycleOwner, so it must be an activity that satisfies each
     * of those casts.
     */
    Context context;

    /**
     * Chooses which list getAppList and toggleAppLock use: searchResults when true, appLockItems
     * when false. onFolderSelected sets it to true, and it is public so the view can switch it
     * back.
     */
    public boolean searchMode;

    CommonPromptDialog intruderPromptDialog;
    private HiderSelectAppDialog hiderSelectAppDialog;
    CommonPromptDialog fingerprintPromptDialog;
    HiderWaringDialog hiderWarningDialog;
    CommonPromptDialog deleteFolderDialog;
    HiderPromptDialog hiderPromptDialog;
    HiderAddFolderDialog addFolderDialog;

    /**
     * Package chosen by the last long click in the hider grid. cancelDeleteAppSelect reports it
     * only when it is non-empty.
     */
    String selectedPackage;
    /**
     * Set when uninstall protection asks for device admin, and set to false when removing admin
     * succeeds.
     */
    private boolean deviceAdminRequested = false;
    /**
     * Grouped app-lock list built by setAdvanceEnabled, with one SettingGroup for each lock type
     * that has apps.
     */
    private final ArrayList<SettingGroup<AppInfo>> appLockItems = new ArrayList<>();
    /**
     * Copy of appLockItems refilled after each rebuild. It holds the same group objects, so edits
     * to a group's items show in both lists.
     */
    private final ArrayList<SettingGroup<AppInfo>> appLockSnapshot = new ArrayList<>();
    /**
     * Results of the name search in onFolderSelected, grouped the same way as appLockItems.
     */
    private final ArrayList<SettingGroup<AppInfo>> searchResults = new ArrayList<>();
    /**
     * Feature groups from loadFolders, either one group (tools) or two (security first, then
     * tools). onDestroyed relies on the two-group layout.
     */
    private final ArrayList<SettingGroup<AdvanceItem>> advanceItems = new ArrayList<>();
    /**
     * Album list from refreshAdvance, with the Camera entry first, user folders next and Trash
     * last.
     */
    private final List<HiddenFileEntry> albums = new ArrayList<>();
    /**
     * Stops refreshAdvance from starting a second album load while one is still running.
     */
    private boolean loadingFolders;
    private RequestPermissionDialog permissionDialog;
    /**
     * Callbacks that may arrive after the screen is gone call this first. With no view attached it
     * reports false, so their work is skipped.
     */
    final boolean isActivityAlive() {
        if (getView2() != null) {
            return getView2().checkActivityAlive();
        }
        return false;
    }

    /**
     * Deletes the NOMEDIA_PATH folder unless today's day of year equals the stored share_day.
     * DAY_OF_YEAR runs from 1 to 366, so the default 0 never matches and the folder is deleted
     * when nothing was stored. For example, a saved 45 with today at 46 deletes the folder, while
     * a saved 46 keeps it.
     */
    private void clearTempFiles() {
        // Clear the temp folder when the saved day is not today
        File nomediaDir = new File(AlbumConst.NOMEDIA_PATH);
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.DAY_OF_YEAR) != PrefUtils.getInt("share_day", 0)) {
            FileUtils.deleteFile(nomediaDir);
        }
    }

    /**
     * Tells the permission dialog's dismiss listener whether the dismissal came from the OK
     * button, so only a back or outside dismissal is reported as back.
     */
    private boolean installPermissionClicked = false;

    /**
     * Closes whichever of the seven cached dialogs are showing. The fields keep their references,
     * so later calls can reuse or rebuild them.
     */
    private void dismissAllDialogs() {
        dismissDialog(intruderPromptDialog);
        dismissDialog(hiderSelectAppDialog);
        dismissDialog(fingerprintPromptDialog);
        dismissDialog(hiderWarningDialog);
        dismissDialog(deleteFolderDialog);
        dismissDialog(hiderPromptDialog);
        dismissDialog(addFolderDialog);
    }
    /**
     * Dismisses and clears the permission dialog only while it is showing. A dialog that is not
     * showing stays in the field until the next showInstallPermissionDialog replaces it.
     */
    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * The check runs only on Android 8 and up. Below that this method always returns true.
     */
    private boolean canInstallUnknownApps() {
        // canRequestPackageInstalls exists from API 26 (O), which is why the call sits inside this
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = AppContext.getContext().getPackageManager().canRequestPackageInstalls();
            if (!canInstall) {
                Logger.debug(TAG, "没有赋予 未知来源安装权限");
                return canInstall;
            }
        }
        return true;
    }

    /**
     * Replaces any showing permission dialog with a fresh one and resets the click flag, so each
     * showing starts with no click recorded. blockUnknownSourceInstall calls it when a listed
     * package lacks the permission.
     */
    private void showInstallPermissionDialog() {
        dismissPermissionDialog();
        installPermissionClicked = false;
        permissionDialog = new RequestPermissionDialog.Builder(context)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle(AppContext.getContext().getString(R.string.lable_install_apk_permission_title))
                .setDetailText(AppContext.getContext().getString(R.string.lable_install_apk_permission_desc))
                .setOkButton(AppContext.getContext().getString(R.string.boost_permission_btn), v -> {
                    // Set before dismissPermissionDialog, because that dismissal fires the dismiss
                    // listener below, which must see the click so it does not report back.
                    installPermissionClicked = true;
                    dismissPermissionDialog();
                    // Starts the permission flow with request code 108. getContext2() must be an
                    // Activity for this cast to hold.
                    PermissionTransitionActivity.startForResult((Activity) getContext2(), 108);
                    StatisticsManager.getInstance().sendNormal("install_unknown_app_permission", "turn_on_click", false);
                }).setDismissListener(dialog -> {
                    if (!installPermissionClicked) {
                        StatisticsManager.getInstance().sendNormal("install_unknown_app_permission", "back", false);
                    }
                }).create();
        permissionDialog.show();
    }

    /**
     * Despite its name, refreshes the security group in place and then asks the view to redraw it.
     * It re-reads the fingerprint switch and the private-message on/off state. It runs only when
     * advanceItems holds two groups, which is exactly when group 0 is the security group. With
     * fingerprint hardware the items are [fingerprint, message], so the message item sits at index
     * 1; without that hardware it sits at index 0.
     */
    @Override
    public void onDestroyed() {
        if (advanceItems.isEmpty() || advanceItems.size() != 2) {
            return;
        }
        SettingGroup<AdvanceItem> item = advanceItems.get(0);
        int notificationIndex = 0;
        if (FingerprintHelper.getInstance().isHardwareDetected()) {
            notificationIndex = 1;
            AdvanceItem fingerItem = item.items.get(0);
            // The switch is copied from LockDataManager only when a fingerprint can be used;
            // otherwise the item keeps its current state.
            if (FingerprintHelper.getInstance().isFingerprintAvailable()) {
                fingerItem.enabled = LockDataManager.getInstance().isFingerprintOpen();
            }
            item.items.set(0, fingerItem);
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            AdvanceItem item0 = item.items.get(notificationIndex);
            if (NotificationServiceSetting.isCleanHasEnabledManually()) {
                item0.statusText = context.getResources().getString(R.string.on);
                item0.statusColor = R.color.color_64BCFF;
            } else {
                item0.statusText = context.getResources().getString(R.string.off);
                item0.statusColor = R.color.color_a7b5da;
            }
            item.items.set(notificationIndex, item0);
        }
        // Writes the group back under the list's lock, as loadFolders and onAdvanceItemClick do
        // for their writes.
        synchronized (advanceItems) {
            advanceItems.set(0, item);
        }
        if (getView2() != null) {
            getView2().onRefreshAdvanceItemState();
        }
    }
    /**
     * Reloads albums through refreshAdvance once OperationImageUtils.countThen runs its callback.
     * The callback returns null as its Kotlin Unit result. init calls this only when write
     * permission is granted.
     */
    public void refreshAfterCount() {
        OperationImageUtils.INSTANCE.countThen(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                refreshAdvance();
                return null;
            }
        });

    }
    /**
     * Returns the live list, not a copy. loadFolders rebuilds it, and onAdvanceItemClick and
     * onDestroyed edit it in place.
     */
    public List<SettingGroup<AdvanceItem>> getAdvanceItems() {
        return advanceItems;
    }
    /**
     * Returns searchResults while searchMode is on, otherwise appLockItems. Positions the view
     * later passes to toggleAppLock must index this same list.
     */
    public List<SettingGroup<AppInfo>> getAppList() {
        return searchMode ? searchResults : appLockItems;
    }

    /**
     * Live list filled by refreshAdvance. It is cleared at the start of each reload, so it is
     * briefly empty while a load runs.
     */
    public List<HiddenFileEntry> getAlbums() {
        return albums;
    }

    /**
     * Returns the snapshot refilled after each setAdvanceEnabled rebuild. It is the live list and
     * shares its group objects with appLockItems.
     */
    public List<SettingGroup<AppInfo>> getAppLockSnapshot() {
        return appLockSnapshot;
    }
    public MainPresenter(Context context) {
        this.context = context;
        this.searchMode = false;
    }

    /**
     * Returns the list stored by loadAppLock; before the first load it is the empty list created
     * with the field.
     */
    public List<FuncItem> getMainFunctions() {
        return mainFunctions;
    }

    private List<FuncItem> mainFunctions = new ArrayList<>();

    /**
     * True when the name equals one of AlbumConst's filter names; null or empty names are never
     * reserved. refreshAdvance uses it to keep those folders out of the album list.
     */
    private boolean isReservedAlbum(String albumName) {
        if (TextUtils.isEmpty(albumName)) {
            return false;
        }
        List<String> reservedAlbums = AlbumConst.INSTANCE.getFilterNames();
        for (int i = 0; i < reservedAlbums.size(); i++) {
            if (reservedAlbums.get(i).equals(albumName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reacts to the two actions registered in registerReceiver. On loadapp.finish it rebuilds the
     * app-lock list. On hide_applock_change_broadcast it rebuilds the advance items, because
     * loadFolders reads AliasManager and LocalSettings to decide which entries appear.
     */
    public class CustomBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.talrobex.superlock.loadapp.finish")) {
                // setAdvanceEnabled returns early while AppManager is not loaded, so this
                // broadcast gives the list another chance to be built.
                setAdvanceEnabled(true);
            } else if (action.equals("hide_applock_change_broadcast")) {
                loadFolders();
            }
        }
    }

    private CustomBroadcastReceiver receiver = new CustomBroadcastReceiver();

    /**
     * Registers the receiver for the two actions handled above. Each registration must be balanced
     * by unregisterReceiver before context goes away.
     */
    public void registerReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.talrobex.superlock.loadapp.finish");
        mFilter.addAction("hide_applock_change_broadcast");
        context.registerReceiver(receiver, mFilter);
    }

    /**
     * Registers the receiver first, so a load-finished broadcast sent during loading is caught. It
     * then builds the app-lock list, the advance items and the albums, and clears stale temp
     * files. refreshAfterCount, run only with write permission, reloads the albums again. If the
     * first album load is still running then, the loadingFolders guard turns that reload into a
     * no-op.
     */
    public void init() {
        registerReceiver();
        setAdvanceEnabled(true);
        loadFolders();
        refreshAdvance();
        clearTempFiles();
        if (RequestPermissionsUtils.checkWritePermissions(context)) {
            refreshAfterCount();
        }
    }

    private boolean hiderListShown = false;

    /**
     * Registers this presenter as the VaPackageManager listener, then gives the launchable apps to
     * the view through onAppsLoaded. When launchAppsLoaded is set, the cached list is delivered at
     * once. Otherwise getLaunchApps runs in the background task and its result is posted back, and
     * it is dropped if the activity is no longer alive.
     */
    public void loadHiderAppList() {
        VaPackageManager.getInstance().setListener(this);
        if (VaPackageManager.getInstance().launchAppsLoaded) {
            Logger.debug(TAG, "show App List");
            hiderListShown = true;
            onAppsLoaded(VaPackageManager.getInstance().getVirtualApps());
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<app.base.vapp.item.model.AppInfo> apps = VaPackageManager.getInstance().getLaunchApps();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        Logger.debug(TAG, "show App List " + apps.size());
                        hiderListShown = true;
                        onAppsLoaded(apps);
                    }
                });
            }
        });
    }

    /**
     * Despite its name, loads the main-screen function list from RedDotConfigManager, stores it
     * for getMainFunctions and passes it to the view.
     */
    @Override
    public void loadAppLock() {
        mainFunctions = RedDotConfigManager.INSTANCE.getServerFunctions();
        if (getView2() != null) {
            getView2().onMainFunctionLoaded(mainFunctions);
        }
    }

    /**
     * Android throws IllegalArgumentException for a receiver that is not registered, so call this
     * only after registerReceiver.
     */
    public void unregisterReceiver() {
        context.unregisterReceiver(receiver);
    }

    /**
     * Busy flag for hidden-app actions. HiderAppListener sets it before any open, install or
     * download and checks it to ignore taps. It stays set until an open, failure or dialog path
     * clears it.
     */
    boolean appOpening = false;
    /**
     * True while ApkDownloader is downloading an app to hide; it is cleared when the download
     * errors or finishes.
     */
    boolean hideInProgress = false;

    /**
     * Reports that the delete selection was cancelled, together with the long-clicked package,
     * when one was selected.
     */
    public void cancelDeleteAppSelect() {
        if (!TextUtils.isEmpty(selectedPackage)) {
            String[] sp = {"cancel", selectedPackage};
            StatisticsManager.getInstance().sendWithExpands("hider_page", "deleteapp_select_click", sp, false);
        }
    }

    /**
     * Shows the new-album dialog unless a folder dialog is already showing, building a fresh one
     * on each call. Add and rename share addFolderDialog, so neither opens over the other. After a
     * name is confirmed, refreshAdvance reloads the album list.
     */
    public void showAddFolderDialog() {
        if (addFolderDialog != null && addFolderDialog.isShowing()) {
            return;
        }
        StatisticsManager.getInstance().sendNormal("hider_page", "newalbum_show", false);
        addFolderDialog = new HiderAddFolderDialog.Builder(context).setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                addFolderDialog.dismiss();
            }
        }).setConfirmListener(new HiderAddFolderDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(String name) {
                refreshAdvance();
                addFolderDialog.dismiss();
            }
        }).create();
        addFolderDialog.show();
    }

    /**
     * Builds the no-fingerprint prompt once and reuses it on later calls. Open sends the user to
     * the system Settings screen, and Cancel only reports the close. onAdvanceItemClick calls it
     * when no fingerprints are enrolled.
     */
    public void showFingerprintPrompt() {
        if (fingerprintPromptDialog == null) {
            fingerprintPromptDialog = new CommonPromptDialog.Builder(context).setTitle(context.getString(R.string.no_fingerprints_registered)).setMessage(context.getString(R.string.please_enroll_fingerprint_to_system)).setConfirmButton(context.getString(R.string.open), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    context.startActivity(intent);
                    StatisticsManager.getInstance().sendNormal("dlg_action", "advance_finger_ok", false);
                    fingerprintPromptDialog.dismiss();
                }
            }).setCancelButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StatisticsManager.getInstance().sendNormal("dlg_action", "advance_finger_close", false);
                }
            }).create();

        }

        fingerprintPromptDialog.show();
        StatisticsManager.getInstance().sendNormal("dlg_action", "advance_finger_show", false);

    }


    /**
     * Shows the picker for apps to hide. The dialog and its listeners are built once. Each showing
     * resets cloning and reloads the app list: from collectInstallableApps when all apps are
     * loaded, otherwise from getAllApps in a background task while a loading state shows.
     */
    public void showSelectAppDialog() {
        if (hiderSelectAppDialog == null) {
            hiderSelectAppDialog = new HiderSelectAppDialog(context);
            hiderSelectAppDialog.setCanceledOnTouchOutside(true);
            hiderSelectAppDialog.setCancelable(true);
            hiderSelectAppDialog.setSelectListener(new HiderSelectAppDialog.OnAppsSelectedListener() {
                @Override
                public void onAppsSelected(List<app.base.vapp.item.model.AppInfo> list) {
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // Cloning mode blocks the back key while installApps runs. During that time
                    // onProgress updates the picker's text and onInstallFinished closes it.
                    hiderSelectAppDialog.setCloning(true);
                    VaPackageManager.getInstance().installApps(list, new VirtualAppManager.InstallCallback() {
                        @Override
                        public void onSuccess() {
                            LocalSettings.setHadImportAppOnce(true);
                            // Requires context to be a MainActivity. A pending recommend-card
                            // function is reported once as the source and then cleared, so later
                            // hides report from_other.
                            MainActivity mainActivity = (MainActivity) context;
                            String extra;
                            if (mainActivity.mBackRecommendFunc != null) {
                                extra = "from_recommend_card";
                                mainActivity.mBackRecommendFunc = null;
                            } else {
                                extra = "from_other";
                            }
                            StatisticsManager.getInstance().sendWithExtra("hider_page", "hide_app_suc", extra, false);
                            AdManager.getInstance().showInsertIfReady(getContext2(), AdConfig2.AdPlacement.HIDE_APP_SUCCESS);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            });
            hiderSelectAppDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key only while cloning, so the picker
                    // cannot be closed mid-install. Other keys, and back while idle, pass through.
                    return KeyEvent.KEYCODE_BACK == keyCode && hiderSelectAppDialog.getCloning();
                }
            });
        }
        hiderSelectAppDialog.setCloning(false);
        if (VaPackageManager.getInstance().allAppsLoaded) {
            hiderSelectAppDialog.setApps(VaPackageManager.getInstance().collectInstallableApps());
        } else {
            hiderSelectAppDialog.showLoading();
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final List<app.base.vapp.item.model.AppInfo> apps = VaPackageManager.getInstance().getAllApps();
                    // A null list leaves the loading state showing. A list that arrives after the
                    // picker has closed is dropped.
                    if (apps != null) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (hiderSelectAppDialog != null && hiderSelectAppDialog.isShowing()) {
                                    hiderSelectAppDialog.hideLoading();
                                    hiderSelectAppDialog.setApps(apps);
                                }

                            }
                        });
                    }

                }
            });
        }
        StatisticsManager.getInstance().sendNormal("hider_page", "importapp_select_show", false);
        hiderSelectAppDialog.show();
    }

    /**
     * Builds the intruder prompt once, using the current ScreenshotHistory thumbnail as its image.
     * With no thumbnail, the dialog just built is dropped and nothing shows, so the next call
     * tries again. Once built, the same image is reused on later calls.
     */
    public void showIntruderPrompt() {
        if (intruderPromptDialog == null) {
            intruderPromptDialog = new CommonPromptDialog.Builder(context).setTitle(context.getString(R.string.intruder_reminder)).setMessage(context.getString(R.string.intruder_reminder_desc)).setConfirmButton(context.getString(R.string.check), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(context, IntruderSelfieActivity.class);
                    context.startActivity(intent);
                    StatisticsManager.getInstance().sendNormal("dlg_action", "selfie_ok", false);
                    intruderPromptDialog.dismiss();
                }
            }).setCancelButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StatisticsManager.getInstance().sendNormal("dlg_action", "selfie_close", false);
                    intruderPromptDialog.dismiss();
                }
            }).create();

            if (ScreenshotHistory.getInstance().thumbnail == null) {
                intruderPromptDialog = null;
                return;
            }
            intruderPromptDialog.setBigImage(new BitmapDrawable(ScreenshotHistory.getInstance().thumbnail));
        }

        // Each showing switches off the selfie-tips setting and sets the cached flag in
        // LocalSettings.
        LocalSettings.setShowSelfieTipsDialog(false);
        intruderPromptDialog.show();
        LocalSettings.setCachedFlag(true);
        StatisticsManager.getInstance().sendNormal("dlg_action", "selfie_show", false);

    }


    /**
     * Despite its name, builds the advance feature groups, not albums. The security group holds
     * fingerprint (funcId 1, only with fingerprint hardware) and private messages (funcId 9, API
     * 18 and up). The tools group holds hide AppLock (4), intruder selfie (6), replace icon (7)
     * and private SNS (8). An empty security group is left out, and the view is told whether this
     * was the first load.
     */
    @Override
    public void loadFolders() {
        ArrayList<AdvanceItem> featureItems = new ArrayList<>();
        ArrayList<AdvanceItem> toolItems = new ArrayList<>();
        boolean hasFingerprintHardware = FingerprintHelper.getInstance().isHardwareDetected();
        if (hasFingerprintHardware) {
            AdvanceItem item = new AdvanceItem();
            item.title = context.getResources().getString(R.string.use_fingerprint);
            item.description = context.getResources().getString(R.string.use_fingerprint_desc);
            item.icon = context.getResources().getDrawable(R.drawable.icon_fingerprint);
            item.type = 1;
            item.funcId = 1;
            featureItems.add(item);
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            AdvanceItem item = new AdvanceItem();
            item.title = context.getResources().getString(R.string.private_message);
            item.description = context.getResources().getString(R.string.private_message_desc);
            item.icon = context.getResources().getDrawable(R.drawable.icon_notification_msg);
            if (NotificationServiceSetting.isCleanHasEnabledManually()) {
                item.statusText = context.getResources().getString(R.string.on);
            } else {
                item.statusText = context.getResources().getString(R.string.off);
            }
            item.type = 2;
            item.funcId = 9;
            featureItems.add(item);
        }
        // Hide AppLock is offered below Android 10 (Q), and on later versions only when
        // AliasManager reports every alias disabled.
        boolean hidePkg = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || AliasManager.getInstance().isAllDisabled();
        if (hidePkg) {
            AdvanceItem item = new AdvanceItem();
            item.title = context.getResources().getString(R.string.hide_applock);
            item.description = context.getResources().getString(R.string.hide_applock_desc);
            item.icon = context.getResources().getDrawable(R.drawable.icon_hide);
            item.type = 2;
            item.funcId = 4;
            toolItems.add(item);
        }
        AdvanceItem intruderSelfieItem = new AdvanceItem();
        intruderSelfieItem.title = context.getResources().getString(R.string.intruder_selfie);
        intruderSelfieItem.description = context.getResources().getString(R.string.intruder_selfie_desc);
        intruderSelfieItem.icon = context.getResources().getDrawable(R.drawable.icon_selfie);
        intruderSelfieItem.type = 2;
        intruderSelfieItem.funcId = 6;
        toolItems.add(intruderSelfieItem);
        // The replace-icon entry is left out while the hide-AppLock switch is on.
        if (!LocalSettings.isHideAppLockSwitch()) {
            AdvanceItem replaceLockIconItem = new AdvanceItem();
            replaceLockIconItem.title = context.getResources().getString(R.string.replace_applock_icon);
            replaceLockIconItem.description = context.getResources().getString(R.string.replace_applock_icon_desc);
            replaceLockIconItem.icon = context.getResources().getDrawable(R.drawable.icon_replace);
            replaceLockIconItem.type = 2;
            replaceLockIconItem.funcId = 7;
            toolItems.add(replaceLockIconItem);
        }
        AdvanceItem snsItem = new AdvanceItem();
        snsItem.title = context.getResources().getString(R.string.private_sns);
        snsItem.description = context.getResources().getString(R.string.private_sns_desc);
        snsItem.icon = context.getResources().getDrawable(R.drawable.icon_sns);
        snsItem.type = 2;
        snsItem.funcId = 8;
        toolItems.add(snsItem);
        SettingGroup<AdvanceItem> baseFeatures = new SettingGroup<>(context.getResources().getString(R.string.security_protection), featureItems);
        SettingGroup<AdvanceItem> featuresGroup = new SettingGroup<>(context.getResources().getString(R.string.magic_features), toolItems);
        boolean firstLoad;
        // firstLoad is true only when advanceItems was empty before this rebuild. The check, clear
        // and refill happen together under the list's lock.
        synchronized (advanceItems) {
            firstLoad = advanceItems.isEmpty();
            advanceItems.clear();
            if (!featureItems.isEmpty()) {
                advanceItems.add(baseFeatures);
            }
            advanceItems.add(featuresGroup);
        }
        if (getView2() != null) {
            getView2().onLoadAdvanceData(firstLoad);
        }
    }
    /**
     * Despite its name, reloads the hidden-album list. AppContextHolder's folders are filtered and
     * wrapped as HiddenFileEntry, a fixed Camera entry goes first and a Trash entry last, and the
     * view is then told. A call made while a load is running returns at once and is not queued.
     * For example, folders [Camera, Trip, Trash], with Trip not a filter name, give [default
     * album, Trip, recycle bin].
     */
    @Override
    public void refreshAdvance() {
        if (loadingFolders) {
            return;
        }
        loadingFolders = true;
        ThreadUtils.execute(() -> {
            albums.clear();
            HiddenFileEntry cameraFolder = new HiddenFileEntry(context.getResources().getString(R.string.default_album), "Camera", true, false, 0L);
            List<Folder> folders = AppContextHolder.getFolders(AlbumConst.SUPPORTED_CONTENT_TYPES);
            for (Folder f : folders) {
                if (isReservedAlbum(f.getName())) {
                    continue;
                }
                // Camera and Trash are skipped here because their fixed entries are added after
                // the loop.
                if (TextUtils.equals(f.getName(), "Camera")
                        || TextUtils.equals(f.getName(), "Trash")) {
                    continue;
                }
                // The folder name serves as both title and path, with the folder's last-modified
                // time as the last value. showRenameAlbumDialog later passes that time as the
                // album id.
                HiddenFileEntry item = new HiddenFileEntry(f.getName(), f.getName(), false, false, f.getLastModifiedTime());
                albums.add(item);
            }
            HiddenFileEntry recycleFolder = new HiddenFileEntry(context.getResources().getString(R.string.recycle_bin), "Trash", false, true, 0L);
            albums.add(0, cameraFolder);
            albums.add(recycleFolder);
            ThreadUtils.runOnMainThread(() -> {
                if (getView2() != null) {
                    getView2().onLoadFolderData(true);
                }
            });
            // The flag is cleared after the view update is posted, so a refresh requested before
            // this point is dropped rather than queued.
            loadingFolders = false;
        });
    }

    /**
     * Lets the base presenter clean up first, then closes any cached dialog that is still showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissAllDialogs();
    }

    /**
     * Closes the app picker, if it is still showing, once installation reports finished.
     */
    @Override
    public void onInstallFinished() {
        if (hiderSelectAppDialog != null && hiderSelectAppDialog.isShowing()) {
            hiderSelectAppDialog.dismiss();
        }
    }

    /**
     * Shows install progress text in the picker while it is open; updates that arrive after it has
     * closed are dropped.
     */
    @Override
    public void onProgress(String progressText) {
        if (hiderSelectAppDialog != null && hiderSelectAppDialog.isShowing()) {
            hiderSelectAppDialog.setCloneTipsText(progressText);
        }
    }

    /**
     * Builds a new plugin dialog on each call, labelled with the app's label and package. It is
     * shown only when context, cast to BaseActivity, is neither finishing nor destroyed. Install
     * dismisses the dialog and opens the app market for b_2.b, while close only dismisses it. Both
     * buttons report the package name.
     */
    private void showInstall32BitPluginDialog(String desc, String pkgName) {
        final Install32BitPluginDialog dialog = new Install32BitPluginDialog();
        dialog.setCancelable(true);
        dialog.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    StatisticsManager.getInstance().sendWithExtra("32bit_plugin", "install_dialog_close", dialog.getPkgName(), false);
                    dialog.dismiss();
                }
            }
        });
        dialog.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    StatisticsManager.getInstance().sendWithExtra("32bit_plugin", "install_dialog_click_install", dialog.getPkgName(), false);
                    dialog.dismiss();
                }
                AppMarketUtil.openAppMarket(context, com.lody.virtual.client.stub.b_2.b, "");
            }
        });
        dialog.setPkgName(pkgName);
        dialog.setDesc(desc);
        BaseActivity activity = (BaseActivity) context;
        if (activity != null && !activity.isFinishing() && !activity.isActivityDestroyed()) {
            StatisticsManager.getInstance().sendWithExtra("32bit_plugin", "install_dialog_show", pkgName, false);
            if (!dialog.isShowing()) {
                dialog.show(activity.getSupportFragmentManager(), "Install32BitPluginDialog");
            }
        }
    }

    /**
     * Returns true only when the package is on LocalSettings' unknown-install list and the
     * permission is missing; in that case it also shows the permission dialog. Empty names,
     * unlisted packages and granted permission all return false, letting the open go on.
     */
    private boolean blockUnknownSourceInstall(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (LocalSettings.getUnknownInstallPermission().contains(packageName)) {
            Logger.info(TAG, packageName + "需要开启：未知来源安装权限");
            if (!canInstallUnknownApps()) {
                StatisticsManager.getInstance().sendWithExtra("install_unknown_app_permission", "dialog_show", packageName, false);
                showInstallPermissionDialog();
                return true;
            } else {
                Logger.info(TAG, packageName + "未知来源安装权限获取成功");
            }
        }
        return false;
    }

    /**
     * Opens an app inside the virtual space. Every early exit clears appOpening. When
     * needsMissing32BitPlugin returns false the app is launched. When it returns true the app is not
     * launched, and the 32-bit plugin dialog or a failure toast is shown instead.
     */
    final void openHiddenApp(app.base.vapp.item.model.AppInfo app) {
        // A null app only clears the busy flag, so the grid accepts taps again.
        if (null == app) {
            appOpening = false;
            return;
        }
        if (blockUnknownSourceInstall(app.packageName)) {
            appOpening = false;
            return;
        }
        if (!VirtualAppManager.getInstance().needsMissing32BitPlugin(app.getPackageName())) {
            // The first open of an app shows the hide prompt instead of launching. That prompt's
            // launch button calls openHiddenApp again, and with firstTips now false this second
            // call launches.
            if (app.isFirstTips()) {
                appOpening = false;
                app.setFirstTips(false);
                showHideAppPrompt(app);
                String[] sp = {"firsttips", app.packageName};
                StatisticsManager.getInstance().sendWithExpands("hider_page", "hideapp_click", sp, false);
                return;
            }
            String[] sp = {"launchapp", app.packageName};
            StatisticsManager.getInstance().sendWithExpands("hider_page", "hideapp_click", sp, false);
            // Sets the current ad scene to the package before launching.
            AdManager.getInstance().setCurrentScene(app.packageName);
            if (VirtualCore.S().k(app.packageName) && !V32BitPluginHelper.c()) {
                Logger.info("plugin", "the 32bit plugin is not running, try to launch");
                com.lody.virtual.client.p.f_2.k().j();
            }
            // Callbacks may arrive off the main thread, so on failure the toast is always shown on
            // the main thread. Both callbacks skip all work, including clearing appOpening, when
            // the activity is gone.
            VirtualAppManager.getInstance().launchApp(app.packageName, new VirtualAppManager.InstallCallback() {
                @Override
                public void onSuccess() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    appOpening = false;
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                }

                @Override
                public void onFailure() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    appOpening = false;
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.app_open_failed), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.app_open_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // When needsMissing32BitPlugin is true, the plugin install dialog is offered only if
            // LocalSettings supports the plugin; otherwise a failure toast is shown.
            if (LocalSettings.isSupport32bitPlugin()) {
                showInstall32BitPluginDialog(app.getLabel(), app.getPackageName());
            } else {
                Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.app_open_failed), Toast.LENGTH_SHORT).show();
            }
            appOpening = false;
        }
    }
    /**
     * Flips the lock on one app in the list the view currently shows, so both indexes must be
     * valid positions in getAppList(). Locking sets lockType 1, stores the app, appends '#' and
     * the package to the notification show list, and selects the package in AppListManager.
     * Unlocking removes the app and takes its lockType from AppManager.getPriority. For example, a
     * show list "a#b" becomes "a#b#c" when package c is locked. The item stays in its current
     * group until the list is rebuilt.
     */
    public void toggleAppLock(int groupIndex, int itemIndex) {
        SettingGroup<AppInfo> appInfoGroup = (searchMode ? searchResults : appLockItems).get(groupIndex);
        AppInfo item = appInfoGroup.items.get(itemIndex);
        if (item.lockType == 1) {
            AppManager.getInstance().removeLockedApp(item);
            item.lockType = AppManager.getInstance().getPriority(item);
        } else {
            item.lockType = 1;
            AppManager.getInstance().addLockedApp(item);
            NotificationServiceSetting.setShowList(NotificationServiceSetting.getShowList() + "#" + item.packageName);
            Logger.debug(TAG, "addToShowListSP " + item + " whiteList " + NotificationServiceSetting.getShowList() + "#" + item.packageName);
            AppListManager.getInstance().selectPackage(item.packageName);
        }
        AppManager.getInstance().updateAppInfo(item);
        appInfoGroup.items.set(itemIndex, item);
        if (searchMode) {
            synchronized (searchResults) {
                searchResults.set(groupIndex, appInfoGroup);
            }
        } else {
            synchronized (appLockItems) {
                appLockItems.set(groupIndex, appInfoGroup);
            }
        }
    }

    /**
     * Despite its name, filters apps by name. Each AppInfo whose name contains folderName,
     * ignoring case, is grouped by lockType: 1 locked, 2 recommend, 3 advanced, any other
     * installed. Empty groups are left out. It sets searchMode, rebuilds searchResults under that
     * list's lock in a background task, then tells the view. For example, "MAIL" matches both
     * "Email" and "Mailbox".
     */
    @Override
    public void onFolderSelected(String folderName) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (searchResults) {
                    searchMode = true;
                    Logger.info("jdoe", "search=" + folderName);
                    final ArrayList<AppInfo> locks = new ArrayList<>();
                    final ArrayList<AppInfo> recommends = new ArrayList<>();
                    final ArrayList<AppInfo> vp = new ArrayList<>();
                    final ArrayList<AppInfo> others = new ArrayList<>();
                    for (AppInfo item : AppManager.getInstance().getAllAppInfos()) {
                        String name = item.name;
                        String keywords = folderName;
                        if (!name.toLowerCase().contains(keywords.toLowerCase())) {
                            continue;
                        }
                        if (item.lockType == 1) {
                            locks.add(item);
                        } else if (item.lockType == 2) {
                            recommends.add(item);
                        } else if (item.lockType == 3) {
                            vp.add(item);
                        } else {
                            others.add(item);
                        }
                    }
                    searchResults.clear();
                    if (!locks.isEmpty()) {
                        SettingGroup group = new SettingGroup(context.getResources().getString(R.string.locked_apps), locks);
                        searchResults.add(group);
                    }
                    if (!recommends.isEmpty()) {
                        SettingGroup group = new SettingGroup(context.getResources().getString(R.string.recommend), recommends);
                        searchResults.add(group);
                    }
                    if (!vp.isEmpty()) {
                        SettingGroup<AppInfo> group = new SettingGroup<>(context.getResources().getString(R.string.advanced), vp);
                        searchResults.add(group);
                    }
                    if (!others.isEmpty()) {
                        SettingGroup group = new SettingGroup(context.getResources().getString(R.string.installed), others);
                        searchResults.add(group);
                    }
                    Logger.info("jdoe", "search app count=" + searchResults.size());
                }
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView2() != null) {
                            getView2().onSearchAppLock();
                        }
                    }
                });

            }
        });


    }

    /**
     * Downloads, installs and then opens the app. hideInProgress is cleared when the download
     * finishes, before the install starts. appOpening is cleared here on download error or install
     * failure.
     */
    private void startHideApp(app.base.vapp.item.model.AppInfo app) {
        // Set before the download starts and cleared by onError or onFinish. A callback that finds
        // the activity gone returns early and leaves the flags as they are.
        hideInProgress = true;
        ApkDownloader.getInstance().download(new DownloadManager.DownloadListener() {
            @Override
            public void onError() {
                if (!isActivityAlive()) {
                    return;
                }
                hideInProgress = false;
                appOpening = false;
            }

            @Override
            public void onProgress(String progress) {
                if (!isActivityAlive()) {
                    return;
                }
                Logger.info("JDOEDEBUG", "progress:" + progress);
            }

            @Override
            public void onFinish(String filePath, boolean hasRetry) {
                if (!isActivityAlive()) {
                    return;
                }
                hideInProgress = false;
                Logger.info("JDOEDEBUG", "filePath:" + filePath);
                VirtualAppManager.getInstance().installApp(filePath, new VirtualAppManager.InstallCallback() {
                    @Override
                    public void onSuccess() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        // After the install succeeds the app opens through openHiddenApp, which
                        // clears appOpening on its own exits.
                        openHiddenApp(app);
                    }

                    @Override
                    public void onFailure() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        appOpening = false;
                    }
                });
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Despite its name, rebuilds the app-lock list. Each AppInfo from AppManager goes into one of
     * four groups by lockType, in the order locked, recommend, advanced, installed, and empty
     * groups are left out. appLockSnapshot is then refilled and the view gets
     * onLoadAppLockData(enabled), the flag only being passed on. If AppManager is not loaded,
     * nothing changes and the view is not called.
     */
    @Override
    public void setAdvanceEnabled(boolean enabled) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (!AppManager.getInstance().isLoaded()) {
                    return;
                }
                Logger.info("jdoe", "####loadAppLockData###");
                ArrayList<AppInfo> locks = new ArrayList<>();
                ArrayList<AppInfo> recommends = new ArrayList<>();
                ArrayList<AppInfo> vp = new ArrayList<>();
                ArrayList<AppInfo> others = new ArrayList<>();
                for (AppInfo item : AppManager.getInstance().getAllAppInfos()) {
                    int lockType = item.lockType;
                    if (lockType == 1) {
                        locks.add(item);
                    } else if (lockType == 2) {
                        recommends.add(item);
                    } else if (lockType == 3) {
                        vp.add(item);
                    } else {
                        others.add(item);
                    }
                }
                appLockItems.clear();
                if (!locks.isEmpty()) {
                    appLockItems.add(new SettingGroup<>(context.getResources().getString(R.string.locked_apps), locks));
                }
                if (!recommends.isEmpty()) {
                    appLockItems.add(new SettingGroup<>(context.getResources().getString(R.string.recommend), recommends));
                }
                if (!vp.isEmpty()) {
                    appLockItems.add(new SettingGroup<>(context.getResources().getString(R.string.advanced), vp));
                }
                if (!others.isEmpty()) {
                    appLockItems.add(new SettingGroup<>(context.getResources().getString(R.string.installed), others));
                }
                // The snapshot is refilled after the rebuild so it matches the groups just built;
                // it holds the same group objects.
                appLockSnapshot.clear();
                appLockSnapshot.addAll(appLockItems);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView2() != null) {
                            getView2().onLoadAppLockData(enabled);
                        }
                    }
                });
            }
        });
    }

    /**
     * Handles a tap on an advance item according to its funcId, then writes the group back into
     * advanceItems. holder must be a MainItemAdvanceViewHolder for the fingerprint and
     * uninstall-protection cases, since both cast it.
     */
    public void onAdvanceItemClick(RecyclerView.ViewHolder holder, int groupIndex, int itemIndex) {
        SettingGroup<AdvanceItem> group = advanceItems.get(groupIndex);
        AdvanceItem item = group.items.get(itemIndex);
        // Locked features open the free trial page first
        if (!item.enabled && FreeTrialActivity.start(item.funcId)) {
            // FreeTrialActivity.start returning true means the trial page took over, so the tap
            // ends here. A disabled item it does not take goes on to the switch below.
            return;
        }
        switch (item.funcId) {
            case 1:
                StatisticsManager.getInstance().sendNormal("advance_page", "fingerprint_click", false);
                if (!FingerprintHelper.getInstance().hasEnrolledFingerprints()) {
                    showFingerprintPrompt();
                    break;
                }
                // The fingerprint switch is toggled and saved only when a fingerprint can be used.
                // The view's switch is then set from item.enabled, so an unusable sensor returns
                // it to its previous state.
                if (FingerprintHelper.getInstance().isFingerprintAvailable()) {
                    item.enabled = !item.enabled;
                    LockDataManager.getInstance().setFingerprintOpen(item.enabled);
                    if (item.enabled) {
                        StatisticsManager.getInstance().sendNormal("advance_page", "fingerprint_done", false);
                    }
                }
                ((MainItemAdvanceViewHolder) holder).setSwitchOn(item.enabled);
                break;
            case 3:
                StatisticsManager.getInstance().sendNormal("advance_page", "uninstall_protect", false);
                // Turning protection on first asks for device admin and leaves the item off.
                // Turning it off succeeds when removeAdmin returns true, which turns the switch
                // off.
                if (!item.enabled && !DeviceAdminHelper.isAdminActive(context)) {
                    DeviceAdminHelper.activateAdmin(context, context.getString(R.string.active_device_admin_desc));
                    deviceAdminRequested = true;
                    break;
                }
                if (item.enabled) {
                    item.enabled = !DeviceAdminHelper.removeAdmin(context);
                    ((MainItemAdvanceViewHolder) holder).setSwitchOn(item.enabled);
                    deviceAdminRequested = item.enabled;
                }
                break;
            case 4:
                context.startActivity(new Intent(context, HideAppLockActivity.class));
                break;
            case 6:
                // Without camera permission, requested with code 10005, the method returns before
                // the write-back below.
                if (!RequestPermissionsUtils.INSTANCE.requestCameraPermissions((Activity) context, 10005)) {
                    return;
                }
                context.startActivity(new Intent(context, IntruderSelfieActivity.class));
                break;
            case 7:
                context.startActivity(new Intent(context, ReplaceAppLockIconActivity.class));
                break;
            case 8:
                context.startActivity(new Intent(context, PrivateSNSActivity.class));
                break;
            case 9:
                StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_enter_click", false);
                PrivateMsgSettingActivity.start(getContext2(), "from_main");
                break;
            default:
                break;
        }
        // Writes the item and group back. For funcIds that changed nothing, this stores the same
        // objects again.
        group.items.set(itemIndex, item);
        synchronized (advanceItems) {
            advanceItems.set(groupIndex, group);
        }
    }

    /**
     * Shows or hides the view's cancel button for delete mode, and does nothing without a view.
     */
    private void showCancelButton(boolean visible) {
        if (getView2() != null) {
            getView2().showCancelBtn(visible);
        }
    }

    /**
     * Shows a warning with the app's label and icon unless one is already showing. Confirming
     * clears appOpening, so hidden apps can be tapped again.
     */
    public void showHiderWarningDialog(app.base.vapp.item.model.AppInfo app) {
        if (app != null) {
            if (hiderWarningDialog == null || !hiderWarningDialog.isShowing()) {
                hiderWarningDialog = new HiderWaringDialog.Builder(context).setMessage(app.getLabel()).setIcon(app.getIcon()).setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appOpening = false;
                        hiderWarningDialog.dismiss();
                    }
                }).create();
                hiderWarningDialog.show();
            }
        }
    }


    /**
     * Opens the folder dialog in mode 1 to rename an album, passing the album path and using
     * addedTime as the album id. A true result reloads the albums and closes the dialog; false
     * shows a toast and leaves the dialog open for another try. Nothing happens while a folder
     * dialog is showing, because add and rename share addFolderDialog.
     */
    public void showRenameAlbumDialog(HiddenFileEntry album) {
        if (addFolderDialog != null && addFolderDialog.isShowing()) {
            return;
        }
        addFolderDialog = new HiderAddFolderDialog.Builder(context).setTitle(context.getString(R.string.rename_album)).setFolderPath(album.path).setAlbumId(album.addedTime).setMode(1).setResultCallback(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean success) {
                if (success) {
                    refreshAdvance();
                    addFolderDialog.dismiss();
                } else {
                    Toast.makeText(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.rename_folder_failed), Toast.LENGTH_SHORT).show();
                }
                return null;
            }
        }).setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                addFolderDialog.dismiss();
            }
        }).setRenameListener(new HiderAddFolderDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(String name) {

            }
        }).create();
        addFolderDialog.show();
    }


    /**
     * The album is deleted by its folder name. The result is observed on
     * context's lifecycle, so context must be a LifecycleOwner, and albums reload only on success.
     */
    public void showDeleteAlbumDialog(HiddenFileEntry album) {
        // A null album shows nothing, and a delete dialog that is already showing is not replaced.
        if (album != null) {
            if (deleteFolderDialog == null || !deleteFolderDialog.isShowing()) {
                deleteFolderDialog = new CommonPromptDialog.Builder(context)
                        .setTitle(String.format(context.getString(R.string.delete_folder), album.path))
                        .setMessage(context.getString(R.string.delete_folder_prompt))
                        .setCancelText(context.getString(R.string.cancel))
                        .setConfirmText(context.getString(R.string.dialog_confirm))
                        .setBackListener(v -> deleteFolderDialog.dismiss())
                        .setConfirmButton((dialog, which) -> {
                            String folderName = album.path;
                            AppContextHolder.deleteFolder(folderName, AlbumConst.SUPPORTED_CONTENT_TYPES).observe((LifecycleOwner) context, es -> {
                                if (es) {
                                    refreshAdvance();
                                }
                            });
                        }).create();
                deleteFolderDialog.show();
            }
        }
    }

    /**
     * Prompt shown on an app's first open. Launch calls openHiddenApp, which now sees firstTips as
     * false. The hide-original button clears appOpening and opens the warning dialog, and close
     * only clears appOpening. The icon comes from the app, or is loaded from the path c_2.e gives
     * for the package. It shares hiderPromptDialog with showHiddenAppPrompt, so neither shows
     * while the other is up.
     */
    public void showHideAppPrompt(app.base.vapp.item.model.AppInfo app) {
        if (app != null) {
            if (hiderPromptDialog == null || !hiderPromptDialog.isShowing()) {
                hiderPromptDialog = new HiderPromptDialog.Builder(context).setTitleText(app.getLabel()).setMessageText(context.getString(R.string.hide_explan)).setCancelText(context.getString(R.string.hide_origin_app)).setConfirmText(context.getString(R.string.launch_app)).setGravity3(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appOpening = false;
                        hiderPromptDialog.dismiss();
                        showHiderWarningDialog(app);
                    }
                }).setCloseListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appOpening = false;
                        hiderPromptDialog.dismiss();
                    }
                }).setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openHiddenApp(app);
                        hiderPromptDialog.dismiss();
                    }
                }).create();
                if (app.getIcon() != null) {
                    hiderPromptDialog.setIconDrawable(app.getIcon());
                } else {
                    hiderPromptDialog.loadIcon(com.lody.virtual.os.c_2.e(app.packageName).getPath());
                }
                hiderPromptDialog.show();
            }
        }
    }

    /**
     * Delete confirmation for a hidden app, built on the same prompt dialog and centered. Confirm
     * runs the caller's onDeleteListener, and close dismisses the dialog. The title is set after
     * create, not through the builder.
     */
    public void showHiddenAppPrompt(app.base.vapp.item.model.AppInfo app, DialogInterface.OnClickListener onDeleteListener) {
        if (app != null) {
            if (hiderPromptDialog == null || !hiderPromptDialog.isShowing()) {
                hiderPromptDialog = new HiderPromptDialog.Builder(context)
                        .setCloseListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setGravity3(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL).setCancelListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setConfirmListener(onDeleteListener)
                        .create();

                if (app.getIcon() != null) {
                    hiderPromptDialog.setIconDrawable(app.getIcon());
                } else {
                    hiderPromptDialog.loadIcon(com.lody.virtual.os.c_2.e(app.packageName).getPath());
                }
                hiderPromptDialog.setTitleText(app.getLabel());
                hiderPromptDialog.show();
            }
        }
    }

    /**
     * Dismiss helper used by dismissAllDialogs; it skips null dialogs and dialogs that are not
     * showing.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Routes an installed app. Apps that pass isSupported go through startHideApp's download and
     * install, and apps that need an update go to installAppUpdate. Every other app opens directly
     * through openHiddenApp.
     */
    private void handleAppItemClick(app.base.vapp.item.model.AppInfo app, int position) {
        if (VirtualAppManager.getInstance().isSupported(app.getPackageName())) {
            startHideApp(app);
        } else if (VirtualAppManager.getInstance().isUpdateNeeded(app.packageName)) {
            StatisticsManager.getInstance().sendNormal("main_click", "app_item_update", false);
            installAppUpdate(app, position);
        } else {
            openHiddenApp(app);
        }
    }
    /**
     * Passes the hidden-app list to the view. loadHiderAppList also calls it directly when the
     * list is already cached.
     */
    @Override
    public void onAppsLoaded(List<app.base.vapp.item.model.AppInfo> list) {
        if (getView2() != null) {
            getView2().onLoadHiderAppData(list);
        }
    }

    /**
     * Reinstalls the app from its own APK path with the flag true, showing a loading state on the
     * item at position and a toast. On success it updates VaPackageManager's record and opens the
     * app. On failure appOpening is cleared even when the activity is gone, so the flag is not
     * left set.
     */
    private void installAppUpdate(app.base.vapp.item.model.AppInfo app, int position) {

        if (getView2() != null) {
            getView2().startAppItemLoading(position);
        }
        ToastUtil.show(String.format(AppContext.getContext().getString(R.string.update_app), app.getLabel()));
        VirtualAppManager.getInstance().installApp(app.getApkPath(), true, new VirtualAppManager.InstallCallback() {
            @Override
            public void onSuccess() {
                if (!isActivityAlive()) {
                    return;
                }
                if (getView2() != null) {
                    getView2().stopAppItemLoading(position);
                }
                VaPackageManager.getInstance().installApp(app);
                openHiddenApp(app);
            }

            @Override
            public void onFailure() {
                appOpening = false;
                if (!isActivityAlive()) {
                    return;
                }
                if (getView2() != null) {
                    getView2().stopAppItemLoading(position);
                }
                Toast.makeText(context, String.format(context.getString(R.string.app_install_failed), app.getLabel()), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Receives hidden-app grid events from MainHiderAppAdapter, and is published through the
     * public hiderAppListener field.
     */
    class HiderAppListener implements MainHiderAppAdapter.OnAppItemClickListener {

        /**
         * Taps that arrive while appOpening is set are ignored, so only one open, install or
         * download runs at a time.
         */
        @Override
        public void onAppItemClicked(int position, app.base.vapp.item.model.AppInfo appInfo) {
            if (appOpening) {
                return;
            }
            // Installed apps go straight to handleAppItemClick. Others are installed first:
            // supported apps by downloading an APK, the rest from appInfo.getApkPath().
            if (appInfo.installed) {
                appOpening = true;
                handleAppItemClick(appInfo, position);
            } else {
                appOpening = true;
                if (VirtualAppManager.getInstance().isSupported(appInfo.getPackageName())) {
                    hideInProgress = true;
                    ApkDownloader.getInstance().download(new DownloadManager.DownloadListener() {
                        @Override
                        public void onError() {
                            if (!isActivityAlive()) {
                                return;
                            }
                            hideInProgress = false;
                            appOpening = false;
                        }

                        @Override
                        public void onProgress(String progress) {
                            if (!isActivityAlive()) {
                                return;
                            }
                        }

                        @Override
                        public void onFinish(String filePath, boolean hasRetry) {
                            if (!isActivityAlive()) {
                                return;

                            }
                            hideInProgress = false;
                            VirtualAppManager.getInstance().installApp(filePath, new VirtualAppManager.InstallCallback() {
                                @Override
                                public void onSuccess() {
                                    if (!isActivityAlive()) {
                                        return;
                                    }
                                    StatisticsManager.getInstance().sendNormal("apse_install_vapp", appInfo.getPackageName(), false);
                                    // The item is marked installed, and VaPackageManager is
                                    // updated and re-sorted before the app opens, so the list
                                    // reflects the install.
                                    appInfo.installed = true;
                                    VaPackageManager.getInstance().installApp(appInfo);
                                    VaPackageManager.getInstance().resortApps();
                                    openHiddenApp(appInfo);
                                }

                                @Override
                                public void onFailure() {
                                    if (!isActivityAlive()) {
                                        return;

                                    }
                                    appOpening = false;
                                }
                            });
                        }

                        @Override
                        public void onStart() {
                        }
                    });
                } else {
                    VirtualAppManager.getInstance().installApp(appInfo.getApkPath(), false, new VirtualAppManager.InstallCallback() {
                        @Override
                        public void onSuccess() {
                            if (!isActivityAlive()) {
                                return;
                            }
                            StatisticsManager.getInstance().sendNormal("apse_install_vapp", appInfo.getPackageName(), false);
                            appInfo.installed = true;
                            VaPackageManager.getInstance().installApp(appInfo);
                            VaPackageManager.getInstance().resortApps();
                            // Routed through handleAppItemClick again now that the app is
                            // installed. Since isSupported was false on this path, it goes either
                            // to the update or to a direct open.
                            handleAppItemClick(appInfo, position);
                        }

                        @Override
                        public void onFailure() {
                            if (!isActivityAlive()) {
                                return;
                            }
                            appOpening = false;
                            Toast.makeText(context, String.format(context.getString(R.string.app_install_failed), appInfo.getLabel()), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }

        /**
         * Reports the delete tap and shows the delete prompt; only that prompt's confirm button
         * removes the app.
         */
        @Override
        public void onAppDeleteClicked(int position, app.base.vapp.item.model.AppInfo virtualInfo) {
            String[] sp = {"delete", virtualInfo.packageName};
            StatisticsManager.getInstance().sendWithExpands("hider_page", "deleteapp_select_click", sp, false);
            showHiddenAppPrompt(virtualInfo, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(context, String.format(context.getResources().getString(R.string.app_removed), virtualInfo.getLabel()), Toast.LENGTH_SHORT).show();
                    // The callback given to b appends "+" to a name and returns the icon
                    // unchanged. After that the package is uninstalled through VaPackageManager
                    // and the cancel button is hidden.
                    VirtualCore.S().b(0, virtualInfo.getPackageName(), null, new VirtualCore.i_2() {
                        @Override
                        public String a(String name) {
                            return name + "+";
                        }

                        @Override
                        public Bitmap a(Bitmap icon) {
                            return icon;
                        }
                    });
                    VaPackageManager.getInstance().uninstallAsync(virtualInfo.packageName);
                    showCancelButton(false);
                }
            });
        }

        /**
         * Ignored while an app is opening. FreeTrialActivity.start(true) returning true means the
         * trial page took over, so the picker opens only when it returns false.
         */
        @Override
        public void onAddAppClicked() {
            if (appOpening) {
                return;
            }
            StatisticsManager.getInstance().sendNormal("main_click", "add_item_click", false);
            boolean isSubscriptionStart = FreeTrialActivity.start(true);

            if (!isSubscriptionStart) {
                showSelectAppDialog();
            }
        }

        /**
         * When delete mode ends, reports a cancel for the selected package and hides the cancel
         * button, unless the activity is gone.
         */
        @Override
        public void onGuideDismissed() {
            if (!isActivityAlive()) {
                return;
            }
            cancelDeleteAppSelect();
            showCancelButton(false);
        }

        /**
         * A long click stores the package for cancelDeleteAppSelect, reports the selection and
         * shows the cancel button.
         */
        @Override
        public void onAppItemLongClicked(HiderAppViewHolder holder, app.base.vapp.item.model.AppInfo appInfo) {
            selectedPackage = appInfo.packageName;
            StatisticsManager.getInstance().sendNormal("hider_page", "deleteapp_select_show", false);
            showCancelButton(true);
        }
    }


    /**
     * Single listener instance for the hider grid. It reads and writes the presenter's appOpening,
     * so all its clicks share one busy flag.
     */
    public MainHiderAppAdapter.OnAppItemClickListener hiderAppListener = new HiderAppListener();


}
