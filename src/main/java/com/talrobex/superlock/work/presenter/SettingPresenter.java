/*
 * Builds the settings screen as a list of titled groups of SettingItem rows and applies user
 * changes to stored settings. buildGroups reads current values from LockDataManager, LocalSettings
 * and PayManager to fill summaries and checked flags. Each toggle or setter writes the new value
 * back before telling the view which adapter position changed. getLockedItems and getUnlockedItems
 * produce the choice lists for lock mode and password type, marking the stored value as selected.
 * reload clears the groups and builds them again.
 */
package com.talrobex.superlock.work.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.permission.vendor.AutoStartHelper;
import com.talrobex.superlock.util.album2.ReportRequest;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.callback.SettingsContract;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.model.ChoiceItem;
import com.talrobex.superlock.work.model.SettingGroup;
import com.talrobex.superlock.work.model.SettingItem;

import java.util.ArrayList;
import java.util.List;

public class SettingPresenter extends BasePresenter<SettingsContract.SettingsView> implements SettingsContract.SettingsPresenter {

    /**
     * Filled by buildGroups and returned by reference through getGroups, so the view sees later
     * reloads in the same list object.
     */
    private List<SettingGroup<SettingItem>> groups;

    private Context context;
    /**
     * Maps password type 1 to the pattern label and 2 to the number label; any other key gives
     * null from getPwdTypeName.
     */
    private SparseArray<String> pwdTypeNames;
    /**
     * Labels keyed by the lock mode values 1 to 3 used in getLockedItems.
     */
    private SparseArray<String> lockModeNames;

    public SettingPresenter(Context context) {
        this.groups = new ArrayList<>();

        this.context = context;
        this.pwdTypeNames = new SparseArray<>(2);
        this.pwdTypeNames.put(1, this.context.getString(R.string.item_pwd_type_pattern));
        this.pwdTypeNames.put(2, this.context.getString(R.string.item_pwd_type_number));

        this.lockModeNames = new SparseArray<>(3);
        this.lockModeNames.put(1, this.context.getString(R.string.item_lock_mode_at_screen_off));
        this.lockModeNames.put(2, this.context.getString(R.string.item_lock_mode_after_screen_off_three_minutes));
        this.lockModeNames.put(3, this.context.getString(R.string.item_lock_mode_exit_app));
    }

    public int getLockMode() {
        // 3 is passed to the settings call; it is also the value of the exit-app choice in
        // getLockedItems.
        return LocalSettings.getLockTimeType(3);
    }

    public List<SettingGroup<SettingItem>> getGroups() {
        return this.groups;
    }

    @Override
    public void setPwdType(int position, SettingItem settingItem, ChoiceItem choice) {
        // Persists the chosen type and copies the choice label into the row summary before the
        // view refreshes that position.
        LockDataManager.getInstance().saveLockType(choice.value);
        settingItem.summary = choice.name;
        if (getView2() != null) {
            getView2().onPwdTypeChanged(position);
        }
    }

    @Override
    public String getItemName(int itemType) {
        // Type 1 returns the stored pattern password, 2 the number password, and anything else
        // null.
        String name = null;
        if (itemType == 1) {
            name = LockDataManager.getInstance().getPatternPwd();
        } else if (itemType == 2) {
            name = LockDataManager.getInstance().getNumberPwd();
        }
        return name;
    }

