// Stand-in for the commercial clean SDK's process-clear callback (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.processclear;

public interface ICallbackClear {
    void onStart();

    void onProgress(int progress, int max, String packageName, int size);

    /** 0 when every app was stopped. */
    void onFinished(int resultCode);
}
