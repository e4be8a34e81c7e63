// Stand-in for the commercial clean SDK's video finder (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.videoclear;

import java.util.List;

public interface IVideoClear {
    /** Synchronous: the videos on the storage, by the media folder they are in, none selected. */
    List<VideoCategory> scan();

    void cancelScan();

    void clear(List<VideoInfo> videos);
}
