/*
 * Shared constants: a store-page URL prefix, two layout modes, entry-source tags for pushes and
 * the main screen, enabled and disabled status values, toggle values, and two well-known package
 * names.
 */
package com.talrobex.superlock.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppConstants {
    /**
     * An application id is appended to form a store page address. Unlike the other fields, it is
     * not final.
     */
    public static String PLAY_STORE_URL_PREFIX = "https://play.google.com/store/apps/details?id=";


    public interface LayoutMode {
        int MODE_FIRST = 0;
        int MODE_SECOND = 1;
    }

    public static final String FROM_PERMANENT = "from_permanent";
    /**
     * Same string as PushSource.SOURCE_PUSH, so both match the same value.
     */
    public static final String FROM_PUSH = "from_push";

    // 推送来源
    public interface PushSource {
        String SOURCE_PUSH = "from_push";
        String SOURCE_UNLOCK_PUSH = "from_unlock_push";
        String SOURCE_INSTALL_APP_PUSH = "from_install_app_push";
        String SOURCE_UNINSTALL_APP_PUSH = "from_uninstall_app_push";
        String SOURCE_OTHER_PUSH = "from_other_push";
        // 主界面
        String SOURCE_MAIN = "from_main";
    }

    /**
     * SOURCE retention drops the annotation after compilation; its int constants remain usable as
     * plain fields.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusType {
        int STATUS_ENABLED = 1;     // 开启后的状态
        /**
         * Disabled is -2, not 0, so it cannot be confused with ToggleType.TYPE_OFF.
         */
        int STATUS_DISABLED = -2;   // 关闭后的状态
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ToggleType {
        int TYPE_OFF = 0;
        int TYPE_ON = 1;
    }

    public interface KnownPackages {
        String WHATSAPP_PACKAGE = "com.whatsapp";
        String PLAY_STORE_PACKAGE = "com.android.vending";
    }



}
