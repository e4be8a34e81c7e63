package com.talrobex.superlock.ads;

/**
 * Ids the MoPub mediation start-up (init/MopubMediationInit) uses. They are the publisher's own:
 * fill them in.
 */
public class AdConfig {
    public static class AppIds {
        public static final String PANGLE_APP_ID = "YOUR_PANGLE_APP_ID";
    }

    public static class MopubIds {
        public static final String DEFAULT_AD_UNIT = "YOUR_MOPUB_AD_UNIT_ID";
    }
}
