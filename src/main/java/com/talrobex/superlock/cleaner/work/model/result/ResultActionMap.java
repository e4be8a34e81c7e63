/*
 * A static table from result-page item type to the action name sent with statistics, filled once
 * when the class loads.
 */
package com.talrobex.superlock.cleaner.work.model.result;

import com.talrobex.superlock.work.model.clean.BaseCleanResultItemModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics action of each result-page item type, sent when the item is shown and when it is
 * clicked.
 */
public class ResultActionMap {
    /**
     * Look up by the BaseCleanResultItemModel TYPE constants; a type with no entry gives null. The
     * map is public, so a put elsewhere changes the name every caller reads.
     */
    public static final Map<Integer, String> actions = new HashMap<>();

    static {
        actions.put(BaseCleanResultItemModel.TYPE_TRASH, "junk_clean");
        actions.put(BaseCleanResultItemModel.TYPE_PROCESS, "boost");
        actions.put(BaseCleanResultItemModel.TYPE_COOLING, "cooling");
        actions.put(BaseCleanResultItemModel.TYPE_BATTERY, "battery");
        actions.put(BaseCleanResultItemModel.TYPE_BIG_FILE, "big_file");
        actions.put(BaseCleanResultItemModel.TYPE_DUPLICATE_FILE, "duplicate_file");
        actions.put(BaseCleanResultItemModel.TYPE_PROFESSIONAL, "whatsapp_clean");
        actions.put(BaseCleanResultItemModel.TYPE_VIDEO, "video_clean");
        actions.put(BaseCleanResultItemModel.TYPE_WIFI, "wifi_safe");
    }
}
