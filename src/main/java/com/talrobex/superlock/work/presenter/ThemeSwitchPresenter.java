/*
 * Applies a chosen theme through SkinManager and reports the outcome to the view. The presenter
 * registers itself as a skin callback in onNewIntent and removes it in onDestroy. It also passes
 * itself as the listener to loadSkin, so onComplete and onError map to the view's success and
 * failure callbacks. onStart does nothing.
 */
package com.talrobex.superlock.work.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.lib.skin.SkinManager;
import com.talrobex.superlock.lib.skin.callback.SkinChangeListener;
import com.talrobex.superlock.work.callback.ThemeSwitchContract;
import com.talrobex.superlock.work.model.ThemeModel;

public class ThemeSwitchPresenter extends BasePresenter<ThemeSwitchContract.ThemeSwitchView> implements ThemeSwitchContract.ThemeSwitchPresenter, SkinChangeListener {
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 注册监听换肤事件
        SkinManager.getInstance().addCallback(this);
    }

    @Override
    public void onComplete(String s, String s1) {
        if (getView() != null) {
            getView().onThemeSwitchSuccess();
        }
    }

    @Override
    public void onDestroy() {
        // The callback is removed before the base teardown runs, so no later skin event reaches
        // this presenter.
        SkinManager.getInstance().removeCallback(this);
        super.onDestroy();
    }

    @Override
    public void onError(String s, String s1, Exception e) {
        if (getView() != null) {
            getView().onThemeSwitchFailure();
        }
    }

    @Override
    public void applyTheme(ThemeModel theme) {
        // A null theme or a theme whose package is not installed loads nothing, and no view
        // callback fires.
        if (theme == null) return;
        // An empty APK path for the theme's package means nothing is loaded and neither view
        // callback fires.
        String resPkgName = AppLabelUtils.getApkPath(theme.packageName);
        if (!TextUtils.isEmpty(resPkgName)) {
            SkinManager.getInstance().loadSkin(resPkgName, theme.packageName, theme.suffix, this);
        }
    }

    @Override
    public void onStart(String s, String s1) {

    }
}
