/*
 * Abstract three-slot list row. Subclasses supply left, center and right views through the create
 * methods. initLayout, called from the constructor, gives each view a fixed id, places it, adds a
 * bottom divider and applies visibility flags from the CommonListRow attributes. onMeasure forces
 * the height to getRestrictHeight(). AppConstants.isNetworkConnected(), queried at each use,
 * mirrors the horizontal rules and margins in initLayout and setLeftVisible. Overrides called from
 * this constructor see subclass fields still at their defaults.
 */
package com.talrobex.superlock.cleaner.ui.common.row;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talrobex.superlock.R;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;
import com.talrobex.superlock.util2.SystemUtils2;

@ClassMarker
abstract class CommonRowBase<LEFT extends View, CENTER extends View, RIGHT extends View> extends RelativeLayout {
    protected final int leftViewId;
    protected final int centerViewId;
    protected final int rightViewId;

    private View dividerView;//分割线
    private int restrictHeight;//固定高度


    protected LEFT leftView;//存放左边控件
    protected CENTER centerView;//存放中间控件
    protected RIGHT rightView;//存放右边控件

    /**
     * Cached from getLeftMargin() during initLayout and never reread; setLeftVisible applies it as
     * the center's margin while the left view is hidden.
     */
    private int leftMarginPx = 0;

    public CommonRowBase(Context context) {
        this(context, null);
    }

