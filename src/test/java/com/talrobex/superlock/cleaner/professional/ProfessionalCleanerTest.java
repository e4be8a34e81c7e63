/*
 * Runs the professional cleaner over a messaging app's storage laid out in Robolectric's external
 * storage. The background scan totals the app's files, scanApp then builds categories that the
 * test keys by desc, and clearByInfos deletes only the entry it is given.
 */
package com.talrobex.superlock.cleaner.professional;

import static com.talrobex.superlock.StorageFixture.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrobex.framework.utils.AppContext;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfessionalCleanerTest {
    /**
     * Media root of the app; the categories below are named by the folder path under it, so the
     * nested Sent folder gets its own name, "WhatsApp Images/Sent".
     */
    private static final String MEDIA = "Android/media/com.whatsapp/WhatsApp/Media/";

    @Test
    public void whatsappFilesAreListedByKindAndOnlyTheChosenFileIsDeleted() throws Exception {
        File photo = file(MEDIA + "WhatsApp Images/IMG-1.jpg", 400);
        File sent = file(MEDIA + "WhatsApp Images/Sent/IMG-2.jpg", 300);
        file(MEDIA + "WhatsApp Voice Notes/202401/PTT-1.opus", 200);
        file("Android/data/com.whatsapp/cache/c.bin", 100);
        // as the app's start does
        AppContext.init(RuntimeEnvironment.getApplication());

        // 400 + 300 + 200 + 100 = 1000 bytes: the background scan counts media and cache files
        // alike.
        assertEquals(1000, ProfessionalAppManager.getInstance().backgroundScan(ProfessionalAppManager.PACKAGE_WHATSAPP));

        ProfessionalCleaner cleaner = ProfessionalCleaner.getInstance(RuntimeEnvironment.getApplication());
        cleaner.scanApp(ProfessionalAppManager.getInstance().findApp(ProfessionalAppManager.PACKAGE_WHATSAPP));
        Map<String, ProfessionalCategory> byName = new HashMap<>();
        for (ProfessionalCategory category : cleaner.getCategories()) {
            byName.put(category.desc, category);
        }
        // Category fields are checked as raw values; the parent images category holds 400 bytes,
        // without the 300 of its nested Sent category.
        assertEquals(3857, byName.get("WhatsApp Images").descID);
        assertEquals(400, byName.get("WhatsApp Images").size);
        assertEquals(2305, byName.get("WhatsApp Images/Sent").descID);
        assertEquals(3, byName.get("WhatsApp Voice Notes").viewType);
        assertEquals(2, byName.get("cache").clearType);

        // Clears only the first info of the images category and releases the cleaner; the Sent
        // image must still exist afterwards.
        cleaner.clearByInfos(Collections.singletonList(byName.get("WhatsApp Images").professionalInfoList.get(0)));
        cleaner.release();
        assertFalse(photo.exists());
        assertTrue(sent.exists());
    }
}
