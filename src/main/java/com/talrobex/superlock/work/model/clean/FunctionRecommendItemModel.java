/*
 * Recommendation row with an icon, texts and an Intent field. createIntent ignores these fields
 * and asks the RecommendItemFactory singleton for the screen that matches the given type.
 */
package com.talrobex.superlock.work.model.clean;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;

public class FunctionRecommendItemModel extends BaseCleanResultItemModel {

    @DrawableRes
    public int iconRes;
    public String title;
    public String description;
    public String actionText;
    public String subtitle;

    public Intent intent;

    public Intent createIntent(Context ctx, int type, String fromTag) {
        return RecommendItemFactory.getInstance().createIntentForType(ctx, type, fromTag);
    }
}
