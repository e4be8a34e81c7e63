// Stand-in for the commercial clean SDK's whitelist entry (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.whitelist;

import android.os.Bundle;

public class WhitelistInfo {
    /** The kept path ("/" for the whole storage). */
    public String value;
    /** "pkgList" (String list), "uninstalledAppDesc". */
    public Bundle bundle;
    public String packageName;
    public int type;
    public String desc;
}
