/*
 * Turns recommendation requests for the clean result page into displayable rows. buildItem
 * switches on the source model's type and passes it to a per-type builder. Most builders first
 * check whether enough time has passed since that feature last ran, comparing the current time
 * with a stored timestamp and the model's intervalMinutes, and return null when it has not. The ad
 * row is wrapped with view type 1 and every other row with 2. createIntentForType maps the same
 * type codes to the screen each row opens.
 */
package com.talrobex.superlock.work.model.clean;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.professional.ProfessionalAppEx;
import com.talrobex.superlock.cleaner.professional.ProfessionalAppManager;
import com.talrobex.superlock.cleaner.professional.ui.ProfessionalMainActivity;
import com.talrobex.superlock.cleaner.ui.activity.BigFileClearActivity;
import com.talrobex.superlock.cleaner.ui.activity.DuplicateFileCleanActivity;
import com.talrobex.superlock.cleaner.ui.activity.VideoClearActivity;
import com.talrobex.superlock.cleaner.ui.activity.WifiSafeActivity;
import com.talrobex.superlock.cleaner.work.model.result.ProfessionalItemModel;
import com.talrobex.superlock.core.record.CleanRecordStore;
import com.talrobex.superlock.ui.activity.ProcessClearActivity;
import com.talrobex.superlock.ui.activity.clean.BatteryActivity;
import com.talrobex.superlock.ui.activity.clean.CoolingActivity;
import com.talrobex.superlock.ui.activity.clean.TrashClearActivity;
import com.talrobex.superlock.work.config.LocalSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 清理结果推荐创建工厂
 */
public class RecommendItemFactory {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile RecommendItemFactory instance;

