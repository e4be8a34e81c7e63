// Stand-in for the commercial clean SDK's result helper (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.trashclear;

import java.util.List;

public class TrashClearUtils {

    public static class ResultInfo {
        public long selectedSize;
    }

    public static ResultInfo getResultInfo(List<TrashCategory> categories) {
        ResultInfo info = new ResultInfo();
        for (TrashCategory category : categories) {
            info.selectedSize += category.selectedSize;
        }
        return info;
    }
}
