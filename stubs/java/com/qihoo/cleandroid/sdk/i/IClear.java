// Stand-in for the commercial clean SDK's scan/clear callbacks (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

public interface IClear {
    /** Order: onStart, then per category onFoundJunk... and onSingleTaskEnd, then onAllTaskEnd. */
    interface ICallbackScan {
        void onStart();

        void onProgressUpdate(int progress, int max, String name);

        /** Totals over the whole scan so far. */
        void onFoundJunk(long totalSize, long clearableSize, TrashInfo info);

        /** Totals of the category so far. */
        void onFoundJunk(int category, long totalSize, long clearableSize, TrashInfo info);

        void onSingleTaskEnd(int category, long totalSize, long clearableSize);

        void onAllTaskEnd(boolean canceled);
    }

    interface ICallbackClear {
        void onStart();

        void onProgressUpdate(int progress, int max, TrashInfo info);

        void onFinish(boolean canceled);
    }
}
