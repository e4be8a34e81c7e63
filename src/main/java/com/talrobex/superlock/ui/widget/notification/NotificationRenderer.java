package com.talrobex.superlock.ui.widget.notification;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.talrobex.superlock.ui.widget.render.ParticleRenderer;
import com.talrobex.superlock.ui.widget.render.RenderHost;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the particle animation of a cleaning view, which is its RenderHost.
 */
public class NotificationRenderer implements GLSurfaceView.Renderer {
    private final RenderHost host;
    private final float[] projection = new float[16];
    private ParticleRenderer particles;

    public NotificationRenderer(GLSurfaceView view) {
        host = (RenderHost) view;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        // The shaders are built here, on the GL thread.
        particles = new ParticleRenderer(host) {
        };
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        float ratio = height == 0 ? 1f : (float) width / height;
        Matrix.orthoM(projection, 0, -ratio, ratio, -1f, 1f, -1f, 1f);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Particles are drawn only with their textures loaded, while the host animates.
        if (particles != null && particles.isTextureReady() && host.getState() != RenderHost.State.INVALID) {
            particles.draw(projection);
        }
    }
}