    /**
     * createCenterView must not return null, because its params are read without a check. The left
     * and right factories may return null, and that slot is then skipped; a missing left view
     * makes the center align to the parent's left or start edge.
     */
    private void initLayout(Context context, AttributeSet attrs) {
        restrictHeight = SystemUtils2.dpToPx(getContext(), 66);//默认高度66dp
        int dividerLine = getLeftPadding(); // 分割线左边距
        int rightMargin2 = SystemUtils2.dpToPx(getContext(), 18);
        leftMarginPx = getLeftMargin();
        leftView = createLeftView();
        centerView = createCenterView();
        rightView = createRightView();
        assignViewId(leftView, leftViewId);
        assignViewId(centerView, centerViewId);
        assignViewId(rightView, rightViewId);

        // Params the subclass already built as RelativeLayout.LayoutParams come back as the same
        // object, so the rules and margins below are added onto them rather than onto a copy.
        android.widget.RelativeLayout.LayoutParams centerLp = generateLayoutParams(centerView.getLayoutParams());

        if (leftView == null) {
            centerLp.addRule(ALIGN_PARENT_LEFT);
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                centerLp.addRule(ALIGN_PARENT_START);
            }
            centerLp.leftMargin = leftMarginPx;
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                centerLp.setMarginStart(leftMarginPx);
            }
        } else {
            android.widget.RelativeLayout.LayoutParams leftLp = generateLayoutParams(leftView.getLayoutParams());
            // Example with the flag false and the 18dp default: the left view gets an 18dp left
            // margin and the center is placed RIGHT_OF it. With the flag true, the margin is on
            // its right and the center goes LEFT_OF it.
            if (AppConstants.isNetworkConnected()) {
                leftLp.rightMargin = leftMarginPx;
            } else {
                leftLp.leftMargin = leftMarginPx;
            }
            addView(leftView, leftLp);
            if (AppConstants.isNetworkConnected()) {
                centerLp.addRule(LEFT_OF, leftView.getId());
            } else {
                centerLp.addRule(RIGHT_OF, leftView.getId());
            }
        }

        if (rightView != null) {
            ViewGroup.LayoutParams lp = rightView.getLayoutParams();
            android.widget.RelativeLayout.LayoutParams rightLp = generateLayoutParams(lp);
            if (AppConstants.isNetworkConnected()) {
                rightLp.addRule(ALIGN_PARENT_LEFT);
            } else {
                rightLp.addRule(ALIGN_PARENT_RIGHT);
            }
            // The 18dp side margin is added only when the subclass gave the right view no params;
            // params it did supply keep their own margins.
            if (lp == null) {
                if (AppConstants.isNetworkConnected()) {
                    rightLp.leftMargin = rightMargin2;
                } else {
                    rightLp.rightMargin = rightMargin2;
                }
            }
            addView(rightView, rightLp);
            if (AppConstants.isNetworkConnected()) {
                centerLp.addRule(RIGHT_OF, rightView.getId());
            } else {
                centerLp.addRule(LEFT_OF, rightView.getId());
            }
        }

        // A 9dp gap on the center's side that faces the right view, in both orientations.
        if (AppConstants.isNetworkConnected()) {
            centerLp.leftMargin = SystemUtils2.dpToPx(getContext(), 9);
        } else {
            centerLp.rightMargin = SystemUtils2.dpToPx(getContext(), 9);
        }
        addView(centerView, centerLp);

        dividerView = new View(getContext());
        dividerView.setBackgroundResource(R.color.common_color_bg_grey);
        // The height is 1 pixel, not dp. The getLeftPadding() inset, 15dp by default, goes on the
        // right when the flag is true and on the left otherwise.
        android.widget.RelativeLayout.LayoutParams dly = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        if (AppConstants.isNetworkConnected()) {
            dly.rightMargin = dividerLine;
        } else {
            dly.leftMargin = dividerLine;
        }
        dly.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(dividerView, dly);

        setBackgroundResource(R.color.common_color_primary_light);

        // With null attrs, the defaults of true show all three parts.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonListRow);
        boolean showLeft = a.getBoolean(4, true);
        boolean showRight = a.getBoolean(7, true);
        boolean showDivider = a.getBoolean(2, true);

        // These run after every view has been added; setLeftVisible needs that because it casts
        // the center's params to RelativeLayout.LayoutParams.
        setLeftVisible(showLeft);
        setRightVisible(showRight);
        setDividerVisible(showDivider);
        a.recycle();
    }

    public int getLeftMargin() {
        return SystemUtils2.dpToPx(getContext(), 18);
    }


    public int getLeftPadding() {
        return SystemUtils2.dpToPx(getContext(), 15);
    }

    protected int getRestrictHeight() {
        return restrictHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is discarded, so a wrap_content or match_parent height on the
        // row has no effect.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getRestrictHeight(), MeasureSpec.EXACTLY));
    }

    public void setCenterVisible(boolean visible) {
        centerView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置分割线左内边距
     */
    public void setDividerLeftPadding(boolean isLeftPadding) {
        // Uses a fixed 15dp rather than getLeftPadding(). It sets only the left and start margins,
        // so in the mirrored layout the right-side inset from initLayout stays.
        int padding = 0;
        if (isLeftPadding) {
            int dividerLine = SystemUtils2.dpToPx(getContext(), 15); // 分割线左边距
            padding = dividerLine;
        }

        RelativeLayout.LayoutParams dly = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
        dly.leftMargin = padding;
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            dly.setMarginStart(padding);
        }
        dividerView.setLayoutParams(dly);
    }

    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (leftView != null) leftView.setEnabled(enabled);
        if (centerView != null) centerView.setEnabled(enabled);
        if (rightView != null) rightView.setEnabled(enabled);
    }

    /**
     * Hiding pins the center view to the parent side and stores the margin it replaces in
     * centerView's tag. Showing drops that rule and restores the margin from the tag. The tag is
     * reserved for this. If it is unset or not an Integer, the margin stays as is.
     */
    public void setLeftVisible(boolean visible) {
        if (leftView == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
        if (!visible) {
            if (AppConstants.isNetworkConnected()) {
                // Hiding twice saves the already-replaced margin. Example with the flag false and
                // an initial center left margin of 0: the first hide tags 0, the second tags
                // leftMarginPx, so a later show restores leftMarginPx, not 0.
                centerView.setTag(layoutParams.rightMargin);
                layoutParams.addRule(ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = leftMarginPx;
            } else {
                centerView.setTag(layoutParams.leftMargin);
                layoutParams.addRule(ALIGN_PARENT_LEFT);
                layoutParams.leftMargin = leftMarginPx;
            }
        } else {
            if (AppConstants.isNetworkConnected()) {
                // addRule with 0 clears the parent alignment set on hide. The LEFT_OF or RIGHT_OF
                // rule toward the left view was never removed, so it applies again.
                layoutParams.addRule(ALIGN_PARENT_RIGHT, 0);
            } else {
                layoutParams.addRule(ALIGN_PARENT_LEFT, 0);
            }

            try {
                if (AppConstants.isNetworkConnected()) {
                    layoutParams.rightMargin = (Integer) centerView.getTag();
                } else {
                    layoutParams.leftMargin = (Integer) centerView.getTag();
                }
            } catch (Exception e) {
                // when no visible ever，tag may null，ignore it
            }
        }
        // The params were changed in place rather than passed to setLayoutParams, so requestLayout
        // is needed for the change to take effect.
        requestLayout();
        leftView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightVisible(boolean visible) {
        if (rightView == null) {
            return;
        }
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    public CommonRowBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.leftViewId = R.id.common_ll_left;
        this.centerViewId = R.id.common_ll_middle;
        this.rightViewId = R.id.common_ll_right;
        initLayout(context, attrs);
    }


    /**
     * 创建左边的view
     */
    protected abstract LEFT createLeftView();

    /**
     * 创建中间的view
     */
    protected abstract CENTER createCenterView();

    /**
     * 创建右边的view
     */
    protected abstract RIGHT createRightView();

    @Override
    protected android.widget.RelativeLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        android.widget.RelativeLayout.LayoutParams lp;
        // Views created without params get wrap_content both ways and vertical centering within
        // the fixed-height row.
        if (p == null) {
            lp = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_VERTICAL);
            return lp;
        }
        if (p instanceof android.widget.RelativeLayout.LayoutParams) {
            return (android.widget.RelativeLayout.LayoutParams) p;
        } else if (p instanceof MarginLayoutParams) {
            MarginLayoutParams marginp = (MarginLayoutParams) p;
            lp = new android.widget.RelativeLayout.LayoutParams(marginp);
        } else {
            lp = new android.widget.RelativeLayout.LayoutParams(p);
        }
        return lp;
    }

    /**
     * 设置某个view的标识
     */
    private void assignViewId(View child, int id) {
        if (child == null) {
            return;
        }
        child.setId(id);
    }
}
