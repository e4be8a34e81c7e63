// Stand-in for the commercial clean SDK's supported-app item (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.professionalclear;

public class ProfessionalApp {
    public String packageName;
    public int appID;
    /** The app's name, which is also its folder name on the storage. */
    public String desc;
}
