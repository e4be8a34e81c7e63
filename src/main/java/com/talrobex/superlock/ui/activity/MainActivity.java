/*
 * Builds the four pages (app lock, vault, advanced, tools) in one pass and hands them to a
 * ViewPager with a tab bar. MainPresenter loads the data and reports back through the AdvanceView
 * callbacks, which push it into the page adapters. An intent may name a target tab and a recommend
 * type; this is handled both on create and in onNewIntent. Permission answers and activity results
 * with the request codes below resume the import, album or intruder-camera step that asked for
 * them. While presenter.searchMode is on, full app-list loads are not shown, so search results
 * stay on screen.
 */
package com.talrobex.superlock.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.hide.AppContextHolder;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.cleaner.professional.ui.ProfessionalMainActivity;
import com.talrobex.superlock.cleaner.ui.activity.BigFileClearActivity;
import com.talrobex.superlock.cleaner.ui.activity.DuplicateFileCleanActivity;
import com.talrobex.superlock.cleaner.ui.activity.VideoClearActivity;
import com.talrobex.superlock.cleaner.ui.activity.WifiSafeActivity;
import com.talrobex.superlock.model.unlock.RecommendFunc;
import com.talrobex.superlock.model2.FuncItem;
import com.talrobex.superlock.module.hidefile.HiddenFileEntry;
import com.talrobex.superlock.ui.activity.clean.BatteryActivity;
import com.talrobex.superlock.ui.activity.clean.CoolingActivity;
import com.talrobex.superlock.ui.activity.clean.TrashClearActivity;
import com.talrobex.superlock.ui.activity.purchase.FreeTrialActivity;
import com.talrobex.superlock.ui.activity.purchase.PurchaseVipActivity;
import com.talrobex.superlock.ui.adapter.main.GroupItemDecoration;
import com.talrobex.superlock.ui.adapter.main.GroupRecyclerAdapter;
import com.talrobex.superlock.ui.adapter.main.MainAdvanceAdapter;
import com.talrobex.superlock.ui.adapter.main.MainAppAdapter;
import com.talrobex.superlock.ui.adapter.main.MainHiderAppAdapter;
import com.talrobex.superlock.ui.adapter.main.MainHiderFolderAdapter;
import com.talrobex.superlock.ui.adapter.main.MainItemViewHolder;
import com.talrobex.superlock.ui.adapter.main.MainPagerAdapter;
import com.talrobex.superlock.ui.adapter.main.MainToolsAdapter;
import com.talrobex.superlock.ui.floatingactionbutton.FloatButtonDialog;
import com.talrobex.superlock.ui.widget.slidingtab.SlidingTabLayout;
import com.talrobex.superlock.ui.widget.tab.model.OnTabSelectListener;
import com.talrobex.superlock.ui.widget.tab.util.MsgViewHelper;
import com.talrobex.superlock.util.ActivityLauncher;
import com.talrobex.superlock.util.album.OperationImageUtils;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.callback.AdvanceContract;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.interfaces.ChildClickListener;
import com.talrobex.superlock.work.manager.reddot.RedDotConfigManager;
import com.talrobex.superlock.work.model.AppInfo;
import com.talrobex.superlock.work.model.SettingGroup;
import com.talrobex.superlock.work.model.menu.MenuItem2;
import com.talrobex.superlock.work.presenter.MainPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * The home screen: app lock list with search, vault (hidden apps and albums), advanced features
 * and cleaner tools, one page each under a tab bar.
 */
public class MainActivity extends BaseActivity<MainPresenter> implements AdvanceContract.AdvanceView {
    /**
     * Read by handleTargetTab, which acts only when KEY_FUNC_RECOMMEND_TYPE is also set.
     */
    public static final String KEY_TARGET_TAB = "key_target_tab";
    public static final String KEY_FUNC_RECOMMEND_TYPE = "key_func_recommend_type";
    /**
     * The tab indexes match the order in which initView adds pages and titles; change all three
     * together.
     */
    static final int TAB_APP_LOCK = 0;
    static final int TAB_HIDER = 1;
    static final int TAB_ADVANCE = 2;
    static final int TAB_TOOLS = 3;
    /**
     * The same request codes are answered by the system permission prompt
     * (onRequestPermissionsResult) and by the storage permission page (onActivityResult); both
     * lead to resumeRequest.
     */
    private static final int REQUEST_IMPORT_FILE = 101;
    private static final int REQUEST_TAKE_PHOTO = 102;
    private static final int REQUEST_TAKE_VIDEO = 103;
    private static final int REQUEST_CAPTURE_PHOTO = 104;
    private static final int REQUEST_CAPTURE_VIDEO = 105;
    private static final int REQUEST_INTRUDER_CAMERA = 10005;
    /**
     * The album that file imports and photos or videos captured from the vault go into.
     */
    private static final String DEFAULT_ALBUM = "Camera";

