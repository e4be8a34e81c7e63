package com.lody.virtual.helper.i;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the VirtualApp engine (com.lody.virtual, a commercial build that no registry serves;
 * member names as the app calls them): the file helper.
 */
public class i_2 {
    /** Copies the file from to the file to. */
    public static void c(File from, File to) throws IOException {
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
