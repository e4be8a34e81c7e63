/*
 * Pins digest strings and size and frequency formatting under the en-US qualifier, so decimal
 * separators and unit text do not vary with the machine's locale.
 */
package com.talrobex.framework.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class HashAndFormatTest {

    @Test
    public void digestsAreLowerCaseHexOfUtf8() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", HashUtils.sha256("abc"));
        // Non-ASCII input checks that the string is hashed as its UTF-8 bytes.
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", HashUtils.md5("中文"));
    }

    @Test
    public void sizesAndFrequencies() {
        // Units step up at 1000 of the unit below but divide by 1024.
        assertEquals("0.98KB", FormatUtils.formatSize(1000));
        // The two-argument form puts a space before the unit and keeps one decimal here: 15 × 1024
        // × 1024 bytes gives "15.0 MB".
        assertEquals("15.0 MB", FormatUtils.formatSize(15L * 1024 * 1024, true));
        // Input is in MHz: 1800 moves up to GHz with two decimals, while 800 stays in MHz with
        // none.
        assertEquals("1.80 GHz", FormatUtils.formatFrequency(1800));
        assertEquals("800 MHz", FormatUtils.formatFrequency(800));
    }
}
