package com.talrobex.superlock.work.callback;

import com.talrobex.superlock.base.BaseView;
import com.talrobex.superlock.work.model.ChoiceItem;
import com.talrobex.superlock.work.model.SettingItem;

import java.util.List;

public interface SettingsContract {
    /**
     * Switch-like callbacks such as enable and isLockOpened take an int rather than a boolean.
     */
    interface SettingsView extends BaseView {

        void onPwdTypeChanged(int pwdType);

        void onInvisiblePatternsChanged(int pwdType);

        void onVibrationPromptChanged(int enable);

        void onNewAppPromptChanged(int enable);

        void onBackLockSwitchChanged(int isLockOpened);

        void onTemperatureUnitChanged(int share);
    }

    /**
     * Most calls address a setting by list position together with its item, and choice calls add
     * the chosen ChoiceItem.
     */
    interface SettingsPresenter {
        void toggleItem(int position, SettingItem item);

        void setEnabledState(boolean isEnabled);

        List<ChoiceItem> getLockedItems();

        List<ChoiceItem> getUnlockedItems();

        void updateItemState(int position, SettingItem item);

        void enableItem(int position, SettingItem item);

        void onItemSelected(int position, SettingItem item);

        String getItemName(int position);

        int getPwdType();

        void disableItem(int position, SettingItem item);

        void selectItemChoice(int position, SettingItem item, ChoiceItem choiceItem);

        void removeItemChoice(int position, SettingItem item, ChoiceItem choiceItem);
    }
}
