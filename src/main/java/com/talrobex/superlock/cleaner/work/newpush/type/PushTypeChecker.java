package com.talrobex.superlock.cleaner.work.newpush.type;

/**
 * Push types: 0 unlock of the screen (big cycle), 1 little cycle, 2 after using an app (scene
 * cycle), 3 by push id, 4 and 5 the unlock page of the lock (its cycle and little cycle).
 */
public class PushTypeChecker {

    public static PushTypeHandler getHandler(int pushType) {
        return pushType >= 0 && pushType <= 5 ? new PushTypeHandler(pushType) : null;
    }

    /**
     * Types 4 and 5, and the models' own push types (their ids) of the unlock page, 99xxx.
     */
    public static boolean isUnlockPushType(int pushType) {
        return pushType == 4 || pushType == 5 || pushType / 1000 == 99;
    }
}
