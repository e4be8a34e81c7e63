/*
 * Draws a press ripple for a host view and holds back that view's click until the ripple has
 * faded. The host passes touch events to handleTouch, calls recordClick when a click happens and
 * calls draw from its own drawing. handleTouch starts the animation on ACTION_DOWN and switches to
 * fade-out on release, cancel or a move outside the view. Each draw call paints one frame, then
 * steps alpha, circle centre and radius, and invalidates again until the fade-out ends. If a click
 * is pending at that point, it is posted to the view and to an enclosing AdapterView's item
 * listener.
 */
package com.talrobex.superlock.cleaner.ui.common.ripplelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 自定义View的涟漪效果绘制
 */
public class RippleHelper {

    /**
     * 点击的时间间隔，在此时间内不处理点击事件
     */
    private static final int CLICK_INTERVAL_MS = 200;

    /**
     * Shared by all instances and read from the default display only once, on the first
     * ACTION_DOWN that finds it still zero.
     */
    private static int screenWidth;
    /**
     * Static, so a click recorded by any helper makes every other helper ignore clicks for the
     * next CLICK_INTERVAL_MS.
     */
    private static long lastClickTime = 0;

    /**
     * Scales the divisor mScaledWidth, so narrower views get larger per-frame steps.
     */
    private static final int MAX_DURATION = 1200;
    private static final int SPEED_FACTOR = 20;

    /**
     * Also the starting alpha of the fade-out, and draw treats a target alpha equal to it as the
     * press phase.
     */
    private static final float FADE_STEP = 0.06f;// 怎么从开始动画转变到结束动画，这个产生结束的效果，可以调节

    private int mWidth;
    private int mHeight;

    private float mSpeedX;
    private float mTargetX;
    private float mRadius;
    private float mSpeedRadius;
    private float mMaxRadius;// 当前最大的值
    private float mAlphaStep;

    private float mAlpha;
    private float mTargetAlpha;
    private final Paint mPaint;
    private final View mView;

    private float mCenterY;
    private float mCenterX;
    private int mScaledWidth;
    private RectF mRect;
    private float mCornerRadius;
    private int mMaxFrames;//最大帧数
    private int mSpeedDivisor;
    /**
     * Set by recordClick and cleared only when the fade-out finishes and the click is posted;
     * while it is set, ACTION_DOWN starts no ripple.
     */
    private boolean mClickPending;
    private boolean mRippling;
    private boolean mEnabled = true;

    public RippleHelper(View view) {
        mView = view;
        mView.setClickable(true);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    /**
     * Checks at most three ancestors for an AdapterView and stops at the first parent that is not
     * a View. The first AdapterView found ends the search, whether or not it has a listener, and
     * any exception is swallowed.
     */
    private void performItemClick() {
        try {
            int k = 0;
            final int PARENT_LEVE = 3;
            ViewParent parent = mView.getParent();
            while (k++ < PARENT_LEVE) {
                if (parent instanceof View == false) {
                    break;
                }
                if (parent instanceof AdapterView<?>) {
                    @SuppressWarnings("unchecked")
                    AdapterView<Adapter> adapterView = (AdapterView<Adapter>) parent;
                    final int position = adapterView.getPositionForView(mView);
                    final OnItemClickListener onItemClickListener = adapterView.getOnItemClickListener();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(adapterView, mView, position, adapterView.getItemIdAtPosition(position));
                    }
                    break;
                } else {
                    parent = parent.getParent();
                }
            }
        } catch (final Exception e) {
            // Ignore
        }
    }

    private void startFadeOut() {
        if (!mRippling) {
            return;
        }
        // Only the first call after a press does anything, because the negated step makes later
        // calls skip this block.
        if (mAlphaStep > 0) {
            mAlpha = FADE_STEP;
            mAlphaStep = -mAlphaStep;
            mTargetAlpha = 0.0f;

            // For mScaledWidth 600 and divisor 200, both fade-out speeds triple.
            mSpeedX = mSpeedX * mScaledWidth / mSpeedDivisor;
            mSpeedRadius = mSpeedRadius * mScaledWidth / mSpeedDivisor;
        }
    }

    public boolean isRippling() {
        return mRippling;
    }

    public void recordClick() {
        final long now = System.currentTimeMillis();
        // Because of the absolute value, a clock set backwards still records the click; otherwise
        // only a gap over 200 ms records one.
        final long timeElapsed = Math.abs(now - lastClickTime);
        if (timeElapsed > CLICK_INTERVAL_MS) {
            lastClickTime = now;
            mClickPending = true;
        }
    }

    /*
     * 取消涟漪效果
     */
    public void cancelRipple() {
        startFadeOut();
    }

