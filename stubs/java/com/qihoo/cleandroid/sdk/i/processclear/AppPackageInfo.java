// Stand-in for the commercial clean SDK's running-app item (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.processclear;

public class AppPackageInfo {
    public String packageName;
}
