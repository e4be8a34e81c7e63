/*
 * Settings screen that shows grouped setting rows in a RecyclerView and turns each row tap into a
 * presenter call, a dialog or another screen. SettingPresenter owns the group list:
 * initRecyclerView has it build the groups from the auth flag passed to start, then gives that
 * same list to SettingsAdapter. onChildClick dispatches on the tapped item's action code. The
 * presenter reports changes back through the SettingsView callbacks, which redraw one row or,
 * after a password type change, rebuild and rebind every group. Password creation, password change
 * and email setup run as child activities, and onActivityResult tells their results apart by three
 * request codes.
 */
package com.talrobex.superlock.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.sdk.AppLovinSdk;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.ui.activity.feedback.FeedbackActivity;
import com.talrobex.superlock.ui.adapter.main.GroupItemDecoration;
import com.talrobex.superlock.ui.adapter.settings.SettingsAdapter;
import com.talrobex.superlock.ui.dialog.CommonChoiceDialog;
import com.talrobex.superlock.ui.dialog.CommonPromptDialog;
import com.talrobex.superlock.ui.dialog.SelfUpdateDialog;
import com.talrobex.superlock.util.AppMarketUtil;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.callback.SettingsContract;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.config2.SelfUpdateHelper;
import com.talrobex.superlock.work.download2.DownloadManager;
import com.talrobex.superlock.work.interfaces.ChildClickListener;
import com.talrobex.superlock.work.interfaces.GroupItemClickListener;
import com.talrobex.superlock.work.model.ChoiceItem;
import com.talrobex.superlock.work.model.SettingGroup;
import com.talrobex.superlock.work.model.SettingItem;
import com.talrobex.superlock.work.presenter.SettingPresenter;

