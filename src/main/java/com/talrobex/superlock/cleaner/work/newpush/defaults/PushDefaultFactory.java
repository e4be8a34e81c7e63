/*
 * Turns an integer scene id into a fully populated PushModel used as fallback push settings.
 * buildDefaultPushConfig first fills one model with baseline values shared by every scene, then a
 * switch hands that model to exactly one private builder. That builder overwrites the fields that
 * differ for its scene and attaches a single PushDescription with body and button text. The
 * builders read Android string resources through AppContext and, for some scenes, live values from
 * DeviceUsage or PushConfig, so the text reflects device state at call time. The baseline must be
 * written before a builder runs, because builders work only by overwriting it.
 */
package com.talrobex.superlock.cleaner.work.newpush.defaults;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.work.newpush.PushConfig;
import com.talrobex.superlock.util.DeviceUsage;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds fallback push settings for each known scene id. Every call starts from a fresh PushModel
 * and fresh lists, so calls share no mutable state. Each builder changes the instance it receives
 * and returns that same instance.
 */
public class PushDefaultFactory {

    /**
     * 按场景 id 生成默认推送配置，未知场景返回 null
     */
    public static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildDefaultPushConfig(int scene) {
        // Baseline shared by all 23 scene ids; each builder changes only what it sets, so any
        // field it leaves alone keeps the value assigned here.
        com.talrobex.superlock.cleaner.work.newpush.model.PushModel data = new com.talrobex.superlock.cleaner.work.newpush.model.PushModel();
        // No builder touches enabled, push type or max count, so every non-null result is enabled,
        // carries the requested scene id as its push type, and has a max count of 10.
        data.setEnabled(true);
        data.setPushType(scene);
        // Written as 12 * 60, giving 720. The wifi, charging, uninstall and professional builders
        // reset it to 0 and buildNewInstall sets 10, so only the remaining scenes keep 720.
        data.setLastFinishInterval(12 * 60);
        // The icon-style list holds the single value 1001 by default. buildSClean, buildSBoost,
        // buildSCoolDown and buildSPowerSave replace it with a new list holding 2001, and the
        // builders for 99001 to 99007 replace it with a new list holding 1005.
        List<Integer> defaultBanSceneList = new ArrayList<>();
        defaultBanSceneList.add(1001);
        data.setPushIconStyle(defaultBanSceneList);
        data.setMaxCount(10);
        // A second list object is built for the UI style instead of reusing the icon-style list,
        // so the two fields never point at the same list. Only the builders for ids 99001 to 99007
        // replace it, with a list holding 1005.
        List<Integer> banEventList = new ArrayList<>();
        banEventList.add(1001);
        data.setPushUiStyle(banEventList);
        // Self interval defaults to 120. The duplicate-file, big-file and video builders and their
        // Alt versions raise it to 1440 (24 * 60), while charging, new install, uninstall and
        // buildSPowerSave drop it to 0.
        data.setSelfInterval(120);
        // Each case delegates and returns at once, so nothing falls through. The ids come in
        // blocks of 66001 to 66007, 77001 to 77005, 88001 to 88004 and 99001 to 99007, and a new
        // scene needs its own case here or it gets null. In the 99xxx block each Alt builder
        // mirrors the 66xxx builder at the same offset, except that 99002 goes to buildSBoostAlt,
        // which uses the S boost strings.
        switch (scene) {
            case 66001:
                return buildClean(data);
            case 66002:
                return buildBoostDefault(data);
            case 66003:
                return buildPowerSave(data);
            case 66004:
                return buildCoolDown(data);
            case 66005:
                return buildDuplicateFile(data);
            case 66006:
                return buildBigFile(data);
            case 66007:
                return buildVideoClear(data);
            case 77001:
                return buildProfessional(data);
            case 77002:
                return buildSClean(data);
            case 77003:
                return buildSBoost(data);
            case 77004:
                return buildSCoolDown(data);
            case 77005:
                return buildSPowerSave(data);
            case 88001:
                return buildWifiSave(data);
            case 88002:
                return buildUninstall(data);
            case 88003:
                return buildCharging(data);
            case 88004:
                return buildNewInstall(data);
            case 99001:
                return buildCleanAlt(data);
            case 99002:
                return buildSBoostAlt(data);
            case 99003:
                return buildPowerSaveAlt(data);
            case 99004:
                return buildCoolDownAlt(data);
            case 99005:
                return buildDuplicateFileAlt(data);
            case 99006:
                return buildBigFileAlt(data);
            case 99007:
                return buildVideoClearAlt(data);

        }

        // Any id not listed ends here. The PushModel filled in above is discarded, and callers have
        // to handle null.
        return null;
    }


