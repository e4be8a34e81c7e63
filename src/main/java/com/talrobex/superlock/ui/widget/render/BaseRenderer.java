package com.talrobex.superlock.ui.widget.render;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Base class for GL renderers owned by a RenderHost. Drawing is skipped once the owner reports
 * FINISHED.
 */
public abstract class BaseRenderer {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    /** The context taken from the owner. */
    private final Context context;
    /** The host that owns this renderer. */
    protected final RenderHost owner;
    /** List of texture ID's that this renderer uses. */
    protected int[] textureIds;
    boolean ready;
    private Object lock = new Object();
    long timestamp;

    /**
     * owner must be non-null, because its context is read here.
     */
    protected BaseRenderer(RenderHost owner) {
        this.ready = false;
        this.owner = owner;
        context = owner.getContext();
        this.timestamp = 0;
    }

    protected boolean loadTextures(int[] textures) {
        boolean done = false;
        // A null or empty array loads nothing, returns false and leaves textureIds unchanged.
        if (textures != null && textures.length > 0) {
            // The id array is reused only when its length matches the request.
            if (textureIds == null || textureIds.length != textures.length) {
                textureIds = new int[textures.length];
            }
            done = TextureLoader.loadTextures(getContext(), textures, textureIds);
        }
        return done;
    }

    protected void deleteTextures() {
        int[] textures = getTextureIds();
        if (textures != null) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }
    }

    public final Context getContext() {
        return (context);
    }

    protected int getTextureLimit() {
        return owner.getTextureLimit();
    }

    protected RenderHost.State getOwnerState() {
        return owner != null ? owner.getState() : RenderHost.State.INVALID;
    }

    /**
     * @return array of the non-zero texture IDs, or null if there are none
     */
    protected int[] getTextureIds() {
        // Returns only the non-zero ids, in order. For example, {5, 0, 7} gives {5, 7}, and all
        // zeros gives null.
        if (textureIds != null && textureIds.length > 0) {
            final int[] textures = new int[textureIds.length];
            int texCount = 0;
            for (int id : textureIds) {
                if (id != 0) {
                    textures[texCount] = id;
                    texCount++;
                }
            }
            final int[] copy = new int[texCount];
            for (int index = 0; index < texCount; index++) {
                copy[index] = textures[index];
            }
            return texCount > 0 ? copy : null;
        } else {
            return null;
        }
    }

    /**
     * @return <code>true</code> if the owner is in the finished state.
     */
    protected boolean isFinished() {
        return getOwnerState() == RenderHost.State.FINISHED;
    }

    protected boolean isStopping() {
        return getOwnerState() == RenderHost.State.STOPPING;
    }

    /**
     * Clears ready before update, so the subclass rebuilds its state.
     */
    public final void restart() {
        ready = false;
        update();
    }

    /**
     * True as soon as an id array exists, even if every entry in it is still 0.
     */
    public final boolean isTextureReady() {
        return textureIds != null && canDraw();
    }

    public void setTimestamp(long time) {
        this.timestamp = time;
    }

    /**
     * @return true if the renderer can draw
     */
    public boolean canDraw() {
        return true;
    }

    /**
     * Draws unless the owner has finished.
     *
     * @param projMatrix matrix to use
     */
    public final void draw(float[] projMatrix) {
        if (!isFinished()) {
            onDraw(projMatrix);
        }
    }

    public abstract boolean update();

    /**
     * Do the actual drawing
     *
     * @param projMatrix matrix to use
     */
    public abstract void onDraw(float[] projMatrix);
}
