/*
 * Holds one switch row that turns hiding the launcher icon on and off. The saved switch in
 * LocalSettings is the single source of truth: each tap flips it, AliasManager applies it, and the
 * row's on/off label is always read back from it. The tips view shows only right after hiding, and
 * its button dismisses it.
 */
package com.talrobex.superlock.ui.activity;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.ui.HideAppIconTipsView;
import com.talrobex.superlock.ui.HideAppLockItem;
import com.talrobex.superlock.work.callback.EmptyContract;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.manager.AliasManager;
import com.talrobex.superlock.work.presenter.HideAppLockPresenter;

/**
 * Hides the app lock's launcher icon (every alias off) or shows it again (the default alias on).
 * After hiding, the tips tell how to open the app without its icon.
 */
public class HideAppLockActivity extends BaseActivity<HideAppLockPresenter> implements EmptyContract.EmptyView {
    private HideAppLockItem mHideItem;
    private HideAppIconTipsView mTipsView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hide_app_lock;
    }

    @Override
    protected HideAppLockPresenter createPresenter() {
        return new HideAppLockPresenter(this);
    }

    @Override
    protected void initView() {
        initToolbar(R.string.hide_applock);
        mHideItem = findViewById(R.id.hide_app_lock_item);
        mTipsView = findViewById(R.id.hide_app_icon_tips);
        // Dismissing the tips only hides the view; the hidden state is not changed.
        mTipsView.setBtnKnowListener(v -> mTipsView.setVisibility(View.GONE));
        mHideItem.setButtonListener(v -> {
            // The toggle flips the stored value, not what the row shows, so the two cannot drift
            // apart.
            boolean hide = !LocalSettings.isHideAppLockSwitch();
            // The value is saved before the aliases change, so the saved state follows the tap
            // even if applying the aliases fails.
            LocalSettings.setHideAppLockSwitch(hide);
            AliasManager.getInstance().applyLockState(hide);
            // Tips appear only when hiding; showing the icon again closes them.
            mTipsView.setVisibility(hide ? View.VISIBLE : View.GONE);
            showState();
        });
        // Sets the starting on/off label from the saved switch.
        showState();
    }

    private void showState() {
        mHideItem.setContent(getString(R.string.hide_applock),
                getString(LocalSettings.isHideAppLockSwitch() ? R.string.on : R.string.off),
                getString(R.string.hide_applock_desc),
                ContextCompat.getDrawable(this, R.mipmap.ic_launcher));
    }
}