public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingsContract.SettingsView, ChildClickListener, GroupItemClickListener {

    /**
     * Intent extra that carries the auth flag from start into initRecyclerView; a missing extra
     * reads as false.
     */
    private static final String KEY_AUTH = "key_auth";

    /**
     * These three codes tell apart the child screens whose results onActivityResult handles, so
     * each must stay distinct within this activity.
     */
    private static final int REQUEST_CODE_CREATE_PWD = 1001;
    private static final int REQUEST_CODE_CHANGE_PWD = 1002;
    private static final int REQUEST_CODE_SECURITY_EMAIL = 1003;
    /**
     * Kept in a field so the dialog's own back-key listener can dismiss it.
     */
    private SelfUpdateDialog mUpdateDialog;
    private RecyclerView mRecyclerView;
    private SettingsAdapter mAdapter;
    private Toolbar mToolbar;
    /**
     * Read once from the launching intent and passed to the presenter each time groups are built
     * or reloaded, so the rows shown depend on it.
     */
    private boolean mAuthed;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an activity start this screen.
     */
    public static void start(Context context, boolean authed) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra(KEY_AUTH, authed);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The auth flag must be read before buildGroups, and buildGroups must run before the adapter
     * is created over presenter.getGroups(); otherwise the adapter would bind a list that is not
     * built yet.
     */
    private void initRecyclerView() {
        if (getIntent() != null) {
            mAuthed = getIntent().getBooleanExtra(KEY_AUTH, false);
        }
        presenter.buildGroups(mAuthed);
        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new SettingsAdapter(this, presenter.getGroups());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        GroupItemDecoration itemDecoration = new GroupItemDecoration(mAdapter);
        // Group gaps and the footer use the same header-space drawable, and rows inside a group
        // are separated by a thin line.
        itemDecoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.main_group_header_space, null));
        itemDecoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.main_item_cell_line, null));
        itemDecoration.setFooterDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.main_group_header_space, null));
        itemDecoration.setLeftAndRightMargin(45, 30);
        mRecyclerView.addItemDecoration(itemDecoration);
        // A zero change duration makes notifyItemChanged redraw a toggled row at once, with no
        // change animation.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mAdapter.setOnGroupClickListener(this);
        mAdapter.setOnChildClickListener(this);
    }

    /**
     * The lock-mode chooser lists presenter.getLockedItems(), and the caller's listener receives
     * the picked ChoiceItem.
     */
    private void showChooseLockTimeTypeDialog(CommonChoiceDialog.OnItemChosenListener onItemChosenListener) {
        new CommonChoiceDialog.Builder(this)
                .setTitle(getString(R.string.choose_a_type))
                .setItems(presenter.getLockedItems())
                .setItemClickListener(onItemChosenListener)
                .build()
                .show();
    }

    /**
     * Same chooser as the lock-mode one, but filled from presenter.getUnlockedItems().
     */
    private void showChoosePwdTypeDialog(CommonChoiceDialog.OnItemChosenListener onItemChosenListener) {
        new CommonChoiceDialog.Builder(this)
                .setTitle(getString(R.string.choose_a_type))
                .setItems(presenter.getUnlockedItems())
                .setItemClickListener(onItemChosenListener)
                .build()
                .show();
    }

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * 显示创建密码的对话框
     */
    private void showCreatePwdDialogBeforeSwitch(final int pwdType) {
        // A pwdType of 1 selects the pattern wording and any other value the PIN wording. Confirm
        // starts creation of that type, and the show event is logged right after show(), before
        // either button is pressed.
        String titleRes = getString(1 == pwdType ? R.string.no_pattern_password : R.string.no_pin_password);
        String messageRes = getString(1 == pwdType ? R.string.switch_pattern_no_pwd : R.string.switch_pin_no_pwd);
        new CommonPromptDialog.Builder(this)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setConfirmButton(getString(R.string.setup_pwd), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsManager.getInstance().sendNormal("dlg_action", "set_create_pwd_ok", false);
                        createPwd(pwdType);
                    }
                })
                .setCancelButton(getString(R.string.cancel_pwd), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsManager.getInstance().sendNormal("dlg_action", "set_create_pwd_close", false);
                    }
                })
                .create().show();
        StatisticsManager.getInstance().sendNormal("dlg_action", "set_create_pwd_show", false);
    }

    private void createPwd(int pwdType) {
        // The REQUEST_CODE_CREATE_PWD result comes back to onActivityResult, which reloads the
        // groups once a password type is returned.
        AppLockManager.getInstance().startChangeLock(this, pwdType, REQUEST_CODE_CREATE_PWD);
    }

    private void switchPwdType(final SettingItem settingItem, final int position) {
        showChoosePwdTypeDialog(new CommonChoiceDialog.OnItemChosenListener() {
            @Override
            public void onItemChosen(View choosenItem, ChoiceItem choiceItem) {
                int pwdType = choiceItem.value;
                String pwdName = presenter.getItemName(pwdType);
                // An empty name from getItemName means no password of the chosen type exists yet,
                // so the user is asked to create one instead of switching. Otherwise the presenter
                // switches the type at this row's adapter position.
                if (TextUtils.isEmpty(pwdName)) {
                    showCreatePwdDialogBeforeSwitch(pwdType);
                } else {
                    presenter.setPwdType(position, settingItem, choiceItem);
                    StatisticsManager.getInstance().sendWithExtra("setting_page",
                            "change_password_type_done",
                            StatisticsManager.getPasswordType(),
                            false);
                }
            }
        });
    }

    @Override
    protected void initView() {
        // The toolbar becomes the action bar, and its navigation icon acts like the back key; the
        // list is set up last.
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initRecyclerView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A created password comes back with its type under key_lock_pwd_type. A missing data
        // intent or a type of 0 counts as nothing created, so the list stays as it is; any other
        // type rebuilds the groups so the password rows show it.
        if (REQUEST_CODE_CREATE_PWD == requestCode && resultCode == RESULT_OK) {
            int pwdType = 0;
            if (data != null) {
                pwdType = data.getIntExtra("key_lock_pwd_type", 0);
            }
            if (0 != pwdType) {
                presenter.reload(mAuthed);
                mAdapter.updateData(presenter.getGroups());
                mAdapter.notifyDataSetChanged();
                // The switch-done event is logged only when a number password is now stored.
                if (!TextUtils.isEmpty(LockDataManager.getInstance().getNumberPwd())) {
                    StatisticsManager.getInstance().sendWithExtra("setting_page",
                            "change_password_type_done",
                            StatisticsManager.getPasswordType(),
                            false);
                }
            }
        } else if (REQUEST_CODE_CHANGE_PWD == requestCode && resultCode == RESULT_OK) {
            // A change result only shows a toast: type 1 gives the pattern message, 2 the PIN
            // message, and any other type shows nothing.
            int type = 0;
            if (data != null) {
                type = data.getIntExtra("key_lock_pwd_type", 0);
            }
            if (1 == type) {
                ToastUtil.showToast(getString(R.string.pattern_saved));
            } else if (2 == type) {
                ToastUtil.showToast(getString(R.string.pin_saved));
            }
        } else if (REQUEST_CODE_SECURITY_EMAIL == requestCode && resultCode == RESULT_OK) {
            // Redraws every row so the email row shows the saved address; the groups themselves
            // are not rebuilt.
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onPwdTypeChanged(int position) {
        // Unlike the other callbacks, a type change rebuilds and rebinds all groups and ignores
        // position.
        presenter.reload(mAuthed);
        mAdapter.updateData(presenter.getGroups());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNewAppPromptChanged(int position) {
        // The presenter has already updated the item, so only that adapter position is rebound;
        // the four callbacks below work the same way.
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onVibrationPromptChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onInvisiblePatternsChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onTemperatureUnitChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onBackLockSwitchChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onGroupItemClick(View parent, int groupPosition) {

    }

    @Override
    public void onChildClick(View parent, final RecyclerView.ViewHolder childHolder, int groupPosition, int childPosition) {
        // The item is found by group and child index in the presenter's list. position is the flat
        // adapter position, which is handed to the presenter and comes back in the row-changed
        // callbacks.
        SettingGroup<SettingItem> settingGroup = presenter.getGroups().get(groupPosition);
        final SettingItem settingItem = settingGroup.items.get(childPosition);
        final int position = childHolder.getAdapterPosition();
        // Each case handles one action code; any code not listed does nothing.
        switch (settingItem.action) {
            case 6:
                StatisticsManager.getInstance().sendNormal("setting_page",
                        "lock_mode",
                        false);
                showChooseLockTimeTypeDialog(new CommonChoiceDialog.OnItemChosenListener() {
                    @Override
                    public void onItemChosen(View choosenItem, ChoiceItem choiceItem) {
                        // The chosen mode is always applied. Only values 1, 2 and 3 are then
                        // logged, each under its own event name.
                        presenter.setLockMode(position, settingItem, choiceItem);
                        switch (choiceItem.value) {
                            case 1:
                                StatisticsManager.getInstance().sendNormal("setting_page",
                                        "lock_mode_screen_off",
                                        false);
                                break;
                            case 2:
                                StatisticsManager.getInstance().sendNormal("setting_page",
                                        "lock_mode_screen_off_3m",
                                        false);
                                break;
                            case 3:
                                StatisticsManager.getInstance().sendNormal("setting_page",
                                        "lock_mode_exit_app",
                                        false);
                                break;
                            default:
                        }
                    }
                });
                break;
            case 4:
                presenter.toggleNewAppPrompt(position, settingItem);
                // checked is read after the toggle call, so the logged event follows whatever
                // state the presenter left on the item; the two toggles below work the same way.
                if (settingItem.checked) {
                    StatisticsManager.getInstance().sendNormal("setting_page",
                            "monitor_newapp_on",
                            false);
                } else {
                    StatisticsManager.getInstance().sendNormal("setting_page",
                            "monitor_newapp_off",
                            false);
                }
                break;
            case 5:
                presenter.toggleVibrationPrompt(position, settingItem);
                if (settingItem.checked) {
                    StatisticsManager.getInstance().sendNormal("setting_page",
                            "vibration_on",
                            false);
                } else {
                    StatisticsManager.getInstance().sendNormal("setting_page",
                            "vibration_off",
                            false);
                }
                break;
            case 9:
                presenter.toggleInvisiblePatterns(position, settingItem);
                if (settingItem.checked) {
                    StatisticsManager.getInstance().sendNormal("setting_page",
                            "invisible_patterns_on",
                            false);
                } else {
                    StatisticsManager.getInstance().sendNormal("setting_page",
                            "invisible_patterns_off",
                            false);
                }
                break;
            case 10:
                StatisticsManager.getInstance().sendNormal("setting_page",
                        "stability_click",
                        false);
                ImproveStabilityActivity.start(SettingActivity.this, false);
                break;
            case 3:
                // The email hint dots are cleared before email setup opens, and its result returns
                // under REQUEST_CODE_SECURITY_EMAIL.
                LocalSettings.hideSecurityEmailTabDot();
                LocalSettings.hideSettingDotNew();
                SetupEmailActivity.start(SettingActivity.this, false, REQUEST_CODE_SECURITY_EMAIL);
                StatisticsManager.getInstance().sendNormal("setting_page",
                        "setting_mail",
                        false);
                break;
            case 1:
                StatisticsManager.getInstance().sendNormal("setting_page",
                        "password_type",
                        false);
                switchPwdType(settingItem, position);
                break;
            case 2:
                // Its result returns under REQUEST_CODE_CHANGE_PWD, which only confirms with a
                // toast.
                AppLockManager.getInstance().startLockCreate(this, REQUEST_CODE_CHANGE_PWD);
                StatisticsManager.getInstance().sendWithExtra("setting_page",
                        "change_password",
                        StatisticsManager.getPasswordType(),
                        false);
                break;
            case 8:
                startActivity(FeedbackActivity.createIntent());
                StatisticsManager.getInstance().sendNormal("setting_page",
                        "feedback",
                        false);
                break;
            case 7:
                AppMarketUtil.openMarket(SettingActivity.this, "com.talrobex.superlock", "google");
                StatisticsManager.getInstance().sendNormal("setting_page",
                        "rate",
                        false);
                break;
            case 11:
                StatisticsManager.getInstance().sendNormal("setting_page",
                        "check_update",
                        false);
                checkUpdate();
                break;

            case 12:
                // These two toggles log nothing; the presenter reports back through
                // onTemperatureUnitChanged and onBackLockSwitchChanged.
                presenter.toggleTemperatureUnit(position, settingItem);
                break;

            case 14:
                presenter.toggleBackLockSwitch(position, settingItem);
                break;
            case 13:
                // Opens the AppLovin SDK mediation debugger.
                AppLovinSdk.getInstance(this).showMediationDebugger();
                break;
        }
    }

    private void checkUpdate() {
        // With self-update enabled the in-app update flow runs; otherwise the app's store page
        // opens.
        if (LocalSettings.isSelfUpdateEnable()) {
            showForceUpdateView();
        } else {
            AppMarketUtil.openMarket(SettingActivity.this, "com.talrobex.superlock", "check_update");
        }
    }

    /**
     * 显示强制更新页面
     */
    private void showForceUpdateView() {
        // 41 is the version code of this build
        if (41 >= LocalSettings.getSelfUpdateVersion()) {
            // A remote version at or below this build's code means nothing newer exists, so only a
            // toast is shown. For example, 41 shows the toast and 42 goes on.
            ToastUtil.show(getString(R.string.already_newest_version));
            return;
        }
        // Update type 3 installs a downloaded package. If none is downloaded yet, the store page
        // opens instead of the dialog, and the button repeats this check when pressed. Other types
        // open the update target.
        final int updateType = LocalSettings.getSelfUpdateType();
        if (updateType == 3) {
            if (!DownloadManager.getInstance().isAppDownloaded()) {
                AppMarketUtil.openMarket(SettingActivity.this, "com.talrobex.superlock", "from_self_update");
                return;
            }
        }
        mUpdateDialog = new SelfUpdateDialog(this, updateType);
        mUpdateDialog.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateType == 3) {
                    if (!DownloadManager.getInstance().isAppDownloaded()) {
                        AppMarketUtil.openMarket(SettingActivity.this, "com.talrobex.superlock", "from_self_update");
                        return;
                    }
                    SelfUpdateHelper.installPackage(SettingActivity.this);
                } else {
                    SelfUpdateHelper.openUpdateTarget(SettingActivity.this);
                }
            }
        });
        // Tapping outside cannot dismiss the dialog, while back both dismisses it and leaves this
        // screen.
        mUpdateDialog.setCanceledOnTouchOutside(false);
        mUpdateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mUpdateDialog.dismiss();
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
        mUpdateDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The show event is logged once for each creation of the activity.
        StatisticsManager.getInstance().sendNormal("app_lock",
                "setting_lock_show",
                false);
    }
}
