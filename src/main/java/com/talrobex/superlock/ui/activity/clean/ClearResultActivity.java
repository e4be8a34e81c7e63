/*
 * Shows the screen that follows a clean-up task. It reads a header model from the launching intent
 * and animates the header. When the header animation ends, it loads result items from the
 * presenter into a list that slides in, and tapping a recommended-function item opens that
 * function's screen. An interstitial ad is tried shortly after setup and again on the first back
 * press if none has shown yet; native-ad load callbacks refresh the list adapter. The call order
 * is initView, then the header animation, then onHeaderAnimationEnd, then initCleanResultView and
 * showCleanResultView, then afterAnimEnd, so the adapter and list exist only after the header
 * animation. Analytics events keyed by the header type, mFrom and the "battery_from" extra are
 * sent on page show, back press and ad display.
 */
package com.talrobex.superlock.ui.activity.clean;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.application.AppContextHolder;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.cleaner.work.model.result.ResultActionMap;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.ui.activity.InstallAppTipsActivity;
import com.talrobex.superlock.ui.adapter.clean.ADViewHolder;
import com.talrobex.superlock.ui.adapter.clean.CommonClearResultAdapter;
import com.talrobex.superlock.ui.animation.CleanResultAnimator;
import com.talrobex.superlock.ui.widget.clean.CleanResultView;
import com.talrobex.superlock.ui.widget.clean.SimpleAnimationListener;
import com.talrobex.superlock.util2.SystemUtils2;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.clean.result.CleanResultContract;
import com.talrobex.superlock.work.entry.EntryFrom;
import com.talrobex.superlock.work.interfaces.ItemClickListener;
import com.talrobex.superlock.work.manager.AppManager;
import com.talrobex.superlock.work.model.clean.BaseCleanResultItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;
import com.talrobex.superlock.work.model.clean.CleanResultWrapper;
import com.talrobex.superlock.work.model.clean.FunctionRecommendItemModel;
import com.talrobex.superlock.work.presenter.clean.CleanResultPresenter;
import com.talrobex.superlock.work.config2.SelfUpdateHelper;

import java.util.List;

