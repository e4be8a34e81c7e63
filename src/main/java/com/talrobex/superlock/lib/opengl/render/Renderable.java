/*
 * Contract for drawable objects: one method draws, the other clears their buffers.
 */
package com.talrobex.superlock.lib.opengl.render;

public interface Renderable {
    void draw();

    void clearBuffers();
}
