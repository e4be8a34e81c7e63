// Stand-in for the commercial clean SDK's module interface (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i;

public interface IClearModule {
    void setOption(String key, String value);

    String getSDKVersionName();
}
