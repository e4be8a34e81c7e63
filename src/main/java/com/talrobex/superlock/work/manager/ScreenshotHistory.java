/*
 * Keeps a newest-first list of intruder photo entries, each a file path plus a millisecond
 * timestamp string. The list is read from a JSON string in LocalSettings when the singleton is
 * built and written back by saveHistory on a worker thread. newFilePath reserves a path and puts
 * its entry at the front, evicting the last entry and deleting its file when the list already has
 * 10. It does not save, so the entry persists only after a later saveHistory. allocateFilePath,
 * clearAll and saveHistory lock on the instance.
 */
package com.talrobex.superlock.work.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.config2.ImageCache;
import com.talrobex.superlock.work.model.IntruderPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenshotHistory {

    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile ScreenshotHistory instance;

    private static final int MAX_SIZE = 10;

    private static final String KEY_FILE_PATH = "filepath";
    private static final String KEY_TIME = "time";

    /**
     * Index 0 is the newest entry; items holds every entry in newest-first order.
     */
    ArrayList<IntruderPhoto> items = new ArrayList<>();

    public Bitmap thumbnail = null;

    ScreenshotHistory() {
        loadHistory();
    }

    /**
     * The file name comes from the current time, so a call at time 1234 stores "1234.jpg" and time
     * "1234". Two calls in the same millisecond give the same name. The returned path comes from
     * ImageCache.getImageFile, while the stored entry is getImageDir plus separator plus name.
     */
    private synchronized String allocateFilePath() {
        long time = System.currentTimeMillis();
        String filename = time + ".jpg";

        IntruderPhoto item = new IntruderPhoto();
        item.filePath = ImageCache.getImageDir()+ File.separator + filename;
        item.time = String.format(Locale.ENGLISH, "%d", time);

        // With 10 items, index 9 is removed and its file deleted, and the new entry then makes 10
        // again. A list loaded with more than 10 loses only one entry per call.
        int key = items.size();
        if (key >= MAX_SIZE) {
            String path = items.get(key - 1).filePath;
            // the oldest entry is dropped and its file deleted
            items.remove(key - 1);
            try {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        items.add(0, item);

        return ImageCache.getImageFile(filename);
    }

    public static ScreenshotHistory getInstance() {

        if (instance == null) {
            synchronized (ScreenshotHistory.class) {
                if (instance == null) {
                    instance = new ScreenshotHistory();
                }
            }
        }
        return instance;
    }


    /**
     * Drops entries whose file no longer exists without a message, and skips a non-object element
     * through the inner catch. A string that is not a JSON array loads nothing. Stored order is
     * kept.
     */
    private void loadHistory() {
        String data = LocalSettings.getSelfieSaveData();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(data);
            if (array.length() > 0) {
                Object item;
                JSONObject temp;
                for (int i = 0; i < array.length(); i++) {
                    try {
                        item = array.get(i);
                        temp = (JSONObject) item;
                        String path = temp.optString(KEY_FILE_PATH);
                        String time = temp.optString(KEY_TIME);
                        if (new File(path).exists()) {
                            // 文件存在的情况
                            IntruderPhoto mediaItem = new IntruderPhoto();
                            mediaItem.filePath = path;
                            mediaItem.time = time;
                            items.add(mediaItem);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        return;
    }

    /**
     * The list empties at once under the lock, while file deletion runs later on a worker from a
     * copy. The saveHistory call on that worker copies items as they are then, so entries added in
     * between are saved too.
     */
    public synchronized void clearAll() {
        final ArrayList<IntruderPhoto> snapshot = new ArrayList<>(items);
        items.clear();

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (IntruderPhoto item : snapshot) {
                    if (TextUtils.isEmpty(item.filePath)) {
                        continue;
                    }
                    try {
                        File file = new File(item.filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                snapshot.clear();

                saveHistory();
            }
        });
    }

    public String newFilePath() {
        return allocateFilePath();
    }

    /**
     * Returns the internal list itself, not a copy, so later allocations and clearAll show through
     * it.
     */
    public List<IntruderPhoto> getItems() {
        return items;
    }

    /**
     * The lock covers the scheduling and a copy of items taken at call time. The JSON is built on
     * the worker thread from that copy.
     */
    public synchronized void saveHistory() {
        final ArrayList<IntruderPhoto> snapshot = new ArrayList<>(items);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray array = new JSONArray();
                    JSONObject temp;
                    for (IntruderPhoto item : snapshot) {
                        temp = new JSONObject();
                        temp.put(KEY_FILE_PATH, item.filePath);
                        temp.put(KEY_TIME, item.time);
                        array.put(temp);
                    }
                    // Uses the same filepath and time keys that loadHistory reads back.
                    LocalSettings.setSelfieSaveData(array.toString());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });

    }
}
