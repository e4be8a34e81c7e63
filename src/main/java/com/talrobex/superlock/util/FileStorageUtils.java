package com.talrobex.superlock.util;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps objects in the app's private files by Java serialization.
 */
public class FileStorageUtils {

    /**
     * The object saved under the file name, or null when there is none or it can't be read.
     */
    public static Object readObject(Context context, String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Saves a serializable object under the file name.
     */
    public static void writeObject(Context context, String fileName, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
