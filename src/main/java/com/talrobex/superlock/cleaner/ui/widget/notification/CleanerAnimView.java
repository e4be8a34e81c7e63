/*
 * Runs a GL particle animation whose renderer gets this view back as its RenderHost. The UI thread
 * moves the state through startAnim, finishAnim and two runnables posted on the view's queue. The
 * renderer can read that state through getState and the texture cap through getTextureLimit.
 */
package com.talrobex.superlock.cleaner.ui.widget.notification;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talrobex.superlock.ui.widget.notification.NotificationRenderer;
import com.talrobex.superlock.ui.widget.render.AnimListener;
import com.talrobex.superlock.ui.widget.render.RenderHost;

/**
 * The cleaning animation of the cleaner screens: particles drawn on a translucent GL surface. An
 * animation runs for its duration, or until finishAnim when the duration is not positive; it then
 * fades out and reports onStopped. stopAnim ends it at once without a report.
 */
public class CleanerAnimView extends GLSurfaceView implements RenderHost {
    /** Time the particles take to fade out after finishAnim. */
    private static final long FADE_MS = 800;
    private static final int TEXTURE_LIMIT = 4;
    private NotificationRenderer renderer;
    private boolean initialized;
    /**
     * Volatile because GLSurfaceView renders on its own thread, where the renderer can read the
     * state while the UI thread changes it.
     */
    private volatile State state = State.INVALID;
    private AnimListener listener;
    private final Runnable finishRunnable = this::finishAnim;
    private final Runnable stoppedRunnable = new Runnable() {
        @Override
        public void run() {
            state = State.FINISHED;
            // The listener is cleared before onStopped, so each animation reports at most once,
            // and a listener that calls startAnim from onStopped keeps its new listener.
            AnimListener l = listener;
            listener = null;
            if (l != null) {
                l.onStopped();
            }
        }
    };


    private void initGlView() {

        setEGLContextClientVersion(2);
        initialized = false;

        // The alpha channel, the translucent holder format and top z-order let particles draw over
        // the views beneath.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        setZOrderOnTop(true);

        getHolder().setFormat(PixelFormat.TRANSLUCENT);


        renderer = new NotificationRenderer(this);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    public CleanerAnimView(Context context) {
        super(context);
        initGlView();
    }

    public CleanerAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGlView();
    }


    /**
     * 消费所有触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void startAnim(AnimListener animListener, long durationMs) {
        // Cancelling both runnables means a restart during the fade drops the old onStopped, so
        // the earlier listener never hears it.
        removeCallbacks(finishRunnable);
        removeCallbacks(stoppedRunnable);
        listener = animListener;
        state = State.RUNNING;
        if (listener != null) {
            listener.onStart();
        }
        // For example, 3000 finishes at 3 s and reports onStopped about 800 ms later; zero or less
        // waits for finishAnim.
        if (durationMs > 0) {
            postDelayed(finishRunnable, durationMs);
        }
    }

    public void finishAnim() {
        // A repeat call while stopping or finished does nothing, so only one fade is posted.
        if (state != State.RUNNING) {
            return;
        }
        removeCallbacks(finishRunnable);
        state = State.STOPPING;
        postDelayed(stoppedRunnable, FADE_MS);
    }

    public void stopAnim() {
        removeCallbacks(finishRunnable);
        removeCallbacks(stoppedRunnable);
        listener = null;
        state = State.FINISHED;
    }

    public boolean isAnimating() {
        return state == State.RUNNING || state == State.STOPPING;
    }

    public void release() {
        stopAnim();
        // Pauses GLSurfaceView's render thread after ending the animation without a report.
        onPause();
    }

    @Override
    public int getTextureLimit() {
        return TEXTURE_LIMIT;
    }

    @Override
    public State getState() {
        return state;
    }
}
