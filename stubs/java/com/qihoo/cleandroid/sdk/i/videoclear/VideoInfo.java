// Stand-in for the commercial clean SDK's video item (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.videoclear;

public class VideoInfo {
    public int appID;
    public int dbID;
    public long duration;
    public String hitPath;
    public String packageName;
    public String path;
    public String playPath;
    public String source;
    public String title;
    public String iconPath;
    public long size;
    public int type;
    public boolean isDelFile;
    public boolean isSelected;
    public int id;
    public long dateAdded;
}
