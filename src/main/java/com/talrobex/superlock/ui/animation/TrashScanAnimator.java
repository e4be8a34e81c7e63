/*
 * Lists up to seven trash categories as rows in a LinearLayout, then slides the rows off to the
 * left one after another while reporting progress. populate must run before start, because start
 * posts onto the container, and the posted runnable reads the rows and the category list set by
 * populate. A runnable that reposts itself launches one row animation every 800 ms. Each row's
 * interpolator reports a progress value scaled by that category's selected size. The last row also
 * reports completion and fires onAnimationsFinished when it ends, and cancel stops both the
 * callbacks and any further launches.
 */
package com.talrobex.superlock.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.helper.clean.CleanCategoryFactory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.util.List;

public class TrashScanAnimator {
    private static final int ITEM_DURATION = 800; // 每个item动画时长，单位：毫秒
    private static final int MAX_VISIBLE_ITEMS = 7; // 最多可见的item数量

    /**
     * Index of the next row to launch; only nextItemRunnable advances it.
     */
    private int currentIndex; // 当前动画的item索引
    private boolean cancelled; // 是否取消了动画
    private LinearLayout container;
    private Context context;
    private List<TrashCategory> categories;
    private TrashAnimationCallback callback;

    /**
     * Clears the container and adds one row per category, stopping once seven rows exist; an empty
     * list leaves no rows, so a later start launches nothing.
     */
    public void populate(Context context, LinearLayout container, List<TrashCategory> list) {
        this.context = context;
        this.categories = list;
        this.container = container;
        this.container.removeAllViews();

        for (TrashCategory category : list) {
            addCategoryView(category);
            if (this.container.getChildCount() >= MAX_VISIBLE_ITEMS) {
                break;
            }
        }
    }

    /**
     * Inflates a row without attaching it, fills in the title, icon and "selected/total" size
     * text, then appends it to the container.
     */
    @SuppressLint("SetTextI18n")
    private boolean addCategoryView(TrashCategory data) {
        final View view = LayoutInflater.from(context).inflate(
                R.layout.item_trash_clear_scan_end_anima_group, container, false);
        TextView tvTitle = view.findViewById(R.id.title);
        ImageView ivIcon = view.findViewById(R.id.ic_icon);
        TextView tvSize = view.findViewById(R.id.tv_all_size);

        tvTitle.setText(data.desc);
        // Any exception from the icon lookup is printed, and the row keeps whatever icon its
        // layout defines.
        try {
            ivIcon.setImageResource(CleanCategoryFactory.iconMap.get(data.type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvSize.setText(FormatUtils.formatTrashSize(data.selectedSize) + "/" + FormatUtils.formatTrashSize(data.size));
        container.addView(view);
        return true;
    }

    public void start(TrashAnimationCallback callback) {
        this.callback = callback;
        container.post(nextItemRunnable);
    }

    public void cancel() {
        this.callback = null;
        cancelled = true;
    }

    // 开始每个item的动画
    private void animateItemOut(final int index) {
        // The row moves left by the container's full measured width, so it ends completely out of
        // view.
        final PropertyValuesHolder outXValuesHolder = PropertyValuesHolder.ofFloat("translationX", 0f, -container.getMeasuredWidth());
        final View child = container.getChildAt(index);
        final ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(child, outXValuesHolder);
        objectAnimator.setInterpolator(new AccelerateInterpolator(2.0f) {
            @Override
            public float getInterpolation(float input) {
                // 当前持续分数
                float progress = input;
                // 当前category
                TrashCategory category = categories.get(index);
                // 开始计算当前进度 = 最大进度 * 当前持续进度
                progress = category.selectedSize * progress;
                // The completion flag compares against the row count, not the whole category list.
                if (callback != null) {
                    // 是否完成动画
                    boolean isAnimationFinished = index == container.getChildCount() - 1 && input == 1.0f;
                    // 回调当前进度,和是否完成
                    callback.onProgress(progress, isAnimationFinished);
                }
                // Returning the input unchanged makes the motion linear despite the accelerate
                // base class; the override exists only for its progress callbacks.
                return input;
            }
        });
        objectAnimator.setDuration(ITEM_DURATION);
        objectAnimator.start();
        // Only the last row gets an end listener, so onAnimationsFinished fires once, after the
        // final row has left.
        if (index == container.getChildCount() - 1) {
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (callback != null) {
                        callback.onAnimationsFinished();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Launches the current row, advances the index and reposts itself after 800 ms. It stops at
     * seven rows, at the row count, or once cancelled. With three rows, they start at 0, 800 and
     * 1600 ms, and the last ends at 2400 ms.
     */
    private final Runnable nextItemRunnable = new Runnable() {
        @Override
        public void run() {
            if (!cancelled) {
                if (currentIndex < MAX_VISIBLE_ITEMS && currentIndex < container.getChildCount()) {
                    animateItemOut(currentIndex);
                    currentIndex++;
                    container.postDelayed(this, ITEM_DURATION);
                }
            }
        }
    };

    /**
     * onProgress runs on each animation frame of every row; onAnimationsFinished runs once, when
     * the last row ends.
     */
    public interface TrashAnimationCallback {
        void onProgress(float progress, boolean isComplete);
        void onAnimationsFinished();
    }
}
