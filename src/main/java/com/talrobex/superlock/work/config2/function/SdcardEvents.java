/*
 * Holds the name string used for SD card state change notifications.
 */
package com.talrobex.superlock.work.config2.function;

public class SdcardEvents {

    /**
     * SD 卡状态变化 <br>
     */
    public static final String SDCARD_STATE_CHANGED_METHOD = "method_on_sdcard_state_changed";

}
