/*
 * Callbacks fired when an animation starts and finishes, each given the caller's lock flag.
 */
package com.talrobex.superlock.lib.opengl;

public interface AnimListener {
    void onAnimStart(boolean lock);
    void onAnimFinish(boolean lock);
}
