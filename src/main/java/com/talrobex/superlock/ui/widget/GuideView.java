/*
 * Dims an Activity's content area and shows a copy of an app row over one target view, with a
 * cancel button at the bottom. The Builder configures a GuideView, and showGuide attaches it to
 * the content view and listens for global layout. The first layout where the target has a non-zero
 * size sets ready, computes centre and radius if they were not given, and adds the child views;
 * onDraw then paints the shade. hideGuide detaches it and restoreState clears its fields.
 */
package com.talrobex.superlock.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.vapp.item.model.AppInfo;

import com.bumptech.glide.Glide;
import com.lody.virtual.os.c_2;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.framework.utils.DensityUtils;

public class GuideView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private final String TAG = GuideView.class.getSimpleName();

    boolean needsBackground = true;
    private Context context;

    /**
     * Highlight radius in pixels; 0 means unset, in which case onGlobalLayout derives it from the
     * target size.
     */
    private int radius;

    private Paint maskPaint;

    //shape type of highlight effect
    enum HighlightShape {CIRCULAR, ELLIPSE, RECTANGULAR}


    public enum AnchorSide {
        LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM,
    }

    /**
     * Becomes true on the first global layout where the target has positive width and height; it
     * gates drawing, size queries and the one-time setup.
     */
    private boolean ready;

    /**
     * Target centre in content coordinates: window position plus half the size, minus the window
     * top offset. Null until it is computed or set.
     */
    private int[] center;


    private PorterDuffXfermode xfermode;
    private Bitmap bitmap;
    private Canvas canvas;
    private int bgColor;
    private GuideClickListener onClickListener;


    private View targetView;
    private AppInfo model;

    public GuideView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 新增底部视图
     */
    private void addButtonView() {
        // Inflated without attaching so it can be added afterwards with bottom-centred layout
        // params.
        View buttonView = LayoutInflater.from(context).inflate(R.layout.item_button, this, false);
        buttonView.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickListener) {
                    onClickListener.onCancelClick();
                }
            }
        });
        // The app row is added before the button, so the button draws on top where they overlap.
        addAppItemView();
        addView(buttonView, createButtonLayoutParams());
    }

    private void addAppItemView() {
        View view = LayoutInflater.from(context).inflate(R.layout.main_hider_app_item, this, false);
        // The same offset is subtracted when center is computed, so the row and the centre share
        // one coordinate space.
        int topOffset = DensityUtils.getWindowTopOffset(context, targetView);
        if (model != null) {
            ImageView icon = view.findViewById(R.id.iv_icon);
            ImageView iv_hide_icon = view.findViewById(R.id.iv_hide_icon);
            TextView name = view.findViewById(R.id.tv_title);
            View differ = view.findViewById(R.id.app_hide_status_layout);

            differ.setVisibility(VISIBLE);

            // A drawable on the model is used first; otherwise Glide loads the getPath() of
            // c_2.e(packageName), with a default folder image on error.
            if (model.getIcon() != null) {
                icon.setImageDrawable(model.getIcon());
            } else {
                Glide.with(context)
                        .load(c_2.e(model.packageName).getPath())
                        .error(R.drawable.ic_image_folder_default)
                        .into(icon);
            }
            name.setText(model.getLabel());
            iv_hide_icon.setImageResource(model.isDual() ? R.drawable.ic_app_dual : R.drawable.ic_app_hide);
        }
        // Places the row at the target's window position shifted up by the top offset, so it lies
        // over the target.
        view.setX(location[0]);
        view.setY(location[1] - topOffset);
        addView(view);
    }
    private int[] location;

    /**
     * 底部按钮布局参数
     */
    private LayoutParams createButtonLayoutParams() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(CENTER_HORIZONTAL);
        return layoutParams;
    }

    private int getTargetViewRadius() {
        int radius = -1;
        if (ready) {
            int[] size = getTargetViewSize();
            int width = size[0];
            int height = size[1];
            // Half the diagonal, so a circle of this radius around the centre covers the whole
            // target; 60 by 80 px gives sqrt(3600 + 6400) / 2 = 50.
            radius = (int) (Math.sqrt(width * width + height * height) / 2);
        }
        return radius;
    }

    private int[] getTargetViewSize() {
        int[] sizes = {-1, -1};
        if (ready) {
            sizes[0] = targetView.getWidth();
            sizes[1] = targetView.getHeight();
        }
        return sizes;
    }

    public int[] getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.log(TAG, "onDraw");
        // Nothing is painted before the first usable layout. The transparent background set in
        // showGuide is what lets this ViewGroup reach onDraw at all.
        if (!ready) {
            return;
        }
        if (targetView == null) {
            return;
        }
        drawBackground(canvas);
    }

    @Override
    public void onGlobalLayout() {
        if (ready) {
            return;
        }
        // A zero-sized target leaves ready false, and the next layout pass tries again.
        if (targetView.getHeight() > 0 && targetView.getWidth() > 0) {
            ready = true;
        } else {
            return;
        }
        // Values already supplied through setCenter or setRadius are kept; only missing ones are
        // computed here.
        if (center == null) {
            location = new int[2];
            targetView.getLocationInWindow(location);
            int topOffset = DensityUtils.getWindowTopOffset(context, targetView);
            center = new int[2];
            // Example: a 200 by 100 target at window (40, 300) with a top offset of 60 gives
            // center (140, 290).
            center[0] = location[0] + targetView.getWidth() / 2;
            center[1] = location[1] + targetView.getHeight() / 2 - topOffset;
        }
        if (radius == 0) {
            radius = getTargetViewRadius();
        }
        addButtonView();
    }


    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setCenter(int[] center) {
        this.center = center;
    }

    public void setModel(AppInfo model) {
        this.model = model;
    }

    public void setOnclickListener(GuideClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void hideGuide() {
        Logger.log(TAG, "hideGuide");
        if (Build.VERSION.SDK_INT >= 16) {
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // After the children are cleared, the overlay is removed from the Activity's content view,
        // so context must be an Activity for the cast.
        removeAllViews();
        ((ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content)).removeView(this);
        restoreState();
    }

    public void restoreState() {
        Logger.log(TAG, "restoreState");
        // Clears configured values as well as computed ones: a radius or center given through the
        // builder is lost too.
        radius = 0;
        maskPaint = null;
        ready = false;
        center = null;
        xfermode = null;
        bitmap = null;
        needsBackground = true;
        canvas = null;
    }

    public void showGuide() {
        Logger.log(TAG, "showGuide");
        // Without a target no layout callback is registered, so ready never becomes true and
        // nothing is drawn or added.
        if (this.targetView != null) {
            this.targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        setBackgroundResource(R.color.transparent);
        ((ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content)).addView(this);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                int[] location = new int[2];
                targetView.getLocationOnScreen(location);

                float w = targetView.getMeasuredWidth();
                float h = targetView.getMeasuredHeight();
                // Returning false passes the touch to the views underneath. This happens only in a
                // band from the target's horizontal midpoint to 20 dp past its right edge, and
                // from its top edge to 20 dp below it. For a 100 px target at screen (50, 400), x
                // must lie between 100 and 150 + 20 dp and y between 400 and 400 + 20 dp. Every
                // other touch is consumed.
                if (location[0] + w / 2 < rawX && rawX < location[0] + w + DensityUtils.dp2px(context, 20f) && rawY > location[1] && rawY < location[1] + DensityUtils.dp2px(context, 20f)) {

                    return false;
                }
                return true;
            }
        });
    }

    /**
     * 绘制阴影层
     */
    private void drawBackground(Canvas canvas) {
        Logger.log(TAG, "drawBackground");
        needsBackground = false;
        // 图片的宽高和view的尺寸保持一致
        bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // A bgColor of 0 counts as unset, so R.color.shadow is used and fully transparent black
        // cannot be chosen.
        if (0 != bgColor) {
            paint.setColor(bgColor);
        } else {
            paint.setColor(getResources().getColor(R.color.shadow));
        }
        this.canvas.drawRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight(), paint);
        if (maskPaint == null) {
            maskPaint = new Paint();
        }
        // SRC_OUT 只在源图像和目标图像不相交的地方绘制源图像
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        maskPaint.setXfermode(xfermode);
        maskPaint.setAntiAlias(true);
        // The offscreen bitmap is drawn onto the view canvas at the origin and recycled at once,
        // so a new full-size bitmap is allocated on every draw.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        bitmap.recycle();
    }


    public static class Builder {

        static GuideView guideView;
        static Builder instance = new Builder();
        Context context;

        private Builder() {
        }

        /**
         * guideView and instance are static, so each create replaces the view that every chained
         * call and build act on; the setters must follow create.
         */
        public static Builder create(Context context, AppInfo appInfo) {
            guideView = new GuideView(context);
            guideView.setModel(appInfo);
            return instance;
        }

        public Builder radius(int radius) {
            guideView.setRadius(radius);
            return instance;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder targetView(View view) {
            guideView.setTargetView(view);
            return instance;
        }


        public Builder bgColor(int bgColor) {
            guideView.setBgColor(bgColor);
            return instance;
        }


        public GuideView build() {
            return guideView;
        }

        public Builder onClickListener(GuideClickListener onClickListener) {
            guideView.setOnclickListener(onClickListener);
            return instance;
        }

    }

    public interface GuideClickListener {
        void onCancelClick();
    }


}
