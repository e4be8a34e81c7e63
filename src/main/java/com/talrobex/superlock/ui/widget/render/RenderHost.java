package com.talrobex.superlock.ui.widget.render;

import android.content.Context;

/**
 * The view a renderer draws for: its context, how many textures it allows and where its
 * animation stands.
 */
public interface RenderHost {

    enum State {
        INVALID, RUNNING, STOPPING, FINISHED
    }

    Context getContext();

    int getTextureLimit();

    State getState();
}
