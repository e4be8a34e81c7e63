// Part of the stand-in for the commercial clean SDK (com.qihoo.cleandroid.sdk, served by no registry):
// finds the video files on the storage, by the folder (or app) they are in.
package com.qihoo.cleandroid.sdk.utils;

import android.os.Environment;

import com.qihoo.cleandroid.sdk.i.videoclear.IVideoClear;
import com.qihoo.cleandroid.sdk.i.videoclear.VideoCategory;
import com.qihoo.cleandroid.sdk.i.videoclear.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class VideoClear implements IVideoClear {
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "mkv", "avi", "mov", "3gp", "webm", "flv", "m4v", "ts");
    private volatile boolean canceled;

    @Override
    public List<VideoCategory> scan() {
        canceled = false;
        Map<String, VideoCategory> bySource = new LinkedHashMap<>();
        for (File top : StorageFiles.children(Environment.getExternalStorageDirectory())) {
            StorageFiles.walk(top, file -> {
                String name = file.getName();
                String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                if (canceled || !VIDEO_TYPES.contains(type)) {
                    return;
                }
                String source = StorageFiles.source(file);
                VideoCategory category = bySource.get(source);
                if (category == null) {
                    category = new VideoCategory();
                    category.id = bySource.size() + 1;
                    category.name = source;
                    bySource.put(source, category);
                }
                VideoInfo info = new VideoInfo();
                info.id = category.totalCount + 1;
                info.path = file.getPath();
                info.playPath = file.getPath();
                info.title = name;
                info.size = file.length();
                info.source = source;
                info.dateAdded = file.lastModified();
                category.videoList.add(info);
                category.totalCount++;
                category.totalSize += info.size;
            });
        }
        return canceled ? new ArrayList<>() : new ArrayList<>(bySource.values());
    }

    @Override
    public void cancelScan() {
        canceled = true;
    }

    @Override
    public void clear(List<VideoInfo> videos) {
        for (VideoInfo info : videos) {
            new File(info.path).delete();
        }
    }
}
