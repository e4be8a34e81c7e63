package com.talrobex.superlock.work.helper.clean;

import java.io.File;

/**
 * 由文件生成列表项
 */
public class CleanItemFactory {
    /**
     * The plain attributes: path, name, folder or not, and the file's own length.
     */
    public static final int DEFAULT_FLAGS = 0;

    public static CleanItem create(File file, int flags) {
        CleanItem item = new CleanItem();
        item.path = file.getPath();
        item.name = file.getName();
        item.isDir = file.isDirectory();
        item.size = file.length();
        return item;
    }
}
