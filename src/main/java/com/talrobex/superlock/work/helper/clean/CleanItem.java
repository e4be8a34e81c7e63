/*
 * A plain holder of one file's path, name, folder flag and size in bytes.
 */
package com.talrobex.superlock.work.helper.clean;

/**
 * 文件列表中的一项
 */
public class CleanItem {
    public String path;
    public String name;
    public boolean isDir;
    public long size;
}