    /**
     * Lazily creates the one shared factory. The second null check inside the lock stops two
     * racing threads from each creating an instance.
     */
    public static RecommendItemFactory getInstance() {
        if (instance == null) {
            synchronized (RecommendItemFactory.class) {
                if (instance == null) {
                    instance = new RecommendItemFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 构建 Model
     */
    public CleanResultWrapper<? extends BaseCleanResultItemModel> buildItem(Context ctx, BaseCleanResultItemModel srcModel, String fromTag) {
        // Returns null when ctx or srcModel is null, when the type matches no case (TYPE_NONE, the
        // reserved codes or any unknown value), or when the chosen builder finds the row not yet
        // due.
        if (ctx == null) {
            return null;
        }
        if(srcModel == null) {
            return null;
        }

        switch (srcModel.type) {
            case BaseCleanResultItemModel.TYPE_AD:
                return buildAdItem(ctx, srcModel, fromTag);
            case BaseCleanResultItemModel.TYPE_TRASH:
                return buildJunkCleanItem(ctx, srcModel, fromTag);
            case BaseCleanResultItemModel.TYPE_PROCESS:
                return buildProcessCleanItem(ctx, srcModel, fromTag);
            case BaseCleanResultItemModel.TYPE_COOLING:
                return buildCoolingItem(ctx, srcModel, fromTag);
            case BaseCleanResultItemModel.TYPE_BATTERY:
                return buildBatteryItem(ctx, srcModel, fromTag);
            case BaseCleanResultItemModel.TYPE_BIG_FILE:
                return buildBigFileItem(ctx, srcModel, fromTag);
            case BaseCleanResultItemModel.TYPE_DUPLICATE_FILE:
                return buildDuplicateFileItem(ctx, srcModel, fromTag);
            case BaseCleanResultItemModel.TYPE_PROFESSIONAL:
                return buildProfessionalItem(ctx, srcModel, fromTag);
            case BaseCleanResultItemModel.TYPE_VIDEO:
                return buildVideoCleanItem(ctx, srcModel, fromTag);
            case BaseCleanResultItemModel.TYPE_WIFI:
                return buildWifiSafeItem(ctx, srcModel, fromTag);
        }

        return null;
    }

    private CleanResultWrapper<AdItemModel> buildAdItem(Context ctx, BaseCleanResultItemModel srcModel, String fromTag) {
        // The ad row uses the last clean time from CleanRecordStore for its interval check.
        if (!isTrashDue(fromTag, srcModel)) {
            return null;
        }
        // The ad row carries only the type; no texts or icon are set on it.
        AdItemModel model = new AdItemModel();
        model.type = srcModel.type;

        // View type 1 separates the ad row from the function rows, which all use 2.
        return new CleanResultWrapper<>(1, model);
    }

    /**
     * The row is shown only when LocalSettings' last trash clean time is at least intervalMinutes
     * old. Its texts are resolved from string resources through ctx.
     */
    private CleanResultWrapper<FunctionRecommendItemModel> buildJunkCleanItem(Context ctx, BaseCleanResultItemModel srcModel, String fromTag) {
        if (!isJunkCleanDue(fromTag, srcModel)) {
            return null;
        }
        FunctionRecommendItemModel model = new FunctionRecommendItemModel();
        model.type = srcModel.type;
        model.iconRes = R.drawable.icon_junk_clean;
        model.title = ctx.getString(R.string.junk_clean);
        model.description = ctx.getString(R.string.comprehensive_clean_desc);
        model.actionText = ctx.getString(R.string.clean);
        return new CleanResultWrapper<>(2, model);
    }

    /**
     * Same pattern as the junk row, but timed from LocalSettings' last process clean time and
     * using its own boost texts.
     */
    private CleanResultWrapper<FunctionRecommendItemModel> buildProcessCleanItem(Context ctx, BaseCleanResultItemModel srcModel, String fromTag) {
        if (!isProcessCleanDue(fromTag, srcModel)) {
            return null;
        }
        FunctionRecommendItemModel model = new FunctionRecommendItemModel();
        model.type = srcModel.type;
        model.iconRes = R.drawable.icon_process_clean;
        model.title = ctx.getString(R.string.process_clean);
        model.description = ctx.getString(R.string.result_boost_desc);
        model.actionText = ctx.getString(R.string.result_boost_action);
        return new CleanResultWrapper<>(2, model);
    }

    /**
     * Unlike the other builders, this one checks due time per installed professional app. It
     * collects up to three apps whose own last clean is old enough, and the row shows the first
     * app's title and description with a fixed icon.
     */
    private CleanResultWrapper<ProfessionalItemModel> buildProfessionalItem(Context ctx, BaseCleanResultItemModel srcModel, String fromTag) {
        List<ProfessionalAppEx> allApps = ProfessionalAppManager.getInstance().getInstalledApps();

        ArrayList<ProfessionalAppEx> cleanedApps = new ArrayList<>();
        if (!collectProfessionalApps(fromTag, allApps, cleanedApps, srcModel)) {
            return null;
        }
        // get(0) cannot fail here, because collectProfessionalApps returns false for an empty
        // list.
        ProfessionalAppEx first = cleanedApps.get(0);

        ProfessionalItemModel model = new ProfessionalItemModel();

        model.type = srcModel.type;

        model.iconRes = R.drawable.icon_recommend_item_whatsapp;
        model.title = first.title;
        model.description = first.description;
        model.actionText = ctx.getString(R.string.clean);
        Intent tempIntent = new Intent(ctx, ProfessionalMainActivity.class);
        String from = getFromTag(fromTag);
        tempIntent.putExtra("key_from", from);

        // The whole collected list, one to three apps, is attached to the row.
        model.apps = cleanedApps;
        return new CleanResultWrapper<>(2, model);
    }

    /**
     * The video, big file and duplicate rows follow the same check-then-fill pattern, each with
     * its own CleanRecordStore timestamp and resources.
     */
    private CleanResultWrapper<FunctionRecommendItemModel> buildVideoCleanItem(Context ctx, BaseCleanResultItemModel srcModel, String fromTag) {
        if (!isVideoDue(fromTag, srcModel)) {
            return null;
        }

        FunctionRecommendItemModel model = new FunctionRecommendItemModel();
        model.type = srcModel.type;

        model.iconRes = R.drawable.icon_video;
        model.title = ctx.getString(R.string.video_clean);
        model.description = ctx.getString(R.string.video_clean_desc);
        model.actionText = ctx.getString(R.string.clean);
        return new CleanResultWrapper<>(2, model);
    }


    private CleanResultWrapper<FunctionRecommendItemModel> buildBigFileItem(Context ctx, BaseCleanResultItemModel srcModel, String fromTag) {
        if (!isBigFileDue(fromTag, srcModel)) {
            return null;
        }

        FunctionRecommendItemModel model = new FunctionRecommendItemModel();
        model.type = srcModel.type;

        model.iconRes = R.drawable.icon_big_file;
        model.title = ctx.getString(R.string.clean_big_files);
        model.description = ctx.getString(R.string.clean_big_files_desc);
        model.actionText = ctx.getString(R.string.clean);
        return new CleanResultWrapper<>(2, model);
    }

    private CleanResultWrapper<FunctionRecommendItemModel> buildDuplicateFileItem(Context ctx, BaseCleanResultItemModel srcModel, String fromTag) {
        if (!isDuplicateDue(fromTag, srcModel)) {
            return null;
        }

        FunctionRecommendItemModel model = new FunctionRecommendItemModel();
        model.type = srcModel.type;

        model.iconRes = R.drawable.icon_duplicate_file;
        model.title = ctx.getString(R.string.txt_duplicate_file);
        model.description = ctx.getString(R.string.txt_ego_clean_duplicate_file_desc);
        model.actionText = ctx.getString(R.string.clean);
        return new CleanResultWrapper<>(2, model);
    }

    private CleanResultWrapper<FunctionRecommendItemModel> buildCoolingItem(Context ctx, BaseCleanResultItemModel srcModel, String fromTag) {
        if (!isCoolingDue(fromTag, srcModel)) {
            return null;
        }
        FunctionRecommendItemModel model = new FunctionRecommendItemModel();
        model.type = srcModel.type;

        model.iconRes = R.drawable.cool_icon;
        model.title = ctx.getString(R.string.cooling);
        model.description = ctx.getString(R.string.result_cooling_desc);
        model.actionText = ctx.getString(R.string.result_cooling_action);
        return new CleanResultWrapper<>(2, model);
    }

    private CleanResultWrapper<FunctionRecommendItemModel> buildBatteryItem(Context ctx, BaseCleanResultItemModel srcModel, String fromTag) {
        if (!isBatteryDue(fromTag, srcModel)) {
            return null;
        }
        FunctionRecommendItemModel model = new FunctionRecommendItemModel();
        model.type = srcModel.type;
        model.iconRes = R.drawable.icon_battery;
        model.title = ctx.getString(R.string.power_save);
        model.description = ctx.getString(R.string.result_power_save_item_desc);
        model.actionText = ctx.getString(R.string.result_power_save_item_action);
        return new CleanResultWrapper<>(2, model);
    }

    /**
     * There is no due check here, so whenever buildItem reaches this case a Wi-Fi row is returned.
     */
    private CleanResultWrapper<FunctionRecommendItemModel> buildWifiSafeItem(Context ctx, BaseCleanResultItemModel srcModel, String fromTag) {
        FunctionRecommendItemModel model = new FunctionRecommendItemModel();
        model.type = srcModel.type;
        model.iconRes = R.drawable.icon_wifi;
        model.title = ctx.getString(R.string.txt_wifi_safe);
        model.description = ctx.getString(R.string.txt_ego_clean_wifi_safe_scan_desc);
        model.actionText = ctx.getString(R.string.txt_ego_clean_wifi_safe_scan);
        return new CleanResultWrapper<>(2, model);
    }

    /**
     * Maps the two known result page tags to a source label and any other tag to an empty string.
     * A switch on a null fromTag throws NullPointerException, so the tag must be non-null.
     */
    private String getFromTag(String fromTag) {
        String from = "";
        switch (fromTag) {
            case "clean_result_page_data":
                from = "from_junk_result";
                break;
            case "professional_clean_result_page_data":
                from = "from_whatsapp_result";
                break;
        }
        return from;
    }

    /**
     * Fills cleanedApps, in allApps order, with at most three apps whose last clean by package
     * name is at least intervalMinutes old. Example: with a 60-minute interval and five apps, four
     * of them cleaned two hours ago, only the first three of those four are kept.
     */
    private boolean collectProfessionalApps(String fromTag, List<ProfessionalAppEx> allApps, ArrayList<ProfessionalAppEx> cleanedApps, BaseCleanResultItemModel srcModel) {
        // 专业清理按各应用包名判断清理间隔，最多收集3个
        long defaultIntervalMinutes = CleanRecordStore.getDefaultIntervalMinutes();
        // Only this path replaces the -1 value with CleanRecordStore's default. The write stays in
        // srcModel, so a later call with the same model sees the default rather than -1.
        if ((srcModel).intervalMinutes == -1) {
            (srcModel).intervalMinutes = defaultIntervalMinutes;
        }

        boolean due = false;
        for (ProfessionalAppEx app : allApps) {
            long lastClean = CleanRecordStore.getLastAppCleanTime(app.packageName);
            // With intervalMinutes at 60 the threshold is 3,600,000 ms, so an app last cleaned 59
            // minutes ago is skipped.
            if (System.currentTimeMillis() - lastClean >= TimeUnit.MINUTES.toMillis((srcModel).intervalMinutes)) {
                // Apps after the third due one are still checked but not added, so the list never
                // holds more than three.
                if (cleanedApps.size() < 3) {
                    due = true;
                    cleanedApps.add(app);
                }
            }
        }

        // due becomes true only when an app is added, so this equals a non-empty check; an empty
        // allApps gives false.
        return !(cleanedApps.isEmpty()) && due;
    }

    /* =================  时间间隔判断 start  ===================== */

    /**
     * 判断清理时间距离当前时间是否需要清理，
     * 时间间隔由外部参数提供
     */
    private boolean isJunkCleanDue(String fromTag, BaseCleanResultItemModel srcModel) {
        // The row is due when at least intervalMinutes have passed since the stored time. Every
        // check below works the same way and differs only in which stored timestamp it reads; only
        // isTrashDue uses fromTag.
        long lastClean = LocalSettings.getLastCleanTrashTime();
        // These checks do not replace -1 with the default. For -1 the threshold is -60,000 ms, so
        // the check passes unless the stored time lies more than a minute ahead of now.
        return System.currentTimeMillis() - lastClean >= TimeUnit.MINUTES.toMillis(srcModel.intervalMinutes);
    }

    private boolean isVideoDue(String fromTag, BaseCleanResultItemModel srcModel) {
        long lastClean = CleanRecordStore.getLastVideoCleanTime();
        return System.currentTimeMillis() - lastClean >= TimeUnit.MINUTES.toMillis(srcModel.intervalMinutes);
    }

    private boolean isBigFileDue(String fromTag, BaseCleanResultItemModel srcModel) {
        long lastClean = CleanRecordStore.getLastBigFileCleanTime();
        return System.currentTimeMillis() - lastClean >= TimeUnit.MINUTES.toMillis(srcModel.intervalMinutes);
    }

    private boolean isTrashDue(String fromTag, BaseCleanResultItemModel srcModel) {
        // Unlike the other checks, this one looks up the timestamp by fromTag.
        long lastClean = CleanRecordStore.getLastCleanTime(fromTag);
        return System.currentTimeMillis() - lastClean >= TimeUnit.MINUTES.toMillis(srcModel.intervalMinutes);
    }

    private boolean isDuplicateDue(String fromTag, BaseCleanResultItemModel srcModel) {
        long lastClean = CleanRecordStore.getLastDuplicateCleanTime();
        return System.currentTimeMillis() - lastClean >= TimeUnit.MINUTES.toMillis(srcModel.intervalMinutes);
    }

    private boolean isCoolingDue(String fromTag, BaseCleanResultItemModel srcModel) {

        long lastClean = LocalSettings.getLastShowCoolingTime();
        return System.currentTimeMillis() - lastClean >= TimeUnit.MINUTES.toMillis(srcModel.intervalMinutes);
    }

    private boolean isProcessCleanDue(String fromTag, BaseCleanResultItemModel srcModel) {
        long lastClean = LocalSettings.getLastCleanProcessTime();
        return System.currentTimeMillis() - lastClean >= TimeUnit.MINUTES.toMillis(srcModel.intervalMinutes);
    }

    private boolean isBatteryDue(String fromTag, BaseCleanResultItemModel srcModel) {
        long lastClean = LocalSettings.getLastShowPowerSaveTime();
        boolean dueTime = System.currentTimeMillis() - lastClean >= TimeUnit.MINUTES.toMillis(srcModel.intervalMinutes);
        // Both conditions must hold, so on releases before Jelly Bean the battery row is never
        // offered, even when due.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && dueTime;
    }
    /* =================  时间间隔判断 end  ===================== */


    /**
     * 根据各个类型，返回需要跳转到对应界面具体的Intent
     */
    public Intent createIntentForType(Context ctx, int type, String fromTag) {
        // Returns null for a null ctx and for any type with no case, including TYPE_AD, TYPE_NONE
        // and the reserved codes.
        if (ctx == null) {
            return null;
        }
        switch (type) {
            case BaseCleanResultItemModel.TYPE_TRASH:
                return TrashClearActivity.createIntent(ctx, fromTag);
            case BaseCleanResultItemModel.TYPE_BATTERY:
                return BatteryActivity.createIntent(ctx, fromTag);
            case BaseCleanResultItemModel.TYPE_COOLING:
                return CoolingActivity.createIntent(ctx, fromTag);
            case BaseCleanResultItemModel.TYPE_PROCESS:
                return ProcessClearActivity.createIntent(ctx, fromTag);
            case BaseCleanResultItemModel.TYPE_VIDEO:
                return VideoClearActivity.createIntent(ctx, fromTag);
            case BaseCleanResultItemModel.TYPE_WIFI:
                return WifiSafeActivity.createIntent(ctx, fromTag);
            case BaseCleanResultItemModel.TYPE_BIG_FILE:
                return BigFileClearActivity.createIntent(ctx, fromTag);
            case BaseCleanResultItemModel.TYPE_DUPLICATE_FILE:
                return DuplicateFileCleanActivity.createIntent(ctx, fromTag);
            case BaseCleanResultItemModel.TYPE_PROFESSIONAL:
                // The professional screen is opened with a fixed package name as its third
                // argument.
                return ProfessionalMainActivity.createIntent(ctx, fromTag, "com.whatsapp");
            default:
        }
        return null;
    }
}
