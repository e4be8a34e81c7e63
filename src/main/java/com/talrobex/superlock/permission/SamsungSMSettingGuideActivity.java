/*
 * Shows a one-screen guide that tells the user where to find this app's auto-run setting in the
 * Samsung package com.samsung.android.sm_cn. It picks the picture and texts from that package's
 * version code, and closes at once if the package is not installed. start() opens the guide from
 * any Context, and touching the screen anywhere dismisses it.
 */
package com.talrobex.superlock.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrobex.superlock.R;

public class SamsungSMSettingGuideActivity extends Activity {
    /**
     * Version codes at or above this threshold select the auto-run list guide, and lower ones
     * select the application management guide.
     */
    private static final long MIN_NEW_SM_VERSION_CODE = 300000000;
    private static final String SM_CN_PACKAGE = "com.samsung.android.sm_cn";

    /**
     * 跳转到指南页面
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SamsungSMSettingGuideActivity.class);
        // NEW_TASK lets start() be called with a non-Activity context; without it startActivity
        // from such a context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The portrait lock is requested only below API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_samsung_sm_setting_guide);

        // These lookups must follow setContentView, or findViewById returns null. The fields are
        // declared further down but are filled here.
        mTextDesc = findViewById(R.id.tv_desc);
        mStepPic = findViewById(R.id.iv_step_pic);
        mTextStep = findViewById(R.id.tv_permission_step);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(SM_CN_PACKAGE, 0);

            if (null != info) {
                // For example, versionCode 300000001 shows the scroll image and the auto-run
                // texts, while 299999999 shows the click image and the application management
                // texts.
                if (info.versionCode >= MIN_NEW_SM_VERSION_CODE) {
                    mStepPic.setImageResource(R.drawable.icon_autorun_scroll);
                    mTextStep.setText(R.string.auto_run_apps);
                    // The format string gets this app's own label as its single argument.
                    mTextDesc.setText(String.format(getString(R.string.find_auto_run_apps), getString(R.string.app_name)));
                } else {
                    mStepPic.setImageResource(R.drawable.icon_autorun_click);
                    mTextStep.setText(R.string.application_management);
                    mTextDesc.setText(String.format(getString(R.string.find_application_management), getString(R.string.app_name)));
                }
            } else {
                finish();
            }
        } catch (PackageManager.NameNotFoundException e) {
            finish();
        }
    }

    private TextView mTextDesc;
    private ImageView mStepPic;
    private TextView mTextStep;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Any touch closes the guide. Returning true consumes the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
