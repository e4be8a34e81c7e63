/*
 * Sorts a file into one of the kind codes by the lower-cased text after the last dot of its name;
 * getFileType checks the image, audio, video, apk and archive lists in that order and falls back
 * to TYPE_OTHER, while isDocument tests a separate list that getFileType never consults.
 */
package com.talrobex.superlock.util;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** File kinds by extension, as the cleaner's lists use them. */
public class FileTypeUtils {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_APK = 3;
    public static final int TYPE_OTHER = 4;
    public static final int TYPE_ARCHIVE = 6;

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "wav", "aac", "flac", "ogg", "m4a", "amr", "wma");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm", "rmvb", "m4v");
    private static final List<String> ARCHIVES = Arrays.asList("zip", "rar", "7z", "tar", "gz");
    private static final List<String> DOCUMENTS = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");

    /**
     * The fixed locale keeps "PHOTO.JPG" matching "jpg" under any device language; a name without
     * a dot gives "", and "backup.tar.gz" gives "gz".
     */
    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }

    public static int getFileType(String path) {
        // Only the last path segment is read, so a dot in a folder name, as in "/a.b/notes",
        // yields no extension and TYPE_OTHER.
        String ext = extension(new File(path).getName());
        if (IMAGES.contains(ext)) {
            return TYPE_IMAGE;
        } else if (AUDIOS.contains(ext)) {
            return TYPE_AUDIO;
        } else if (VIDEOS.contains(ext)) {
            return TYPE_VIDEO;
        } else if ("apk".equals(ext)) {
            return TYPE_APK;
        } else if (ARCHIVES.contains(ext)) {
            return TYPE_ARCHIVE;
        }
        return TYPE_OTHER;
    }

    public static int getFileType(File file) {
        return getFileType(file.getPath());
    }

    public static boolean isDocument(File file) {
        return DOCUMENTS.contains(extension(file.getName()));
    }
}
