/*
 * Base for screens that pair a layout with a presenter. onCreate sets the layout, which injects
 * views through the setContentView overrides, then creates the presenter and registers it in a
 * lifecycle group owned by this activity. It then passes the launch intent to that group and
 * finally calls initView; each later lifecycle callback is forwarded to the same group.
 * mLifecycleState records the latest callback as a number that ActivityStackManager reads when
 * home is pressed, and finishOnPause lets that manager defer a finish. getResources and
 * onConfigurationChanged pin the font scale to 1, so the system font size does not change the
 * layouts.
 */
package com.talrobex.superlock.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talrobex.superlock.R;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.application.AppContextHolder;
import com.talrobex.superlock.base.lifecycle.LifecycleGroup;
import com.talrobex.superlock.base.lifecycle.LifecycleGroupImpl;
import com.talrobex.superlock.ui.activity.operation.dialog.BaseCommonDialogManager;
import com.talrobex.superlock.util.inject.ViewInjector;

/**
 * 一些基础的封装。
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    public static final boolean DEBUG = false;
    /**
     * Intent extra 中记录来源的 key
     */
    public static final String KEY_FROM = "key_from";
    protected P presenter;
    protected LifecycleGroup presenterDispatcher;
    /**
     * Set false in onCreate and true after super.onDestroy(); isActivityDestroyed reports it.
     */
    private boolean mFlagDestroyed = false;
    // -1 未创建, 0 onCreate, 1 onStart, 2 onResume, 3 onPause, 4 onStop, 5 onDestroy
    protected int mLifecycleState = -1;
    public static final String FROM = "key_from";
    public static final String FROM_PRIVATE_MESSAGE = "from_private_message";
    public static final String FROM_MAIN = "from_main";
    protected String mFrom;
    /**
     * When true, the next onPause finishes this activity.
     */
    protected boolean finishOnPause = false;

    private void addPresenter(BasePresenter... presenters) {
        // Registers the presenters with the group and makes this activity their owner; it needs
        // presenterDispatcher already created in onCreate.
        presenterDispatcher.addComponents(presenters);
        presenterDispatcher.setOwner(this);

    }

    /**
     * @param intent intent
     * @param from   来源，为空时不写入
     */
    public static void setIntentFrom(Intent intent, String from) {
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra(KEY_FROM, from);
        }
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    protected void getFrom() {
        // mFrom is null when the extra is absent.
        mFrom = getIntent().getStringExtra(KEY_FROM);
        Logger.log("IntentFrom", getClass().getSimpleName() + " come from :" + mFrom);

    }

    public int getLifecycleState() {
        return mLifecycleState;
    }

    @CallSuper
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // When the font scale is not 1, the shared Resources object is updated with a default
        // configuration whose font scale is 1. Later calls then read 1 and skip this block.
        if (config.fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
            createConfigurationContext(newConfig);
        }
        return res;
    }

    public void initToolbar(@StringRes int titleId) {
        initToolbar(getString(titleId));
    }

    /**
     * Needs a toolbar holding tv_toolbar_subtitle. An empty title hides the subtitle, a non-empty
     * one shows it.
     */
    public void initToolbarSubTitle(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView subtitle = toolbar.findViewById(com.talrobex.superlock.R.id.tv_toolbar_subtitle);
        if (TextUtils.isEmpty(title)) {
            subtitle.setText(title);
            subtitle.setVisibility(View.GONE);
        } else {
            subtitle.setText(title);
            subtitle.setVisibility(View.VISIBLE);
        }
    }

    public boolean isActivityDestroyed() {
        return mFlagDestroyed;
    }

    /**
     * @param finishOnPause 在onPause是否调用finish
     */
    public void notifyFinishOnPause(boolean finishOnPause) {
        this.finishOnPause = finishOnPause;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenterDispatcher.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    @CallSuper
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the default font scale before the superclass handles the new configuration.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleState = 0;
        getFrom();
        AppContextHolder.setContext(this);
        // Portrait is forced in code only below API 26.
        if (android.os.Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏
        }
        // Order matters here. The content view must be set before the presenter and initView so
        // that injected views exist, and presenterDispatcher must exist before onStart forwards to
        // it.
        int layoutId = getLayoutId();

        // Goes through the overridden setContentView(int), which injects views after inflation.
        setContentView(layoutId);

        presenterDispatcher = LifecycleGroupImpl.create();
        P p = createPresenter();
        presenter = p;
        addPresenter(p);

        // Hands the launch intent to the registered presenter before initView runs.
        presenterDispatcher.dispatchIntent(getIntent());

        mFlagDestroyed = false;
        initView();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initView();

    @Override
    protected void onDestroy() {
        // The context holder and loading dialog are cleared before super.onDestroy(); the
        // presenter group is destroyed last, after the state becomes 5.
        AppContextHolder.clearContext();
        BaseCommonDialogManager.INSTANCE.cancelDialogForLoading();
        super.onDestroy();
        mFlagDestroyed = true;
        mLifecycleState = 5;
        presenterDispatcher.destroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mLifecycleState = 3;
        presenterDispatcher.pause();
        // Set by notifyFinishOnPause, for example from ActivityStackManager.handleHomePressed when
        // this activity was in state 2.
        if (finishOnPause) {
            Logger.log("ActivityLifecycle", "ActivityLifecycle:finish");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // State 2 is the value ActivityStackManager.handleHomePressed checks to defer the finish
        // to onPause.
        mLifecycleState = 2;
        AppContextHolder.setContext(this);
        presenterDispatcher.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycleState = 1;
        presenterDispatcher.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLifecycleState = 4;
        presenterDispatcher.stop();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Views are injected after every content change, through both setContentView overloads.
        ViewInjector.inject(BaseActivity.this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    /**
     * Needs a toolbar with ids toolbar and tv_toolbar_title. It becomes the support action bar
     * with its own title hidden, and the navigation icon calls onBackPressed.
     */
    public void initToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(com.talrobex.superlock.R.drawable.na_back);
        TextView tv_toolbar_title = toolbar.findViewById(com.talrobex.superlock.R.id.tv_toolbar_title);
        tv_toolbar_title.setText(title);
        // Arabic titles are aligned to the end; this reads AppConstants.language, which the
        // AppConstants static initializer sets.
        if (AppConstants.language.equalsIgnoreCase("ar")) {
            tv_toolbar_title.setGravity(Gravity.END);
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewInjector.inject(BaseActivity.this);
    }
}
