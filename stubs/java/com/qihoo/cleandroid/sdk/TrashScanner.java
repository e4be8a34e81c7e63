// Part of the stand-in for the commercial clean SDK (com.qihoo.cleandroid.sdk, served by no registry):
// finds the junk of each category on the device's storage by plain rules.
package com.qihoo.cleandroid.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.pm.PackageInfoCompat;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class TrashScanner {
    static final long BIG_FILE_SIZE = 10L * 1024 * 1024;
    // item types of category 36
    static final int TYPE_THUMBNAILS = 362;
    static final int TYPE_TEMP = 363;
    static final int TYPE_LOG = 364;
    static final int TYPE_EMPTY_FOLDER = 365;
    static final int TYPE_APP_CACHE = 321;

    private final Context context;
    private final PackageManager pm;
    private final File root = Environment.getExternalStorageDirectory();
    private final Set<String> installed = new HashSet<>();
    private final boolean emptyFolders;
    private final Set<String> whitelist;
    // found while walking the shared storage (everything but Android/)
    private final List<TrashInfo> apks = new ArrayList<>();
    private final List<TrashInfo> system = new ArrayList<>();
    private final List<TrashInfo> ads = new ArrayList<>();
    private final Map<String, List<TrashInfo>> bigFiles = new LinkedHashMap<>();
    private boolean walked;

    TrashScanner(Context context, boolean emptyFolders, Set<String> whitelist) {
        this.context = context;
        this.pm = context.getPackageManager();
        this.emptyFolders = emptyFolders;
        this.whitelist = whitelist;
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            installed.add(info.packageName);
        }
        installed.add(context.getPackageName());
    }

    /** The junk of one category; null for a category this engine doesn't know. */
    List<TrashInfo> find(int category) {
        switch (category) {
            case 32:
                return appCaches();
            case 33:
                return leftovers();
            case 34:
                walk();
                return apks;
            case 35:
                walk();
                return bigFileGroups();
            case 36:
                walk();
                return system;
            case 323:
                walk();
                return ads;
            default:
                return null;
        }
    }

    private List<TrashInfo> appCaches() {
        List<TrashInfo> list = new ArrayList<>();
        for (File dir : children(new File(root, "Android/data"))) {
            File cache = new File(dir, "cache");
            if (installed.contains(dir.getName()) && sizeOf(cache) > 0) {
                TrashInfo info = item(cache, TYPE_APP_CACHE, appLabel(dir.getName()), true);
                info.packageName = dir.getName();
                list.add(info);
            }
        }
        return list;
    }

    private List<TrashInfo> leftovers() {
        List<TrashInfo> list = new ArrayList<>();
        for (String base : new String[]{"Android/data", "Android/obb", "Android/media"}) {
            for (File dir : children(new File(root, base))) {
                String pkg = dir.getName();
                if (dir.isDirectory() && pkg.contains(".") && !installed.contains(pkg)) {
                    TrashInfo info = item(dir, 33, pkg, true);
                    info.packageName = pkg;
                    list.add(info);
                }
            }
        }
        return list;
    }

    private List<TrashInfo> bigFileGroups() {
        List<TrashInfo> groups = new ArrayList<>();
        for (Map.Entry<String, List<TrashInfo>> entry : bigFiles.entrySet()) {
            TrashInfo group = new TrashInfo();
            group.type = 35;
            group.desc = entry.getKey();
            for (TrashInfo file : entry.getValue()) {
                group.size += file.size;
                group.count++;
            }
            group.bundle.putParcelableArrayList("subList", new ArrayList<>(entry.getValue()));
            groups.add(group);
        }
        return groups;
    }

    /** One walk of the shared storage (Android/ holds the apps' own folders and is left out). */
    private void walk() {
        if (walked) {
            return;
        }
        walked = true;
        for (File child : children(root)) {
            if (!child.getName().equals("Android")) {
                walk(child, 1);
            }
        }
    }

    /** Returns whether the folder holds no file at any depth. */
    private boolean walk(File file, int depth) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (file.isDirectory()) {
            if (name.equals(".thumbnails")) {
                system.add(item(file, TYPE_THUMBNAILS, file.getName(), true));
                return false;
            }
            if (name.equals("adcache") || name.equals(".adcache") || name.equals("ad_cache")) {
                ads.add(item(file, 323, file.getName(), true));
                return false;
            }
            int found = system.size();
            boolean empty = true;
            for (File child : children(file)) {
                empty &= walk(child, depth + 1);
            }
            // the first level holds the storage's own folders (Download, DCIM, ...), which stay
            if (empty && depth > 1 && emptyFolders) {
                // one item for the topmost empty folder, in place of those found inside it
                system.subList(found, system.size()).clear();
                system.add(item(file, TYPE_EMPTY_FOLDER, file.getName(), true));
            }
            return empty;
        }
        if (name.endsWith(".apk")) {
            apks.add(apk(file));
        } else if (name.endsWith(".tmp") || name.endsWith(".temp")) {
            system.add(item(file, TYPE_TEMP, file.getName(), true));
        } else if (name.endsWith(".log")) {
            system.add(item(file, TYPE_LOG, file.getName(), true));
        } else if (file.length() >= BIG_FILE_SIZE) {
            String kind = kindOf(name);
            List<TrashInfo> group = bigFiles.get(kind);
            if (group == null) {
                group = new ArrayList<>();
                bigFiles.put(kind, group);
            }
            group.add(item(file, 35, file.getName(), false));
        }
        return false;
    }

    /** An APK is obsolete (selected) when it can't be read or its app is installed at that version or newer. */
    private TrashInfo apk(File file) {
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), 0);
        boolean obsolete = archive == null;
        TrashInfo info = item(file, 34, file.getName(), false);
        if (archive != null) {
            info.packageName = archive.packageName;
            ApplicationInfo app = archive.applicationInfo;
            if (app != null) {
                app.sourceDir = file.getPath();
                app.publicSourceDir = file.getPath();
                info.desc = String.valueOf(app.loadLabel(pm));
                info.bundle.putInt("apkIconID", app.icon);
            }
            try {
                obsolete = PackageInfoCompat.getLongVersionCode(pm.getPackageInfo(archive.packageName, 0))
                        >= PackageInfoCompat.getLongVersionCode(archive);
            } catch (PackageManager.NameNotFoundException e) {
                obsolete = false;
            }
        }
        info.isSelected = obsolete && !info.isInWhiteList;
        return info;
    }

    private TrashInfo item(File file, int type, String desc, boolean selected) {
        TrashInfo info = new TrashInfo();
        info.type = type;
        info.path = file.getPath();
        info.desc = desc;
        info.size = sizeOf(file);
        info.count = 1;
        info.isInWhiteList = whitelist.contains(info.path);
        info.isSelected = selected && !info.isInWhiteList;
        return info;
    }

    private String appLabel(String pkg) {
        try {
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }

    private static String kindOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "mp4": case "mkv": case "avi": case "mov": case "3gp": case "webm":
                return "video";
            case "mp3": case "m4a": case "aac": case "wav": case "flac": case "ogg": case "opus":
                return "audio";
            case "jpg": case "jpeg": case "png": case "gif": case "webp": case "heic":
                return "image";
            case "zip": case "rar": case "7z": case "tar": case "gz":
                return "archive";
            case "pdf": case "doc": case "docx": case "xls": case "xlsx": case "ppt": case "pptx": case "txt":
                return "document";
            default:
                return "bigfile_other";
        }
    }

    static File[] children(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : children(file)) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Deletes a file or a folder with all it holds. */
    static boolean delete(File file) {
        for (File child : children(file)) {
            delete(child);
        }
        return file.delete();
    }
}
