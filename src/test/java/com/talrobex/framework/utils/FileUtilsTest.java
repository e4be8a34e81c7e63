/*
 * Checks the file helpers in a JUnit temporary folder: a free name is kept, taken names are
 * numbered before the suffix or, for hidden names, in front of the whole name, a name splits at
 * its last dot, and copying differs from moving. The file helper creates parent folders first, so
 * nested names like in/photo.jpg work, and asserts that writeText succeeded.
 */
package com.talrobex.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/** The file rules the vault's hide/unhide paths rest on. */
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        assertTrue(FileUtils.writeText(text, f));
        return f;
    }

    @Test
    public void autoIncrementNamesSkipTheTakenOnes() throws Exception {
        File free = new File(tmp.getRoot(), "b.jpg");
        assertEquals(free, FileUtil.getAutoIncrementFile(free));
        file("a.jpg", "1");
        file("a(1).jpg", "2");
        // a.jpg and a(1).jpg are both taken, so numbering goes on to 2.
        assertEquals("a(2).jpg", FileUtil.getAutoIncrementFile(new File(tmp.getRoot(), "a.jpg")).getName());
        // Hidden names end in their type code, so the number goes in front.
        file("psfile_x+uzS", "3");
        assertEquals("(1)psfile_x+uzS", FileUtil.getAutoIncrementPrefixFile(new File(tmp.getRoot(), "psfile_x+uzS")).getName());
        // Only the part after the last dot is the suffix. The dot in folder a.b and the .jpg
        // before .1 stay in the name.
        assertEquals(".1", FileUtil.getFormatSuffix("/sdcard/LDS/a.b/x.jpg.1"));
        assertEquals("x.jpg", FileUtil.getFileNameNoSuffix("/sdcard/LDS/a.b/x.jpg.1"));
    }

    @Test
    public void copyKeepsTheSourceAndMoveTakesIt() throws Exception {
        File src = file("in/photo.jpg", "pixels");
        String out = new File(tmp.getRoot(), "out").getPath();
        File copy = FileUtils.copyFile(src.getPath(), out, null, "");
        assertEquals("photo.jpg", copy.getName());
        assertTrue(src.exists());
        File moved = FileUtils.moveFile(src.getPath(), out, "hidden", "+uzS", false);
        assertEquals(new File(out, "hidden+uzS"), moved);
        assertEquals("pixels", FileUtils.readText(moved));
        assertFalse(src.exists());
        // The source is gone after the move, so copying it again yields null.
        assertNull(FileUtils.copyToDir(src.getPath(), out, "again", ""));
    }
}
