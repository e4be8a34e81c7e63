package com.talrobex.superlock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ui.activity.feedback.FeedbackActivity;
import com.talrobex.superlock.ui.dialog.FiveStarDialog;
import com.talrobex.superlock.util.AppMarketUtil;
import com.talrobex.superlock.work.config.LocalSettings;

/**
 * Hosts the rating dialog after an unlock. Five stars open the store page and end the prompts;
 * fewer stars open the feedback page. Closing the dialog closes the page.
 */
public class FiveStarActivity extends AppCompatActivity {

    public static void start() {
        Intent intent = new Intent(AppContext.getContext(), FiveStarActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalSettings.recordFiveStarShownTime();
        FiveStarDialog dialog = new FiveStarDialog(this);
        dialog.setOnDismissListener(d -> finish());
        dialog.setCloseClickListener(v -> dialog.dismiss());
        dialog.setSubmitClickListener(v -> {
            // The dialog shows the thanks text on its submit button only for five stars.
            if (TextUtils.equals(((TextView) v).getText(), getString(R.string.thanks))) {
                LocalSettings.setFiveStarSubmit(true);
                AppMarketUtil.openMarket(this, getPackageName(), "five_star");
            } else {
                startActivity(FeedbackActivity.createIntent());
            }
            dialog.dismiss();
        });
        dialog.show();
    }
}
