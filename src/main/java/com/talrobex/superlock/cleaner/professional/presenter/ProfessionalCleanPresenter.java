/*
 * Drives one professional-clean screen for a single SDK app. scan fetches categories on a
 * background thread and shows them on the main thread with every selection cleared. toggleCategory
 * and toggleInfo change selections. clean removes the selected items from the list before the SDK
 * deletes them in the background. The presenter holds one reference to the shared
 * ProfessionalCleaner from construction until destroy.
 */
package com.talrobex.superlock.cleaner.professional.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.cleaner.base.permission.PermissionPresenter;
import com.talrobex.superlock.cleaner.professional.ProfessionalAppManager;
import com.talrobex.superlock.cleaner.professional.ProfessionalCleaner;
import com.talrobex.superlock.cleaner.professional.contract.ProfessionalContract;
import com.talrobex.superlock.cleaner.professional.ui.ProfessionalMainActivity;
import com.talrobex.superlock.cleaner.work.newpush.PushConfig;
import com.talrobex.superlock.cleaner.work.newpush.PushMgr;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalApp;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProfessionalCleanPresenter extends PermissionPresenter<ProfessionalContract.ProfessionalView> implements ProfessionalContract.ProfessionalPresenter {
    public static final String FROM_SHORTCUT = "from_shortcut";
    private ProfessionalApp app;
    private ProfessionalCleaner cleaner;
    private List<ProfessionalCategory> categories;
    /**
     * Kept up to date incrementally by toggleCategory, toggleInfo and clean, not recomputed from
     * categories; reset to 0 when a scan clears all selections.
     */
    private long selectedSize = 0;
    private long pendingSize = 0;
    private Handler mainHandler;

    public ProfessionalCleanPresenter(ProfessionalApp app) {
        this.app = app;
        // Takes a reference on the shared cleaner, which destroy gives back. The SDK object is
        // destroyed only when its last holder releases it.
        cleaner = ProfessionalCleaner.getInstance(getContext2());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void showSummary() {
        // Needs a finished scan, because categories is null before one. Categories of size 0 are
        // removed. This local total shadows the field and adds up every remaining category,
        // selected or not.
        long selectedSize = 0;
        for (Iterator<ProfessionalCategory> iterator = categories.iterator(); iterator.hasNext(); ) {
            ProfessionalCategory category = iterator.next();
            if (category.size == 0) {
                iterator.remove();
            }
            selectedSize += category.size;
        }
        if (getView2() != null) {
            getView2().showData(selectedSize, categories);
        }
    }

    public int getSelectedCount() {
        int selected = 0;
        if (categories != null) {
            for (ProfessionalCategory nextCategory : categories) {
                // Counts selected info items, not categories. A category with no info list adds
                // nothing.
                if (nextCategory.professionalInfoList == null) {
                    continue;
                }
                for (ProfessionalInfo info : nextCategory.professionalInfoList) {
                    if (info.isSelected) {
                        selected++;
                    }
                }
            }
        }
        return selected;
    }

    /**
     * This getter and getSelectedBytes return the same incrementally kept total.
     */
    public long getSelectedSize() {
        return selectedSize;
    }

    public long getSelectedBytes() {
        return this.selectedSize;
    }

    @Override
    public void clean() {
        final List<ProfessionalCategory> clearCategories = new ArrayList<ProfessionalCategory>();
        final List<ProfessionalInfo> clearInfos = new ArrayList<ProfessionalInfo>();
        // There are two clear modes: clearType 2 clears a whole selected category, and clearType 1
        // clears its selected items one by one. Other types are left in place.
        for (Iterator<ProfessionalCategory> iterator = categories.iterator(); iterator.hasNext(); ) {
            ProfessionalCategory category = iterator.next();
            if (category.clearType == 2 && category.isSelected) {
                if (category.professionalInfoList != null) {
                    for (ProfessionalInfo info : category.professionalInfoList) {
                        if (info.isSelected) {
                            // The category's own size is not reduced here because the whole
                            // category leaves the list just below.
                            selectedSize -= info.size;
                        }
                    }
                }
                clearCategories.add(category);
                iterator.remove();
            }
            if (category.clearType == 1) {
                // Example: a clearType 1 category of 100 bytes with a selected 30-byte item and an
                // unselected 70-byte item drops to 70 bytes. selectedSize falls by 30, and only
                // the 30-byte item is queued. professionalInfoList must be non-null here.
                for (Iterator<ProfessionalInfo> infoIterator = category.professionalInfoList.iterator(); infoIterator.hasNext(); ) {
                    ProfessionalInfo nextInfo = infoIterator.next();
                    if (nextInfo.isSelected) {
                        category.size -= nextInfo.size;
                        selectedSize -= nextInfo.size;
                        clearInfos.add(nextInfo);
                        infoIterator.remove();
                    }
                }
            }
        }
        // When nothing is selected, the view gets neither a start nor a finish callback.
        if (clearCategories.isEmpty() && clearInfos.isEmpty()) {
            return;
        }
        if (getView2() != null) {
            getView2().showCleanStart();
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Whole categories are cleared before single items. Both lists were built on the
                // calling thread, so this background run never touches categories.
                cleaner.clearByCategories(clearCategories);
                cleaner.clearByInfos(clearInfos);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView2() != null) {
                            getView2().showCleanFinish();
                        }

                        // The total shown after cleaning is the size of every remaining category,
                        // because removed items were already subtracted above.
                        long selected = 0;
                        for (Iterator<ProfessionalCategory> iterator = categories.iterator(); iterator.hasNext(); ) {
                            ProfessionalCategory category = iterator.next();
                            selected += category.size;
                        }
                        if (getView2() != null) {
                            getView2().showData(selected, categories);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void destroy() {
        // Gives back the reference taken in the constructor.
        cleaner.release();
    }

    public Intent buildShortcutIntent(Context context) {
        // setClass makes the intent explicit. The package extra is WhatsApp whatever app this
        // presenter holds.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra(FROM_SHORTCUT, true);
        intent.putExtra("key_from", FROM_SHORTCUT);
        intent.putExtra("professional_package_name", ProfessionalAppManager.PACKAGE_WHATSAPP);
        intent.setClass(context, ProfessionalMainActivity.class);
        return intent;
    }

    public List<ProfessionalCategory> getCategoryList() {
        return categories;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().loadWhatsappResultAds(getContext2());
    }

    @Override
    public void scan() {

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                StatisticsManager
                        .getInstance().sendNormal("whatsapp_clean",
                "scan_show", false);
                cleaner.scanApp(app);
                // This is the cleaner's own list object, or a new empty list if the scan produced
                // none. Later removals in showSummary and clean change that same list.
                categories = cleaner.getCategories();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        long total = 0;
                        // selectedSize restarts at 0 because every item is deselected just below.
                        selectedSize = 0;
                        for (Iterator<ProfessionalCategory> iterator = categories.iterator(); iterator.hasNext(); ) {
                            ProfessionalCategory category = iterator.next();
                            // 取消默认选择
                            if (category.professionalInfoList != null && !category.professionalInfoList.isEmpty()) {
                                for (ProfessionalInfo info : category.professionalInfoList) {
                                    info.isSelected = false;
                                }
                            }
                            category.isSelected = false;
                            // total is the full scanned size and is shown even though nothing is
                            // selected.
                            total += category.size;
                        }
                        if (getView2() != null) {
                            getView2().showData(total, categories);
                        }
                        // Runs on the main thread after the view update. The package is fixed to
                        // WhatsApp whatever app was scanned.
                        PushConfig.setScanAppTime(ProfessionalAppManager.PACKAGE_WHATSAPP, 0L);
                        Logger.log(PushMgr.TAG, new Object[]{"专清功能页扫描完成，将之前的扫描缓存置为0"});
                        StatisticsManager.getInstance().sendNormal("whatsapp_clean",
                                "scan_finish", false);
                    }
                });
            }
        });
    }

    @Override
    public void toggleCategory(ProfessionalCategory category) {
        category.isSelected = !category.isSelected;

        if (category.professionalInfoList != null) {
            for (Iterator<ProfessionalInfo> iterator = category.professionalInfoList.iterator(); iterator.hasNext(); ) {
                ProfessionalInfo info = iterator.next();
                // selectedSize changes only for items whose state actually flips. Example: with
                // items of 10 bytes (selected) and 20 bytes (not), turning the category on adds
                // 20, not 30.
                if (!info.isSelected && category.isSelected) {
                    selectedSize += info.size;
                } else if (info.isSelected && !category.isSelected) {
                    selectedSize -= info.size;
                }
                info.isSelected = category.isSelected;
            }
        }
        if (getView2() != null) {
            getView2().refreshData();
        }
    }

    public void toggleInfo(ProfessionalCategory category, ProfessionalInfo info) {
        info.isSelected = !info.isSelected;
        // The category ends up selected only when every item is selected, by ANDing from true.
        // professionalInfoList must be non-null here.
        category.isSelected = true;
        for (Iterator<ProfessionalInfo> iterator = category.professionalInfoList.iterator(); iterator.hasNext(); ) {
            ProfessionalInfo i = iterator.next();
            category.isSelected &= i.isSelected;
        }
        // The total moves by this item's size alone. Other items keep their state.
        if (info.isSelected) {
            selectedSize += info.size;
        } else {
            selectedSize -= info.size;
        }
        if (getView2() != null) {
            getView2().refreshData();
        }
    }
}
