/*
 * Fills this LinearLayout with app rows, showing icon and name with the checkbox hidden, up to as
 * many as fit its current height. It then slides every row off to the right in a staggered sweep.
 * One linear ValueAnimator drives the sweep, and its value is the elapsed time in milliseconds.
 * fillItems needs the container already laid out, because it divides getHeight() by one row's
 * height. startCoolingAnimation animates whatever children exist at call time.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.work.manager.AppListManager;
import com.talrobex.superlock.work.model.AppInfo;

import java.util.List;

public class CoolingAnimContainer extends LinearLayout {

    /**
     * Each row starts moving this many milliseconds after the row before it.
     */
    private static final long STAGGER_DELAY_MS = 60;
    /**
     * Time for one row to travel a distance equal to the container's width.
     */
    private static final long ANIM_DURATION_MS = 400;
    private ValueAnimator animator;
    private Animator.AnimatorListener animatorListener;


    public CoolingAnimContainer(Context context) {
        super(context);
    }

    public CoolingAnimContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoolingAnimContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void fillItems(List<AppInfo> appInfoList) {
        // inflating without attaching returns the item itself, which is then measured
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_process_info, this, false);
        // The probe item is not added to the container.
        itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = itemView.getMeasuredHeight();
        int rootHeight = getHeight();
        Logger.log("CoolingAnimContainer", "height=" + height + ",rootHeight=" + rootHeight);
        // Integer division drops the partial row. For example, a 600 px container with 72 px rows
        // gets 8 rows.
        int fillCount = rootHeight / height;
        // Clearing first keeps repeated calls from stacking rows.
        removeAllViews();
        for (int i = 0; i < fillCount && i < appInfoList.size(); i++) {
            addProcessItem(appInfoList.get(i));
        }
    }

    public void addProcessItem(AppInfo appInfo) {
        // Inflated without attaching, so the row appears only through the addView below, appended
        // after existing rows.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_process_info, this, false);
        ((ImageView) itemView.findViewById(R.id.iv_app_icon)).setImageDrawable(
                AppListManager.getInstance().getAppIcon(appInfo.packageName));
        ((TextView) itemView.findViewById(R.id.tv_app_name)).setText(appInfo.name);
        // INVISIBLE hides the checkbox but keeps its space in the row.
        itemView.findViewById(R.id.item_cb).setVisibility(INVISIBLE);
        addView(itemView);
    }


    public void startCoolingAnimation(Animator.AnimatorListener listener) {
        final int childCount = getChildCount();
        // Pixels per millisecond. A width of 800 gives 2 px/ms, so one row covers the full width
        // in 400 ms.
        final float widthFactor = (float) getWidth() / ANIM_DURATION_MS;
        // The total is 400 ms plus 60 ms per row, so 5 rows give 700 ms. The last row (i = 4)
        // starts at 240 ms and has covered the width by 640 ms.
        animator = ValueAnimator.ofFloat(0, ANIM_DURATION_MS + childCount * STAGGER_DELAY_MS);
        animator.setDuration(ANIM_DURATION_MS + childCount * STAGGER_DELAY_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                for (int i = 0; i < childCount; i++) {
                    float delayProgress = i * STAGGER_DELAY_MS;
                    // Rows whose delay has not yet passed keep their current translation.
                    if (progress >= delayProgress) {
                        float translateX = widthFactor * (progress - delayProgress);
                        // Only the lower bound is clamped, so rows that started early keep moving
                        // past the right edge until the animator ends.
                        getChildAt(i).setTranslationX(Math.max(0f, translateX));
                    }
                }
            }
        });
        // The caller's listener is the only way to learn when the sweep ends or is cancelled.
        animator.addListener(listener);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Listeners are removed before cancelling, so detaching does not deliver
            // onAnimationEnd to the caller.
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
