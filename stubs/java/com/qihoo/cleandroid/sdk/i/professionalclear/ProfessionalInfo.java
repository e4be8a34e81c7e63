// Stand-in for the commercial clean SDK's app-file item (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.professionalclear;

public class ProfessionalInfo {
    public boolean isSelected;
    public long size;
    public String path;
    public int fileType;
}
