/*
 * Holds, for each result page, the list of follow-up items that page shows. Each list is read
 * lazily from a preference store as a JSON array and kept in memory for the life of the shared
 * instance. getPageItems picks a page's list by key and fills it through readConfig and parseItems
 * the first time it is found empty, then returns a copy. When nothing was stored, it returns a
 * fixed default set from buildDefaultItems with the page's own code passed for removal.
 * writeConfig only changes the stored string, which later reads pick up only for pages whose list
 * is still empty.
 */
package com.talrobex.superlock.work.manager.clean;

import android.text.TextUtils;

import com.talrobex.superlock.util.pref.PrefUtils;
import com.talrobex.superlock.work.model.clean.BaseCleanResultItemModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CleanResultCache {

    /**
     * Set once by getInstance; volatile so the unsynchronized first check in getInstance sees a
     * fully constructed object when another thread created it.
     */
    private volatile static CleanResultCache INSTANCE;
    /**
     * Name of the preference file that every page key below is read from and written to through
     * readConfig and writeConfig.
     */
    private static final String PREF_NAME = "clean_result_config";
    /**
     * Each page key is both the preference key holding that page's JSON and the switch label
     * getPageItems uses to choose the page's cached list and its default code.
     */
    public static final String CLEAN_RESULT_PAGE_KEY = "clean_result_page_data";
    public static final String PROFESSIONAL_CLEAN_RESULT_PAGE_KEY = "professional_clean_result_page_data";
    public static final String PROCESS_CLEAN_RESULT_PAGE_KEY = "process_clean_result_page_data";
    public static final String COOLING_RESULT_PAGE_KEY = "cooling_result_page_data";
    public static final String POWER_SAVE_RESULT_PAGE_KEY = "power_save_result_page_data";
    public static final String BIG_FILE_RESULT_PAGE_KEY = "big_file_result_page_data";
    public static final String VIDEO_CLEAN_RESULT_PAGE_KEY = "video_clean_result_page_data";
    public static final String UNINSTALL_CLEAR_PAGE_KEY = "uninstall_clear_page_data";
    public static final String DUPLICATE_CLEAN_RESULT_PAGE_KEY = "duplicate_clean_result_page_data";
    public static final String WIFI_SAFE_RESULT_PAGE_KEY = "wifi_safe_result_page_data";
    public static final String PRIVATE_MESSAGE_CLEAN_RESULT_PAGE_KEY = "private_message_clean_result_page_data";
    public static final String UNLOCK_RESULT_PAGE_KEY = "unlock_result_page_data";


    /**
     * In-memory parsed items per page, null until the page is first requested; once a list is
     * non-empty it is never re-read from preferences.
     */
    private List<BaseCleanResultItemModel> cleanItems = null;
    private List<BaseCleanResultItemModel> otherItems = null;
    private List<BaseCleanResultItemModel> professionalItems = null;
    private List<BaseCleanResultItemModel> processItems = null;
    private List<BaseCleanResultItemModel> coolingItems = null;
    private List<BaseCleanResultItemModel> powerSaveItems = null;
    private List<BaseCleanResultItemModel> bigFileItems = null;
    private List<BaseCleanResultItemModel> videoItems = null;
    private List<BaseCleanResultItemModel> uninstallItems = null;
    private List<BaseCleanResultItemModel> duplicateItems = null;
    private List<BaseCleanResultItemModel> wifiSafeItems = null;
    private List<BaseCleanResultItemModel> privateMessageItems = null;
    private List<BaseCleanResultItemModel> unlockItems = null;

    /**
     * Double-checked locking: the outer check skips the lock after the first creation, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static CleanResultCache getInstance() {
        if (INSTANCE == null) {
            synchronized (CleanResultCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CleanResultCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Turns a JSON array string into item models, reading each element's "id" into type,
     * "interval" into intervalMinutes and "type" into subType, with missing fields becoming 0
     * through the opt getters. For example, [{"id":1002,"interval":10,"type":2}] gives one model
     * with type 1002, intervalMinutes 10 and subType 2.
     */
    private List<BaseCleanResultItemModel> parseItems(String data) {
        List<BaseCleanResultItemModel> items = new ArrayList<>();
        // Null or empty input yields an empty list rather than a parse error, which getPageItems
        // treats as nothing stored.
        if (TextUtils.isEmpty(data)) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                BaseCleanResultItemModel model = new BaseCleanResultItemModel();
                model.type = jsonObject.optInt("id");
                model.intervalMinutes = jsonObject.optLong("interval");
                model.subType = jsonObject.optInt("type");
                items.add(model);
            }
        } catch (JSONException e) {
            // Text that is not a JSON array fails in the JSONArray constructor before the loop, so
            // an empty list is returned and the caller falls back to defaults.
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Returns the raw JSON stored under key, passing an empty string as the default for a key that
     * was never written.
     */
    public String readConfig(String key) {
        return PrefUtils.getString(key, "", PREF_NAME);
    }

    /**
     * Stores the raw string unparsed and leaves the in-memory lists alone, so a page whose list is
     * already non-empty keeps serving its earlier items.
     */
    public void writeConfig(String key, String data) {
        PrefUtils.putString(key, data, PREF_NAME);
    }

    /**
     * Builds a new list on each call, so callers can add or remove entries without altering the
     * cache, though the item objects themselves are shared with it. An unknown key falls to the
     * default branch and returns an empty list, and a null key makes the String switch throw
     * NullPointerException.
     */
    public List<BaseCleanResultItemModel> getPageItems(String pageKey) {
        List<BaseCleanResultItemModel> items = new ArrayList<>();
        switch (pageKey) {
            case CLEAN_RESULT_PAGE_KEY:
                if (cleanItems == null) {
                    cleanItems = new ArrayList<>();
                }
                // Preferences are read only while the cached list is empty, so an empty or
                // unparsable stored value is read again on every call until it yields items.
                if (cleanItems.size() == 0) {
                    cleanItems.addAll(parseItems(readConfig(CLEAN_RESULT_PAGE_KEY)));
                }
                items.addAll(cleanItems);
                // Defaults go only into the returned copy, never into the cache, so they are
                // rebuilt on each call and a value stored later is still read on the next call.
                if (items.size() == 0) {
                    // The argument is the code this page passes to buildDefaultItems, which drops
                    // the first default whose type equals it.
                    items.addAll(buildDefaultItems(1002));
                }
                break;
            case PROFESSIONAL_CLEAN_RESULT_PAGE_KEY:
                if (professionalItems == null) {
                    professionalItems = new ArrayList<>();
                }
                if (professionalItems.size() == 0) {
                    professionalItems.addAll(parseItems(readConfig(PROFESSIONAL_CLEAN_RESULT_PAGE_KEY)));
                }
                items.addAll(professionalItems);
                if (items.size() == 0) {
                    items.addAll(buildDefaultItems(1008));
                }
                break;
            case PROCESS_CLEAN_RESULT_PAGE_KEY:
                if (processItems == null) {
                    processItems = new ArrayList<>();
                }
                if (processItems.size() == 0) {
                    processItems.addAll(parseItems(readConfig(PROCESS_CLEAN_RESULT_PAGE_KEY)));
                }
                items.addAll(processItems);
                if (items.size() == 0) {
                    items.addAll(buildDefaultItems(1003));
                }
                break;
            case COOLING_RESULT_PAGE_KEY:
                if (coolingItems == null) {
                    coolingItems = new ArrayList<>();
                }
                if (coolingItems.size() == 0) {
                    coolingItems.addAll(parseItems(readConfig(COOLING_RESULT_PAGE_KEY)));
                }
                items.addAll(coolingItems);
                if (items.size() == 0) {
                    items.addAll(buildDefaultItems(1004));
                }
                break;
            case POWER_SAVE_RESULT_PAGE_KEY:
                if (powerSaveItems == null) {
                    powerSaveItems = new ArrayList<>();
                }
                if (powerSaveItems.size() == 0) {
                    powerSaveItems.addAll(parseItems(readConfig(POWER_SAVE_RESULT_PAGE_KEY)));
                }
                items.addAll(powerSaveItems);
                if (items.size() == 0) {
                    items.addAll(buildDefaultItems(1005));
                }
                break;
            case BIG_FILE_RESULT_PAGE_KEY:
                if (bigFileItems == null) {
                    bigFileItems = new ArrayList<>();
                }
                if (bigFileItems.size() == 0) {
                    bigFileItems.addAll(parseItems(readConfig(BIG_FILE_RESULT_PAGE_KEY)));
                }
                items.addAll(bigFileItems);
                if (items.size() == 0) {
                    items.addAll(buildDefaultItems(1006));
                }
                break;
            case VIDEO_CLEAN_RESULT_PAGE_KEY:
                if (videoItems == null) {
                    videoItems = new ArrayList<>();
                }
                if (videoItems.size() == 0) {
                    videoItems.addAll(parseItems(readConfig(VIDEO_CLEAN_RESULT_PAGE_KEY)));
                }
                items.addAll(videoItems);
                if (items.size() == 0) {
                    items.addAll(buildDefaultItems(1009));
                }
                break;
            case UNINSTALL_CLEAR_PAGE_KEY:
                if (uninstallItems == null) {
                    uninstallItems = new ArrayList<>();
                }
                if (uninstallItems.size() == 0) {
                    uninstallItems.addAll(parseItems(readConfig(UNINSTALL_CLEAR_PAGE_KEY)));
                }
                items.addAll(uninstallItems);
                if (items.size() == 0) {
                    // Unlike the other branches, -1 is not among the codes the defaults are
                    // constructed with.
                    items.addAll(buildDefaultItems(-1));
                }
                break;
            case DUPLICATE_CLEAN_RESULT_PAGE_KEY:
                if (duplicateItems == null) {
                    duplicateItems = new ArrayList<>();
                }
                if (duplicateItems.size() == 0) {
                    duplicateItems.addAll(parseItems(readConfig(DUPLICATE_CLEAN_RESULT_PAGE_KEY)));
                }
                items.addAll(duplicateItems);
                if (items.size() == 0) {
                    items.addAll(buildDefaultItems(1007));
                }
                break;
            case WIFI_SAFE_RESULT_PAGE_KEY:
                if (wifiSafeItems == null) {
                    wifiSafeItems = new ArrayList<>();
                }
                if (wifiSafeItems.size() == 0) {
                    wifiSafeItems.addAll(parseItems(readConfig(WIFI_SAFE_RESULT_PAGE_KEY)));
                }
                items.addAll(wifiSafeItems);
                if (items.size() == 0) {
                    items.addAll(buildDefaultItems(1011));
                }
                break;
            case PRIVATE_MESSAGE_CLEAN_RESULT_PAGE_KEY:
                if (privateMessageItems == null) {
                    privateMessageItems = new ArrayList<>();
                }
                if (privateMessageItems.size() == 0) {
                    privateMessageItems.addAll(parseItems(readConfig(PRIVATE_MESSAGE_CLEAN_RESULT_PAGE_KEY)));
                }
                items.addAll(privateMessageItems);
                if (items.size() == 0) {
                    // 1012 here and 1013 for the unlock page are also not among the codes
                    // buildDefaultItems constructs.
                    items.addAll(buildDefaultItems(1012));
                }
                break;
            case UNLOCK_RESULT_PAGE_KEY:
                if (unlockItems == null) {
                    unlockItems = new ArrayList<>();
                }
                if (unlockItems.size() == 0) {
                    unlockItems.addAll(parseItems(readConfig(UNLOCK_RESULT_PAGE_KEY)));
                }
                items.addAll(unlockItems);
                if (items.size() == 0) {
                    items.addAll(buildDefaultItems(1013));
                }
                break;
            default:
                break;
        }
        return items;
    }

    /**
     * Builds ten default items in a fixed order, constructed with codes 1001 to 1008, then 1011,
     * then 1009. It then removes the first item whose type equals resultType. Items given no
     * interval here keep whatever their constructor sets.
     */
    private List<BaseCleanResultItemModel> buildDefaultItems(int resultType) {
        List<BaseCleanResultItemModel> items = new ArrayList<>();
        BaseCleanResultItemModel itemModel;

        itemModel = new BaseCleanResultItemModel(1001);
        items.add(itemModel);

        //垃圾清理
        itemModel = new BaseCleanResultItemModel(1002);
        // 1002 through 1006 and 1009 get a 10-minute interval and 1008 gets 360; 1001, 1007 and
        // 1011 are left unset.
        itemModel.intervalMinutes = 10L;
        items.add(itemModel);

        itemModel = new BaseCleanResultItemModel(1003);
        itemModel.intervalMinutes = 10L;
        items.add(itemModel);

        itemModel = new BaseCleanResultItemModel(1004);
        itemModel.intervalMinutes = 10L;
        items.add(itemModel);

        //省电
        itemModel = new BaseCleanResultItemModel(1005);
        itemModel.intervalMinutes = 10L;
        items.add(itemModel);
        //大文件
        itemModel = new BaseCleanResultItemModel(1006);
        itemModel.intervalMinutes = 10L;
        items.add(itemModel);
        //重复文件
        itemModel = new BaseCleanResultItemModel(1007);
        items.add(itemModel);
        //专业清理
        itemModel = new BaseCleanResultItemModel(1008);
        itemModel.intervalMinutes = 360L;
        items.add(itemModel);
        //网络安全
        itemModel = new BaseCleanResultItemModel(1011);
        items.add(itemModel);
        //视频清理
        itemModel = new BaseCleanResultItemModel(1009);
        itemModel.intervalMinutes = 10L;
        items.add(itemModel);

        //移除当前页面自身的类型
        BaseCleanResultItemModel removeItem = null;
        // The match is recorded and removed after the loop, because removing inside the for-each
        // would throw ConcurrentModificationException; only the first match is removed.
        for (BaseCleanResultItemModel item : items) {
            if (item.type == resultType) {
                removeItem = item;
                break;
            }
        }
        // When nothing matched, all ten defaults are returned unchanged.
        if (removeItem != null) {
            items.remove(removeItem);
        }
        return items;
    }
}
