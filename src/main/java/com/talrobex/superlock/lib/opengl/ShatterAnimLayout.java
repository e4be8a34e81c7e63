/*
 * A FrameLayout that snapshots its own children into a bitmap and hands it to an OpenGL view for a
 * shatter animation. The constructors build the GL view and its controller, and inflation adds the
 * GL view hidden over the inflated children. startAnimation reveals the GL view, draws the layout
 * into a bitmap for the controller, then hides the other children on a later looper pass.
 * playShatter and stopAnimation forward to the controller.
 */
package com.talrobex.superlock.lib.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 特效动画容器层 <br/>
 * 生命周期函数需要调用resumeRender()和pauseRender(),如 onResume()和onPause()
 */
public class ShatterAnimLayout extends FrameLayout {
    private ShatterAnimGLView glView;
    /**
     * Shared with glView through setController; every animation call on this layout goes through
     * it.
     */
    private ShatterAnimController animController;

    public ShatterAnimLayout(@NonNull Context context) {
        super(context);
        initGLView();
    }

    public ShatterAnimLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGLView();
    }

    public ShatterAnimLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGLView();
    }

    /**
     * 设置动画监听
     *
     * @param listener 监听
     */
    public void setShatterAnimListener(ShatterAnimListener listener) {
        if (animController != null && listener != null) {
            animController.setAnimListener(listener);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the XML children, so it is the last child and draws over them.
        addView(glView);
        glView.setVisibility(View.INVISIBLE);
    }

    private void initGLView() {
        // 添加glView
        glView = new ShatterAnimGLView(getContext());
        animController = new ShatterAnimController(glView);
        glView.setController(animController);
    }

    /**
     * 启动动画
     */
    public void startAnimation() {
        glView.setVisibility(View.VISIBLE);

        int width = getWidth();
        int height = getHeight();
        // Needs a laid-out view, since a width or height of 0 makes createBitmap throw. ARGB_4444
        // halves memory against ARGB_8888.
        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(mBitmap);
        // super.draw paints the layout and its children into the bitmap instead of onto the
        // screen.
        super.draw(canvas);
        animController.setBitmap(mBitmap);

        // Hiding the other children is posted, so it runs after this call returns. getHandler() is
        // null while the view is detached.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) != glView) {
                        getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * 开始播放碎片动画
     */
    public void playShatter() {
        animController.startShatter();
    }

    /**
     * 恢复OpenGL画板绘制
     */
    public void resumeRender() {
        if (glView != null) {
            glView.onResume();
        }
    }

    /**
     * 暂停OpenGL画板绘制
     */
    public void pauseRender() {
        if (glView != null) {
            glView.onPause();
        }
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        if(animController != null){
            animController.stop();
        }
    }
}
