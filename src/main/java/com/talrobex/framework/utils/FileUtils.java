package com.talrobex.framework.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** File and folder operations and small text-file reads; failures give false or null. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Copies the bytes, creating the target's folders; false on any failure. */
    public static boolean copyFile(File src, File dst) {
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            dst.delete();
            return false;
        }
    }

    /** targetDir/(destName, or the source's name)(suffix); null when there is no source. */
    private static File target(String sourcePath, String targetDir, String destName, String suffix) {
        File src = new File(sourcePath);
        if (!src.isFile()) {
            return null;
        }
        String name = TextUtils.isEmpty(destName) ? src.getName() : destName;
        return new File(targetDir, name + (suffix == null ? "" : suffix));
    }

    /** Copies the source into targetDir (see target) and returns the copy, or null on failure. */
    public static File copyFile(String sourcePath, String targetDir, String destName, String suffix) {
        File dst = target(sourcePath, targetDir, destName, suffix);
        return dst != null && copyFile(new File(sourcePath), dst) ? dst : null;
    }

    public static File copyToDir(String sourcePath, String targetDir, String destName, String suffix) {
        return copyFile(sourcePath, targetDir, destName, suffix);
    }

    /**
     * Moves the source into targetDir (see target) by a rename; where that fails (another
     * volume) by a copy, after which the source is deleted only if releaseOriginal is set.
     * Returns the moved file, or null on failure.
     */
    public static File moveFile(String sourcePath, String targetDir, String destName, String suffix,
                                boolean releaseOriginal) {
        File dst = target(sourcePath, targetDir, destName, suffix);
        if (dst == null) {
            return null;
        }
        File src = new File(sourcePath);
        ensureDir(dst.getParentFile());
        if (src.renameTo(dst)) {
            return dst;
        }
        if (!copyFile(src, dst)) {
            return null;
        }
        if (releaseOriginal) {
            src.delete();
        }
        return dst;
    }

    /** Creates the folder with its parents; returns it. */
    public static File ensureDir(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** True when the folder exists afterwards. */
    public static boolean createFolder(File dir) {
        return ensureDir(dir).isDirectory();
    }

    /** Creates the path as a folder (callers pass folders), with its parents. */
    public static boolean createFile(File dir) {
        return createFolder(dir);
    }

    public static boolean createDirectory(String path) {
        return createFolder(new File(path));
    }

    public static boolean createDirs(String path) {
        return createFolder(new File(path));
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Deletes a file or an empty folder; true when it is gone. */
    public static boolean deleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    /** Deletes everything inside the folder, leaving the folder. */
    public static void deleteFileTree(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteFileTree(child);
            }
            child.delete();
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deletePath(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            deleteFileTree(file);
        }
        return deleteFile(file);
    }

    /** The whole file as UTF-8 text, or null when it can't be read. */
    public static String readText(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFile(String path) {
        return readText(new File(path));
    }

    /** Writes the text as UTF-8, replacing the file and creating its folders; false on failure. */
    public static boolean writeText(String text, File file) {
        ensureDir(file.getParentFile());
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The lines that contain the key (an empty list when the file can't be read). */
    public static List<String> readLinesContaining(String path, String key) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (key == null || line.contains(key)) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            // as far as read
        }
        return lines;
    }

    /** The first line that contains the key, or null. */
    public static String readLineContaining(String path, String key) {
        List<String> lines = readLinesContaining(path, key);
        return lines.isEmpty() ? null : lines.get(0);
    }

    /** The first line, or null. */
    public static String readFirstLine(String path) {
        return readLineContaining(path, null);
    }
}
