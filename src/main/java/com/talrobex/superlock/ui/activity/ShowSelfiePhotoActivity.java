/*
 * Shows a prompt dialog with the stored screenshot thumbnail as its large image, at most until a
 * show clears the flag that allows it. onCreate checks the LocalSettings flag, and
 * showSelfieDialog builds the dialog once and reuses it. Confirming opens IntruderSelfieActivity,
 * while cancelling or pressing back only closes the dialog and the activity. Each outcome (show,
 * confirm, cancel) reports a "dlg_action" statistic. When no thumbnail exists, the activity
 * finishes without showing anything and leaves the flag set.
 */
package com.talrobex.superlock.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ui.dialog.CommonPromptDialog;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.manager.ScreenshotHistory;

/**
 * 显示入侵者自拍提示弹窗
 * 点击确定进入自拍页
 */
public class ShowSelfiePhotoActivity extends Activity {

    /**
     * Uses the application context, so FLAG_ACTIVITY_NEW_TASK is required to start the activity
     * outside an activity context.
     */
    public static Intent createIntent() {
        Intent intent = new Intent(AppContext.get(), ShowSelfiePhotoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /**
     * Built lazily on the first showSelfieDialog call and reused afterwards; set back to null when
     * there is no thumbnail to show.
     */
    private CommonPromptDialog promptDialog;

    @Override
    public void onBackPressed() {
        // The dialog is dismissed before finishing so its window is not left attached to a
        // finishing activity.
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        finish();
        // Suppresses the exit animation, matching the zero transition set in onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the enter animation is suppressed as well.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // 仅在 Android O 以下固定竖屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A touch outside the window finishes the activity, which closes the prompt without the
        // cancel statistic.
        setFinishOnTouchOutside(true);
        // The flag stays true until showSelfieDialog clears it after a successful show, so later
        // launches finish at once.
        if (LocalSettings.isShowSelfieTipsDialog()){
            showSelfieDialog();
        } else {
            finish();
        }
    }

    public void showSelfieDialog() {
        if (promptDialog == null) {
            promptDialog = new CommonPromptDialog.Builder(this).setTitle(getString(R.string.intruder_reminder))
                    .setMessage(getString(R.string.intruder_reminder_desc))
                    .setConfirmButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The selfie screen is started from the application context in a new
                            // task, because this activity finishes right after.
                            AppContext.get().startActivity(new Intent(AppContext.get(), IntruderSelfieActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            StatisticsManager.getInstance().sendNormal("dlg_action", "selfie_ok",false);
                            promptDialog.dismiss();
                            finish();
                        }
                    }).setCancelButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StatisticsManager.getInstance().sendNormal("dlg_action", "selfie_close",false);
                            promptDialog.dismiss();
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    }).create();
            // Checked only after create(). Without a thumbnail the built dialog is dropped and the
            // flag is never cleared, so the prompt can appear on a later launch once a thumbnail
            // exists.
            if (ScreenshotHistory.getInstance().thumbnail == null) {
                promptDialog = null;
                finish();
                overridePendingTransition(0, 0);
                return;
            }
            promptDialog.setBigImage(new BitmapDrawable(ScreenshotHistory.getInstance().thumbnail));
        }
        // Cleared only on a path that actually shows the dialog.
        LocalSettings.setShowSelfieTipsDialog(false);
        StatisticsManager.getInstance().sendNormal("dlg_action", "selfie_show",false);
        promptDialog.show();
    }
}
