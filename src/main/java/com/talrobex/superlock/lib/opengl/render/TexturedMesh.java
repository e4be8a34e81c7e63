/*
 * Holds one mesh of 3-float positions and 2-float texture coordinates in direct native-order float
 * buffers and draws it as a triangle list with a given shader program. Each draw first clears the
 * color and depth buffers, then binds both attributes by their shader names and issues the draw.
 */
package com.talrobex.superlock.lib.opengl.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TexturedMesh implements Renderable {

    FloatBuffer positionBuffer;
    FloatBuffer texCoordBuffer;
    int vertexCount;

    int program;

    public TexturedMesh(int program, float[] vertex, float[] uv) {
        this.program = program;
        positionBuffer = toFloatBuffer(vertex);
        texCoordBuffer = toFloatBuffer(uv);
        // Vertices are counted as position triples, e.g. 18 floats give 6 vertices or two
        // triangles; uv needs 2 floats for each of those vertices.
        vertexCount = vertex.length / 3;
    }

    @Override
    public void clearBuffers() {
        // Buffer.clear only resets position and limit; the float data stays, so the mesh can still
        // be drawn.
        positionBuffer.clear();
        texCoordBuffer.clear();
    }

    @Override
    public void draw() {
        // A program id of 0 or below is treated as not built, and nothing is drawn or cleared.
        if (program <= 0) {
            return;
        }
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        int position = GLES20.glGetAttribLocation(program, "a_Position");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, positionBuffer);
        int texCoord = GLES20.glGetAttribLocation(program, "a_TexCoordinate");
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
    }

    private FloatBuffer toFloatBuffer(float[] arr) {
        // Four bytes per float; GL reads client-side attribute arrays from direct buffers in
        // native byte order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(arr.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(arr);
        // Rewinds so GL reads from the first float rather than the end position left by put.
        buffer.position(0);
        return buffer;
    }

}
