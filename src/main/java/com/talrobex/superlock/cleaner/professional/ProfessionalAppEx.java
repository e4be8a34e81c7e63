package com.talrobex.superlock.cleaner.professional;

import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalApp;

/**
 * @description: Professional clean app info wrapper
 */
public class ProfessionalAppEx extends ProfessionalApp {

    /**
     * Display fields added on top of the SDK app info; ProfessionalAppManager.getInstalledApps
     * fills them.
     */
    public String title;
    public String description;
    public int iconResId;

}
