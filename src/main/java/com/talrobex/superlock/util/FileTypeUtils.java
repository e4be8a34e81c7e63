package com.talrobex.superlock.util;

import java.io.File;
import java.util.Locale;

/**
 * 按扩展名判断文件类型: 0 图片, 1 音乐, 2 视频, 3 apk, 6 压缩包, 4 其他
 */
public class FileTypeUtils {

    public static int getFileType(String path) {
        switch (extension(path)) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp": case "heic":
                return 0;
            case "mp3": case "m4a": case "aac": case "wav": case "flac": case "ogg": case "opus": case "amr":
                return 1;
            case "mp4": case "mkv": case "avi": case "mov": case "3gp": case "webm": case "flv":
                return 2;
            case "apk":
                return 3;
            case "zip": case "rar": case "7z": case "tar": case "gz":
                return 6;
            default:
                return 4;
        }
    }

    public static int getFileType(File file) {
        return getFileType(file.getName());
    }

    public static boolean isDocument(File file) {
        switch (extension(file.getName())) {
            case "pdf": case "doc": case "docx": case "xls": case "xlsx": case "ppt": case "pptx": case "txt":
                return true;
            default:
                return false;
        }
    }

    private static String extension(String path) {
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }
}
