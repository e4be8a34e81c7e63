// Stand-in for the commercial clean SDK's duplicate-file group (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.repeatfileclear;

import java.util.ArrayList;
import java.util.List;

public class RepeatFileGroup {
    public String md5;
    public boolean isAllSelected;
    public long totalSize;
    public int totalCount;
    public int selectedCount;
    public long selectedSize;
    public List<RepeatFileInfo> repeatFileList = new ArrayList<>();
}