    @Override
    public void buildGroups(final boolean needPassword) {
        SettingGroup<SettingItem> settingGroup;
        SettingItem settingItem;

        if (needPassword) {
            List<SettingItem> tmpPwdGroupItems = new ArrayList<>();
            settingItem = new SettingItem();
            settingItem.title = this.context.getString(R.string.item_pwd_type);
            // Type 1 rows carry a checked flag and type 2 rows set none. This type 3 row shows the
            // current password type as its summary.
            settingItem.type = 3;
            settingItem.summary = getPwdTypeName(getPwdType());
            // Each row gets its own action code, and no code repeats across the groups.
            settingItem.action = 1;
            tmpPwdGroupItems.add(settingItem);

            // The invisible-patterns switch is added only while the stored password type is 1, the
            // pattern type.
            if (LockDataManager.getInstance().getPwdType() == 1) {
                settingItem = new SettingItem();
                settingItem.title = this.context.getString(R.string.invisible_patterns);
                settingItem.type = 1;
                settingItem.action = 9;
                settingItem.checked = LockDataManager.getInstance().isInvisiblePatterns();
                tmpPwdGroupItems.add(settingItem);
            }

            settingItem = new SettingItem();
            settingItem.title = this.context.getString(R.string.item_pwd_change);
            settingItem.type = 2;
            settingItem.action = 2;
            tmpPwdGroupItems.add(settingItem);

            settingItem = new SettingItem();
            settingItem.title = this.context.getString(R.string.item_pwd_retrieve);
            settingItem.type = 2;
            settingItem.action = 3;
            tmpPwdGroupItems.add(settingItem);

            settingGroup = new SettingGroup<>(this.context.getString(R.string.group_pwd_title), tmpPwdGroupItems);
            this.groups.add(settingGroup);
        }

        // A capacity of 4 covers the three fixed rows plus the optional lock animation row.
        List<SettingItem> tmpLockModeItems = new ArrayList<>(4);

        settingItem = new SettingItem();
        settingItem.title = this.context.getString(R.string.item_new_app_prompt);
        settingItem.description = this.context.getString(R.string.item_new_app_prompt_desc);
        settingItem.type = 1;
        settingItem.checked = LockDataManager.getInstance().isNewAppTipEnabled();
        settingItem.action = 4;
        tmpLockModeItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.title = this.context.getString(R.string.item_vibration_prompt);
        settingItem.type = 1;
        settingItem.action = 5;
        settingItem.checked = LockDataManager.getInstance().isVibration();

        tmpLockModeItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.title = this.context.getString(R.string.item_lock_mode);
        settingItem.type = 2;
        settingItem.action = 6;
        tmpLockModeItems.add(settingItem);

        // Decide whether the lock animation switch is offered to this user
        boolean show_back_lock = LocalSettings.isUnlockBackEnable() && LocalSettings.isLockerPageAnimation()
                && (LocalSettings.isBackFlowForNormalUser() || LocalSettings.isBackFlowForVipUser())
                && (!PayManager.getInstance().isVipPurchased() || LocalSettings.isBackFlowForVipUser())
                && (!LocalSettings.isUnlockBackOnlyForBuy() || LocalSettings.isUnlockBackOnlyForBuy() && ReportRequest.hasPaidAttribution());

        // The row needs all five conditions: isUnlockBackEnable and isLockerPageAnimation both
        // true, a back flow for normal or VIP users, the VIP flow when VIP is purchased, and paid
        // attribution when unlock-back is limited to buyers. The last clause equals !onlyForBuy ||
        // hasPaidAttribution. For example, a VIP purchaser with only the normal-user flow enabled
        // gets false and sees no row.
        if (show_back_lock) {
            settingItem = new SettingItem();
            settingItem.title = this.context.getString(R.string.setting_switch_lock_animation);
            settingItem.type = 1;
            settingItem.action = 14;
            // The checked state comes from the local switch, which is separate from the
            // isUnlockBackEnable condition that decides visibility.
            settingItem.checked = LocalSettings.isUnlockBackEnableLocal();
            tmpLockModeItems.add(settingItem);
            // A show event is sent each time the row is built, so every reload reports it again.
            StatisticsManager.getInstance().sendNormal("setting_page", "lock_animation_switch_show", false);
        }
        settingGroup = new SettingGroup<>(this.context.getString(R.string.group_lock_screen_settings_title), tmpLockModeItems);
        this.groups.add(settingGroup);

        List<SettingItem> otherItems = new ArrayList<>(3);
        settingItem = new SettingItem();
        settingItem.action = 11;
        settingItem.title = context.getString(R.string.update_check);
        settingItem.type = 2;
        otherItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.title = this.context.getString(R.string.item_rate);
        settingItem.type = 2;
        settingItem.action = 7;
        otherItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.title = this.context.getString(R.string.item_feedback);
        settingItem.type = 2;
        settingItem.action = 8;
        otherItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.title = this.context.getString(R.string.item_temperature_unit);
        settingItem.type = 1;
        settingItem.action = 12;
        // Checked when the stored unit equals 1.
        settingItem.checked = LocalSettings.getSettingTemperatureUnit() == 1;
        otherItems.add(settingItem);
        settingGroup = new SettingGroup<>(this.context.getString(R.string.group_others), otherItems);
        this.groups.add(settingGroup);

        // The stability group is added only when the vendor package version is non-empty, and its
        // show event is sent on each build.
        if (!TextUtils.isEmpty(AutoStartHelper.getVendorPackageVersion())) {
            List<SettingItem> stabilitySettingItems = new ArrayList<>(1);
            settingItem = new SettingItem();
            settingItem.title = context.getString(R.string.improve_stability);
            settingItem.description = context.getString(R.string.stability_permission_tip);
            settingItem.type = 2;
            settingItem.action = 10;
            stabilitySettingItems.add(settingItem);
            SettingGroup<SettingItem> stabilityGroup = new SettingGroup<>(context.getString(R.string.privacy_protection), stabilitySettingItems);
            this.groups.add(stabilityGroup);
            StatisticsManager.getInstance().sendNormal("setting_page", "stability_show", false);
        }
    }

    @Override
    public void toggleNewAppPrompt(int position, SettingItem settingItem) {
        // Flips the row first and then persists the flipped value, so the stored setting and the
        // row agree before the view refreshes the position.
        settingItem.checked = !settingItem.checked;
        LockDataManager.getInstance().setNewAppPromptEnabled(settingItem.checked);
        if (getView2() != null) {
            getView2().onNewAppPromptChanged(position);
        }
    }

