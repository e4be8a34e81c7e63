// Stand-in for the commercial clean SDK's app-file category (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.professionalclear;

import java.util.ArrayList;

public class ProfessionalCategory {
    public int categoryID;
    /** Which kind of files (2305 sent pictures, 3857 images, 3998 audio, 6040 video, ...). */
    public int descID;
    public String desc;
    public int count;
    public long size;
    public boolean isSelected;
    /** 1: the user picks files; 2: cleared whole (cache). */
    public int clearType;
    /** 3: voice notes. */
    public int viewType;
    public ArrayList<ProfessionalInfo> professionalInfoList = new ArrayList<>();
}
