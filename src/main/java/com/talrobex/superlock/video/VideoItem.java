/*
 * Wraps an SDK VideoInfo for list display. The getters other than getLastAccess and isChecked, and
 * the selected and duration setters, read or write the wrapped object directly, so anyone else
 * holding the same VideoInfo sees these changes. checked and lastAccess exist only in this
 * wrapper.
 */
package com.talrobex.superlock.video;

import com.qihoo.cleandroid.sdk.i.videoclear.VideoInfo;

public class VideoItem {
    /**
     * Must not be null, because every getter except getLastAccess and isChecked reads through it.
     */
    private VideoInfo info;
    /**
     * Starts at 0 and changes only through setLastAccess; it is never taken from VideoInfo.
     */
    private long lastAccess;
    private boolean checked = false; // 选中扫描结果页面中的条目

    public VideoItem(VideoInfo info) {
        this.info = info;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getAppId() {
        return info.appID;
    }

    public int getDbId() {
        return info.dbID;
    }

    public long getDuration() {
        return info.duration;
    }

    public String getHitPath() {
        return info.hitPath;
    }

    public long getLastAccess() {
        return lastAccess;
    }

    public String getPackageName() {
        return info.packageName;
    }

    public String getPath() {
        return info.path;
    }

    public String getPlayPath() {
        return info.playPath;
    }

    public long getSize() {
        return info.size;
    }

    public String getSource() {
        return info.source;
    }

    public String getTitle() {
        return info.title;
    }

    public int getType() {
        return info.type;
    }

    public VideoInfo getVideoInfo() {
        return info;
    }

    public boolean isDeleteFile() {
        return info.isDelFile;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSelected() {
        return info.isSelected;
    }

    public int getId() {
        return info.id;
    }

    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }

    public void setSelected(boolean selected) {
        // Writes through to the VideoInfo, unlike setChecked, which changes only this wrapper.
        info.isSelected = selected;
    }

    public void setDuration(long duration) {
        info.duration = duration;
    }

    public String getIconPath() {
        return info.iconPath;
    }

    public long getDateAdded() {
        return info.dateAdded;
    }
}
