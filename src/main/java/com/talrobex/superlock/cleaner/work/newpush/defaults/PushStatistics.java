package com.talrobex.superlock.cleaner.work.newpush.defaults;

import com.talrobex.superlock.cleaner.work.newpush.model.PushModel;
import com.talrobex.superlock.util.album2.StatisticsManager;

/**
 * Reports a push event ("_show", "_click", "_close") of a model, with where it was shown
 * ("system", "floatwindow", "activity", "" for the unlock page).
 */
public class PushStatistics {

    public static void report(String suffix, String source, PushModel model) {
        StatisticsManager.getInstance().sendWithExtra("push", "push_" + model.getPushType() + suffix, source, false);
    }
}
