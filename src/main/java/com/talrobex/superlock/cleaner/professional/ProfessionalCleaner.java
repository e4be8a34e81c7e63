package com.talrobex.superlock.cleaner.professional;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.professionalclear.IProfessionalClear;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalApp;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reference-counted wrapper around the SDK's professional clear implementation.
 */
public class ProfessionalCleaner {
    /**
     * Set back to null by the last release, so the next getInstance builds a fresh SDK
     * implementation.
     */
    private static ProfessionalCleaner instance;

    private final IProfessionalClear clearImpl;
    private List<ProfessionalCategory> categories;
    private AtomicInteger refCount;

    private ProfessionalCleaner(IProfessionalClear clearImpl) {
        this.clearImpl = clearImpl;
        refCount = new AtomicInteger(0);
    }

    /**
     * Every call counts as one reference, so each caller must call release exactly once.
     */
    public static synchronized ProfessionalCleaner getInstance(Context context) {
        if (instance == null) {
            instance = new ProfessionalCleaner(ClearSDKUtils.getProfessionalClearImpl(context));
        }
        instance.refCount.incrementAndGet();
        return instance;
    }

    /**
     * Clear professional data from selected info items.
     *
     * @param infos Selected info items (second-level).
     */
    public void clearByInfos(List<ProfessionalInfo> infos) {
        clearImpl.clearByProfessionalInfo(infos);
    }

    /**
     * Get the list of supported apps.
     */
    public List<ProfessionalApp> getAppList() {
        return clearImpl.getAppList();
    }

    /**
     * Returns an empty list before any scan, so callers can iterate without a null check. After a
     * scan it returns the scanned list itself.
     */
    public List<ProfessionalCategory> getCategories() {
        if (categories == null) {
            return new ArrayList<>();
        }
        return categories;
    }

    public void release() {
        // Only the release that brings the count to zero destroys the SDK implementation. Earlier
        // releases just decrement.
        if (refCount.decrementAndGet() == 0) {
            clearImpl.destroy();
            instance = null;
        }
    }

    /**
     * Scan the given app for professional clean items.
     *
     * @param app Scanned app
     */
    public void scanApp(ProfessionalApp app) {
        // Replaces the stored categories with this scan's result. getCategories returns them from
        // then on.
        categories = clearImpl.scanApp(app);
    }

    public void cancelScan() {
        clearImpl.cancelScan();
    }

    /**
     * Clear professional data from selected categories.
     *
     * @param list Selected categories
     */
    public void clearByCategories(List<ProfessionalCategory> list) {
        clearImpl.clearByCategory(list);
    }


}