    @Override
    public void toggleVibrationPrompt(int position, SettingItem settingItem) {
        settingItem.checked = !settingItem.checked;
        LockDataManager.getInstance().setVibrationEnabled(settingItem.checked);
        if (getView2() != null) {
            getView2().onVibrationPromptChanged(position);
        }
    }

    public void reload(boolean needPassword) {
        // Clearing first keeps buildGroups from appending a second copy of every group.
        if (this.groups != null) {
            this.groups.clear();
        }
        buildGroups(needPassword);
    }

    @Override
    public List<ChoiceItem> getLockedItems() {
        // Values are listed in the order 3, 1, 2, each with its matching label. getLockMode is
        // read for every choice, so exactly one is selected when the stored mode is 1, 2 or 3, and
        // none otherwise.
        List<ChoiceItem> items = new ArrayList<>();

        ChoiceItem choiceItem = new ChoiceItem();

        choiceItem.name = this.context.getString(R.string.item_lock_mode_exit_app);
        choiceItem.value = 3;
        choiceItem.selected = getLockMode() == choiceItem.value;

        items.add(choiceItem);

        choiceItem = new ChoiceItem();
        choiceItem.name = this.context.getString(R.string.item_lock_mode_at_screen_off);
        choiceItem.value = 1;
        choiceItem.selected = getLockMode() == choiceItem.value;

        items.add(choiceItem);

        choiceItem = new ChoiceItem();
        choiceItem.name = this.context.getString(R.string.item_lock_mode_after_screen_off_three_minutes);
        choiceItem.value = 2;
        choiceItem.selected = getLockMode() == choiceItem.value;

        items.add(choiceItem);

        return items;
    }

    @Override
    public List<ChoiceItem> getUnlockedItems() {
        // Pattern (1) comes first, then number (2); if the stored type is neither, no choice is
        // selected.
        List<ChoiceItem> items = new ArrayList<>();

        ChoiceItem choiceItem = new ChoiceItem();
        choiceItem.name = this.context.getString(R.string.item_pwd_type_pattern);
        choiceItem.value = 1;
        choiceItem.selected = getPwdType() == choiceItem.value;

        items.add(choiceItem);

        choiceItem = new ChoiceItem();
        choiceItem.name = this.context.getString(R.string.item_pwd_type_number);
        choiceItem.value = 2;
        choiceItem.selected = getPwdType() == choiceItem.value;

        items.add(choiceItem);

        return items;
    }

    @Override
    public int getPwdType() {
        return LockDataManager.getInstance().getPwdType();
    }

    @Override
    public void toggleBackLockSwitch(int adapterPosition, SettingItem settingItem) {
        // Turning the switch on also resets the stored show count and last-show time to zero
        // before the on event is sent; turning it off only sends the off event.
        settingItem.checked = !settingItem.checked;
        LocalSettings.setUnlockBackEnableLocal(settingItem.checked);
        if (settingItem.checked) {
            LocalSettings.setUnlockBackShowITimes(0);
            LocalSettings.setUnlockBackFuncRecommendLastShowMills(0L);
            StatisticsManager.getInstance().sendNormal("setting_page", "lock_animation_switch_on", false);
        } else {
            StatisticsManager.getInstance().sendNormal("setting_page", "lock_animation_switch_off", false);
        }
        if (getView2() != null) {
            getView2().onBackLockSwitchChanged(adapterPosition);
        }
    }

    @Override
    public void toggleTemperatureUnit(int adapterPosition, SettingItem settingItem) {
        // The row flips, the new unit value is stored and the view is refreshed. The reported
        // event is the "_C" variant only when the new value equals 1.
        settingItem.checked = !settingItem.checked;
        int temperatureUnit = ~LocalSettings.getSettingTemperatureUnit();
        LocalSettings.setSettingTemperatureUnit(temperatureUnit);
        if (getView2() != null) {
            getView2().onTemperatureUnitChanged(adapterPosition);
        }

        String event = temperatureUnit == 1 ? "main_change_temepature_unit_C" : "main_change_temepature_unit_F";
        StatisticsManager.getInstance().sendNormal("setting_page", event, false);
    }

    @Override
    public void setLockMode(int position, SettingItem settingItem, ChoiceItem choice) {
        // Only persists the chosen mode; unlike setPwdType, it neither changes the row nor
        // notifies the view.
        LocalSettings.setLockTimeType(choice.value);
    }

    public String getPwdTypeName(int type) {
        // SparseArray.get returns null for a type with no label, for example 0.
        return this.pwdTypeNames.get(type);
    }

    @Override
    public void toggleInvisiblePatterns(int position, SettingItem settingItem) {
        // Uses the same flip-then-persist order as the other toggles.
        settingItem.checked = !settingItem.checked;
        LockDataManager.getInstance().setInvisiblePatterns(settingItem.checked);
        if (getView2() != null) {
            getView2().onInvisiblePatternsChanged(position);
        }
    }
}
