/*
 * Declares the theme screen's presenter and view. The presenter loads installed and recommended
 * themes, pages further recommendations and handles clicks and install requests. It also watches
 * theme switches through a LifecycleOwner. The view gets both lists, a recommend-load error, click
 * and install prompts, and switch success.
 */
package com.talrobex.superlock.work.callback;

import androidx.lifecycle.LifecycleOwner;

import com.talrobex.superlock.base.BaseView;
import com.talrobex.superlock.work.model.ThemeModel;

import java.util.List;

public interface ThemeContract {
    interface ThemePresenter {
        void loadInstalledThemes();

        void loadRecommendThemes();

        void loadMoreRecommend();

        /**
         * The no-argument overload sits beside this one; reset controls whether loading starts
         * over, which pairs with the refresh flag in onRecommendThemeListLoadDone.
         */
        void loadRecommendThemes(boolean reset);

        void observeThemeSwitch(LifecycleOwner lifecycleOwner);

        ThemeModel getCurrentTheme();

        void onThemeClicked(int position, ThemeModel theme);

        void onNeedSwitchTheme();

        void onInstallRequested(int position, ThemeModel theme);
    }

    interface ThemeView extends BaseView {

        void onInstalledThemesLoaded(List<ThemeModel> installed);

        void onRecommendThemeListLoadDone(List<ThemeModel> remote, boolean refresh);

        void onRecommendThemeListLoadError();

        void onThemeClick(int position, ThemeModel theme);

        void onThemeNeedInstall(int position, ThemeModel theme);

        void onThemeSwitchSuccess();
    }
}
