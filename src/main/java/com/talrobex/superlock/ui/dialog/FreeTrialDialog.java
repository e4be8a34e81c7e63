/*
 * Builds a full-screen VIP free-trial dialog whose title, tips and reward-video entry depend on a
 * mode and a reward type. The constructor inflates the layout, binds the views and fills the
 * description. It then lets configureForMode set the title and tips, and hides the video entry
 * unless three conditions hold. It logs a statistics event only if that entry is still visible.
 * Callers then attach click listeners and texts through the setters, which all assume the
 * constructor has already bound the views.
 */
package com.talrobex.superlock.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrobex.superlock.R;
import com.talrobex.superlock.billing.NoAdsVipManager;
import com.talrobex.superlock.ui.activity.purchase.FreeTrialDialogTips;
import com.talrobex.superlock.ui.activity.purchase.VipItemProvider;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config.LocalSettings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FreeTrialDialog extends Dialog {
    private ImageView closeView;

    private Button startButton;

    private TextView priceView;
    private TextView titleView;

    private TextView explanView;
    private FreeTrialDialogTips tipsView;
    private RelativeLayout videoContainer;


    /**
     * Only MODE_THEME_UNLOCK gets its own branch in configureForMode; MODE_DEFAULT, MODE_THIRD,
     * MODE_FOURTH and any other value all take the default branch.
     */
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_THEME_UNLOCK = 2;
    public static final int MODE_THIRD = 3;
    public static final int MODE_FOURTH = 4;

    /**
     * The annotation is retained only in source and carries no value list here, so nothing checks
     * the mode at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TrialMode {
    }

    public FreeTrialDialog(@NonNull Context context,String rewardType,  int mode) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_free_trial);
        // Forcing MATCH_PARENT in both directions makes the dialog window cover the whole screen,
        // with its content centred.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);
        closeView = findViewById(R.id.iv_close);
        startButton = findViewById(R.id.btn_start);
        priceView = findViewById(R.id.vip_price);
        tipsView = findViewById(R.id.freeTrialTips);
        titleView = findViewById(R.id.tv_title);
        explanView = findViewById(R.id.vip_explan);
        explanView.setText(NoAdsVipManager.getDescription());
        // The movement method lets a long description scroll inside the TextView instead of being
        // cut off.
        explanView.setMovementMethod(new ScrollingMovementMethod());
        videoContainer = findViewById(R.id.finger_watch_video);

        // This must run after tipsView and titleView are bound, because configureForMode writes to
        // both and returns the boolean from tipsView.setupTips.
        boolean supPay = configureForMode(mode);


        if (!supPay) {
            videoContainer.setVisibility(View.GONE);
        }
        // The two checks hide independently, so the video row stays visible only if setupTips
        // returned true, the watch setting is on and rewardType is exactly "1"; for example,
        // rewardType "2" hides it whatever the other two say.
        if (!LocalSettings.isBooleanWatchTvVipTime() || !TextUtils.equals(rewardType,String.valueOf(1))) {
            videoContainer.setVisibility(View.GONE);
        }
        // The show event is logged only for a row that survived both hides, tagged with the source
        // string from getRewardSource.
        if (videoContainer.getVisibility() == View.VISIBLE) {
            StatisticsManager.getInstance().sendWithExtra("subscription",
                    "app_reward_video_button_show",
                    getRewardSource(rewardType),false);
        }
    }

    /**
     * Sets the title for the mode and asks the tips view to set itself up from VipItemProvider's
     * switch state. The second argument is true only for theme unlock, and the tips view's return
     * value decides whether the video row may show.
     */
    private boolean configureForMode(@TrialMode int mode) {
        boolean supPay;
        switch (mode) {
            case MODE_THEME_UNLOCK:
                supPay = tipsView.setupTips(VipItemProvider.currentSwitchState(), true);
                titleView.setText(getContext().getString(R.string.vip_unlock_theme_dialog_title));
                break;
            case MODE_DEFAULT:
            default:
                titleView.setText(getContext().getString(R.string.dialog_vip_title));
                supPay = tipsView.setupTips(VipItemProvider.currentSwitchState(), false);
                break;
        }
        return supPay;
    }

    /**
     * Maps reward type "1" to "fingerprint"; any other value, including null (TextUtils.equals
     * accepts null), yields an empty string.
     */
    public static final String getRewardSource(String rewardType) {
        if (TextUtils.equals(String.valueOf(1),rewardType)) {
            return "fingerprint";
        }



        return "";
    }



    public void setStartListener(View.OnClickListener listener) {
        startButton.setOnClickListener(listener);
    }


    public void setVideoListener(View.OnClickListener listener) {
        videoContainer.setOnClickListener(listener);
    }

    /**
     * Makes the price view visible before setting its text, so a call reveals it whatever
     * visibility the layout gave it.
     */
    public void setPriceText(String s) {
        priceView.setVisibility(View.VISIBLE);
        priceView.setText(s);
    }

    /**
     * Replaces the NoAdsVipManager description written in the constructor and forces the view
     * visible.
     */
    public void setExplanText(String s) {
        explanView.setVisibility(View.VISIBLE);
        explanView.setText(s);
    }


    public void setCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setStartText(String s) {
        startButton.setText(s);
    }
}
