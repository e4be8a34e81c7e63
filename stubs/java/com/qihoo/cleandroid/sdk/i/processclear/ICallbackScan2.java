// Stand-in for the commercial clean SDK's process-scan callback (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.processclear;

public interface ICallbackScan2 {
    void onStart();

    void onProgressUpdate(int progress, int max);

    void onFoundJunk(long totalSize, long clearableSize, AppPackageInfo info);

    /** 0 when running apps were found, 1 when there is nothing to stop. */
    void onFinished(int resultCode);
}
