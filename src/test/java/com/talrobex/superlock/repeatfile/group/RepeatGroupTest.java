/*
 * Checks duplicate-file finding end to end. Files are written through StorageFixture.file, the
 * cleaning SDK's repeat-file engine scans and groups them, and RepeatGroup wraps the one group
 * found. The group's selected items are cleared through the engine, and the disk shows which copy
 * was kept.
 */
package com.talrobex.superlock.repeatfile.group;

import static com.talrobex.superlock.StorageFixture.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qihoo.cleandroid.sdk.i.repeatfileclear.IRepeatFileClear;
import com.qihoo.cleandroid.sdk.i.repeatfileclear.RepeatFileGroup;
import com.qihoo.cleandroid.sdk.i.repeatfileclear.RepeatFileInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RepeatGroupTest {

    @Test
    public void copiesWithTheSameContentsAreGroupedAndTheNewestIsKept() throws Exception {
        // Three files share contents, and the last argument orders them by age: copy, at
        // 3_000_000, is the newest.
        File old = file("Download/photo.jpg", "same bytes", 1_000_000L);
        File copy = file("DCIM/photo (1).jpg", "same bytes", 3_000_000L);
        File older = file("Pictures/photo.jpg", "same bytes", 2_000_000L);
        // The same size as the others but with other bytes, so it must stay out of the group.
        File sameSizeOtherBytes = file("Download/other.jpg", "diff bytes", 1_000_000L);
        IRepeatFileClear engine = ClearSDKUtils.getRepeatFileClearImpl(RuntimeEnvironment.getApplication());

        List<RepeatFileGroup> groups = engine.scan();
        assertEquals(1, groups.size());
        RepeatGroup group = new RepeatGroup(groups.get(0));
        assertEquals(3, group.items.size());
        // Of the three copies, all but the newest are selected.
        assertEquals(2, group.selectedItems.size());
        List<RepeatFileInfo> selected = new ArrayList<>();
        for (RepeatFileItem item : group.selectedItems) {
            assertFalse(item.isExcluded());
            selected.add(item.getFileInfo());
        }
        // Only the selected copies are cleared, so the newest copy and the unrelated file must
        // stay on disk.
        engine.clear(selected);
        assertFalse(old.exists());
        assertFalse(older.exists());
        assertTrue(copy.exists());
        assertTrue(sameSizeOtherBytes.exists());
    }
}