    /**
     * The recommend card (RecommendFunc.FuncType name) the screen was opened for; the presenter
     * reports the first app import after it and clears it.
     */
    public String mBackRecommendFunc;

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private EditText searchEdit;
    private View cancelButton;
    private View settingDot;
    private MainAppAdapter appAdapter;
    private MainAdvanceAdapter advanceAdapter;
    private MainHiderAppAdapter hiderAdapter;
    private MainHiderFolderAdapter folderAdapter;
    /**
     * Built when the field is initialised because it needs no presenter data, unlike the other
     * adapters, which are created in the page setup.
     */
    private final MainToolsAdapter toolsAdapter = new MainToolsAdapter();

    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * With recommendType null or empty, handleTargetTab ignores the target tab too.
     */
    public static Intent createIntentToTargetTab(Context context, int targetTab, String recommendType) {
        Intent intent = createIntent(context);
        intent.putExtra(KEY_TARGET_TAB, targetTab);
        intent.putExtra(KEY_FUNC_RECOMMEND_TYPE, recommendType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void initView() {
        // Setting the toolbar comes first because initToolbarEntries finds views inside it.
        setSupportActionBar(findViewById(R.id.toolbar));
        initToolbarEntries();
        LayoutInflater inflater = LayoutInflater.from(this);
        ArrayList<View> pages = new ArrayList<>();
        pages.add(initAppLockPage(inflater.inflate(R.layout.main_page_app_lock, null)));
        pages.add(initHiderPage(inflater.inflate(R.layout.main_page_hider, null)));
        pages.add(initAdvancePage(inflater.inflate(R.layout.main_page_list, null)));
        pages.add(initToolsPage(inflater.inflate(R.layout.main_page_list, null)));
        String[] titles = {getString(R.string.main_tab_app_lock), getString(R.string.main_tab_vault),
                getString(R.string.main_tab_advanced), getString(R.string.main_tab_tools)};
        viewPager = findViewById(R.id.view_pager);
        // The limit equals the page count, so all four pages stay alive and keep their lists and
        // search text when tabs change.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new MainPagerAdapter(this, pages, titles));
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                onTabShown(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // A badge count of 0 draws a plain dot; onTabShown removes it for good the first time that
        // tab is opened.
        if (LocalSettings.isShowMidTabDot()) {
            MsgViewHelper.setBadgeCount(tabLayout.getMsgView(TAB_HIDER), 0);
        }
        if (LocalSettings.isShowLastTabDot()) {
            MsgViewHelper.setBadgeCount(tabLayout.getMsgView(TAB_TOOLS), 0);
        }

        // Presenter loads start only after every adapter exists, since their callbacks write
        // straight into the adapters.
        presenter.init();
        presenter.loadHiderAppList();
        presenter.loadAppLock();
        // Runs last because it needs the ViewPager and may call the presenter.
        handleTargetTab(getIntent());
    }

    private void initToolbarEntries() {
        settingDot = findViewById(R.id.setting_dot);
        // The dot shows only while the new-setting flag is on and settings has never been clicked;
        // the click below marks it clicked for good.
        settingDot.setVisibility(LocalSettings.isShowSettingDotNew() && !LocalSettings.isSettingClicked() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_setting).setOnClickListener(v -> {
            StatisticsManager.getInstance().sendNormal(StatisticsManager.MainTabKeys.MAIN_CLICK, StatisticsManager.MainTabKeys.SETTING_CLICK, false);
            LocalSettings.markSettingClicked();
            settingDot.setVisibility(View.GONE);
            SettingActivity.start(this, true);
        });
        findViewById(R.id.tv_theme).setOnClickListener(v -> {
            StatisticsManager.getInstance().sendNormal(StatisticsManager.MainTabKeys.MAIN_CLICK, StatisticsManager.MainTabKeys.THEME_CLICK, false);
            ThemeActivity.start(this);
        });
        findViewById(R.id.tv_vip).setOnClickListener(v -> {
            StatisticsManager.getInstance().sendNormal(StatisticsManager.MainPageKeys.MAIN_CLICK, StatisticsManager.MainPageKeys.SUBSCRIPTION_CLICK, false);
            startActivity(new Intent(this, PurchaseVipActivity.class));
        });
    }

    private View initAppLockPage(View page) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts from the presenter's app list; later refreshes pass the list again
        // through update().
        appAdapter = new MainAppAdapter(this, presenter.getAppList());
        list.setAdapter(appAdapter);
        list.addItemDecoration(groupDecoration(appAdapter));
        appAdapter.setOnChildClickListener(new ChildClickListener() {
            @Override
            public void onChildClick(View view, RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
                // The presenter toggles first, then the item is read back from its list, so only
                // the tapped row is redrawn with the new lock state.
                presenter.toggleAppLock(groupPosition, childPosition);
                AppInfo item = presenter.getAppList().get(groupPosition).items.get(childPosition);
                ((MainItemViewHolder) holder).updateApplockState(item);
            }
        });
        searchEdit = page.findViewById(R.id.et_search);
        searchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                StatisticsManager.getInstance().sendNormal(StatisticsManager.MainTabKeys.MAIN_CLICK, StatisticsManager.MainTabKeys.SEARCH_CLICK, false);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box leaves search mode; any text starts a new search in the
                // presenter.
                if (TextUtils.isEmpty(s)) {
                    exitSearch();
                } else {
                    presenter.onFolderSelected(s.toString());
                }
            }
        });
        return page;
    }

    private GroupItemDecoration groupDecoration(GroupRecyclerAdapter<?, ?, ?> adapter) {
        GroupItemDecoration decoration = new GroupItemDecoration(adapter);
        decoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.main_group_header_space, null));
        return decoration;
    }

    private View initHiderPage(View page) {
        RecyclerView apps = page.findViewById(R.id.rv_hider_apps);
        // Four hidden apps per row.
        apps.setLayoutManager(new GridLayoutManager(this, 4));
        hiderAdapter = new MainHiderAppAdapter(this, apps);
        hiderAdapter.setOnAppItemClickListener(presenter.hiderAppListener);
        apps.setAdapter(hiderAdapter);
        cancelButton = page.findViewById(R.id.tv_cancel);
        // Cancel ends the vault's delete-select mode: the guide view hides, the selection is
        // dropped and the button hides itself.
        cancelButton.setOnClickListener(v -> {
            hiderAdapter.hideGuideView();
            presenter.cancelDeleteAppSelect();
            showCancelBtn(false);
        });
        RecyclerView albums = page.findViewById(R.id.rv_albums);
        // Two albums per row.
        albums.setLayoutManager(new GridLayoutManager(this, 2));
        folderAdapter = new MainHiderFolderAdapter(this);
        folderAdapter.setOnFolderItemClickListener(new MainHiderFolderAdapter.OnFolderItemClickListener() {
            @Override
            public void onFolderItemClicked(int itemPos, HiddenFileEntry item) {
                ActivityLauncher.openImageHideOperation(MainActivity.this, item.path, item.name);
            }

            @Override
            public void onFolderEditRequested(HiddenFileEntry item) {
                presenter.showRenameAlbumDialog(item);
            }

            @Override
            public void onFolderMoveRequested(int itemPos, HiddenFileEntry item) {
                presenter.showDeleteAlbumDialog(item);
            }
        });
        albums.setAdapter(folderAdapter);
        page.findViewById(R.id.tv_new_album).setOnClickListener(v -> presenter.showAddFolderDialog());
        page.findViewById(R.id.btn_add).setOnClickListener(v -> showAddMenu());
        return page;
    }

    /**
     * The vault's add menu: import files, take a photo or video, add an album, import an app.
     */
    private void showAddMenu() {
        // The first callback adds an album. Its Unit.INSTANCE return satisfies a Kotlin function
        // type that returns Unit.
        new FloatButtonDialog(() -> {
            presenter.showAddFolderDialog();
            return Unit.INSTANCE;
        }, () -> {
            // When FreeTrialActivity.start(true) returns true, the trial screen is used instead
            // and false tells the dialog the app import did not open; otherwise the app picker
            // opens and true is returned.
            if (FreeTrialActivity.start(true)) {
                return false;
            }
            presenter.showSelectAppDialog();
            return true;
        }).click(getSupportFragmentManager(), FloatButtonDialog.DIALOG_FRAGMENT_FROM_MAIN);
    }

    private View initAdvancePage(View page) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        advanceAdapter = new MainAdvanceAdapter(this, presenter.getAdvanceItems());
        list.setAdapter(advanceAdapter);
        list.addItemDecoration(groupDecoration(advanceAdapter));
        advanceAdapter.setOnChildClickListener(new ChildClickListener() {
            @Override
            public void onChildClick(View view, RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
                presenter.onAdvanceItemClick(holder, groupPosition, childPosition);
            }
        });
        return page;
    }

    private View initToolsPage(View page) {
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(toolsAdapter);
        // hadDot tells whether the tapped tool carried the red dot. If so, the click and its time
        // are saved and the dot is cleared before the tool opens.
        toolsAdapter.setOnToolClickListener((item, hadDot) -> {
            StatisticsManager.getInstance().sendWithExtra(StatisticsManager.MainPageKeys.MAIN_CLICK,
                    StatisticsManager.MainPageKeys.MAIN_RECOMMEND_TOOLS_CLICK, item.getItemFunc().getLabel(), false);
            if (hadDot) {
                RedDotConfigManager.INSTANCE.setRedDotClick(true);
                RedDotConfigManager.INSTANCE.setRedDotDismissTime(System.currentTimeMillis());
                toolsAdapter.clearDot();
                StatisticsManager.getInstance().sendWithExtra(StatisticsManager.MainPageKeys.MAIN_CLICK,
                        StatisticsManager.MainPageKeys.MAIN_RECOMMEND_TOOLS_RED_HOT_CLICK, item.getItemFunc().getLabel(), false);
            }
            Intent intent = createToolIntent(this, item.getItemFunc());
            // Functions with no screen give a null intent, and a tap on them opens nothing.
            if (intent != null) {
                startActivity(intent);
            }
        });
        return page;
    }

    /**
     * Every intent is tagged with the same FROM_MAIN origin; a function without a case returns
     * null.
     */
    static Intent createToolIntent(Context context, MenuItem2 func) {
        String from = FROM_MAIN;
        switch (func) {
            case TRASH_CLEAN:
                return TrashClearActivity.createIntent(context, from);
            case BOOST:
                return ProcessClearActivity.createIntent(context, from);
            case COOLING:
                return CoolingActivity.createIntent(context, from);
            case POWER_SAVE:
                return BatteryActivity.createIntent(context, from);
            case BIG_FILE_CLEAR:
                return BigFileClearActivity.createIntent(context, from);
            case DUPLICATE_FILE_CLEAR:
                return DuplicateFileCleanActivity.createIntent(context, from);
            case VIDEO_CLEAR:
                return VideoClearActivity.createIntent(context, from);
            case PROFESSION_CLEAR:
                return ProfessionalMainActivity.createIntent(context, from, "com.whatsapp");
            case WIFI_SECURITY:
                return WifiSafeActivity.createIntent(context, from);
            default:
                return null;
        }
    }

    /**
     * The red dot walks through the tools whose function is worth running now, one per interval,
     * and stays until clicked or until its dismiss interval (hours) has passed.
     */
    int chooseDotPosition(List<FuncItem> funcList) {
        // -1 means no tool shows the dot.
        if (!RedDotConfigManager.INSTANCE.isRedDotSwitchOn() || funcList.isEmpty()) {
            return -1;
        }
        long now = System.currentTimeMillis();
        long lastShow = LocalSettings.getRedDotLastShowTime();
        int lastIndex = LocalSettings.getRedDotLastShowIndex();
        // Still inside the show interval: the same dot is kept rather than moved on.
        if (now - lastShow < RedDotConfigManager.INSTANCE.getRedDotIntervalMillis()) {
            boolean expired = now - lastShow >= TimeUnit.HOURS.toMillis(LocalSettings.getRedDotDismissInterval());
            // The dot is dropped once clicked, once the dismiss hours have passed, or when the
            // saved index no longer fits a list that has shrunk. Example: lastIndex 5 with only 4
            // tools gives -1.
            return RedDotConfigManager.INSTANCE.isRedDotClicked() || expired || lastIndex >= funcList.size() ? -1 : lastIndex;
        }
        // Looks at every position, starting just after the last one and wrapping round, so the
        // previous tool is picked again only when no other is available. Example: 4 tools and
        // lastIndex 2, with tool 3 not available: i=1 gives index 3, skipped; i=2 gives (2+2)%4=0,
        // which is chosen if available.
        for (int i = 1; i <= funcList.size(); i++) {
            int index = (lastIndex + i) % funcList.size();
            if (funcList.get(index).isFuncAvailable()) {
                LocalSettings.setRedDotLastShowIndex(index);
                LocalSettings.setRedDotLastShowTime(now);
                // A newly placed dot starts unclicked, so it shows even if the previous dot was
                // clicked.
                RedDotConfigManager.INSTANCE.setRedDotClick(false);
                StatisticsManager.getInstance().sendWithExtra(StatisticsManager.MainPageKeys.MAIN_CLICK,
                        StatisticsManager.MainPageKeys.MAIN_RECOMMEND_TOOLS_RED_HOT_SHOW, funcList.get(index).getItemFunc().getLabel(), false);
                return index;
            }
        }
        return -1;
    }

    private void onTabShown(int position) {
        // Opening the vault or tools tab clears that tab's dot, both in the stored setting and on
        // the bar; the advanced tab only reports the click.
        if (position == TAB_HIDER) {
            StatisticsManager.getInstance().sendNormal(StatisticsManager.MainPageKeys.MAIN_CLICK, StatisticsManager.MainPageKeys.HIDER_CLICK, false);
            LocalSettings.hideMidTabDot();
            tabLayout.hideMsg(TAB_HIDER);
        } else if (position == TAB_ADVANCE) {
            StatisticsManager.getInstance().sendNormal(StatisticsManager.MainTabKeys.MAIN_CLICK, StatisticsManager.MainTabKeys.ADVANCE_CLICK, false);
        } else if (position == TAB_TOOLS) {
            LocalSettings.hideLastTabDot();
            tabLayout.hideMsg(TAB_TOOLS);
        }
    }

    /**
     * Opens the tab a recommend card asked for; on the vault tab the card's function starts at
     * once (app import or file import).
     */
    private void handleTargetTab(Intent intent) {
        int targetTab = intent.getIntExtra(KEY_TARGET_TAB, -1);
        String recommendType = intent.getStringExtra(KEY_FUNC_RECOMMEND_TYPE);
        // A target tab alone, or a recommend type alone, does nothing.
        if (targetTab < 0 || TextUtils.isEmpty(recommendType)) {
            return;
        }
        // Saved before anything starts, so the presenter can tie the first app import after this
        // to the card.
        mBackRecommendFunc = recommendType;
        viewPager.setCurrentItem(targetTab);
        // Tabs other than the vault only switch page; no function starts on them.
        if (targetTab != TAB_HIDER) {
            return;
        }
        if (RecommendFunc.FuncType.PRIVACY_APP.name().equals(recommendType)) {
            presenter.showSelectAppDialog();
        } else if (RecommendFunc.FuncType.PRIVACY_FILE.name().equals(recommendType)) {
            ActivityLauncher.openImportFile(this, DEFAULT_ALBUM);
        }
    }

    private void exitSearch() {
        // Acts only while searching, so clearing an already empty box does not reload again. With
        // searchMode off, onLoadAppLockData shows the full list again.
        if (presenter.searchMode) {
            presenter.searchMode = false;
            onLoadAppLockData(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that a later getIntent() returns this intent's extras, not the first one's.
        setIntent(intent);
        handleTargetTab(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onDestroyed();
        // The intruder prompt needs the selfie-tips flag on and the cached flag off.
        if (LocalSettings.isShowSelfieTipsDialog() && !LocalSettings.isCachedFlag()) {
            presenter.showIntruderPrompt();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class tears down the activity.
        presenter.unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves delete-select mode, then clears the search (afterTextChanged then
        // leaves search mode), and only then closes the screen.
        if (hiderAdapter.isGuideViewVisible()) {
            hiderAdapter.hideGuideView();
            presenter.cancelDeleteAppSelect();
            showCancelBtn(false);
        } else if (!TextUtils.isEmpty(searchEdit.getText())) {
            searchEdit.setText("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's result is checked; an empty result, as when the prompt is
        // cancelled, is ignored.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        resumeRequest(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Captured photos and videos are moved into the vault only when the camera reports
        // RESULT_OK.
        if (requestCode == REQUEST_CAPTURE_PHOTO || requestCode == REQUEST_CAPTURE_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                hideCapturedFile(requestCode == REQUEST_CAPTURE_PHOTO);
            }
        } else {
            // Back from the album screen or an import: the albums may have changed.
            presenter.refreshAdvance();
            if (resultCode == Activity.RESULT_OK) {
                // The storage permission page answers the same request codes as the system prompt.
                resumeRequest(requestCode);
            }
        }
    }

    /**
     * Carries on with what asked for a permission once it is granted.
     */
    private void resumeRequest(int requestCode) {
        switch (requestCode) {
            case REQUEST_IMPORT_FILE:
                ActivityLauncher.openImportFile(this, DEFAULT_ALBUM);
                break;
            case REQUEST_TAKE_PHOTO:
                ActivityLauncher.openVideoAlbum(this);
                break;
            case REQUEST_TAKE_VIDEO:
                ActivityLauncher.openImageAlbum(this);
                break;
            case REQUEST_INTRUDER_CAMERA:
                startActivity(new Intent(this, IntruderSelfieActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * A photo or video taken from the vault's add menu goes into the default album.
     */
    private void hideCapturedFile(boolean image) {
        final String path = image ? OperationImageUtils.INSTANCE.getImageFilePath() : OperationImageUtils.INSTANCE.getVideoFilePath();
        // With no recorded path, nothing is moved and the albums are not refreshed.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Moving the file runs off the main thread; the album refresh is posted back to it,
        // because it updates the views.
        ThreadUtils.runInBackground(() -> {
            AppContextHolder.moveFiles(Collections.singletonList(image
                    ? OperationImageUtils.INSTANCE.getImageToItemInfo(path)
                    : OperationImageUtils.INSTANCE.getVideoToItemInfo(path)), DEFAULT_ALBUM, true);
            ThreadUtils.runOnMainThread(() -> presenter.refreshAdvance());
        });
    }

    @Override
    public void onLoadHiderAppData(List<app.base.vapp.item.model.AppInfo> data) {
        hiderAdapter.updateData(data);
    }

    @Override
    public void onLoadFolderData(boolean loadSuccess) {
        folderAdapter.updateData(presenter.getAlbums());
    }

    @Override
    public void onLoadAppLockData(boolean loadSuccess) {
        // While searching, a full-list load is ignored so it does not replace the search results
        // on screen.
        if (!presenter.searchMode) {
            appAdapter.update(presenter.getAppList());
        }
    }

    @Override
    public void onSearchAppLock() {
        // A search result that arrives after the box was emptied turns search mode off, so later
        // full loads show again.
        if (TextUtils.isEmpty(searchEdit.getText())) {
            // The search finished after the box was cleared.
            presenter.searchMode = false;
        }
        List<SettingGroup<AppInfo>> list = presenter.getAppList();
        appAdapter.update(list);
    }

    @Override
    public void startAppItemLoading(int position) {
        hiderAdapter.startItemAnimation(position);
    }

    @Override
    public void stopAppItemLoading(int position) {
        hiderAdapter.stopItemAnimation(position);
    }

    @Override
    public void onLoadAdvanceData(boolean isEmpty) {
        advanceAdapter.update(presenter.getAdvanceItems());
    }

    @Override
    public boolean checkActivityAlive() {
        // Callbacks from the presenter check this so they do not touch the views of a closing or
        // destroyed screen.
        return !isFinishing() && !isActivityDestroyed();
    }

    @Override
    public void showCancelBtn(boolean isSearching) {
        cancelButton.setVisibility(isSearching ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMainFunctionLoaded(List<FuncItem> funcList) {
        // The dot position is worked out again on every load, and this may save a new dot index
        // and show time.
        toolsAdapter.updateData(funcList, chooseDotPosition(funcList));
    }

    @Override
    public void onRefreshAdvanceItemState() {
        advanceAdapter.notifyDataSetChanged();
    }
}
