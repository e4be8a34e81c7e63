/*
 * Scans videos by category through the SDK's IVideoClear, wraps each VideoCategory in a
 * VideoCategoryItem and keeps them in scanResults, which is replaced on the UI thread after each
 * background scan. Selection lives on VideoItem; each change goes through count, which recomputes
 * the category's selectedCount, selectedSize and allSelected, and the size getters sum those
 * fields. clear collects the checked videos, deletes them in the background, then on the UI thread
 * removes them from their categories with their totals and tells the view unless cancelClear was
 * called meanwhile.
 */
package com.talrobex.superlock.cleaner.work.presenter;

import android.content.Context;

import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.cleaner.base.permission.PermissionPresenter;
import com.talrobex.superlock.contract.ResidualScanContract;
import com.talrobex.superlock.video.VideoCategoryItem;
import com.talrobex.superlock.video.VideoItem;
import com.qihoo.cleandroid.sdk.i.videoclear.IVideoClear;
import com.qihoo.cleandroid.sdk.i.videoclear.VideoCategory;
import com.qihoo.cleandroid.sdk.i.videoclear.VideoInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Video clean: the videos on the storage by category; the checked ones are deleted.
 */
public class VideoClearPresenter extends PermissionPresenter<ResidualScanContract.ResidualScanView> {
    private final IVideoClear videoClear;
    private final List<VideoCategoryItem> scanResults = new ArrayList<>();
    /**
     * volatile: set by cancelClear and read in the UI-thread completion of clear.
     */
    private volatile boolean canceled;

    public VideoClearPresenter(Context context) {
        // Bound to the application context rather than the one passed in.
        videoClear = ClearSDKUtils.getVideoClearImpl(context.getApplicationContext());
    }

    public void startScan() {
        ThreadUtils.runInBackground(() -> {
            List<VideoCategory> found = videoClear.scan();
            ThreadUtils.runOnUiThread(() -> {
                scanResults.clear();
                for (VideoCategory category : found) {
                    scanResults.add(new VideoCategoryItem(category));
                }
                if (getView2() != null) {
                    getView2().onScanFinish();
                }
            });
        });
    }

    public List<VideoCategoryItem> getScanResults() {
        // Returns the live list, which each scan replaces and each clear changes.
        return scanResults;
    }

    public long getTotalSize() {
        long size = 0;
        for (VideoCategoryItem category : scanResults) {
            size += category.totalSize;
        }
        return size;
    }

    public long getCheckedSize() {
        long size = 0;
        for (VideoCategoryItem category : scanResults) {
            size += category.selectedSize;
        }
        return size;
    }

    /**
     * Checks all videos of the category, or none when all were checked.
     */
    public void checkCategory(VideoCategoryItem category) {
        // Example: five videos with three checked give allSelected false, so all five get checked;
        // with all five checked, all get unchecked.
        boolean select = !category.allSelected;
        for (VideoItem video : category.videos) {
            video.setSelected(select);
        }
        count(category);
    }

    public void checkItem(VideoItem item, VideoCategoryItem category) {
        item.setSelected(!item.isSelected());
        count(category);
    }

    private static void count(VideoCategoryItem category) {
        category.selectedCount = 0;
        category.selectedSize = 0;
        for (VideoItem video : category.videos) {
            if (video.isSelected()) {
                category.selectedCount++;
                category.selectedSize += video.getSize();
            }
        }
        // An empty category is never allSelected, so checkCategory on it sets select to true and
        // changes nothing.
        category.allSelected = !category.videos.isEmpty() && category.selectedCount == category.videos.size();
    }

    /**
     * Deletes the checked videos in the background and takes them out of their categories.
     */
    public void clear() {
        // Reset so a cancel from an earlier clear does not hide this clear's finish.
        canceled = false;
        List<VideoInfo> videos = new ArrayList<>();
        for (VideoCategoryItem category : scanResults) {
            for (VideoItem video : category.videos) {
                if (video.isSelected()) {
                    videos.add(video.getVideoInfo());
                }
            }
        }
        ThreadUtils.runInBackground(() -> {
            videoClear.clear(videos);
            ThreadUtils.runOnUiThread(() -> {
                for (VideoCategoryItem category : scanResults) {
                    // Iterates a copy because videos are removed from category.videos inside the
                    // loop; removing from the list being iterated would throw
                    // ConcurrentModificationException.
                    for (VideoItem video : new ArrayList<>(category.videos)) {
                        // Matched through contains on the deleted VideoInfo list, that is by
                        // VideoInfo equals.
                        if (videos.contains(video.getVideoInfo())) {
                            category.videos.remove(video);
                            category.totalCount--;
                            category.totalSize -= video.getSize();
                        }
                    }
                    // Recounted after removal, so the selected figures cover only the videos that
                    // remain.
                    count(category);
                }
                // A cancel only suppresses this callback; the deletion and the list updates have
                // already run.
                if (!canceled && getView2() != null) {
                    getView2().onClearFinish();
                }
            });
        });
    }

    public void cancelClear() {
        canceled = true;
    }

    public void destroy() {
        // Stops a running scan; a clear in progress is not touched.
        videoClear.cancelScan();
    }
}
