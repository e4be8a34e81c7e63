package com.talrobex.framework.utils;

import android.text.TextUtils;

import java.io.File;

/** File-name helpers; a suffix is the last dot and what follows it in the name (".jpg"). */
public final class FileUtil {
    private FileUtil() {
    }

    /** ".jpg" of "/a/b/x.jpg"; "" when the name has no dot. */
    public static String getFormatSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public static String getFileSuffix(String path) {
        return getFormatSuffix(path);
    }

    /** "x" of "/a/b/x.jpg", "x.jpg" of "/a/b/x.jpg.1". */
    public static String getFileNameNoSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** The name of the folder holding the file: "b" of "/a/b/x.jpg"; null for a null or empty path. */
    public static String getFolderName(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File parent = new File(path).getParentFile();
        return parent == null ? null : parent.getName();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Renames (moves on the same volume); false when the source is missing or the rename fails. */
    public static boolean renameFile(String src, String dst) {
        File from = new File(src);
        File to = new File(dst);
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return from.exists() && from.renameTo(to);
    }

    /** The file itself when free, else "x(1).jpg", "x(2).jpg", ... beside it, the first that is free. */
    public static File getAutoIncrementFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        String suffix = dot < 0 ? "" : name.substring(dot);
        File candidate = file;
        for (int i = 1; candidate.exists(); i++) {
            candidate = new File(file.getParentFile(), base + "(" + i + ")" + suffix);
        }
        return candidate;
    }

    /**
     * As getAutoIncrementFile with the number in front, "(1)name", so that the end of the name
     * (hidden names end in their type code) stays as it is.
     */
    public static File getAutoIncrementPrefixFile(File file) {
        File candidate = file;
        for (int i = 1; candidate.exists(); i++) {
            candidate = new File(file.getParentFile(), "(" + i + ")" + file.getName());
        }
        return candidate;
    }
}
