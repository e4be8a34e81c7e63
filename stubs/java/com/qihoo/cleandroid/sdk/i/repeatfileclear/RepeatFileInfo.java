// Stand-in for the commercial clean SDK's duplicate-file item (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.repeatfileclear;

public class RepeatFileInfo {
    public long modifyTime;
    public boolean isSelected;
    public long size;
    public String filename;
    /** The folder; the file is path + "/" + filename. */
    public String path;
    public String source;
}
