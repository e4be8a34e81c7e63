// Stand-in for the commercial clean SDK's duplicate-file finder (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.repeatfileclear;

import java.util.List;

public interface IRepeatFileClear {
    /** Synchronous: groups of files with the same contents, every copy selected. */
    List<RepeatFileGroup> scan();

    void cancelScan();

    void clear(List<RepeatFileInfo> files);
}
