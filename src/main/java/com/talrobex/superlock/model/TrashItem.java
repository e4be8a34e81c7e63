/*
 * Wraps a TrashInfo and exposes its fields through getters and setters that read and write the
 * wrapped object directly, so every change lands in that TrashInfo itself. It also carries a list
 * of child items, which lets items form a tree.
 */
package com.talrobex.superlock.model;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.ArrayList;

public class TrashItem {
    /**
     * Assigned only in the constructor. If it is null, every accessor below throws
     * NullPointerException.
     */
    private TrashInfo info;
    /**
     * Starts empty and is public, so callers add children directly. Nothing here sums the children
     * into the parent's count or size.
     */
    public ArrayList<TrashItem> children = new ArrayList<>();

    public TrashItem(TrashInfo info) {
        this.info = info;
    }

    public void setCount(long count) {
        info.count = count;
    }

    public void setDesc(String desc) {
        info.desc = desc;
    }

    public long getCount() {
        return info.count;
    }

    public void setPath(String path) {
        info.path = path;
    }

    public String getDesc() {
        return info.desc;
    }

    public String getPackageName() {
        return info.packageName;
    }

    public String getPath() {
        return info.path;
    }

    public long getSize() {
        return info.size;
    }

    public int getType() {
        return info.type;
    }

    public boolean isInWhiteList() {
        return info.isInWhiteList;
    }

    public boolean isSelected() {
        return info.isSelected;
    }

    public void setInWhiteList(boolean inWhiteList) {
        info.isInWhiteList = inWhiteList;
    }

    public void setSize(long size) {
        info.size = size;
    }

    public void setType(int type) {
        info.type = type;
    }

    public int getDataType() {
        return info.dataType;
    }

    public void setClearType(int type) {
        info.clearType = type;
    }

    public void setSelected(boolean selected) {
        info.isSelected = selected;
    }

    public void setPackageName(String packageName) {
        info.packageName = packageName;
    }

    public String getClearAdvice() {
        return info.clearAdvice;
    }

    public void setDataType(int dataType) {
        info.dataType = dataType;
    }

    public void setClearAdvice(String advice) {
        info.clearAdvice = advice;
    }

    public int getClearType() {
        return info.clearType;
    }

}
