// Part of the stand-in for the commercial clean SDK (com.qihoo.cleandroid.sdk, served by no registry):
// lists a chat app's media files on the storage by kind, and deletes the chosen ones.
package com.qihoo.cleandroid.sdk.utils;

import android.os.Environment;

import com.qihoo.cleandroid.sdk.i.professionalclear.IProfessionalClear;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalApp;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

class ProfessionalClear implements IProfessionalClear {
    private static final int FILE_IMAGE = 1;
    private static final int FILE_VIDEO = 2;
    private static final int FILE_AUDIO = 3;
    private static final int FILE_OTHER = 4;

    /** Media folder (after the app's name) -> descID, viewType; each folder's "Sent" folder is its own category. */
    private static final Object[][] FOLDERS = {
            {" Images", 3857, 0}, {" Images/Sent", 2305, 0},
            {" Video", 6040, 0}, {" Video/Sent", 43035, 0},
            {" Documents", 3833, 0}, {" Documents/Sent", 7723, 0},
            {" Audio", 3998, 0}, {" Audio/Sent", 3998, 0},
            {" Animated Gifs", 186357, 0}, {" Animated Gifs/Sent", 186358, 0},
            {" Voice Notes", 0, 3},
    };

    private volatile boolean canceled;

    /** The apps whose folders this engine knows. */
    @Override
    public List<ProfessionalApp> getAppList() {
        ProfessionalApp whatsapp = new ProfessionalApp();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.appID = 1;
        whatsapp.desc = "WhatsApp";
        return Collections.singletonList(whatsapp);
    }

    /** The app's media folders (in its own media folder or, on older versions, at the storage's top) and its cache. */
    @Override
    public List<ProfessionalCategory> scanApp(ProfessionalApp app) {
        canceled = false;
        List<ProfessionalCategory> categories = new ArrayList<>();
        if (app == null) {
            return categories;
        }
        File storage = Environment.getExternalStorageDirectory();
        File[] mediaRoots = {
                new File(storage, "Android/media/" + app.packageName + "/" + app.desc + "/Media"),
                new File(storage, app.desc + "/Media"),
        };
        for (Object[] folder : FOLDERS) {
            ProfessionalCategory category = new ProfessionalCategory();
            category.desc = app.desc + folder[0];
            category.descID = (Integer) folder[1];
            category.viewType = (Integer) folder[2];
            category.clearType = 1;
            for (File root : mediaRoots) {
                addFiles(category, new File(root, category.desc));
            }
            add(categories, category);
        }
        ProfessionalCategory cache = new ProfessionalCategory();
        cache.desc = "cache";
        cache.clearType = 2;
        addFiles(cache, new File(storage, "Android/data/" + app.packageName + "/cache"));
        add(categories, cache);
        return categories;
    }

    private void add(List<ProfessionalCategory> categories, ProfessionalCategory category) {
        if (!category.professionalInfoList.isEmpty() && !canceled) {
            category.categoryID = categories.size() + 1;
            categories.add(category);
        }
    }

    /** The files in the folder and its subfolders, but for a "Sent" folder (a category of its own). */
    private void addFiles(ProfessionalCategory category, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (canceled) {
                return;
            }
            if (file.isDirectory()) {
                if (!file.getName().equals("Sent")) {
                    addFiles(category, file);
                }
            } else if (!file.getName().startsWith(".")) {
                ProfessionalInfo info = new ProfessionalInfo();
                info.path = file.getPath();
                info.size = file.length();
                info.fileType = fileType(file.getName());
                category.professionalInfoList.add(info);
                category.count++;
                category.size += info.size;
            }
        }
    }

    private static int fileType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "webp":
                return FILE_IMAGE;
            case "mp4": case "3gp": case "mkv": case "webm":
                return FILE_VIDEO;
            case "opus": case "mp3": case "m4a": case "aac": case "ogg": case "wav":
                return FILE_AUDIO;
            default:
                return FILE_OTHER;
        }
    }

    @Override
    public void cancelScan() {
        canceled = true;
    }

    @Override
    public void clearByCategory(List<ProfessionalCategory> categories) {
        for (ProfessionalCategory category : categories) {
            clearByProfessionalInfo(category.professionalInfoList);
        }
    }

    @Override
    public void clearByProfessionalInfo(List<ProfessionalInfo> infos) {
        for (ProfessionalInfo info : infos) {
            new File(info.path).delete();
        }
    }

    @Override
    public void destroy() {
        canceled = true;
    }
}
