/*
 * Shows a short list of trash categories after a scan, then slides the rows off to the left one
 * after another. show must run first: it clears the container and fills it with at most seven
 * rows, one per category that has a positive size and at least one selected item. start then posts
 * a runnable that animates one row every 300 ms. The listener hears onScanAnimationEnd when the
 * last row's slide finishes, or on the runnable's first run when no row was added.
 */
package com.talrobex.superlock.scanresult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.superlock.R;
import com.talrobex.superlock.work.helper.clean.CleanCategoryFactory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.util.List;

/**
 * 扫描完成后的组展示
 */
public class ScanResultList {

    private LinearLayout container;
    private Context context;
    /**
     * Caps the rows added by show and the rows animated by the runnable.
     */
    private static final int MAX_ITEMS = 7;
    private LinearLayout.LayoutParams itemParams;
    private static final int ANIM_DURATION = 300;
    private ScanAnimationListener listener;

    /**
     * Index of the next row to animate; it advances across runs of revealRunnable.
     */
    private int childIndex;
    // 依次让每个条目滑出
    private final Runnable revealRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run animates one row and reposts itself, so rows start 300 ms apart, e.g. three
            // rows start at 0, 300 and 600 ms.
            if (childIndex < MAX_ITEMS && childIndex < container.getChildCount()) {
                animateItem(childIndex);
                childIndex++;
                container.postDelayed(this, ANIM_DURATION);
            } else if (container.getChildCount() == 0 && listener != null) {
                listener.onScanAnimationEnd();
            }
        }
    };

    public void show(Context context, LinearLayout container, List<TrashCategory> list) {
        this.context = context;
        this.container = container;
        container.removeAllViews();
        itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (TrashCategory item : list) {
            // Empty categories are skipped before adding, so they do not count toward MAX_ITEMS.
            if (item.size <= 0) {
                continue;
            }
            addCategoryView(item);
            // Checked after adding, so a category rejected by addCategoryView does not end the
            // loop early.
            if (container.getChildCount() >= MAX_ITEMS) {
                break;
            }
        }
    }

    /**
     * 未选中任何项的类别不展示
     *
     * @param item 该类别
     * @return 是否已添加
     */
    private boolean addCategoryView(TrashCategory item) {

        // A category with nothing selected adds no row, and show keeps looking at later
        // categories.
        if (item.selectedCount <= 0) {
            return false;
        }

        // Inflating against the container without attaching yields LinearLayout params, which the
        // cast on the next line depends on.
        View groupView = LayoutInflater.from(context).inflate(R.layout.item_trash_clear_scan_end_group, container, false);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) groupView.getLayoutParams();
        params.setMargins(0, DensityUtils.dpToPx(context, 7.0f), 0, 0);
        TextView groupNameView = groupView.findViewById(R.id.tv_trash_group_name);
        ImageView groupIconView = groupView.findViewById(R.id.iv_icon);
        TextView sizeView = groupView.findViewById(R.id.tv_all_size);
        ImageView flagView = groupView.findViewById(R.id.item_cb);
        ImageView arrowView = groupView.findViewById(R.id.iv_arrow);
        flagView.setVisibility(View.INVISIBLE);
        arrowView.setVisibility(View.INVISIBLE);
        groupNameView.setText(item.desc);
        // If no icon can be resolved for the type, the row keeps the layout's default image.
        try {
            final int resId = CleanCategoryFactory.getIconRes(item.type);
            groupIconView.setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Size text reads selected over total, e.g. "12 MB/40 MB".
        sizeView.setText(FormatUtils.formatTrashSize(item.selectedSize) + "/" + FormatUtils.formatTrashSize(item.size));
        container.addView(groupView);

        return true;
    }


    public void start(ScanAnimationListener listener) {
        this.listener = listener;
        // container is set in show, so calling start before show throws a NullPointerException.
        container.post(revealRunnable);
    }


    private void animateItem(int i) {
        float fromXDelta = 0;
        float toXDelta = -1f;
        float fromYDelta = 0;
        float toYDelta = 0;
        // Relative to the row's own size, the X delta of -1 moves it left by its full width.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);

        View v = container.getChildAt(i);
        animation.setInterpolator(new AccelerateInterpolator(2.0f));
        animation.setDuration(ANIM_DURATION);
        // fillAfter keeps each row at its end position after its animation ends.
        animation.setFillAfter(true);
        v.startAnimation(animation);

        // Only the last row's animation gets a listener, so onScanAnimationEnd fires once, when
        // that row's slide ends.
        if (i == container.getChildCount() - 1) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (listener != null) {
                        listener.onScanAnimationEnd();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public interface ScanAnimationListener {
        void onScanAnimationEnd();
    }
}