public class ClearResultActivity extends BaseAdResultActivity<CleanResultPresenter> implements CleanResultContract.CleanResultView2, ItemClickListener,
        CleanResultAnimator.HeaderAnimationListener, AdManager.AdLoadedListener {

    private static final String TAG = ClearResultActivity.class.getSimpleName();

    /**
     * Extra key under which createIntent stores the header model; initView and onNewIntent read it
     * back with getParcelableExtra.
     */
    protected static final String KEY_HEADER_MODEL = "key_header_model";

    /**
     * Also serves as the view whose handler runs the delayed interstitial attempt, so it must be
     * bound before showResultInsertAd is called.
     */
    protected TextView mTvResult;

    private ImageView mIvResultOk;

    private RelativeLayout mCleanResultLayout;

    private CommonClearResultAdapter mAdapter;

    private CleanResultView mResultListView;

    // header view
    private CleanResultHeaderModel mHeaderModel;

    /**
     * Created in initView; the activity is passed as the header listener, and its
     * onHeaderAnimationEnd is what builds the result list.
     */
    private CleanResultAnimator mAnimHelper;

    /**
     * 是否加载结果页原生广告成功，用于刷新 adapter
     */
    private boolean isNativeAdLoadSuccess = false;

    /**
     * 延迟尝试显示结果页插屏广告
     */
    protected void showResultInsertAd() {
        // Defers the attempt by 100 ms on the main thread, so it runs after initView has returned
        // rather than inside it.
        mTvResult.postDelayed(ClearResultActivity.this::tryShowInsertAd, 100);
    }

    /**
     * 插屏广告是否已显示过, true 代表在结果页已显示, 回退时不再显示
     */
    private boolean isInsertShownOnce = false;

    protected void tryShowInsertAd() {
        // The scene comes only from the header type. An empty scene means this type has no
        // interstitial, so the method returns and isInsertShownOnce keeps its old value.
        final String insertAdScene = CleanResultView.getAdInsertSceneFromResultType(mHeaderModel.type);

        if (TextUtils.isEmpty(insertAdScene)) {
            return;
        }

        // Stores whether the ad actually showed; onBackPressed retries only while this is false.
        isInsertShownOnce = AdManager.getInstance().showInsertAd(ClearResultActivity.this, insertAdScene);

        if (isInsertShownOnce) {
            // The key is chosen in priority order: uninstall push, then install push, then type 6
            // with a non-empty "battery_from". For example, mFrom "from_install_app_push" yields
            // "residual_install_insert_show". Any other "battery_from" value leaves the key empty,
            // so no event is sent.
            String key = "";
            if (TextUtils.equals(mFrom, "from_uninstall_app_push")) {
                key = "residual_uninstall_insert_show";
            } else if (TextUtils.equals(mFrom, "from_install_app_push")) {
                key = "residual_install_insert_show";
            } else if (mHeaderModel.type == 6 && !TextUtils.isEmpty(getIntent().getStringExtra("battery_from"))) {
                String from = getIntent().getStringExtra("battery_from");
                if (TextUtils.equals(from, "from_battery_charge_push")) {
                    key = "charge_push_insert_show";
                } else if (TextUtils.equals(from, "from_battery_low_push")) {
                    key = "battery_push_insert_show";
                }
            }
            if (!TextUtils.isEmpty(key)) {
                StatisticsManager.getInstance().sendNormal("clean_result_page", key, false);
            }
        }
    }


    /**
     * "key_from" is written only for a non-empty source, so null or "" leaves the extra absent.
     */
    public static Intent createIntent(Context context, CleanResultHeaderModel headerModel, String from) {
        Intent intent = new Intent(context, ClearResultActivity.class);
        intent.putExtra(KEY_HEADER_MODEL, headerModel);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("key_from", from);
        }
        return intent;
    }

    /**
     * Passes a null source, so the intent carries no "key_from" extra.
     */
    public static Intent createIntent(Context context, CleanResultHeaderModel headerModel) {
        return createIntent(context, headerModel, null);
    }

    @Override
    public int getResultType() {
        return mHeaderModel.type;
    }

    /**
     * Starts the result page with the given header and source.
     */
    public static void start(Context context, CleanResultHeaderModel headerModel, String from) {
        // Also used by onNewIntent to relaunch the page with a header of a different type.
        context.startActivity(createIntent(context, headerModel, from));
    }

    @Override
    protected void initView() {
        // Zero enter and exit resources turn off the window transition, leaving the header
        // animation as the visible entry.
        overridePendingTransition(0, 0);
        mHeaderModel = getIntent().getParcelableExtra(KEY_HEADER_MODEL);
        // Without a header nothing can be rendered, so the activity finishes before any view
        // lookup or listener registration.
        if (mHeaderModel == null) {
            Logger.debug(TAG, "headerModel is null");
            finish();
            return;
        }
        AppLockManager.getInstance().dismiss(this);

        /**
         * 如果显示更新弹窗，直接返回
         */
        if (SelfUpdateHelper.showUpdateDialog(this)) {
            // When the update dialog shows, setup stops here. No views are bound, no animation
            // starts and no ad listener is added, so the result list is never built in this path.
            return;
        }

        // textRes is a string resource id used as the toolbar title; text is shown under the OK
        // icon.
        initToolbar(getString(mHeaderModel.textRes));

        mCleanResultLayout = findViewById(R.id.layout_clean_result);

        mIvResultOk = findViewById(R.id.iv_ok);
        mTvResult = findViewById(R.id.tv_result);
        mResultListView = findViewById(R.id.result_list);
        mTvResult.setText(mHeaderModel.text);

        //开始播放动画
        Logger.debug(TAG, "onScreenInit");
        mAnimHelper = new CleanResultAnimator(this, this);
        mAnimHelper.startCenterLayoutAnim(mIvResultOk, mTvResult, (Toolbar) findViewById(R.id.toolbar));

        // Load callbacks arrive in onLoaded; the listener is removed again in onDestroy.
        AdManager.getInstance().addLoadedListener(this);
        AppContextHolder.setCleanResultHeader(mHeaderModel);

        // Type 12, which getFunctionSource maps to "from_private_msg", schedules no delayed
        // interstitial. It instead takes over the previous page's result, so a true value stops
        // the back press from trying again.
        if (mHeaderModel.type == 12) {
            // 读取隐私页面是否展示过插屏广告
            isInsertShownOnce = getIntent().getBooleanExtra("show_privacy_insert_ad_success", false);
        } else {
            showResultInsertAd();
        }
    }



    @Override
    protected CleanResultPresenter createPresenter() {
        return new CleanResultPresenter();
    }

    @Override
    public void initCleanResultView() {
        // 需要 clipChildren 配合滑动显示的动画
        mCleanResultLayout.setClipChildren(true);
        // Items are loaded for the current result type, and the adapter receives the activity as
        // both its item and view click listener.
        List<CleanResultWrapper<? extends BaseCleanResultItemModel>> wrappers = presenter.loadCleanResults(getResultType(), false);
        mAdapter = new CommonClearResultAdapter(wrappers, this, this, getResultType());
        mResultListView.setAdapter(mAdapter);
        // nativeShowListener is a field initialised at construction, so it is already set when the
        // adapter is attached here.
        mAdapter.setNativeListener(nativeShowListener);
        // For a battery type-6 launch with "battery_from", both mFrom and that extra are sent as
        // expands; otherwise only mFrom is attached as extra.
        if (mHeaderModel.type == 6 && !TextUtils.isEmpty(getIntent().getStringExtra("battery_from"))) {
            StatisticsManager.getInstance().sendWithExpands("clean_result_page", getResultPageAction("_result_page_show"), new String[]{mFrom, getIntent().getStringExtra("battery_from")}, false);
        } else {
            StatisticsManager.getInstance().sendWithExtra("clean_result_page", getResultPageAction("_result_page_show"), mFrom, false);
        }
    }

    @Override
    public void showCleanResultView() {
        // The translation animation's end triggers afterAnimEnd, so the new-install prompt waits
        // until the list is fully on screen.
        mResultListView.showWithTranslationAnim(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.debug(TAG, "showCleanResultView animEnd");
                afterAnimEnd();
            }
        });
    }

    /**
     * Protected hook run once the list animation ends; subclasses can override it to add work
     * after the list appears.
     */
    protected void afterAnimEnd() {
        showNewInstallDialog();
    }

    @Override
    public void onHeaderAnimationEnd() {
        Logger.debug(TAG, "onHeaderAnimationEnd");

        // The adapter is attached before the slide-in starts, so the list already has content
        // while it animates.
        initCleanResultView();
        showCleanResultView();
    }

    @Override
    public void onResultItemClick(CleanResultWrapper wrapper, String checkedState) {
    }

    @Override
    public void onResultViewClick(View view, CleanResultWrapper wrapper, int position) {
        // Clicks with no wrapper or no item do nothing.
        if (wrapper == null) {
            return;
        }
        BaseCleanResultItemModel executeModel = wrapper.item;
        if (executeModel == null) {
            return;
        }
        // Only function-recommendation items react to clicks. The target intent is built from the
        // item's own type and the source string derived from the header type.
        if (executeModel instanceof FunctionRecommendItemModel) {
            FunctionRecommendItemModel functionModel = (FunctionRecommendItemModel) executeModel;
            String functionSource = getFunctionSource(mHeaderModel);
            Intent intent = functionModel.createIntent(this, functionModel.type, functionSource);

            // The action name is looked up in ResultActionMap by the clicked item's type, and the
            // extra is the source with its prefix stripped.
            StatisticsManager.getInstance().sendWithExtra("result_page", ResultActionMap.actions.get(executeModel.type), EntryFrom.INSTANCE.stripFromPrefix(functionSource), false);
            startActivity(intent);
        }
    }

    /**
     * 刷新原生广告view
     */
    protected void refreshNativeAd() {
        if (isFinishing()) {
            return;
        }
        // A refresh needs window focus, a reported native-ad load, a built adapter (which exists
        // only after the header animation) and no ad already showing in the adapter. If any of
        // these fails, nothing happens; isNativeAdLoadSuccess stays true, so a later call can
        // still refresh.
        if (hasWindowFocus() && isNativeAdLoadSuccess && mAdapter != null && !mAdapter.isAdShowing()) {
            if (mResultListView != null) {
                // Calling notifyDataSetChanged while a RecyclerView computes its layout throws
                // IllegalStateException, so in that case the call is posted to run after the
                // layout pass.
                if (mResultListView.isComputingLayout()) {
                    mResultListView.post(() -> {
                        mAdapter.notifyDataSetChanged();
                    });
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }

            Logger.debug("AdMgr", "refreshNativeAd");
        }
    }

    @Override
    public void onLoaded(String adPosition) {
        // Any ad position sets the flag; the position argument is not checked.
        isNativeAdLoadSuccess = true;
        refreshNativeAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回来尝试重新加载一下插屏和原生
        AdManager.getInstance().loadInsertAd(this, getInsertAdScene());
        AdManager.getInstance().loadNativeAd(this, getNativeAdScene());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops load callbacks from reaching this activity once it is
        // destroyed.
        AdManager.getInstance().removeLoadedListener(this);
        // 释放原生和插屏广告
        AdManager.getInstance().destroyAd(this, getNativeAdScene(), AdConfig2.AdType.NATIVE);
        AdManager.getInstance().destroyAd(this, getInsertAdScene(), AdConfig2.AdType.INSERT);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CleanResultHeaderModel newModel = intent.getParcelableExtra(KEY_HEADER_MODEL);
        // A relaunch happens only when both headers exist and their types differ; a new intent
        // with the same type leaves the current page as it is.
        if (newModel != null && mHeaderModel != null && newModel.type != mHeaderModel.type) {
            start(this, newModel, intent.getStringExtra("key_from"));
        }

    }

    protected CharSequence getHeaderResultDesc(CleanResultHeaderModel headerModel) {
        // A size above zero selects the "cleaned" text, otherwise the "nothing found" text; for
        // example, junk clean with size 0 gives result_trash_clear_zero.
        if (headerModel.size > 0) {
            return getCleanedDesc(headerModel);
        } else {
            return getCleanZeroDesc(headerModel);
        }
    }

    private CharSequence getCleanedDesc(CleanResultHeaderModel headerModel) {
        switch (headerModel.type) {
            case CleanResultView.RESULT_TYPE_JUNK_CLEAN:
                // Junk clean formats the size as a file size, while professional clean prints the
                // raw number. Any type not listed falls back to the header's own text.
                return getString(R.string.result_trash_clear, SystemUtils2.formatFileSize(headerModel.size));
            case CleanResultView.RESULT_TYPE_PROFESSIONAL_CLEAN:
                return getString(R.string.result_professinal_clear, String.valueOf(headerModel.size));
            case CleanResultView.RESULT_TYPE_PROCESS_CLEAN:
                return getString(R.string.result_boost_clear);
            case CleanResultView.RESULT_TYPE_POWER_SAVE:
                return getString(R.string.result_power_save_header_desc2);
            case CleanResultView.RESULT_TYPE_DUPLICATE_FILE:
                return getString(R.string.txt_ego_clean_duplicate_file_cleaned);
            case CleanResultView.RESULT_TYPE_PRIVATE_MESSAGE:
                return getString(R.string.private_message_clean_result_desc);
            default:
                return headerModel.text;
        }
    }

    private String getCleanZeroDesc(CleanResultHeaderModel headerModel) {
        switch (headerModel.type) {
            case CleanResultView.RESULT_TYPE_JUNK_CLEAN:
                return getString(R.string.result_trash_clear_zero);
            case CleanResultView.RESULT_TYPE_PROFESSIONAL_CLEAN:
                return getString(R.string.no_file_found);
            case CleanResultView.RESULT_TYPE_PROCESS_CLEAN:
                return getString(R.string.result_boost_clear_zero);
            case CleanResultView.RESULT_TYPE_POWER_SAVE:
                return getString(R.string.result_power_save_header_desc);
            case CleanResultView.RESULT_TYPE_DUPLICATE_FILE:
                return getString(R.string.txt_ego_clean_no_duplicate_file_found);
            case CleanResultView.RESULT_TYPE_PRIVATE_MESSAGE:
                // The private-message case returns the same string as in getCleanedDesc, so its
                // text does not depend on size.
                return getString(R.string.private_message_clean_result_desc);
            default:
                return headerModel.text;
        }
    }

    /**
     * Maps the header type to a source string, for example type 8 gives "from_big_file". Any
     * unmapped type returns "", and that empty value flows into the analytics prefixes and intents
     * built from it.
     */
    public static String getFunctionSource(CleanResultHeaderModel headerModel) {
        String functionSource = "";
        if (headerModel.type == 6) {
            functionSource = "from_battery_saver";
        } else if (headerModel.type == 5) {
            functionSource = "from_cool";
        } else if (headerModel.type == 1) {
            functionSource = "from_trash_clean";
        } else if (headerModel.type == 4) {
            functionSource = "from_boost";
        } else if (headerModel.type == 8) {
            functionSource = "from_big_file";
        } else if (headerModel.type == 10) {
            functionSource = "from_duplicate_file";
        } else if (headerModel.type == 7) {
            functionSource = "from_video_clean";
        } else if (headerModel.type == 9) {
            functionSource = "from_residual";
        } else if (headerModel.type == 11) {
            functionSource = "from_wifi_security";
        } else if (headerModel.type == 3) {
            functionSource = "from_whatsapp_clean";
        } else if (headerModel.type == 12) {
            functionSource = "from_private_msg";
        } else if (headerModel.type == 13) {
            functionSource = "from_locker_page";
        }
        return functionSource;
    }

    /**
     * Builds event names by joining the stripped source with a suffix such as "_result_page_back".
     */
    private String getResultPageAction(String action) {
        String functionSource = getFunctionSource(mHeaderModel);
        String prefix = EntryFrom.INSTANCE.stripFromPrefix(functionSource);
        return prefix + action;
    }

    /**
     * Called by the adapter with whether the native ad displayed; only a true value is counted.
     * The key selection mirrors tryShowInsertAd, using "_native_show" event names.
     */
    private final ADViewHolder.AdResultListener nativeShowListener = new ADViewHolder.AdResultListener() {
        @Override
        public void onAdShowResult(boolean isShow) {
            if (!isShow) {
                return;
            }
            String key = "";
            if (TextUtils.equals(mFrom, "from_uninstall_app_push")) {
                key = "residual_uninstall_native_show";
            } else if (TextUtils.equals(mFrom, "from_install_app_push")) {
                key = "residual_install_native_show";
            } else if (mHeaderModel.type == 6 && !TextUtils.isEmpty(getIntent().getStringExtra("battery_from"))) {
                String from = getIntent().getStringExtra("battery_from");
                if (TextUtils.equals(from, "from_battery_charge_push")) {
                    key = "charge_push_native_show";
                } else if (TextUtils.equals(from, "from_battery_low_push")) {
                    key = "battery_push_native_show";
                }
            }
            if (!TextUtils.isEmpty(key)) {
                StatisticsManager.getInstance().sendNormal("clean_result_page", key, false);
            }
        }
    };

    protected String getNativeAdScene() {
        // Guards calls such as onDestroy after initView finished early because the header was
        // missing.
        if (mHeaderModel == null) {
            return "";
        }
        return CleanResultView.getAdNativeSceneFromResultType(mHeaderModel.type);
    }

    protected String getInsertAdScene() {
        if (mHeaderModel == null) {
            return "";
        }
        return CleanResultView.getAdInsertSceneFromResultType(mHeaderModel.type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_result;
    }


    @Override
    public void onBackPressed() {
        // On the first back press with no interstitial shown yet, a show is attempted and its
        // result is copied into sShowLegacyResultInsertAd. If the ad shows, the press is consumed
        // and the page stays; the next press skips this block because the flag is now true. If no
        // ad shows, for example because the scene is empty, the press falls through to the
        // analytics and closes the page.
        if (!isInsertShownOnce) {
            tryShowInsertAd();
            sShowLegacyResultInsertAd = isInsertShownOnce;
            if (isInsertShownOnce) {
                StatisticsManager.getInstance().sendWithExtra("clean_result_page", "show_back_ad", EntryFrom.INSTANCE.stripFromPrefix(getFunctionSource(mHeaderModel)), false);
                return;
            }
        }
        // 隐私页面统计口径固定一个事件
        if (mHeaderModel.type == 12) {
            StatisticsManager.getInstance().sendWithExtra("private_msg", "result_page_back", mFrom, false);
        } else {
            // Uses the same battery split as the show event, so back and show events carry
            // matching extras.
            if (mHeaderModel.type == 6 && !TextUtils.isEmpty(getIntent().getStringExtra("battery_from"))) {
                StatisticsManager.getInstance().sendWithExpands("clean_result_page", getResultPageAction("_result_page_back"), new String[]{mFrom, getIntent().getStringExtra("battery_from")}, false);
            } else {
                StatisticsManager.getInstance().sendWithExtra("clean_result_page", getResultPageAction("_result_page_back"), mFrom, false);
            }
        }
        super.onBackPressed();
    }

    @Override
    protected String getOpenAdScene() {
        // Open-ad placement fixed for this page, whatever the header type.
        return AdConfig2.AdPlacement.CLEAN_RESULT_OPEN;
    }

    /**
     * 显示新安装应用提示，在结果列表动画结束后调用
     */
    public void showNewInstallDialog() {
        // Applies only to install-push launches. The package must be non-empty, new-app tips must
        // be enabled and the package must not already be locked. The tips screen is started from
        // the application-wide context rather than this activity.
        if (TextUtils.equals(mFrom, "from_install_app_push")) {
            String pkg = SuperLockApplication.instance().getNextInstallAppPkgName();
            if (!TextUtils.isEmpty(pkg) && LockDataManager.getInstance().isNewAppTipEnabled()
                    && !AppManager.getInstance().isLocked(pkg)) {
                if (!TextUtils.isEmpty(LockDataManager.getInstance().getPatternPwd()) || !TextUtils.isEmpty(LockDataManager.getInstance().getNumberPwd())) {
                    // 两个密码出现一个就可以提示新安装的app
                    Logger.debug(TAG, "new install pkg=" + pkg);
                    Intent intent = InstallAppTipsActivity.createIntent(pkg);
                    AppContext.getContext().startActivity(intent);
                }
            }
        }
    }

}
