/*
 * Reads a raw resource into one string line by line, such as shader source. Each line gets a '\n'
 * appended, so any non-empty result ends in a newline; a read error returns null, and the reader
 * is closed either way.
 */
package com.talrobex.superlock.lib.opengl.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取raw下资源. e.g 着色器.
 */

public class RawResourceReader {
    public RawResourceReader() {
    }

    @Nullable
    public static String readRawResource(@NonNull Context context, @RawRes int id) {
        // No charset is given, so bytes are decoded with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(id)));
        StringBuilder builder = new StringBuilder();
        try {
            String info;
            while ((info = reader.readLine()) != null) {
                builder.append(info).append('\n');
            }
        } catch (IOException e) {
            // Any text already read is discarded on an I/O error.
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        return builder.toString();
    }
}
