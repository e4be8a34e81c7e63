/*
 * Holds one video category for display. Its sizes and counts are copied from the SDK's
 * VideoCategory and its videos are wrapped as VideoItem, while checked and thumbnail exist only on
 * this side.
 */
package com.talrobex.superlock.video;

import android.graphics.drawable.Drawable;

import com.qihoo.cleandroid.sdk.i.videoclear.VideoCategory;
import com.qihoo.cleandroid.sdk.i.videoclear.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryItem {
    public int id;
    public String name;
    public boolean allSelected;
    public long totalSize; // 分类总大小，B
    public int totalCount; // 分类下文件总数
    public long selectedSize; // 分类选中的大小，B
    public int selectedCount; // 分类下选中的文件数
    public List<VideoItem> videos = new ArrayList<>();//视频列表
    public Drawable thumbnail = null;
    public boolean checked = false;

    public VideoCategoryItem() {
        reset();
    }

    public VideoCategoryItem(VideoCategory category) {
        id = category.id;
        name = category.name;
        allSelected = category.isAllSelected;
        totalSize = category.totalSize;
        totalCount = category.totalCount;
        selectedSize = category.selectedSize;
        selectedCount = category.selectedCount;
        checked = false;

        // A null videoList leaves videos empty; isEmpty looks only at this list, not at
        // totalCount.
        if (category.videoList != null) {
            for (VideoInfo vi : category.videoList) {
                videos.add(new VideoItem(vi));
            }
        }
    }

    public boolean isEmpty() {
        return videos.isEmpty();
    }

    /**
     * Leaves name, thumbnail and checked unchanged; only the id, totals, selection and video list
     * are cleared.
     */
    public void reset() {
        id = 0;
        totalSize = 0;
        totalCount = 0;
        allSelected = false;
        selectedCount = 0;
        selectedSize = 0;
        videos.clear();
    }

}
