// Stand-in for the commercial clean SDK's junk engine (com.qihoo.cleandroid.sdk, served by no registry):
// scans the device's storage into junk categories (TrashScanner) and deletes what is selected.
package com.qihoo.cleandroid.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import androidx.core.util.Consumer;

public abstract class BaseClearHelper {
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_SCANNING = 4;
    private static final int STATUS_CLEARING = 5;
    private static final String WHITELIST_PREFS = "clear_sdk_whitelist";

    protected Context mContext;
    protected String TAG;

    private final Map<String, String> options = new ConcurrentHashMap<>();
    private final Map<Integer, TrashCategory> categories = new ConcurrentHashMap<>();
    private final List<Callbacks> callbacks = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "clear-sdk");
        thread.setDaemon(true);
        return thread;
    });
    private int[] categoryIds;
    private volatile int status = STATUS_IDLE;
    private volatile boolean canceled;
    private volatile boolean scanFinished;

    public BaseClearHelper(Context context, String tag) {
        mContext = context.getApplicationContext();
        TAG = tag;
    }

    /** Sets the scan params (setScanParams); called before each scan. */
    public abstract void init();

    public abstract List<TrashCategory> getCategoryList();

    public abstract boolean isContainProcess();

    public boolean destroy(String tag) {
        canceled = true;
        callbacks.clear();
        worker.shutdown();
        return true;
    }

    /** "empty_folder_switch" "0" leaves empty folders out; the scan-cache options are kept but every scan reads the storage. */
    public void setOption(String key, String value) {
        options.put(key, value);
    }

    /** Only type 11 (junk) is scanned here. */
    public void setScanParams(int type, int[] ids) {
        categoryIds = type == 11 ? ids : new int[0];
    }

    /** The category as the last scan found it; null for a type or category this engine doesn't scan. */
    public TrashCategory getTrashCategory(int type, int categoryId) {
        if (type != 11) {
            return null;
        }
        if (categoryIds == null) {
            init();
        }
        TrashCategory category = categories.get(categoryId);
        if (category == null && contains(categoryIds, categoryId)) {
            category = new TrashCategory(categoryId);
            categories.put(categoryId, category);
        }
        return category;
    }

    /** Callbacks run on the handler, or on the engine's thread when it is null. */
    public void registerCallback(IClear.ICallbackScan scan, IClear.ICallbackClear clear, Handler handler) {
        callbacks.add(new Callbacks(scan, clear, handler));
    }

    public void unregisterCallback(IClear.ICallbackScan scan, IClear.ICallbackClear clear) {
        for (Callbacks c : callbacks) {
            if (c.scan == scan && c.clear == clear) {
                callbacks.remove(c);
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public boolean isScanFinished() {
        return scanFinished;
    }

    public void scan() {
        init();
        final int[] ids = categoryIds.clone();
        final boolean emptyFolders = !"0".equals(options.get("empty_folder_switch"));
        status = STATUS_SCANNING;
        canceled = false;
        scanFinished = false;
        worker.execute(() -> {
            eachScan(cb -> cb.onStart());
            TrashScanner scanner = new TrashScanner(mContext, emptyFolders, whitelist());
            long total = 0;
            long clearable = 0;
            for (int i = 0; i < ids.length && !canceled; i++) {
                final int id = ids[i];
                List<TrashInfo> found = scanner.find(id);
                if (found == null) {
                    continue;
                }
                TrashCategory category = new TrashCategory(id);
                TrashCategory old = categories.get(id);
                category.desc = old == null ? null : old.desc;
                long categoryTotal = 0;
                long categoryClearable = 0;
                for (final TrashInfo info : found) {
                    category.trashInfoList.add(info);
                    categoryTotal += info.size;
                    categoryClearable += selectedSize(info);
                    total += info.size;
                    clearable += selectedSize(info);
                    final long t = total, c = clearable, ct = categoryTotal, cc = categoryClearable;
                    final int progress = i + 1;
                    eachScan(cb -> {
                        cb.onProgressUpdate(progress, ids.length, info.desc);
                        cb.onFoundJunk(t, c, info);
                        cb.onFoundJunk(id, ct, cc, info);
                    });
                }
                sum(category);
                categories.put(id, category);
                final long size = category.size, selected = category.selectedSize;
                eachScan(cb -> cb.onSingleTaskEnd(id, size, selected));
            }
            final boolean wasCanceled = canceled;
            scanFinished = !wasCanceled;
            status = STATUS_IDLE;
            eachScan(cb -> cb.onAllTaskEnd(wasCanceled));
        });
    }

    public void cancelScan() {
        if (status == STATUS_SCANNING) {
            canceled = true;
        }
    }

    /** Deletes the selected items (see getClearList). */
    public void clear() {
        clear(getClearList());
    }

    /** Deletes the given items and takes them out of their categories. */
    public void clear(List<TrashInfo> list) {
        final List<TrashInfo> items = new ArrayList<>(list);
        status = STATUS_CLEARING;
        canceled = false;
        worker.execute(() -> {
            eachClear(cb -> cb.onStart());
            for (int i = 0; i < items.size() && !canceled; i++) {
                final TrashInfo info = items.get(i);
                TrashScanner.delete(new File(info.path));
                remove(info);
                final int progress = i + 1;
                eachClear(cb -> cb.onProgressUpdate(progress, items.size(), info));
            }
            final boolean wasCanceled = canceled;
            status = STATUS_IDLE;
            eachClear(cb -> cb.onFinish(wasCanceled));
        });
    }

    public void cancelClear() {
        if (status == STATUS_CLEARING) {
            canceled = true;
        }
    }

    /** The selected files and folders: selected items, and the selected files of a group (bundle "subList"). */
    public List<TrashInfo> getClearList() {
        List<TrashInfo> list = new ArrayList<>();
        for (TrashCategory category : scannedCategories()) {
            for (TrashInfo info : category.trashInfoList) {
                List<TrashInfo> sub = info.bundle.getParcelableArrayList("subList");
                if (sub == null) {
                    if (info.isSelected) {
                        list.add(info);
                    }
                } else {
                    for (TrashInfo file : sub) {
                        if (file.isSelected) {
                            list.add(file);
                        }
                    }
                }
            }
        }
        return list;
    }

    /** Selects all of the category, or none when all was selected. */
    public void onCheckedChanged(TrashCategory category) {
        boolean select = !category.isSelectedAll;
        for (TrashInfo info : category.trashInfoList) {
            select(info, select);
        }
        sum(category);
    }

    /** Toggles an item (a group with all its files). */
    public void onCheckedChanged(TrashInfo info) {
        select(info, !info.isSelected);
        for (TrashCategory category : scannedCategories()) {
            for (TrashInfo item : category.trashInfoList) {
                List<TrashInfo> sub = item.bundle.getParcelableArrayList("subList");
                if (item == info || (sub != null && sub.contains(info))) {
                    sum(category);
                    return;
                }
            }
        }
    }

    /** Keeps the item (whitelisted items are never selected), or gives it back; remembered for later scans. */
    public void onWhitelistChanged(TrashInfo info) {
        info.isInWhiteList = !info.isInWhiteList;
        Set<String> whitelist = whitelist();
        if (info.isInWhiteList) {
            info.isSelected = false;
            whitelist.add(info.path);
        } else {
            whitelist.remove(info.path);
        }
        prefs().edit().putStringSet("paths", whitelist).apply();
        for (TrashCategory category : scannedCategories()) {
            if (category.trashInfoList.contains(info)) {
                sum(category);
            }
        }
    }

    private void select(TrashInfo info, boolean select) {
        if (info.isInWhiteList) {
            return;
        }
        info.isSelected = select;
        List<TrashInfo> sub = info.bundle.getParcelableArrayList("subList");
        if (sub != null) {
            for (TrashInfo file : sub) {
                file.isSelected = select;
            }
        }
    }

    private void remove(TrashInfo cleared) {
        for (TrashCategory category : scannedCategories()) {
            for (TrashInfo info : new ArrayList<>(category.trashInfoList)) {
                List<TrashInfo> sub = info.bundle.getParcelableArrayList("subList");
                if (info == cleared || (sub != null && sub.remove(cleared) && sub.isEmpty())) {
                    category.trashInfoList.remove(info);
                }
            }
            sum(category);
        }
    }

    /** Sets the sizes and counts of the category (and of its groups) from its items. */
    private static void sum(TrashCategory category) {
        category.size = 0;
        category.selectedSize = 0;
        category.count = category.trashInfoList.size();
        category.selectedCount = 0;
        for (TrashInfo info : category.trashInfoList) {
            List<TrashInfo> sub = info.bundle.getParcelableArrayList("subList");
            if (sub != null) {
                info.size = 0;
                info.isSelected = !sub.isEmpty();
                for (TrashInfo file : sub) {
                    info.size += file.size;
                    info.isSelected &= file.isSelected;
                }
                info.count = sub.size();
            }
            category.size += info.size;
            long selected = selectedSize(info);
            category.selectedSize += selected;
            if (selected > 0 || info.isSelected) {
                category.selectedCount++;
            }
        }
        category.isSelectedAll = category.count > 0 && category.selectedCount == category.count;
    }

    private static long selectedSize(TrashInfo info) {
        List<TrashInfo> sub = info.bundle.getParcelableArrayList("subList");
        if (sub == null) {
            return info.isSelected ? info.size : 0;
        }
        long size = 0;
        for (TrashInfo file : sub) {
            size += file.isSelected ? file.size : 0;
        }
        return size;
    }

    private List<TrashCategory> scannedCategories() {
        List<TrashCategory> list = new ArrayList<>();
        if (categoryIds != null) {
            for (int id : categoryIds) {
                TrashCategory category = categories.get(id);
                if (category != null) {
                    list.add(category);
                }
            }
        }
        return list;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(WHITELIST_PREFS, Context.MODE_PRIVATE);
    }

    private Set<String> whitelist() {
        return new HashSet<>(prefs().getStringSet("paths", new HashSet<>()));
    }

    private static boolean contains(int[] ids, int id) {
        for (int i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }

    private void eachScan(Consumer<IClear.ICallbackScan> call) {
        for (Callbacks c : callbacks) {
            if (c.scan != null) {
                c.run(() -> call.accept(c.scan));
            }
        }
    }

    private void eachClear(Consumer<IClear.ICallbackClear> call) {
        for (Callbacks c : callbacks) {
            if (c.clear != null) {
                c.run(() -> call.accept(c.clear));
            }
        }
    }

    private static class Callbacks {
        final IClear.ICallbackScan scan;
        final IClear.ICallbackClear clear;
        final Handler handler;

        Callbacks(IClear.ICallbackScan scan, IClear.ICallbackClear clear, Handler handler) {
            this.scan = scan;
            this.clear = clear;
            this.handler = handler;
        }

        void run(Runnable r) {
            if (handler == null) {
                r.run();
            } else {
                handler.post(r);
            }
        }
    }
}