    /**
     * 普通 boost
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildBoostDefault(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // Like every builder, this sets both setEx2 and setEx1. setEx2 gets 1002 in every builder
        // except the four for ids 88001 to 88004, which use 1003.
        data.setEx2(1002);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        // Subtraction binds before string concatenation, so the number is computed first: a usage
        // of 63 gives 100 - 63 = 37 and then the text "37%". The value is read fresh on every
        // call, never cached.
        String mem = 100 - DeviceUsage.getMemoryUsagePercent() + "%";
        // getString with an argument treats the resource as a format string, so the boost body
        // needs a placeholder for the percentage; if it has none, Java formatting silently ignores
        // the extra argument.
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_boost, mem));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_boost));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        // Every builder stores a newly created one-element list here, so each returned model has
        // exactly one PushDescription.
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * wifi
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildWifiSave(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildWifiSave departs from the baseline only in setEx2 1003, setEx1 0 and a last-finish
        // interval of 0; its self interval stays at 120.
        data.setEx2(1003);
        data.setLastFinishInterval(0);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_wifi_save));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_wifi_save));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * 充电消息
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildCharging(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildCharging zeroes both the self interval and the last-finish interval, the same
        // timing buildUninstall uses; its strings take no format arguments.
        data.setEx2(1003);
        data.setSelfInterval(0);
        data.setLastFinishInterval(0);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_charging));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_charging));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * 普通 clean
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildClean(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildClean is the smallest builder. Apart from setEx2 1002 and setEx1 0, it keeps every
        // baseline value, including the 1001 style lists, 720 and 120.
        data.setEx2(1002);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_clean));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_clean));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * 普通 cool down
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildCoolDown(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // setEx1 30 is shared with buildSCoolDown and buildCoolDownAlt; the power-save builders
        // use 80 and all others use 0.
        data.setEx2(1002);
        data.setEx1(30);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_cool_down));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_cool_down));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * 重复文件
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildDuplicateFile(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildDuplicateFile raises the self interval to 1440, as the big-file and video builders
        // do, while the last-finish interval stays at 720.
        data.setEx2(1002);
        data.setSelfInterval(1440);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_duplicate_file));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_duplicate_file));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }


    /**
     * 新安装
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildNewInstall(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildNewInstall is the only builder that sets the last-finish interval to a non-zero
        // value other than the baseline, namely 10, while also zeroing the self interval.
        data.setEx2(1003);
        data.setSelfInterval(0);
        data.setLastFinishInterval(10);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        // The app name comes from PushConfig at call time and fills the body's format placeholder,
        // so the text depends on whatever PushConfig holds when this runs.
        String appName = PushConfig.getNewInstallAppName();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_new_install, appName));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_new_install));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }


    /**
     * 普通 powerSave
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildPowerSave(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // setEx1 80 is shared with buildSPowerSave and buildPowerSaveAlt; the style lists keep the
        // baseline 1001.
        data.setEx2(1002);
        data.setEx1(80);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_power_save));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_power_save));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * 高级
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildProfessional(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildProfessional resets the last-finish interval to 0 but keeps the self interval of
        // 120, unlike buildUninstall and buildCharging, which zero both.
        data.setEx2(1002);
        data.setLastFinishInterval(0);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_professional));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_professional));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * S boost
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildSBoost(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // The S builders swap the icon-style list for a new list holding 2001, while the UI-style
        // list keeps the baseline 1001.
        List<Integer> banSceneList = new ArrayList<>();
        banSceneList.add(2001);
        data.setPushIconStyle(banSceneList);
        data.setEx2(1002);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        // Derived as in buildBoostDefault, so 80 percent used becomes "20%", but the result is
        // formatted into the S boost string.
        String mem = 100 - DeviceUsage.getMemoryUsagePercent() + "%";
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_s_boost, mem));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_s_boost));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * S clean
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildSClean(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildSClean combines the 2001 icon style with setEx1 0 and the baseline intervals of 120
        // and 720.
        List<Integer> banSceneList = new ArrayList<>();
        banSceneList.add(2001);
        data.setPushIconStyle(banSceneList);
        data.setEx2(1002);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        // The label of the last exited app is read from PushConfig on each call and fills the
        // body's placeholder; buildSCoolDown and buildSPowerSave read the same value.
        String appLabel = PushConfig.getLastExitAppLabel();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_s_clean, appLabel));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_s_clean));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * S cool down
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildSCoolDown(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildSCoolDown pairs the 2001 icon style used by the S builders with setEx1 30, as in
        // buildCoolDown.
        List<Integer> banSceneList = new ArrayList<>();
        banSceneList.add(2001);
        data.setPushIconStyle(banSceneList);
        data.setEx2(1002);
        data.setEx1(30);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        // The variable is named appName, but its value comes from getLastExitAppLabel, the same
        // source buildSClean uses.
        String appName = PushConfig.getLastExitAppLabel();

        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_s_cool_down, appName));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_s_cool_down));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * S power save
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildSPowerSave(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildSPowerSave is the only S builder that zeroes the self interval. Because nothing
        // later in the method touches that field, writing it first makes no difference.
        data.setSelfInterval(0);
        List<Integer> banSceneList = new ArrayList<>();
        banSceneList.add(2001);
        data.setPushIconStyle(banSceneList);
        data.setEx2(1002);
        data.setEx1(80);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        String appName = PushConfig.getLastExitAppLabel();

        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_s_power_save, appName));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_s_power_save));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * 卸载
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildUninstall(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildUninstall uses the same timing as buildCharging: both intervals are 0 and setEx2 is
        // 1003.
        data.setEx2(1003);
        data.setSelfInterval(0);
        data.setLastFinishInterval(0);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_uninstall));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_uninstall));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }


    /**
     * 普通 big file
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildBigFileAlt(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // Each Alt builder creates two separate lists holding 1005. The one named banSceneList
        // goes to the UI style and the one named banEventList to the icon style, replacing both
        // 1001 baselines.
        List<Integer> banEventList = new ArrayList<>();
        banEventList.add(1005);
        List<Integer> banSceneList = new ArrayList<>();
        banSceneList.add(1005);
        data.setPushUiStyle(banSceneList);
        data.setPushIconStyle(banEventList);
        data.setEx2(1002);
        data.setSelfInterval(1440);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_big_file));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_big_file));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * S boost
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildSBoostAlt(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildSBoostAlt pairs the 1005 style lists with the S boost strings and the live
        // free-memory percentage; its icon style holds 1005, not the 2001 of the S builders.
        List<Integer> banEventList = new ArrayList<>();
        banEventList.add(1005);
        List<Integer> banSceneList = new ArrayList<>();
        banSceneList.add(1005);
        data.setPushUiStyle(banSceneList);
        data.setPushIconStyle(banEventList);
        data.setEx2(1002);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        // Computed as in buildSBoost: a usage of 45 gives 100 - 45 = 55 and the text "55%".
        String mem = 100 - DeviceUsage.getMemoryUsagePercent() + "%";
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_s_boost, mem));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_s_boost));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * 普通 clean
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildCleanAlt(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildCleanAlt is buildClean plus the two 1005 style lists; it uses the same body and
        // button resources.
        List<Integer> banEventList = new ArrayList<>();
        banEventList.add(1005);
        List<Integer> banSceneList = new ArrayList<>();
        banSceneList.add(1005);
        data.setPushUiStyle(banSceneList);
        data.setPushIconStyle(banEventList);
        data.setEx2(1002);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_clean));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_clean));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * 普通 cool down
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildCoolDownAlt(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildCoolDownAlt combines setEx1 30 with the 1005 style lists and keeps the baseline
        // intervals.
        List<Integer> banEventList = new ArrayList<>();
        banEventList.add(1005);
        List<Integer> banSceneList = new ArrayList<>();
        banSceneList.add(1005);
        data.setPushUiStyle(banSceneList);
        data.setPushIconStyle(banEventList);
        data.setEx2(1002);
        data.setEx1(30);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_cool_down));
        // The body uses the plain cool-down resource while the button uses the S cool-down
        // resource, so editing either resource also changes this scene's text.
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_s_cool_down));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * 重复文件
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildDuplicateFileAlt(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildDuplicateFileAlt keeps the 1440 self interval and the strings of buildDuplicateFile
        // and adds the 1005 style lists.
        List<Integer> banEventList = new ArrayList<>();
        banEventList.add(1005);
        List<Integer> banSceneList = new ArrayList<>();
        banSceneList.add(1005);
        data.setPushUiStyle(banSceneList);
        data.setPushIconStyle(banEventList);
        data.setEx2(1002);
        data.setSelfInterval(1440);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_duplicate_file));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_duplicate_file));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * 普通 power save
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildPowerSaveAlt(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildPowerSaveAlt keeps setEx1 80 from the power-save builders and adds the 1005 style
        // lists.
        List<Integer> banEventList = new ArrayList<>();
        banEventList.add(1005);
        List<Integer> banSceneList = new ArrayList<>();
        banSceneList.add(1005);
        data.setPushUiStyle(banSceneList);
        data.setPushIconStyle(banEventList);
        data.setEx2(1002);
        data.setEx1(80);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_power_save));
        // As in buildCoolDownAlt, the button text comes from the S resource while the body uses
        // the plain one.
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_s_power_save));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * 视频清理
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildVideoClearAlt(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildVideoClearAlt matches buildVideoClear except for the two 1005 style lists.
        List<Integer> banEventList = new ArrayList<>();
        banEventList.add(1005);
        List<Integer> banSceneList = new ArrayList<>();
        banSceneList.add(1005);
        data.setPushUiStyle(banSceneList);
        data.setPushIconStyle(banEventList);
        data.setEx2(1002);
        data.setSelfInterval(1440);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_video_clear));
        // Both video builders use the shared txt_clean_now string as button text instead of a
        // push-specific button resource, so changes to that string also reach these pushes.
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_clean_now));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }

    /**
     * 视频清理
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildVideoClear(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildVideoClear sets a 1440 self interval and setEx1 0, keeps the 1001 style lists, and
        // formats no arguments into its strings.
        data.setEx2(1002);
        data.setSelfInterval(1440);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_video_clear));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_clean_now));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }


    /**
     * 普通 big file
     */
    private static com.talrobex.superlock.cleaner.work.newpush.model.PushModel buildBigFile(com.talrobex.superlock.cleaner.work.newpush.model.PushModel data) {
        // buildBigFile shares its strings with buildBigFileAlt and its 1440 self interval with the
        // duplicate-file and video builders; both style lists keep the baseline 1001.
        data.setEx2(1002);
        data.setSelfInterval(1440);
        data.setEx1(0);
        com.talrobex.superlock.cleaner.work.newpush.model.PushDescription buttonData = new com.talrobex.superlock.cleaner.work.newpush.model.PushDescription();
        buttonData.setBody(AppContext.getContext().getString(R.string.txt_push_desc_default_big_file));
        buttonData.setButtonText(AppContext.getContext().getString(R.string.txt_push_btn_default_big_file));
        List<com.talrobex.superlock.cleaner.work.newpush.model.PushDescription> buttonList = new ArrayList<>();
        buttonList.add(buttonData);
        data.setPushDesc(buttonList);
        return data;
    }


}
