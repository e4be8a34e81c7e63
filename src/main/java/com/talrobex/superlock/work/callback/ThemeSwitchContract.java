/*
 * Pairs a presenter that applies a ThemeModel with a view told whether the switch succeeded or
 * failed.
 */
package com.talrobex.superlock.work.callback;

import com.talrobex.superlock.base.BaseView;
import com.talrobex.superlock.work.model.ThemeModel;

public interface ThemeSwitchContract {

    interface ThemeSwitchPresenter {

        void applyTheme(ThemeModel theme);
    }

    interface ThemeSwitchView extends BaseView {

        void onThemeSwitchSuccess();

        void onThemeSwitchFailure();
    }
}
