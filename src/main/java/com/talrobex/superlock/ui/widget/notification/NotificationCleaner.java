package com.talrobex.superlock.ui.widget.notification;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NotificationCleaner extends GLSurfaceView {
    private NotificationRenderer renderer;
    private boolean initialized;


    private void initGlView() {

        // GLSurfaceView requires this and the config chooser below to be set before setRenderer.
        setEGLContextClientVersion(2);
        initialized = false;

        // 8-bit RGBA keeps alpha for the translucent surface; 16-bit depth, no stencil.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        setZOrderOnTop(true);

        // Together with setZOrderOnTop, transparent pixels show what lies beneath.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);


        renderer = new NotificationRenderer(this);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    public NotificationCleaner(Context context) {
        super(context);
        initGlView();
    }

    public NotificationCleaner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGlView();
    }


    /**
     * 消费所有触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true stops touches from reaching views beneath.
        return true;
    }
}
