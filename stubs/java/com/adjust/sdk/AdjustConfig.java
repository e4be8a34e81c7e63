/*
 * Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android), kept plain: nothing is sent, so no
 * attribution ever arrives.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public AdjustConfig(Context context, String appToken, String environment) {
    }
}
