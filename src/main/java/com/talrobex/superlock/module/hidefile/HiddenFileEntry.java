/*
 * Holds one hidden file or folder for display. The constructor also resolves its original path: it
 * looks the hidden path up among the supported album content types plus the recycle bin, and
 * leaves displayPath empty when nothing matches.
 */
package com.talrobex.superlock.module.hidefile;

import com.talrobex.hide.AppContextHolder;
import com.talrobex.hide.file.HideFile;
import com.talrobex.superlock.util.album2.AlbumConst;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐藏的文件
 */
public class HiddenFileEntry {
    /**
     * 文件名（包含后缀名）
     */
    public String name;
    /**
     * 文件隐藏路径
     */
    public String path;
    /**
     * 文件解密显示（原始）路径
     */
    public String displayPath;
    /**
     * 文件这里用来显示的大小
     */
    public long size;
    /**
     * 文件隐藏时间
     */
    public long addedTime;
    /**
     * 是否是文件夹（是否包含子文件）
     */
    public boolean isFolder;
    /**
     * 是否隐藏
     */
    public boolean isLocked;

    public HiddenFileEntry(String name, String path, boolean isFolder, boolean isLocked, long size) {
        this.name = name;
        this.isLocked = isLocked;
        this.isFolder = isFolder;
        this.path = path;
        // 按支持的类型（含回收站）查找隐藏文件
        List<HideFile.FileType> types = new ArrayList<>(AlbumConst.SUPPORTED_CONTENT_TYPES);
        types.add(HideFile.FileType.RECYCLE);
        HideFile hideFile = AppContextHolder.getFolderCover(types, path);
        // An empty string rather than null when no match is found, so readers of displayPath need
        // no null check.
        displayPath = hideFile == null ? "" : hideFile.getRealFilePath();
        this.size = size;
    }
}
