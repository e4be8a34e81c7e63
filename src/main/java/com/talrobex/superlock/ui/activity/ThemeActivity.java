/*
 * Shows a two-tab screen with a grid of recommended themes and a grid of installed themes.
 * ThemeListPresenter loads the data and answers through the ThemeView callbacks. initView inflates
 * both pages from one layout, sets up each grid, starts its load, attaches the pager and tabs, and
 * subscribes to theme switches. Tapping a recommended theme either opens a VIP free-trial page or
 * asks the presenter to install it, which leads to onThemeNeedInstall and a dialog that opens the
 * app market. On return from the market, onResume reloads the installed list. Tapping an installed
 * theme goes to the presenter, and a successful switch refreshes the installed grid.
 */
package com.talrobex.superlock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.billing.PayPrefs;
import com.talrobex.superlock.ui.activity.purchase.FreeTrialActivity;
import com.talrobex.superlock.ui.adapter.ThemeAdapter;
import com.talrobex.superlock.ui.adapter.main.MainPagerAdapter;
import com.talrobex.superlock.ui.dialog.DownloadThemeDialog;
import com.talrobex.superlock.ui.widget.SafeGridLayoutManager;
import com.talrobex.superlock.ui.widget.rtlviewpager.RtlViewPager;
import com.talrobex.superlock.ui.widget.slidingtab.SlidingTabLayout;
import com.talrobex.superlock.util.AppMarketUtil;
import com.talrobex.superlock.util.DeviceIdUtils;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.callback.ThemeContract;
import com.talrobex.superlock.work.manager.ThemeManager;
import com.talrobex.superlock.work.model.ThemeModel;
import com.talrobex.superlock.work.presenter.ThemeListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题列表：推荐主题和已安装主题
 */
public class ThemeActivity extends BaseActivity<ThemeListPresenter> implements ThemeContract.ThemeView {

    /**
     * Number of columns in both the recommended and the installed grids.
     */
    public static final int SPAN_COUNT = 3;
    private static final String TAG = "ThemeActivity";

    private SlidingTabLayout mSlidingTabLayout;
    private RtlViewPager mViewPager;
    private RecyclerView mInstalledRecyclerView;
    private RecyclerView mRecommendRecyclerView;
    private View mRecommendPage;
    private ThemeAdapter mRecommendAdapter;
    private ThemeAdapter mInstalledAdapter;
    /**
     * Set when the user leaves for the app market from the download dialog; onResume consumes it
     * once.
     */
    private boolean mStartFromDownLoad = false;
    /**
     * Read once in initView from PayPrefs and passed to both adapters; it is not re-read while the
     * activity lives.
     */
    private boolean mCanShowVip;

    private ProgressBar mRecommendProgressBar;
    private ProgressBar mInstallProgressBar;
    private View mInstalledPage;
    private View mEmptyView;

    private DownloadThemeDialog mDownloadThemeDialog;

    /**
     * Page order sets the tab indices: 0 is recommended and 1 is installed, matching the title
     * array and sendShowTabStatistic.
     */
    ArrayList<View> mPageList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    protected ThemeListPresenter createPresenter() {
        return new ThemeListPresenter();
    }

    /**
     * Must run after mInstallProgressBar is assigned, because it makes the bar visible; initView
     * keeps that order.
     */
    private void initInstalledRecyclerView(){
        mInstalledRecyclerView = mInstalledPage.findViewById(R.id.recycler_view);
        SafeGridLayoutManager layoutManager = new SafeGridLayoutManager(this, SPAN_COUNT);
        mInstalledRecyclerView.setLayoutManager(layoutManager);
        mInstalledRecyclerView.setHasFixedSize(true);
        mInstallProgressBar.setVisibility(View.VISIBLE);

        // The result arrives in onInstalledThemesLoaded, which hides the progress bar and fills
        // the grid.
        presenter.loadInstalledThemes();
    }

