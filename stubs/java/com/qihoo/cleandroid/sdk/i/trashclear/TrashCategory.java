// Stand-in for the commercial clean SDK's junk category (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.trashclear;

import java.util.ArrayList;

public class TrashCategory {
    /** Category id: 32 app cache, 323 ad plugin, 33 uninstall leftovers, 34 APK, 35 big file, 36 system. */
    public int type;
    public String desc;
    public long size;
    public long selectedSize;
    public long count;
    public long selectedCount;
    public boolean isSelectedAll;
    public ArrayList<TrashInfo> trashInfoList = new ArrayList<>();

    public TrashCategory(int type) {
        this.type = type;
    }
}
