/*
 * Compiles a vertex and a fragment shader, links them into one program and keeps only the program
 * id. The GL calls here need a GL context current on the calling thread. A failed compile or link
 * deletes what was created and throws IllegalStateException carrying the GL info log. After build,
 * use makes the program current, and getHandle resolves locations by name and caches them.
 */
package com.talrobex.superlock.ui.widget.render;

import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Map;

/**
 * A GL program built from a vertex and a fragment shader; handles are looked up by name, as an
 * attribute or else as a uniform.
 */
public class ShaderProgram {
    private int program;
    private final Map<String, Integer> handles = new HashMap<>();

    public void build(String vertexSource, String fragmentSource) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment;
        try {
            fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        } catch (IllegalStateException e) {
            // The vertex shader is already compiled, so it is deleted before the error propagates.
            GLES20.glDeleteShader(vertex);
            throw e;
        }
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // A linked program no longer needs its shader objects, so they are detached and deleted
        // right away.
        GLES20.glDetachShader(program, vertex);
        GLES20.glDetachShader(program, fragment);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            program = 0;
            throw new IllegalStateException("link failed: " + log);
        }
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("compile failed: " + log);
        }
        return shader;
    }

    public void use() {
        GLES20.glUseProgram(program);
    }

    public int getHandle(String name) {
        Integer cached = handles.get(name);
        if (cached != null) {
            return cached;
        }
        // A name is tried as an attribute first, then as a uniform. A miss on both is cached as -1
        // too.
        int handle = GLES20.glGetAttribLocation(program, name);
        if (handle == -1) {
            handle = GLES20.glGetUniformLocation(program, name);
        }
        handles.put(name, handle);
        return handle;
    }
}