    /**
     * Must run after mRecommendProgressBar is assigned, because it makes the bar visible at the
     * end.
     */
    private void initRecommendRecyclerView(){
        mRecommendRecyclerView = mRecommendPage.findViewById(R.id.recycler_view);
        mEmptyView = mRecommendPage.findViewById(R.id.empty_view);
        SafeGridLayoutManager layoutManager = new SafeGridLayoutManager(this, SPAN_COUNT);
        mRecommendRecyclerView.setLayoutManager(layoutManager);
        mRecommendRecyclerView.setHasFixedSize(true);
        mRecommendRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 下滑
                final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                final int totalItemCount = layoutManager.getItemCount();
                Logger.d(TAG, "onScrolled: ---down--- " + dy + " lastVisibleItem "+ lastVisibleItem +" totalItemCount " + totalItemCount);
                // 接近底部时加载更多
                if (lastVisibleItem >= totalItemCount - 20&& dy > 0){
                    presenter.loadMoreRecommend();
                }
                // 滑到底时提示
                if(lastVisibleItem >= totalItemCount-2&& dy > 0){
                    if (!ThemeManager.getInstance().hasMoreThemes()){
                        ToastUtil.show(getString(R.string.has_show_all_themes));
                    }
                }
            }
        });

        mRecommendProgressBar.setVisibility(View.VISIBLE);
        // The first recommended load asks the cloud only when ThemeManager reports that the cloud
        // time has changed.
        boolean needRequestCloud = ThemeManager.getInstance().isCloudTimeChanged();
        presenter.loadRecommendThemes(needRequestCloud);
    }

    @Override
    protected void initView() {
        mCanShowVip = PayPrefs.isThemeEnable();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeActivity.this.onBackPressed();
            }
        });

        mSlidingTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Both pages are inflated from the same layout without a parent; MainPagerAdapter attaches
        // them to the pager later.
        mRecommendPage = inflater.inflate(R.layout.theme_setting_page, null);
        mRecommendProgressBar = mRecommendPage.findViewById(R.id.progress_bar);
        initRecommendRecyclerView();
        mInstalledPage = inflater.inflate(R.layout.theme_setting_page, null);
        mInstallProgressBar = mInstalledPage.findViewById(R.id.progress_bar);
        initInstalledRecyclerView();

        mPageList.add(mRecommendPage);
        mPageList.add(mInstalledPage);
        // The listener below reports only later page selections, so the initial recommended tab is
        // counted here by hand.
        sendShowTabStatistic(0);
        final MainPagerAdapter adapter = new MainPagerAdapter(this, mPageList, new String[]{ getString(R.string.recommend_themes),
                getString(R.string.install_themes)});
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                sendShowTabStatistic(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setAdapter(adapter);
        mSlidingTabLayout.setupWithViewPager(mViewPager);

        // Registers this view for theme-switch events, which reach onThemeSwitchSuccess through
        // the presenter.
        presenter.observeThemeSwitch(this);
    }

    private void reloadData(){
        presenter.loadInstalledThemes();
    }

    private void sendShowTabStatistic(int position){
        // 推荐主题统计
        if (position == 0){
            StatisticsManager.getInstance().sendNormal("themes",
                    "recommend_show", false);
        } else {
            StatisticsManager.getInstance().sendWithExtra("themes",
                    "installed_show", String.valueOf(presenter.getThemeCount()), false);
        }
    }

    @Override
    public void onInstalledThemesLoaded(List<ThemeModel> items) {
        mInstallProgressBar.setVisibility(View.GONE);

        // The first load creates the adapter; later loads, such as after a market visit, only
        // replace its data.
        if (mInstalledAdapter == null) {
            mInstalledAdapter = new ThemeAdapter(items, this, mCanShowVip);
            mInstalledAdapter.setLoadIngState(2);
            mInstalledAdapter.setHasStableIds(true);
            mInstalledRecyclerView.setAdapter(mInstalledAdapter);
        } else {
            mInstalledAdapter.setDatas(items);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRecommendThemeListLoadDone(List<ThemeModel> items, boolean more) {
        mRecommendProgressBar.setVisibility(View.GONE);
        if (mRecommendAdapter == null) {
            mRecommendAdapter = new ThemeAdapter(items, this, mCanShowVip);
            // Stable ids are enabled before the adapter is attached, as RecyclerView requires.
            mRecommendAdapter.setHasStableIds(true);
            mRecommendRecyclerView.setAdapter(mRecommendAdapter);
        } else {
            mRecommendAdapter.setDatas(items);
        }
        // The end state depends on ThemeManager.hasMoreThemes, not on the more argument, and is
        // checked after every load.
        if (!ThemeManager.getInstance().hasMoreThemes()) {
            mRecommendAdapter.changeLoadState(2);
        }
    }

    @Override
    public void onRecommendThemeListLoadError() {
        // A failed recommended load is still reported as recommend_show, with "null" as its extra.
        StatisticsManager.getInstance().sendWithExtra("themes",
                "recommend_show", "null", false);

        mRecommendProgressBar.setVisibility(View.GONE);
        // The empty view is shown on error, and nothing in this class hides it again.
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning from the market reloads the installed list once instead of asking the
        // presenter about a pending theme switch.
        if (mStartFromDownLoad) {
            mStartFromDownLoad = false;
            reloadData();
        } else {
            presenter.onNeedSwitchTheme();
        }
    }

    @Override
    public void onThemeClick(int pos, final ThemeModel model) {
        // Recommended entries are themes that are not installed yet; the rest come from the
        // installed list.
        if (model.isRecommend) {
            // 没有安装
            StatisticsManager.getInstance().sendWithExtra("themes",
                    "recommend_click", model.packageName, false);
            // For a VIP theme, a true result from startThemeFreeTrail means the trial page has
            // taken over. A false result, or any non-VIP theme, falls through to the install
            // request.
            if (model.isVip && FreeTrialActivity.startThemeFreeTrail(model.packageName)){
                // VIP 主题已进入免费试用页，不直接安装
            } else {
                presenter.onInstallRequested(pos, model);
            }
        } else {
            // 安装了
            StatisticsManager.getInstance().sendWithExtra("themes",
                    "installed_click", model.packageName, false);
            presenter.onThemeClicked(pos, model);
        }
    }

    @Override
    public void onThemeNeedInstall(int pos, final ThemeModel model) {
        // A second install request while the dialog is already showing is ignored, so dialogs
        // never stack.
        if (mDownloadThemeDialog != null && mDownloadThemeDialog.isShowing()) {
            return;
        }
        // 显示Dialog
        mDownloadThemeDialog = new DownloadThemeDialog(this);
        mDownloadThemeDialog.setTheme(model);
        mDownloadThemeDialog.initView();
        mDownloadThemeDialog.setDownloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().sendWithExtra("themes",
                        "recommend_to_gp", model.packageName, false);

                // Opens the theme's download URL in the market and sets the flag that makes
                // onResume reload the installed themes.
                AppMarketUtil.openMarket(getContext(), model.downloadUrl);
                mStartFromDownLoad = true;
                mDownloadThemeDialog.dismiss();
            }
        });
        mDownloadThemeDialog.show();
    }

    @Override
    public void onThemeSwitchSuccess() {
        // 已安装界面更新数据
        mInstalledAdapter.notifyDataSetChanged();
    }

    public static void start(Context context) {
        // FLAG_ACTIVITY_NEW_TASK allows start() to be called with a non-activity context;
        // DeviceIdUtils then adds its own launch flags.
        Intent intent = new Intent(context, ThemeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DeviceIdUtils.addLaunchFlags(intent);
        context.startActivity(intent);
    }
}
