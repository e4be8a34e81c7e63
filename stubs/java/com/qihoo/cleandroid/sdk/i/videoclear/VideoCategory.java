// Stand-in for the commercial clean SDK's video category (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.videoclear;

import java.util.ArrayList;
import java.util.List;

public class VideoCategory {
    public int id;
    public String name;
    public boolean isAllSelected;
    public long totalSize;
    public int totalCount;
    public long selectedSize;
    public int selectedCount;
    public List<VideoInfo> videoList = new ArrayList<>();
}
