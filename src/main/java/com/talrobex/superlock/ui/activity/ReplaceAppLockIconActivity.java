/*
 * Lets the user pick which of seven launcher aliases stands for the app, with one checkbox item
 * per alias. Item order in mItems is tied by index to AliasManager's alias names and components.
 * On start, setItemsChecked matches the stored alias name to an index and asks PackageManager
 * whether that component is really enabled. If another component is the enabled one, it repairs
 * the stored setting. A tap goes to onClick, which disables every alias component, enables the
 * chosen one, kills home processes and calls switchAlias. Every item except the first is gated
 * through FreeTrialActivity.
 */
package com.talrobex.superlock.ui.activity;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.ui.ReplaceIconItem;
import com.talrobex.superlock.ui.activity.purchase.FreeTrialActivity;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.manager.AliasManager;

import java.util.ArrayList;

public class ReplaceAppLockIconActivity extends BaseActivity {
    private static final String TAG = "ReplaceAppLockIconActivity";


    ReplaceIconItem mAppLock;
    ReplaceIconItem mCalculator;
    ReplaceIconItem mClock;
    ReplaceIconItem mCalendar;
    ReplaceIconItem mWeather;
    ReplaceIconItem mNote;
    ReplaceIconItem mRecorder;
    /**
     * Index of the selected item in mItems, which is also its alias index.
     */
    int mLastIdx = 0; //上一次选中的索引
    /**
     * Order must match AliasManager's alias names and components: entry i here is alias i.
     */
    ArrayList<ReplaceIconItem> mItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replace_app_lock_icon;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Fills mItems in the fixed alias order. setItemsChecked and onClick index into it, so this
     * must run before them.
     */
    private void bindView() {
        mAppLock = findViewById(R.id.app_lock);
        mCalculator = findViewById(R.id.calculator);
        mClock = findViewById(R.id.clock);
        mCalendar = findViewById(R.id.calendar);
        mWeather = findViewById(R.id.weather);
        mNote = findViewById(R.id.note);
        mRecorder = findViewById(R.id.recorder);

        mItems.add(mAppLock);
        mItems.add(mCalculator);
        mItems.add(mClock);
        mItems.add(mCalendar);
        mItems.add(mWeather);
        mItems.add(mNote);
        mItems.add(mRecorder);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.na_back);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.replace_applock_icon));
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

    private void resetItemCheckbox() {
        for (ReplaceIconItem item : mItems) {
            item.getCheckBox().setChecked(false);
        }
    }

    /**
     * Restores the checkbox from the stored alias name. It trusts the stored name only if
     * PackageManager reports that component as enabled; otherwise it takes whichever alias is
     * actually enabled and saves that one.
     */
    private void setItemsChecked() {
        String mLastestAlias = LocalSettings.getReplaceAppIconAlias();
        int idx = 0;
        for (idx = 0; idx < AliasManager.getInstance().getAliasNames().length; idx++) {
            if (TextUtils.equals(mLastestAlias, AliasManager.getInstance().getAliasNames()[idx])) {
                break;
            }
        }
        resetItemCheckbox();
        // If the search finds no match, idx ends equal to the number of alias names. Any value at
        // or past the item count leaves every box unchecked.
        if (idx >= mItems.size()) { //未找到对应的alias
            return;
        }
        mLastIdx = idx;
        int i = 0;
        ComponentName componentName = AliasManager.getInstance().getComponents().get(idx);
        int flag = this.getPackageManager().getComponentEnabledSetting(componentName);
        // A component never changed at runtime reports COMPONENT_ENABLED_STATE_DEFAULT, which is
        // not ENABLED, so that state also takes this repair path. Example: the stored alias is
        // calculator (1) but clock (2) is enabled. The setting is rewritten to the clock's class
        // name, box 2 is checked and mLastIdx becomes 2.
        if (flag != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            //这里需要修正 配置
            for (i = 0; i < AliasManager.getInstance().getComponents().size(); i++) {
                ComponentName cn = AliasManager.getInstance().getComponents().get(i);
                flag = this.getPackageManager().getComponentEnabledSetting(cn);
                if (flag == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    LocalSettings.setReplaceAppIconAlias(cn.getClassName());
                    // 更新下boxstatus
                    if (i >= 0 && i < mItems.size()) {
                        mItems.get(i).getCheckBox().setChecked(true);
                        mLastIdx = i;
                        return;
                    }
                }
            }
            // If no alias was found enabled, only the app-lock item (idx 0) falls back to checked;
            // any other idx leaves all boxes unchecked.
            if (idx == 0) {
                mItems.get(0).getCheckBox().setChecked(true);
            }
        } else {
            mItems.get(idx).getCheckBox().setChecked(true);
        }
    }

    @Override
    protected void initView() {
        initToolbar();
        bindView();
        AliasManager.getInstance();
        setItemsChecked();
    }

    /**
     * Each case maps a view to its alias index and logs a selection event only if that item was
     * not already checked. A view id not listed leaves idx at 0 and is handled as the app-lock
     * item.
     */
    public synchronized void onClick(View view) {
        int idx = 0;
        switch (view.getId()) {
            case R.id.app_lock:
                idx = 0;
                if (mItems.get(idx).getCheckBox().isChecked()) {
                    //应用锁试点无需打点
                } else {
                    StatisticsManager.getInstance().sendNormal("advance_page", "replace_applock", false);
                }
                break;
            case R.id.calculator:
                idx = 1;
                if (mItems.get(idx).getCheckBox().isChecked()) {
                    //无需打点
                } else {
                    StatisticsManager.getInstance().sendNormal("advance_page", "replace_calc", false);
                }
                break;
            case R.id.clock:
                idx = 2;
                if (mItems.get(idx).getCheckBox().isChecked()) {
                    //无需打点同上
                } else {
                    StatisticsManager.getInstance().sendNormal("advance_page", "replace_clock", false);
                }
                break;
            case R.id.calendar:
                idx = 3;
                if (mItems.get(idx).getCheckBox().isChecked()) {
                    //无需打点
                } else {
                    StatisticsManager.getInstance().sendNormal("advance_page", "replace_calendar", false);
                }
                break;
            case R.id.weather:
                idx = 4;
                if (mItems.get(idx).getCheckBox().isChecked()) {
                    //无需打点
                } else {
                    StatisticsManager.getInstance().sendNormal("advance_page", "replace_weather", false);
                }
                break;
            case R.id.note:
                idx = 5;
                if (mItems.get(idx).getCheckBox().isChecked()) {
                    //无需打点
                } else {
                    StatisticsManager.getInstance().sendNormal("advance_page", "replace_note", false);
                }
                break;
            case R.id.recorder:
                idx = 6;
                if (mItems.get(idx).getCheckBox().isChecked()) {
                    //无需打点
                } else {
                    StatisticsManager.getInstance().sendNormal("advance_page", "replace_recorder", false);
                }
                break;
        }

        // Tapping the current selection changes nothing.
        if (mItems.get(idx).getCheckBox().isChecked()) {
            //已选中就不用点了
            return;
        }
        // Index 0 is never gated. For any other index, a true result from startFunctionInner(7)
        // abandons the switch before any checkbox or component changes.
        if (idx != 0 && FreeTrialActivity.startFunctionInner(7)) {
            Logger.d(TAG, "未开启vip，禁止使用");
            return;
        }
        resetItemCheckbox();
        mItems.get(idx).getCheckBox().setChecked(true);

        //禁用所有alias
        for (ComponentName cn : AliasManager.getInstance().getComponents()) {
            AliasManager.getInstance().disableComponent(cn);
        }
        //启用选中的alias
        AliasManager.getInstance().enableComponent(AliasManager.getInstance().getComponents().get(idx));
        AliasManager.getInstance().killHomeProcesses();
        Toast.makeText(this, getString(R.string.toast_icon_replaced), Toast.LENGTH_SHORT).show();
        mLastIdx = idx;
        AliasManager.getInstance().switchAlias(mLastIdx);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //入口统计
        StatisticsManager.getInstance().sendNormal("advance_page", "replace_icon", false);

    }
}
