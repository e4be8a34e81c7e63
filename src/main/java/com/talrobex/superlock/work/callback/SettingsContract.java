/*
 * Declares the settings screen's view and presenter. The presenter builds setting groups,
 * depending on whether a password is needed, and lists locked and unlocked choices. Each toggle or
 * setter receives the list position and the SettingItem it acts on. The view is notified of
 * changes as int values, including password type, invisible patterns, vibration, new-app prompt,
 * back-lock switch and temperature unit.
 */
package com.talrobex.superlock.work.callback;

import com.talrobex.superlock.base.BaseView;
import com.talrobex.superlock.work.model.ChoiceItem;
import com.talrobex.superlock.work.model.SettingItem;

import java.util.List;

public interface SettingsContract {
    interface SettingsView extends BaseView {

        void onPwdTypeChanged(int pwdType);

        void onInvisiblePatternsChanged(int pwdType);

        void onVibrationPromptChanged(int enable);

        void onNewAppPromptChanged(int enable);

        void onBackLockSwitchChanged(int isLockOpened);

        void onTemperatureUnitChanged(int share);
    }

    interface SettingsPresenter {
        void toggleNewAppPrompt(int position, SettingItem item);

        void buildGroups(boolean needPassword);

        List<ChoiceItem> getLockedItems();

        List<ChoiceItem> getUnlockedItems();

        void toggleVibrationPrompt(int position, SettingItem item);

        void toggleBackLockSwitch(int position, SettingItem item);

        void toggleTemperatureUnit(int position, SettingItem item);

        String getItemName(int position);

        int getPwdType();

        void toggleInvisiblePatterns(int position, SettingItem item);

        /**
         * Takes the ChoiceItem picked for this setting, like setLockMode, in addition to the
         * position and item being changed.
         */
        void setPwdType(int position, SettingItem item, ChoiceItem choiceItem);

        void setLockMode(int position, SettingItem item, ChoiceItem choiceItem);
    }
}
