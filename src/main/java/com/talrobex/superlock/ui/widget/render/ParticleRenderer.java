/*
 * Draws up to twenty small textured quads that circle the origin and drift inward, as a GLES 2.0
 * particle effect that follows the owner's state. The constructor fills direct buffers with one
 * shared quad and its texture coordinates, builds the shader program and seeds the particles at
 * quarter-turn angles. Each onDraw call grows or shrinks spawnRate, which sets both how many
 * particles are drawn and how fast each moves. It then builds a scale, rotation and translation
 * matrix per particle, multiplies it with the given projection and draws the quad with the first
 * texture. update always returns false.
 */
package com.talrobex.superlock.ui.widget.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ParticleRenderer extends BaseRenderer {
    private static final int[] NO_TEXTURES = {};

    /**
     * Transforms each vertex by the single combined matrix and passes the texture coordinate on to
     * the fragment shader.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;"        //* The model + view + projection matrix wrapped into a single mode matrix */
                    + "attribute vec4 a_position;"     //* vertexBuffer */
                    + "attribute vec2 a_texCoord;"     //* texture coord VBO */
                    + "varying vec2 v_texCoord;"   //* pass the texture coordinate to the fragment shader */

                    + "void main() {"
                    + "    v_texCoord = a_texCoord;"
                    + "    gl_Position = uMVPMatrix * a_position;"
                    + "}";

    /**
     * Samples the bound texture at the interpolated coordinate; the sampled alpha is what the
     * blending in onDraw works on.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;"
                    + "uniform sampler2D u_texture;"             //* The texture */
                    + "varying vec2 v_texCoord;"                //* coordinate value handed to the fragment shader */
                    + "uniform highp float u_time;"
                    + "void main() {"
                    + "    gl_FragColor = texture2D(u_texture, v_texCoord);"
                    + "}";

    private static final float TWO_PI = (float) (Math.PI * 2);   // 6.28318530717958647692
    private static final float HALF_PI = (float) (Math.PI / 2);  // 1.57079632679489661923
    private static final int FLOAT_BYTES = 4;
    /* The maximum number of particles to spawn */
    private static final int MAX_PARTICLES = 20;
    /**
     * Starting spawnRate is a quarter of the maximum: 20 / 4 = 5 particles on the first frame.
     */
    private static final int MAX_BURST = MAX_PARTICLES / 4;

    /* We have 3 coordinates per vertex: x, y, and z. */
    static final int COORDS_PER_VERTEX = 3;
    /**
     * A quad of 0.05 units per side centred on the origin, drawn as a triangle fan over its four
     * corners in this order.
     */
    static final float[] QUAD_VERTICES = {
            -0.025f, 0.025f, 0.0f,    // Top Left
            0.025f, 0.025f, 0.0f,    // Top Right
            0.025f, -0.025f, 0.0f,    // Bottom Right
            -0.025f, -0.025f, 0.0f,    // Bottom Left
    };
    static final int VERTEX_COUNT = (QUAD_VERTICES.length / COORDS_PER_VERTEX);
    /* The texture coordinate data. */
    static final float[] QUAD_TEX_COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f,
    };
    private final ShaderProgram shaderProgram = new ShaderProgram();
    /**
     * Direct buffers in native byte order, because GLES reads client-side vertex arrays straight
     * from them.
     */
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer texCoordBuffer;
    private final Particle[] particles = new Particle[MAX_PARTICLES];
    /**
     * Float count of active particles: its integer part is how many are drawn each frame, and the
     * count divided by twenty scales each particle's step.
     */
    private float spawnRate = MAX_BURST;

    protected ParticleRenderer(RenderHost owner) {
        super(owner);
        ByteBuffer mVertexBuffer; // buffer holding the vertices
        ByteBuffer mTexCoordBuffer; // buffer holding the texture coordinates

        // Four bytes per float, so the twelve vertex floats take 48 bytes and the eight texture
        // floats take 32.
        mVertexBuffer = ByteBuffer.allocateDirect(QUAD_VERTICES.length * FLOAT_BYTES);
        mVertexBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = mVertexBuffer.asFloatBuffer();
        vertexBuffer.put(QUAD_VERTICES);
        ((Buffer) vertexBuffer).position(0);

        mTexCoordBuffer = ByteBuffer.allocateDirect(QUAD_TEX_COORDS.length * FLOAT_BYTES);
        mTexCoordBuffer.order(ByteOrder.nativeOrder());
        texCoordBuffer = mTexCoordBuffer.asFloatBuffer();
        texCoordBuffer.put(QUAD_TEX_COORDS);
        ((Buffer) texCoordBuffer).position(0);

        // A failed shader build is only printed, and construction goes on.
        try {
            shaderProgram.build(VERTEX_SHADER, FRAGMENT_SHADER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setupTextures();
        // spread the particles over the four quadrants
        final float step = HALF_PI;
        float angle = 0;
        // Base angles step by a quarter turn, so particles cycle through 0, π/2, π and 3π/2, and
        // each quadrant gets five of the twenty.
        for (int index = 0; index < particles.length; index++) {
            particles[index] = new Particle(angle % TWO_PI);
            angle += step;
        }
    }

    private void setupTextures() {
        loadTextures(NO_TEXTURES);
    }

    @Override
    public boolean update() {
        return false;
    }

    @Override
    public void onDraw(float[] projMatrix) {
        if (isStopping()) {
            // While the owner is stopping, the rate falls by 0.25 per frame; from the cap of 20 it
            // reaches 1.0 after 76 frames and drops below it on the 77th, when drawing stops.
            spawnRate -= 0.25f;
            if (spawnRate < 1) {
                return;
            }
        } else {
            // Otherwise the rate rises by 0.38 per frame, so from the starting 5 it takes 40
            // frames to reach the cap of 20.
            spawnRate += 0.38f;
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        // Alpha blending lets transparent texels of the particle texture show what is behind them.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        shaderProgram.use();
        int matrixUniform = shaderProgram.getHandle("uMVPMatrix");
        int positionHandle = shaderProgram.getHandle("a_position");
        int texCoordHandle = shaderProgram.getHandle("a_texCoord");

        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        float[] scratch = new float[16];
        float[] tempScratch = new float[16];

        // Caps the rate at twenty so the loop never indexes past the particle array; the (int)
        // cast truncates, so 5.38 draws five particles.
        spawnRate = (spawnRate > MAX_PARTICLES) ? MAX_PARTICLES : spawnRate;
        for (int loop = 0; loop < (int) spawnRate; loop++) {
            particles[loop].step();
            // scale the particle
            Matrix.setIdentityM(scratch, 0);
            // A z scale of zero flattens the quad; x and y get the particle's random factors
            // between 0.2 and 1.2.
            Matrix.scaleM(scratch, 0, particles[loop].scaleX, particles[loop].scaleY, 0f);
            particles[loop].rotation += Math.random();
            // rotate the vertex
            Matrix.setIdentityM(tempScratch, 0);
            // Rotation grows by up to one degree per frame, around an axis picked at random on
            // every frame.
            Matrix.setRotateM(tempScratch, 0, particles[loop].rotation, (float) Math.random(), (float) Math.random(), (float) Math.random());
            float[] rotated = new float[16];
            // The matrices compose as projection × translation × scale × rotation, so a vertex is
            // rotated first, then scaled, then moved to its orbit position.
            Matrix.multiplyMM(rotated, 0, scratch, 0, tempScratch, 0);

            Vector3 point = computePosition(particles[loop].getRadius(), particles[loop].getAngle());

            float[] tempMatrix = new float[16];
            Matrix.setIdentityM(tempMatrix, 0);
            Matrix.translateM(tempMatrix, 0, point.x, point.y, point.z);
            float[] translated = new float[16];
            Matrix.multiplyMM(translated, 0, tempMatrix, 0, rotated, 0);

            // Reuses scratch for the final matrix, which the shader receives as uMVPMatrix.
            Matrix.multiplyMM(scratch, 0, projMatrix, 0, translated, 0);

            GLES20.glUniformMatrix4fv(matrixUniform, 1, false, scratch, 0);

            // Draw Quad
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Every particle samples the first texture ID.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, VERTEX_COUNT);
        }
        // Disable vertex arrays
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Places a point on a circle of the given radius in the z = 0 plane; radius 0.5 and angle 0
     * give (-0.5, 0, 0).
     */
    private Vector3 computePosition(float radius, float angle) {
        Vector3 point = new Vector3();
        point.x = -radius * (float) Math.cos(angle);
        point.y = radius * (float) Math.sin(angle);
        point.z = 0;
        return point;
    }

    private class Particle {
        final float baseAngle;
        float radius;
        float maxSize;
        float phaseOffset;
        float phase;
        float fadeRate;
        float drift;
        float scaleX;
        float scaleY;
        float rotation;
        float spin;
        float orbitRadius;

        Particle(float baseAngle) {
            this.baseAngle = baseAngle;
            reset();
        }

        float getRadius() {
            return radius;
        }

        /**
         * Phase wraps at a full turn and is shifted by the particle's quadrant and jitter, then
         * negated, which reverses the direction of travel.
         */
        float getAngle() {
            return -((phase % TWO_PI) + phaseOffset);
        }

        /**
         * Randomises a new life: scale 0.2 to 1.2 per axis, fade 0.01 to 0.02 per step, drift up
         * to 0.25 radians per step, start angle within a quarter turn past baseAngle, and radius
         * 0.25 to 0.75.
         */
        void reset() {
            scaleX = (float) Math.random() + 0.2f;
            scaleY = (float) Math.random() + 0.2f;
            orbitRadius = (float) Math.random() * 5;
            fadeRate = ((float) Math.random() * 0.01f) + 0.01f;
            drift = (float) Math.random() * 0.25f;
            maxSize = 10;
            phase = (float) Math.random() * 100.0f;
            phaseOffset = ((float) Math.random() * HALF_PI) + baseAngle;
            radius = ((float) Math.random() * 0.5f) + 0.25f;
        }

        void step() {
            // Motion scales with spawnRate / 20, so particles move slowest while the effect ramps
            // up or winds down; at the cap, a particle with radius 0.6 and fadeRate 0.015 resets
            // after (0.6 - 0.15) / 0.015 = 30 steps.
            float div = spawnRate / (float) MAX_PARTICLES;
            phase += drift * div;
            radius -= fadeRate * div;
            // Reaching the inner limit respawns the particle farther out instead of letting it
            // collapse into the centre.
            if (radius < 0.15f) {
                reset();
            }
        }
    }
}