    /*
     * 开启涟漪效果 手指拖动到未被父类已被Child View响应时，开始进行Ripple
     */
    public void handleTouch(MotionEvent e) {
        if (!mEnabled) {
            return;
        }
        if (e.getAction() == MotionEvent.ACTION_DOWN) {// 初次要开启这种效果
            // A pending click, a disabled host, or a touch on a clickable child that handles it
            // starts no ripple.
            if (mClickPending || !mView.isEnabled()) { return; }
            if (mView instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup) mView;
                if (hitTestChildren(viewGroup, e.getX(), e.getY())) { return; }
            }

            mRippling = true;
            mCenterY = e.getY();

            if (screenWidth == 0) {
                Display display = ((WindowManager) mView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                screenWidth = display.getWidth();
            }

            mWidth = mView.getWidth();
            mHeight = mView.getHeight();
            if (mRect == null) {
                mRect = new RectF(0, 0, mWidth, mHeight);
            }

            // Example: a 540 px wide view on a 1080 px screen gives 540 / 1080 * 1200 = 600.
            mScaledWidth = (int) ((float) mWidth / screenWidth * MAX_DURATION);

            mSpeedDivisor = 200;
            mMaxFrames = 200;

            mCenterX = e.getX();
            mTargetX = (mWidth >> 1);
            // The centre drifts toward the horizontal middle: for width 540 and touch x 100, the
            // target is 270 and the step is 20 * 170 / 600, about 5.67 px a frame.
            mSpeedX = SPEED_FACTOR * (mTargetX - mCenterX) / mScaledWidth;

            mRadius = 0.0f;
            // The limit reaches the top edge for a touch in the lower half and the bottom edge
            // otherwise; width 540, height 100 and y 80 give sqrt(270² + 80²), about 281.6.
            if (mCenterY >= mHeight >> 1) {
                mMaxRadius = (float) Math.sqrt(Math.pow((mWidth >> 1), 2) + Math.pow(mCenterY, 2));
            } else {
                mMaxRadius = (float) Math.sqrt(Math.pow((mWidth >> 1), 2) + Math.pow((mHeight - mCenterY), 2));
            }
            mSpeedRadius = SPEED_FACTOR * (mMaxRadius - mRadius) / mScaledWidth;

            mAlpha = 0f;
            mTargetAlpha = FADE_STEP;
            // About 0.006 per frame, so alpha climbs from 0 to FADE_STEP in roughly ten frames.
            mAlphaStep = 1.1999999f / mMaxFrames;

            mView.invalidate();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // 如果点击已经超出这个范围 则进行取消
            final float x = e.getX();
            final float y = e.getY();
            // Leaving the bounds recorded at ACTION_DOWN ends the press; the ripple keeps running
            // until draw finishes the fade.
            if (x < 0 || x > mWidth || y < 0 || y > mHeight) {
                startFadeOut();
            }
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            startFadeOut();
        }
    }

    public void disable() {
        mEnabled = false;
    }

    /**
     * Returns true when the point, given in this group's coordinates, lies strictly inside a
     * visible clickable leaf child, and it recurses into nested visible groups. A group itself
     * never counts, even when clickable.
     */
    private boolean hitTestChildren(ViewGroup viewgroup, float x, float y) {
        int size = viewgroup.getChildCount();
        if (size > 0) {
            for (int j = 0; j < size; j++) {
                View child = viewgroup.getChildAt(j);
                if (child.getVisibility() == View.VISIBLE) {
                    if (child instanceof ViewGroup) {
                        if (x < child.getRight() && x > child.getLeft() && y < child.getBottom() && y > child.getTop()) {
                            if (hitTestChildren((ViewGroup) child, x - child.getLeft(), y - child.getTop())) {
                                // 如果找到了子控件，则只处理子控件，不处理本控件
                                return true;
                            }
                        }
                    }
                    // 非ViewGroup的子控件可点击且触点落在其范围内时，由其处理
                    else if (child.isClickable()) {
                        if (x < child.getRight() && x > child.getLeft() && y < child.getBottom() && y > child.getTop()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
    }

    /*
     * 绘制的核心，其实也没有什么好讲的
     */
    public void draw(Canvas canvas) {
        if (mRippling && mEnabled) {
            canvas.save();
            // Translating by the scroll offset keeps the ripple over the visible area of a
            // scrolled host.
            int restoreX = mView.getScrollX();
            int restoreY = mView.getScrollY();

            if (restoreX != 0 || restoreY != 0) {
                canvas.translate(restoreX, restoreY);
            }

            mPaint.setColor(Color.TRANSPARENT);
            mPaint.setAlpha((int) (mAlpha * 255));

            if (mCornerRadius == 0) {
                canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
            } else {
                canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
            }

            // On fade-out, dropping below zero ends the ripple; on fade-in, alpha is held at
            // FADE_STEP.
            mAlpha += mAlphaStep;
            if (mAlphaStep < 0 && mAlpha < mTargetAlpha) {
                mAlpha = mTargetAlpha;
                mRippling = false;
                // Posting runs the click after this draw pass, and the flag is cleared at once so
                // later frames cannot post it again.
                if (mClickPending) {
                    // 当涟漪效果作用后，触发点击事件
                    mView.post(new Runnable() {
                        @Override
                        public void run() {
                            performItemClick();
                            mView.performClick();
                        }
                    });
                    mClickPending = false;
                }
            } else if (mAlphaStep >= 0 && mAlpha > mTargetAlpha) {
                mAlpha = mTargetAlpha;
            }

            // 按下阶段以固定的低透明度绘制涟漪
            if (mTargetAlpha == FADE_STEP) {
                mPaint.setAlpha(15);
            }

            // With rounded corners, once the circle nearly reaches its limit, the whole rounded
            // rectangle is filled instead.
            if (mCornerRadius != 0 && mRadius >= mMaxRadius - mCornerRadius) {
                canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
            } else {
                canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
            }

            mCenterX += mSpeedX;
            if (mSpeedX < 0 && mCenterX < mTargetX) {
                mCenterX = mTargetX;
            } else if (mSpeedX >= 0 && mCenterX > mTargetX) {
                mCenterX = mTargetX;
            }

            mRadius += mSpeedRadius;
            if (mRadius > mMaxRadius) {
                mRadius = mMaxRadius;
            }

            canvas.restore();
            // Requests the next frame; the loop stops only when mRippling becomes false, or when
            // disable is called.
            mView.invalidate();
        }
    }

    /**
     * Stops drawing at the next frame; a pending click is not posted.
     */
    public void reset() {
        this.mRippling = false;
    }

}
