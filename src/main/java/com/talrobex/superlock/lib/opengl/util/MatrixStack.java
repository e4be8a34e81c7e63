package com.talrobex.superlock.lib.opengl.util;

import android.opengl.Matrix;

import java.util.Arrays;
import java.util.Stack;

/**
 * Keeps projection, view and model matrices in the column-major layout of android.opengl.Matrix
 * and combines them into one projection times view times model matrix. Translate, rotate and scale
 * change only the model matrix in place; push saves a copy and pop restores the latest copy,
 * undoing transforms made in between. The projection comes from setOrtho or setFrustum and the
 * view from setLookAt; until they are called both stay all zero and getFinalMatrix returns zeros.
 */
public class MatrixStack {

    private float[] projectionMatrix;//投影矩阵
    private float[] viewMatrix;// 相机矩阵
    private float[] modelMatrix;//模型矩阵
    /**
     * Saved model matrices; pop on an empty stack throws EmptyStackException.
     */
    private Stack<float[]> matrixStack;

    public MatrixStack() {
        viewMatrix = new float[16];
        projectionMatrix = new float[16];
        modelMatrix = new float[]{1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1};
        matrixStack = new Stack<>();
    }

    /**
     * Drops saved copies only; the current model matrix is not reset to identity.
     */
    public void reset() {
        matrixStack.clear();
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(modelMatrix, 0, x, y, z);
    }

    public void pop() {
        modelMatrix = matrixStack.pop();
    }

    public void push() {
        // A copy is needed because transforms modify modelMatrix in place; pushing the reference
        // would let later changes alter the saved state.
        matrixStack.push(Arrays.copyOf(modelMatrix, 16));
    }

    public void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(modelMatrix, 0, angle, x, y, z);
    }

    public void setOrtho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    public void scale(float x, float y, float z) {
        Matrix.scaleM(modelMatrix, 0, x, y, z);
    }

    public float[] getFinalMatrix() {
        // Result is projection * (view * model), so model transforms apply to vertices first; both
        // arrays are new on every call.
        float[] resultMatrix = new float[16];
        float[] viewModelMatrix = new float[16];
        // 相机矩阵与模型矩阵合成为一个
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        // 与投影融合
        Matrix.multiplyMM(resultMatrix, 0, projectionMatrix, 0, viewModelMatrix, 0);
        return resultMatrix;
    }

    public void setLookAt(float eyeX, float eyeY, float eyeZ, float lookX, float lookY, float lookZ, float upX, float upY, float upZ) {
        Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);
    }

    public void setFrustum(float left, float right, float bottom, float top, float near, float far) {
        Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }

}
